/*
 * Polls remote mail hubs on a rescan cycle for every stored domain whose mailhub role is client.
 * The constructor starts a thread whose run loop rebuilds a list of PollRecord entries from
 * storage on each cycle. It calls initiatePoll for every entry whose interval has elapsed, then
 * sleeps on objLock for the configured rescan time. initiatePoll opens one line socket into lsok
 * and drives a short exchange through cmdSend and cmdReceive: greeting, USER, PASS, a MODE command
 * and QUIT. In passive mode the open socket is handed to an event; otherwise it is closed.
 */
package net.welvora.mta;

import de.norvania.util.LockObject;
import de.norvania.util.TimeFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import net.welvora.config.Configuration;
import net.welvora.event.KickSMTP_MailHub;
import net.welvora.event.MTAEventQueue;
import net.welvora.io.LineSocket;
import net.welvora.storage.DomainRecord;
import net.welvora.storage.StorageManager;
import net.welvora.util.Helper;
import net.welvora.util.HostIP;

/**
 * Mailhub client: periodically polls the mailhub of every domain configured
 * as a mailhub client.
 */
public class MHUB_Client extends Thread
   {
      /**
       * Connection of the poll in progress; only the polling thread opens it, while dispose may
       * close it from another thread to break a blocking read.
       */
      private LineSocket lsok = null;
      /**
       * Used by run to sleep between rescans and by dispose to wake it early.
       */
      private LockObject objLock = new LockObject();
      /**
       * Cleared by dispose from another thread, hence volatile; run sets it when it starts and
       * loops while it holds.
       */
      private volatile boolean blnIsRunning = false;
      private StorageManager smManager = null;
      private ServerContainerConfig scc = null;


      /**
       * Polling information
       */
      class PollRecord
         {
            /**
             * Snapshot of the domain when the record was made; run compares its mailhub fields
             * against freshly read records to detect changes.
             */
            DomainRecord dr = null;
            /**
             * Poll frequency converted from seconds to milliseconds, e.g. 300 gives 300000.
             */
            long lngInterval = 0L;
            /**
             * Value of lngTime at the last scan that polled this domain; a new record starts at 0,
             * so it is due as soon as lngTime exceeds lngInterval.
             */
            long lngLastPoll = 0L;
            /**
             * Set when the current re-read finds a matching domain; records still unset after the
             * re-read are removed.
             */
            boolean blnTouched = false;
         }


      public MHUB_Client(ServerContainerConfig scc) throws Throwable
         {
            super("MHUB");
            this.scc = scc;
            setName("MHUB-Server");

            // Assigned before start() because the new thread uses smManager as soon as run begins.
            smManager = Configuration.getStorageManager(scc.logContext);
            start();
         }


      /**
       * Read a response from mailhub
       */
      private String cmdReceive() throws IOException
         {
            // A null line means the hub closed the connection; turning it into an IOException
            // stops the exchange instead of letting callers test a null reply.
            String strMsg = lsok.readln();
            if(strMsg == null)
               throw new IOException("Got NULL from input stream");
            // Replies are lowercased and trimmed, so callers test only the leading "+" and never
            // the case of the status word.
            strMsg = Helper.toLowerCase(strMsg).trim();
            scc.logContext.write(new StringBuffer("M I:").append(strMsg).toString());
            return Helper.filterBackspace(strMsg);
         }


      /**
       * Send a command to mailhub and wait for response
       */
      private boolean cmdSend(String strMsg) throws IOException
         {
            // never write the password into the log
            String strLog = strMsg.startsWith("PASS ") ? "PASS ****" : strMsg;
            scc.logContext.write(new StringBuffer("M O:").append(strLog).toString());
            lsok.println(strMsg);
            lsok.flush();
            // Each command waits for exactly one reply line; true means that line starts with "+".
            return cmdReceive().startsWith("+");
         }


      public void dispose()
         {
            blnIsRunning = false;
            // Closing the socket makes a read blocked in cmdReceive fail, so the polling thread
            // does not wait out the socket timeout.
            net.welvora.util.Helper.close(lsok);
            // Wakes run from lo_wait so it sees blnIsRunning is false without waiting out the
            // rescan interval.
            objLock.lo_notify();
            // let the polling thread leave its loop before its lock and storage manager go
            try { join(1000L); } catch(InterruptedException e) {}
            objLock.dispose();
            objLock = null;
            if(smManager != null)
               {
                  smManager.dispose();
                  smManager = null;
               }
         }


      private void initiatePoll(String strDomain) throws Throwable
         {
            String strPollHost;
            DomainRecord dom;

            // Reloaded from storage by name, so a poll uses the current record rather than the
            // PollRecord snapshot.
            dom = smManager.domainRead(strDomain);
            if(dom == null)
               {
                  scc.logContext.write(new StringBuffer("? Domain not found: ").append(strDomain).toString());
                  return;
               }
            strPollHost = dom.getMailHub_PollHost();
            // With no poll host configured, the first host of the domain's MX lookup is used.
            if(strPollHost.length() == 0)
               {
                  HostIP[] hip = Helper.getMXHosts(strDomain, false);
                  if(hip == null)
                     {
                        scc.logContext.write(new StringBuffer("? Cannot find a mail hub to poll for domain ").append(strDomain).toString());
                        return;
                     }
                  strPollHost = hip[0].strHost;
               }

            String strHost = net.welvora.util.Helper.splitIP_getHost(strPollHost);
            // The poll host may carry its own port in host:port form; without one, port 110 is
            // used.
            int intPort = net.welvora.util.Helper.splitIP_getPort(strPollHost, 110);

            InetAddress inaLocal = null;
            // A configured MHUB host starting with "*" leaves the local address to the system;
            // otherwise the socket binds to that host's address with any local port.
            if(!scc.cnf.strMHUB_Host.startsWith("*"))
                  inaLocal = InetAddress.getByName(net.welvora.util.Helper.splitIP_getHost(scc.cnf.strMHUB_Host));
            scc.logContext.write(new StringBuffer("# Connecting to ").append(strHost).toString());
            Socket sokTmp;
            try
               {
                  sokTmp = new Socket(strHost, intPort, inaLocal, 0);
                  // The timeout is configured in seconds; a hub that stops answering makes a later
                  // read throw after that many seconds.
                  sokTmp.setSoTimeout(scc.cnf.intMHUB_Socket_Timeout * 1000);
                  scc.logContext.write(new StringBuffer("D Connected to ").append(strHost).append(":").append(intPort).toString());
                  lsok = new LineSocket(sokTmp);
               }
             catch(IOException e)
               {
                  // A failed connect is only logged; run still records the attempt time, so the
                  // next try comes after a full interval.
                  scc.logContext.write(new StringBuffer("D ").append(strHost).append(": ").append(e.toString()).toString());
                  return;
               }

            // the hub greets first
            if(!cmdReceive().startsWith("+"))
               return;

            // The hub user name is the domain name prefixed with "@".
            if(!cmdSend(new StringBuffer("USER @").append(dom.getDomainName()).toString()))
               {
                  // QUIT is sent before giving up so the hub sees an orderly end; the socket
                  // itself is closed by run after initiatePoll returns.
                  cmdSend("QUIT");
                  scc.logContext.write(new StringBuffer("? Error on command USER (").append(strDomain).append(")").toString());
                  return;
               }

            if(!cmdSend(new StringBuffer("PASS ").append(dom.getMailHub_Password()).toString()))
               {
                  cmdSend("QUIT");
                  scc.logContext.write(new StringBuffer("? Error on command PASS (").append(strDomain).append(")").toString());
                  return;
               }

            // Stays true unless the hub accepts passive mode, so a refused MODE command still ends
            // with the socket closed.
            boolean blnSocketClose = true;
            switch(dom.getMailHub_SocketUsage())
               {
                  case DomainRecord.SOCKET_PASSIVE:
                     // Only an accepted passive mode keeps the connection, which is then handed on
                     // below instead of closed.
                     if(cmdSend("MODE PASSIVE"))
                        {
                           scc.logContext.write("# Retrieving in passive mode");
                           blnSocketClose = false;
                        }
                     break;
                  case DomainRecord.SOCKET_ACTIVE_PORT:
                     // Active mode with only a port; the next case also names the callback host.
                     if(cmdSend(new StringBuffer("MODE ACTIVE :").append(dom.getMailHub_CallBackPort()).toString()))
                        {
                           scc.logContext.write(new StringBuffer("# Retrieving in active mode, port: ").append(dom.getMailHub_CallBackPort()).toString());
                           blnSocketClose = true;
                        }
                     break;
                  case DomainRecord.SOCKET_ACTIVE_HOST:
                     if(cmdSend(new StringBuffer("MODE ACTIVE ").append(dom.getMailHub_CallBackHost()).append(":").append(dom.getMailHub_CallBackPort()).toString()))
                        {
                           scc.logContext.write(new StringBuffer("# Retrieving in active mode, host: ").append(dom.getMailHub_CallBackHost()).toString());
                           blnSocketClose = true;
                        }
                     break;
               }

            // QUIT is sent in each mode, passive included, before the socket is handed on or
            // closed.
            cmdSend("QUIT");
            scc.logContext.write(new StringBuffer("# Finished ").append(strHost).toString());

            /*
             * If mailhub will do the callback, we can close our socket at all
             */
            if(blnSocketClose == false)
                  {
                     // Ownership of the socket passes to the event; lsok is cleared so neither run
                     // nor dispose closes it.
                     MTAEventQueue.postEvent(new KickSMTP_MailHub(dom.getDomainName(), lsok));
                     lsok = null;
                  }
               else
                  {
                     net.welvora.util.Helper.close(lsok);
                     lsok = null;
                  }
         }


      public void run()
         {
            blnIsRunning = true;
            long lngTime;
            // The poll list is local to this thread, so it needs no locking.
            Vector vecPolls = new Vector();

            while(blnIsRunning)
               {
                  /*
                   * mark time
                   */
                  lngTime = TimeFactory.getTime();

                  // update list of all polling-jobs
                  {
                     DomainRecord dom;
                     scc.logContext.write("D Re-read configuration");
                     // Every domain is read again on each cycle, so edits in storage take effect
                     // on the next cycle.
                     Vector vecDom = smManager.domainReadAll();
                     for(int i = 0; i < vecDom.size(); i++)
                        {
                           dom = smManager.domainRead((String)vecDom.elementAt(i));
                           if(dom.getMailHub_Role() != DomainRecord.MAILHUB_CLIENT)
                              continue;

                           boolean blnFound = false;
                           boolean blnEqual;
                           // A domain matches a record only if every compared mailhub field is
                           // equal; a change to any of them leaves the old record untouched, so it
                           // is deleted below and a new one with lngLastPoll 0 is added, making
                           // the domain due on this cycle's scan.
                           for(int j = 0; j < vecPolls.size(); j++)
                              {
                                 PollRecord pr = (PollRecord)vecPolls.elementAt(j);
                                 DomainRecord drPoll = pr.dr;
                                 blnEqual = true;
                                 blnEqual &= drPoll.getDomainName().equals(dom.getDomainName());
                                 blnEqual &= drPoll.getMailHub_CallBackHost().equals(dom.getMailHub_CallBackHost());
                                 blnEqual &= drPoll.getMailHub_CallBackPort() == dom.getMailHub_CallBackPort();
                                 blnEqual &= drPoll.getMailHub_Password().equals(dom.getMailHub_Password());
                                 blnEqual &= drPoll.getMailHub_PollFrequency() == dom.getMailHub_PollFrequency();
                                 blnEqual &= drPoll.getMailHub_PollHost().equals(dom.getMailHub_PollHost());
                                 blnEqual &= drPoll.getMailHub_Role() == dom.getMailHub_Role();
                                 blnEqual &= drPoll.getMailHub_SocketUsage() == dom.getMailHub_SocketUsage();
                                 if(blnEqual)
                                    {
                                       pr.blnTouched = true;
                                       blnFound = true;
                                       break;
                                    }
                              }
                           if(!blnFound)
                              {
                                 // A frequency of 0 or less disables polling; since no record is
                                 // touched for the domain, any old one is removed below.
                                 if(dom.getMailHub_PollFrequency() > 0)
                                    {
                                       PollRecord pr = new PollRecord();
                                       pr.dr = dom;
                                       pr.lngInterval = dom.getMailHub_PollFrequency() * 1000L;
                                       pr.lngLastPoll = 0L;
                                       pr.blnTouched = true;
                                       vecPolls.addElement(pr);
                                       scc.logContext.write(new StringBuffer("# Adding/changing mailhub ").append(pr.dr.getDomainName()).append(" in poll list").toString());
                                    }
                              }
                        }
                     for(int i = 0; i < vecPolls.size(); i++)
                        {
                           PollRecord pr = (PollRecord)vecPolls.elementAt(i);
                           // Resetting the flag here prepares each surviving record for the next
                           // cycle's re-read.
                           boolean blnTouched = pr.blnTouched;
                           pr.blnTouched = false;
                           if(!blnTouched)
                              {
                                 scc.logContext.write(new StringBuffer("# Deleting mailhub ").append(pr.dr.getDomainName()).append(" from poll list").toString());
                                 vecPolls.removeElementAt(i);
                                 // Stepping back keeps the index on the element that slid into the
                                 // removed slot.
                                 i--;
                              }
                        }
                        scc.logContext.write("D Re-read done");
                  }

                  // scan all polling-jobs if one is due
                  scc.logContext.write("D Scanning queue");
                  for(int i = 0; i < vecPolls.size(); i++)
                      {
                        PollRecord pr = (PollRecord)vecPolls.elementAt(i);
                        // Example: interval 300000 and last poll at 1000000 make the record due
                        // once lngTime passes 1300000; as run only wakes once per rescan period, a
                        // poll can start up to that long after it is due.
                        if(pr.lngLastPoll + pr.lngInterval < lngTime)
                           {
                              try
                                 {
                                    initiatePoll(pr.dr.getDomainName());
                                 }
                                catch(Throwable t)
                                 {
                                    scc.logContext.write(new StringBuffer("? While processing ").append(pr.dr.getDomainName()).toString(), t);
                                 }
                              // close what a failed poll left open (a passive socket was handed on)
                              net.welvora.util.Helper.close(lsok);
                              lsok = null;
                              // Uses the time taken at the start of the cycle, not the end of the
                              // poll, so a slow poll does not push the schedule back.
                              pr.lngLastPoll = lngTime;
                           }
                     }
                  // Waits the rescan time given in seconds, or less if dispose notifies the lock.
                  objLock.lo_wait(scc.cnf.intMHUB_JobRescan * 1000L);
               }
         }
   }
