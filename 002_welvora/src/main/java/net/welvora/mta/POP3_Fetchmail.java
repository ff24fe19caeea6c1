/*
 * Runs a background thread that polls remote POP3 mailboxes and hands each fetched message to the
 * local delivery queue. On every pass, run() re-reads all fetchmail records from storage, updates
 * a list of poll jobs and calls performPoll() for each job whose interval has passed.
 * performPoll() connects, logs in, and for each message does RETR, writes it to temporary storage
 * under a synthesized header, builds one info block per recipient, then DELE, commit and
 * MPA_ServerContainer.addQueue. The socket field lsok is shared by cmdSend/cmdReceive and
 * performPoll, and run() closes it after each poll; mtaEvent() and dispose() wake the waiting
 * thread through objLock.
 */
package net.welvora.mta;

import de.norvania.util.LockObject;
import de.norvania.util.TimeFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;
import java.util.Vector;

import net.welvora.config.Configuration;
import net.welvora.config.Constants;
import net.welvora.event.ForceFetchmailEvent;
import net.welvora.event.MTAEvent;
import net.welvora.event.MTAEventListener;
import net.welvora.event.MTAEventQueue;
import net.welvora.io.LineSocket;
import net.welvora.io.SMTPInputReader;
import net.welvora.storage.DomainRecord;
import net.welvora.storage.FetchmailRecord;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.StorageManager;
import net.welvora.storage.UserRecord;
import net.welvora.util.Helper;
import net.welvora.util.HostIP;

/**
 * Starts its own thread in the constructor and also listens on the MTA event queue for requests to
 * poll at once.
 */
public class POP3_Fetchmail extends Thread implements Constants, MTAEventListener
{
  /**
   * Connection of the poll in progress; only one poll runs at a time, and run() closes and clears
   * it after each one.
   */
  private LineSocket lsok = null;
  private LockObject objLock = new LockObject();
  /**
   * Volatile because dispose() clears it from another thread while run() reads it in its loop
   * condition.
   */
  private volatile boolean blnIsRunning = false;
  private StorageManager smManager = null;
  private ServerContainerConfig scc = null;
  /**
   * Poll jobs, created in run() and used only by the worker thread.
   */
  private Vector vecPolls = null;
  /**
   * Set by mtaEvent(); run() applies it to every kept job and then clears it.
   */
  private boolean blnForcePoll = false;

  /**
   * One poll job: lngInterval and lngLastPoll are in milliseconds, a lngLastPoll of 0 makes the
   * job due on the next scan, and blnTouched marks jobs still present in storage during a re-read.
   */
  class PollRecord
  {
    FetchmailRecord fm = null;
    long lngInterval = 0;
    long lngLastPoll = 0;
    boolean blnTouched = false;
  }

  //
  // constructor
  //
  public POP3_Fetchmail(ServerContainerConfig scc) throws Throwable
  {
    super("POP3F");
    this.scc = scc;

    setName("POP3 Fetchmail");
    smManager = Configuration.getStorageManager( scc.logContext );
    // The listener is registered before start(), so a force event can arrive as soon as the thread
    // runs.
    MTAEventQueue.addListener(this);
    start();
  }
  
  //
  // wrapper for reading from socket
  //
  private String cmdReceive() throws IOException
  {
    // A null line means the peer closed the stream; the IOException ends performPoll and is logged
    // by run().
    String strMsg = lsok.readln();
    if (strMsg == null)
      throw new IOException("Got NULL from input stream");
  
    strMsg = Helper.toLowerCase(strMsg).trim();
    scc.logContext.write( new StringBuffer("M I:").append(strMsg).toString());
    return Helper.filterBackspace(strMsg);
  }
  
  
  //
  // wrapper for writing to socket
  //
  private void cmdSend(String strMsg) throws IOException
  {
    // never write the password into the log
    String strLog = strMsg.startsWith("PASS ") ? "PASS ***" : strMsg;
    scc.logContext.write(new StringBuffer("M O:").append(strLog).toString() );
    lsok.println(strMsg);
    lsok.flush();
  }
  
    
  //
  // wrapper for writing to socket and verify
  // the response
  // true --> valid response
  // false --> invalid or no response
  //
  private boolean cmdSendVerify(String str) throws IOException
  {
    cmdSend(str);
  
    // POP3 positive replies begin with "+", negative ones with "-", so only the first character is
    // checked.
    if (!cmdReceive().startsWith("+"))
      {
      try
        {
        // A failing QUIT is swallowed so the caller still gets false and can roll back.
        cmdSend("QUIT");
        }
      catch (Throwable t)
        {
        }
      // The password is masked here too, because str may be the PASS command.
      String strLog = str.startsWith("PASS ") ? "PASS ***" : str;
      scc.logContext.write(
        new StringBuffer("? Error on command '").append(strLog).append("'").toString() );
      return(false);
      }
  
    return(true);
  }
  
  
  //
  // shutdown
  //
  public void dispose()
  {
    // Clearing the flag, closing the socket and notifying lets the thread leave a blocked read or
    // the rescan wait before join().
    blnIsRunning = false;
    Helper.close(lsok);
    objLock.lo_notify();
    // let the polling thread leave its loop before its lock and storage manager go
    try { join(1000L); } catch (InterruptedException e) {}
    objLock.dispose(); 
    objLock = null;
  
    if ( smManager != null ) {
      smManager.dispose();
      smManager = null;
    }

    MTAEventQueue.removeListener(this);
  }

  
  //
  // MTA event listener
  //
  public void mtaEvent( MTAEvent e )
  {
    // Every other event type is ignored.
    if ( e instanceof ForceFetchmailEvent )
    {
      blnForcePoll = true;
      objLock.lo_notify();
    }
  }
  
  
  //
  // try to fetch an account
  //
  private void performPoll( FetchmailRecord fm ) throws Throwable
  {
    // determine remote name/ip
    String strPollHost = fm.getHost();
  
    // With no host configured, the first MX host of the sender address's domain is polled instead.
    if (strPollHost.length() == 0)
      {
      HostIP[] hip = Helper.getMXHosts(Helper.splitUserName_getDomain(fm.getUserFrom()), false);
      if (hip == null)
        {
        scc.logContext.write( new StringBuffer("? Cannot find a mail host to poll for user ").append( fm.getUserFrom() ).toString());
        return;
        }
      strPollHost = hip [ 0 ].strHost;
      }

    String strHost = Helper.splitIP_getHost( strPollHost );
    // 110, the standard POP3 port, is passed as the fallback port.
    int intPort = Helper.splitIP_getPort( strPollHost, 110 );
  
    // determine local binding
    InetAddress inaLocal = null;
    // A value starting with "*" leaves inaLocal null, so the socket binds to any local address;
    // local port 0 picks a free port.
    if (!scc.cnf.strFetchmail_Host.startsWith("*"))
      inaLocal = InetAddress.getByName(Helper.splitIP_getHost(scc.cnf.strFetchmail_Host ));

    // open connection
    scc.logContext.write(new StringBuffer("# Connecting to ").append( strHost ).toString() );
    try
      {
      Socket sokTmp = new Socket(strHost, intPort, inaLocal, 0);
      // Configured in seconds; 60 becomes 60000 ms, and a read that waits longer throws, ending
      // this poll.
      sokTmp.setSoTimeout(scc.cnf.intFetchmail_Socket_Timeout*1000);
      scc.logContext.write( new StringBuffer("D Connected to ").append(strHost).append(":").append(intPort).toString() );
      lsok = new LineSocket(sokTmp);
      }
    catch (IOException e)
      {
      scc.logContext.write( new StringBuffer("D ").append( strHost ).append(": ").append( e.toString()).toString());
      return;
      }
  
    // check if peer waited for us
    String strBuffer = cmdReceive();
    // The greeting must be positive before any login is tried.
    if (!strBuffer.startsWith("+"))
      {
      scc.logContext.write( new StringBuffer("? Remote service: ").append( strBuffer ).toString());
      return;
      }
  
    // authenticate
    if (cmdSendVerify(new StringBuffer("USER ").append(fm.getUserFrom()).toString()) == false)
      return;
  
    if (cmdSendVerify(new StringBuffer("PASS ").append(fm.getPassword()).toString()) == false)
      return;
  
    // get numbers
    cmdSend("STAT");
    strBuffer = cmdReceive();
    strBuffer = Helper.getArg( strBuffer );
    strBuffer = Helper.getCmd( strBuffer );
    // STAT's reply is not checked for "+"; a reply without a number makes parseInt throw, which
    // run() logs.
    int intUpbMails = Integer.parseInt( strBuffer );
  
    // fetch all mails
    for ( int i=0; i < intUpbMails; i ++ )
      {
      // retrieve mail
      if (cmdSendVerify(new StringBuffer("RETR ").append( i + 1 ).toString()) == false)
        {
        // Discards storage work not yet committed for this message; earlier messages are already
        // committed.
        smManager.rollback();
        return;
        }
  
      // initialize
      long lngTimeStamp = TimeFactory.getTime();
      Vector vecMPI = new Vector();
      // Key of the stored message data, shared by all recipient copies and passed to addQueue.
      String strUID_Temp = TimeFactory.createUID();
  
      // synthesize a header
      Vector vecHeader = new Vector();
      // Character 9 is a tab, making the following lines continuation lines of the "Fetched:"
      // header.
      String TAB = new String(new byte[] { 9 });
      
      vecHeader.addElement( new StringBuffer("Fetched: from ").append( lsok.getInetAddress().getHostName() ).append(" [").append( lsok.getInetAddress().getHostAddress() ).append("]").toString() );
      vecHeader.addElement( new StringBuffer(TAB).append("by   ").append( lsok.getLocalAddress().getHostName() ).append(" [").append( lsok.getLocalAddress().getHostAddress() ).append("]").toString() );
      vecHeader.addElement( new StringBuffer(TAB).append("MTA  ").append( WelvoRa.getVersion() ).toString() );
          vecHeader.addElement( new StringBuffer(TAB).append("at   ").append( new Date().toString() ).toString() );
      vecHeader.addElement( new StringBuffer(TAB).append("id   POP3Fetch-").append( strUID_Temp ).toString() );
      vecHeader.addElement( HEADER_PLACEHOLDER );
  
      // store the header and the mail data
      SMTPInputReader siData = new SMTPInputReader(lsok.getLineReader(), vecHeader, scc.logContext );
      smManager.tempWrite(strUID_Temp, siData);
  
      // create envelope for later qeue
      Vector vecCopy = Helper.processGroup(fm.getUserTo());
      // Recipients are the expansion of the target by processGroup plus the target itself, giving
      // one info block per entry.
      vecCopy.addElement(fm.getUserTo());
  
      // fetch group
      boolean blnAVScan = false;
  
      for (int intMailCopy = 0; intMailCopy < vecCopy.size(); intMailCopy++)
        {
        String strMailTo = (String)vecCopy.elementAt( intMailCopy );
  
        MailHeaderRecord mhr = new MailHeaderRecord();
  
        // A domain unknown to storage means the copy is delivered externally.
        DomainRecord domReceiver = smManager.domainRead(Helper.splitUserName_getDomain(strMailTo));
        if (domReceiver == null)
          {
          // external mail
          mhr.setExternalMail( true );
          }
        else
          {
          // local mail:
          blnAVScan |= domReceiver.getAVScan();
          mhr.setExternalMail( false );
  
          // check for receiver address, if not possible take catch-all
          UserRecord usrReceiver = smManager.userRead( strMailTo );
          // An unknown local user falls back to the domain's catch-all, and an empty catch-all
          // falls back to the postmaster.
          if (usrReceiver == null)
             // use catch-all
            strMailTo = domReceiver.getCatchAll();
          
          // but if this is not possible again send the mail to postmaster
          if (strMailTo == null || strMailTo.length() == 0)
            {
            strMailTo = scc.cnf.strPostmaster_Address;
            vecHeader.addElement("X-WelvoRa-Info:  Fetchmail target address not configured");
            }
          }
  
        mhr.setMailFrom( fm.getUserFrom() );
        // Size 0 and next retry equal to receive time make the copy eligible for delivery
        // immediately.
        mhr.setMailSize( 0 );
        mhr.setTimeReceived( lngTimeStamp );
        mhr.setTimeNextRetry( lngTimeStamp );
        mhr.setTimeFetched( 0 );
        mhr.setRetryCount( 0 );
        mhr.setMailDeleted( false );
        mhr.setUID( TimeFactory.createUID() );
        mhr.setMailTo( strMailTo );
        mhr.setAccounting( strMailTo );
        mhr.setIsRelayMail( false );
        mhr.setIsHubMail( false );
  
        // accounting
        smManager.accountingStore( "F", strMailTo, lsok.getBytesReceived(), lsok.getBytesSent());
  
        MPA_Infoblock mpi = new MPA_Infoblock();
        mpi.mhr = mhr;
        mpi.strEnvelope_From = fm.getUserFrom();
        mpi.strEnvelope_To = strMailTo;
        vecMPI.addElement(mpi);
        }
      // the next mail is booked with its own bytes only
      lsok.resetCount();
  
      // KEEP on mind: always delete messages after
      // successful retrieve; if the server keeps it, drop our copy
      if (cmdSendVerify(new StringBuffer("DELE ").append( i + 1 ).toString()) == false)
        {
        // Rolling back on a failed DELE keeps a message left on the server from also being queued
        // locally.
        smManager.rollback();
        return;
        }
  
      // and write commit to make sure that transaction is clean
      smManager.commit();
  
      // add to qeue
      MPA_ServerContainer.addQueue(vecMPI, strUID_Temp, blnAVScan);
      }
  
    // close connection
    cmdSend("QUIT");
    scc.logContext.write( new StringBuffer("# Finished ").append(strHost).toString() );
  }
  
  
  //
  // worker thread
  //
  public void run()
  {
    blnIsRunning = true;
    vecPolls = new Vector();
  
    // main job loop
    long lngTime;    
    while (blnIsRunning)
      {
      lngTime = TimeFactory.getTime();
      
      // mark existing queue as untouched
      for ( int j=0; j < vecPolls.size(); j ++ )
      {
        PollRecord pr = (PollRecord)vecPolls.elementAt( j );
        pr.blnTouched = false;
      }
     
      // re-read configuration
      scc.logContext.write("D Re-read configuration");
      
      // Reads every fetchmail key, then loads and imports each record.
      Vector vecUser = smManager.keyDataReadAll("FETCHMAIL_RECORD", "");
      for (int i=0; i < vecUser.size(); i++)
        {
        String strRecord = smManager.keyDataRead("FETCHMAIL_RECORD", (String)vecUser.elementAt(i), "");
        FetchmailRecord fm = new FetchmailRecord();
        fm.recordImport(strRecord);
      
        // new or existing job?
        boolean blnFound = false;
        for ( int j=0; j < vecPolls.size(); j ++ )
        {
          PollRecord pr = (PollRecord)vecPolls.elementAt( j );
          // Matching uses FetchmailRecord.equals; a match keeps its lngLastPoll and only gets the
          // new interval.
          if ( !pr.fm.equals( fm ))
            continue;
          
          // equal records found, just set new fetchmail options
          scc.logContext.write( new StringBuffer("D Found record ").append( pr.fm.toString() ).toString() );
          pr.lngInterval = fm.getPollFrequency() * 1000L;
          pr.blnTouched = true;
          
          blnFound = true;
          break;
        }

        // A new record is only added if its poll frequency is positive.
        if ((!blnFound) && (fm.getPollFrequency() > 0))
          {
          scc.logContext.write( new StringBuffer("# Adding record ").append( fm.toString() ).toString() );
          PollRecord pr = new PollRecord();
          pr.fm = fm;
          // Frequency in seconds; 300 becomes 300000 ms.
          pr.lngInterval = fm.getPollFrequency() * 1000L;
          pr.lngLastPoll = 0;
          pr.blnTouched = true;
          
          vecPolls.addElement( pr );
          }
        }
      
      // cleanup queue
      for ( int i=0; i < vecPolls.size(); i ++ )
      {
        PollRecord pr = (PollRecord)vecPolls.elementAt( i );
        if ( !pr.blnTouched )
        {
          scc.logContext.write( new StringBuffer("# Removing record ").append( pr.fm.toString() ).toString() );
          vecPolls.removeElementAt( i );
          // Stepping back after removal keeps the element shifted into slot i from being skipped.
          i --;
        }
        // force polling?
        else if ( blnForcePoll )
          pr.lngLastPoll = 0;
      }
      
      scc.logContext.write("D Re-read done");
      blnForcePoll = false;
      
      // scan all entries
      scc.logContext.write("D Scanning queue");
      for ( int i=0; i < vecPolls.size(); i ++ )
      {
        PollRecord pr = (PollRecord)vecPolls.elementAt( i );

        // perform poll?
        if ( pr.lngLastPoll + pr.lngInterval < lngTime )
        {
          // this is safe for preventing hangups
          // of the thread
          try
          {
            performPoll( pr.fm );
          }
          catch (Throwable t)
          {
            scc.logContext.write( new StringBuffer("? Exception while processing ").append( pr.fm.getUserFrom() ).toString(), t );
          }

          // finish poll
          Helper.close(lsok);
          lsok = null;
          // Taken after the poll, so the interval counts from the end of the poll.
          pr.lngLastPoll = TimeFactory.getTime();
        }
      }
      
      // housekeeping delay
      objLock.lo_wait(scc.cnf.intFetchmail_JobRescan*1000L);
    }
  }
}
