package net.welvora.mta;

import de.norvania.util.Application;
import de.norvania.util.TimeFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import net.welvora.io.LineReader;
import net.welvora.io.LineSocket;
import net.welvora.io.SMTPInputReader;
import net.welvora.storage.DomainRecord;
import net.welvora.storage.FilterRecord;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.MailingListRecord;
import net.welvora.storage.UserRecord;
import net.welvora.util.Helper;
import net.welvora.util.HostIP;
import net.welvora.util.IP_Network;
import net.welvora.util.RBLCheck;

/**
 * This class handles a connection to a 
 * SMTPconnection from server-side. This class is 
 * a very important part of WelvoRa!
 *
 */
public class SMTP_ServerInstance extends ServerSocketInstance {
  
  // constants
  private static final int    CMD_NOTFOUND   = 0;
  private static final int    CMD_HELO       = 1;
  private static final int    CMD_EHLO       = 2;
  private static final int    CMD_NOOP       = 3;
  private static final int    CMD_RSET       = 4;
  private static final int    CMD_QUIT       = 5;
  private static final int    CMD_MAIL       = 6;
  private static final int    CMD_RCPT       = 7;
  private static final int    CMD_DATA       = 8;
  private static final int    CMD_HELP       = 9;
  /**
   * This value is outside the CMDS index range, so it is produced only by the illegal-state
   * override in getCommand.
   */
  private static final int    CMD_ILLEGAL_TRANSACTION_STATE = 99;
  
  /**
   * Indexed by the CMD_ constants. Index 0 stays null, so an unknown word resolves to
   * CMD_NOTFOUND. The array is shared by all instances.
   */
  private static String[]     CMDS           = null;
  
  // data
  
  /** Set if there was no valid command sequence detected. 
   * This flag is set to <code>false</code> if a RSET or a QUIT will be
   * received
   */
  private boolean             blnIllegalTransactionState = false;
  
  /** Count of receiption Transaction errors. 
   * If the count <EM>intIllegalTransactionCount</EM>
   * reaches 5 the connection will be closed immediatly.
   */
  private int                 intIllegalTransactionCount = 0;
  
  /** Internal state for fatal error.
   * This value is set if a fatal error has/will occur during
   * the current SMTP session
   */
  private boolean             blnFatalError = false;
  
  /** Helper structure for user information. 
   * This class contains information about username, relay mode and mailinglist mode
   * @see net.welvora.util.Helper#redirectUser
   * @see net.welvora.util.Helper#splitUserName_getUser
   * @see net.welvora.util.Helper#splitUserName_getDomain
   */
  class UserInfo {
    /** The effective username/e-mail address for the given user.
     * This variable can be modified during th receiption of mail.
     * e.g. for internal redirection of users to domain mail hubs.
     */
    String    strUser         = null;
    
    /** The original username as supplied via SMTP command RCPT.
     * e.g. the original recipient
     */
    String    strOrgUser      = null;
    
    /** Relay mode for the given user. 
     * We are in relay mode when no domain or user for the given <EM>strUser</EM>
     * is found on this server. This parameter is valid only if <EM>strUser</EM>
     * is valid too.
     */
    boolean   blnRelayMail    = false;
    
    /** Should we do an RBL check before accepting this relaying mode? 
     * This parameter is valid only if <EM>blnRelayMail</EM>
     * is set to <code>true</code>
     */
    boolean   blnRelayRBLCheck= false;
    
    /** <code>true</code> if we are in domain-role mode for the given user. 
     * <code>false</code> if this user is a regular user
     * or if we are in relay mode. The value <code>true</code> determines a valid 
     * <EM>strUser</EM>
     */
    boolean   blnHubMail      = false;
    
    /** <code>true</code> if we want to work as a mailinglist robot 
     * for the given user. <code>false</code> if this user is a regular user
     * or if we are in relay mode. The value <code>true</code> determines a valid 
     * <EM>strUser</EM>
     */
    boolean   blnListRobot    = false;
    
    /**
     * @see java.lang.Object#toString
     */
    public String toString() {
      StringBuffer strb = new StringBuffer();
      strb.append("User <");
      strb.append(strUser);
      strb.append(">; OrgUser:<");
      strb.append(strOrgUser);
      strb.append("> RelayMail:");
      strb.append(blnRelayMail);
      strb.append("; HubMail:");
      strb.append(blnHubMail);
      strb.append("; ListRobot:");
      strb.append(blnListRobot);
      strb.append(";");
      
      return strb.toString();
    }
  }
  
  /** This field holds the effective mail from address. e.g. the original mail from.
   */
  private UserInfo                uiMailFrom        = null;
  
  /** Recipients for mail received.
   * One entry is of type UserInfo
   * @see UserInfo
   */
  private Vector                  vecRecipients     = null;
  
  /** Count of additional recipients. 
   * These are used for calculating the limit of allowed recipients
   */
  private int                     intAdditionalRecipients=0;
  
  /** Header for the current mail(!).
   * This is separated in header and body and later appended to one piece.
   */
  private Vector                  vecHeader         = null;
  
  /** Is the either from sender or WelvoRa is in "trusted" mode.
   * Do not send any warnings on mail transport
   */
  private boolean                 blnSenderIntern   = false;
  
  /** Is the TCP/IP-address for this instance in a trusted network 
   */
  private boolean                 blnTrustedNetwork = false;
  
  private boolean                 blnToMailinglist  = false;
  
  /**
   * Accounting name for the current mail. It is cleared by initSession and replaced by "<>" in
   * cmd_data when still null.
   */
  private String                  strAccUser        = null;
  
  /** AntiVirus Scanning needed?
   */
  boolean                         blnAVScan         = false;
  /**
   * Filters are loaded once per connection in service(), so changes apply from the next
   * connection.
   */
  private FilterRecord[]          flFilters         = null;
  
  // misc
  private static int              intInstances      = 0;
  
  /**
   * An empty string means no HELO yet; cmd_rset(null) in service() sets it before the first
   * command.
   */
  private String                  strHELO           = null;
  
  // handlers
  private RBLCheck                rbl               = null;
  
  /** Constructor */
  public SMTP_ServerInstance(String strInstanceID, ServerContainerConfig scc) {
    super(strInstanceID, scc);
    
    // init() builds the vectors and RBL checker used by the session, so it must run before the
    // thread is kicked.
    init();
    
    kickThread();
  }
  
  /** Create the "Received"-header known from other MTA's.
   * for an example of the output look inside this method.
   */
  private void buildNewHeader() {
    // Clearing drops any X-WelvoRa-Info lines added earlier. Redirection notes from later RCPTs
    // are appended after the placeholder.
    vecHeader.removeAllElements();
    
    /*
     * we make this:
     *
Received: from <hostname> [<ip>]
    by <hostname> [<ip>]
    MTA <welvora_version>
    at <date_time>
    id <transactionID>
    HELO [<helo hostname>]
     */
    
    String TAB = new String(new byte[] { 9 });
    
    vecHeader.addElement(new StringBuffer("Received: from ")
    .append(super.lsok.getInetAddress().getHostName())
    .append(" [").append(super.lsok.getInetAddress().getHostAddress())
    .append("]")
    .toString());
    vecHeader.addElement(new StringBuffer(TAB)
    .append("by   ")
    .append(super.lsok.getLocalAddress().getHostName())
    .append(" [")
    .append(super.lsok.getLocalAddress().getHostAddress())
    .append("]")
    .toString());
    vecHeader.addElement(new StringBuffer(TAB)
    .append("MTA  ")
    .append(WelvoRa.getVersion())
    .toString());
    vecHeader.addElement(new StringBuffer(TAB)
    .append("at   ")
    .append(new Date().toString())
    .toString());
    vecHeader.addElement(new StringBuffer(TAB)
    .append("id   ")
    .append(strTransactionID)
    .toString());
    vecHeader.addElement(new StringBuffer(TAB)
    .append("HELO [")
    .append(strHELO)
    .append("]")
    .toString());
    
    vecHeader.addElement(HEADER_PLACEHOLDER);
  }
  
  /**
   * @throws IOException
   * @see net.welvora.mta.ServerInstance#cmdSend
   */
  protected boolean cmdSend(String strMsg) throws IOException {
    // Replies starting with 5 are also written to the log with a "!" prefix.
    if (strMsg.startsWith("5")) {
      scc.logContext.write(new StringBuffer("! ").append(strMsg).toString());
    }
    return super.cmdSend(strMsg);
  }
  
  /** This method handles the SMTP <EM>data</EM> command 
   */
  private void cmd_data(String strInput) throws IOException {
    // prechecks
    if (uiMailFrom == null) {
      cmdSend("554 Sender not valid");
      return;
    }
    
    if (vecRecipients.size() == 0) {
      cmdSend("554 No valid recipients");
      return;
    }
    
    // start recieving data
    cmdSend("354 Enter your mail, end with \".\" on a line by itself");
    String strUID_Temp = TimeFactory.createUID();
    SMTPInputReader siData = new SMTPInputReader(super.lsok.getLineReader(), vecHeader, scc.logContext);
    // The byte counter is sampled around tempWrite. For example, 1000 before and 5200 after gives
    // a mail size of 4200, stored for every recipient.
    long lngBytesRead = super.lsok.getBytesReceived();

    // data must be cached due to message transmission
    smManager.tempWrite(strUID_Temp, siData);
    
    lngBytesRead = super.lsok.getBytesReceived() - lngBytesRead;
    
    // check for error
    if (!siData.canStore()) {
      // A rejected body rolls back storage and sets the fatal flag, which ends the command loop
      // after the 554.
      smManager.rollback();
      if (siData.getRejectMessage().length() == 0) {
        cmdSend("554 Could not receive data");
      } else {
        cmdSend(new StringBuffer("554 ").append(siData.getRejectMessage()).toString());
      }
      blnFatalError = true;
      return;
    }
    
    // received!
    if (strAccUser == null) {
      // "<>" stands for the null sender in accounting.
      strAccUser = "<>";
    }
    
    scc.logContext.write("D Body received");
    
    // write LIB
    long lngTimeStamp = TimeFactory.getTime();
    Vector vecMPI = new Vector(vecRecipients.size());
    for (int i=0;i<vecRecipients.size();i++) {
      UserInfo uiRecipient = (UserInfo)vecRecipients.elementAt(i);
      
      MailHeaderRecord mhr = new MailHeaderRecord();
      
      mhr.setMailFrom(uiMailFrom.strUser);
      mhr.setMailSize(lngBytesRead);
      mhr.setTimeReceived(lngTimeStamp);
      mhr.setTimeNextRetry(lngTimeStamp);
      mhr.setTimeFetched(0L);
      mhr.setRetryCount(0);
      mhr.setMailDeleted(false);
      mhr.setUID(TimeFactory.createUID());
      
      mhr.setMailTo(uiRecipient.strUser); // strUser may differ from strOrgUser after redirection

      // TODO: rewrite this!
      mhr.setAccounting(strAccUser);

      
      DomainRecord domReceiver = smManager.domainRead(Helper.splitUserName_getDomain(uiRecipient.strUser));
      UserRecord usrReceiver = smManager.userRead(uiRecipient.strUser);
      
      String strAccountingType = "";
      if (uiRecipient.blnRelayMail) {
        mhr.setExternalMail(true);
        mhr.setIsRelayMail(true);
        strAccountingType = "R";
      } else {
        if (domReceiver == null) {
          mhr.setExternalMail(true);
          mhr.setIsRelayMail(false);
          strAccountingType = "I";
        } else {
          // Mail to a local domain is external unless a user record exists for the address or it
          // is hub mail.
          mhr.setExternalMail((usrReceiver != null) || uiRecipient.blnHubMail ? false:true);
          mhr.setIsRelayMail(false);
          mhr.setIsHubMail(uiRecipient.blnHubMail);
          strAccountingType = "I";
        }
      }
      
      // accounting
      if (strAccUser != null) {
        // The connection's total byte counters are stored once per recipient.
        smManager.accountingStore(strAccountingType, strAccUser, 
            super.lsok.getBytesReceived(), super.lsok.getBytesSent());
      }
      
      // List robot recipients get no infoblock; processML_Request reads the temporary copy
      // instead.
      if (uiRecipient.blnListRobot) {
        // list request
        processML_Request(uiRecipient, strUID_Temp);
      } else {
        // no list
        MPA_Infoblock mpi = new MPA_Infoblock();
        
        mpi.mhr = mhr;
        mpi.strEnvelope_From = uiMailFrom.strOrgUser;
        mpi.strEnvelope_To = uiRecipient.strOrgUser;
        mpi.strHELO = strHELO;
        
        vecMPI.addElement(mpi);
        
      }
    }
    
    // if mail still exist (e.g. it was no list request only)
    // move it to realtime MTA FIFO
    
    smManager.commit();
    
    // The storage is committed before the infoblocks are queued.
    MPA_ServerContainer.addQueue(vecMPI, strUID_Temp,blnAVScan);
    
    // send back
    cmdSend("250 OK DATA Mail received");
    scc.logContext.write("# Mail received.");
    
    // initSession also clears strHELO, so the client may send HELO/EHLO again after each delivered
    // mail.
    initSession();
  }
  
  /** This method handles the SMTP <EM>ehlo</EM> command 
   */
  private void cmd_ehlo(String strInput) throws IOException {
    // EHLO answers with a single line and lists no extensions.
    if (strHELO.length() == 0) {
      strHELO = Helper.getArg(strInput);
      cmdSend("250 HELP");
    } else {
      cmdSend(new StringBuffer("550 Additional EHLO ignored [").append(strInput).append("]").toString());
    }
  }
  
  /** This method handles the SMTP <EM>helo</EM> command 
   */
  private void cmd_helo(String strInput) throws IOException {
    if (strHELO.length() == 0) {
      strHELO = Helper.getArg(strInput);
      cmdSend(new StringBuffer("250 OK ").append(strInput).toString());
    } else {
      cmdSend(new StringBuffer("550 Additional HELO ignored [").append(strInput).append("]").toString());
    }
  }
  
  /** This method handles the SMTP <EM>help</EM> command 
   */
  private void cmd_help(String strInput) throws IOException {
    cmdSend(new StringBuffer("214-Help for ").append(WelvoRa.getVersion()).toString());
    cmdSend("214-Implemented commands are:");
    for (int i=0;i<CMDS.length;i++) {
      if (CMDS[i] != null) {
        cmdSend(new StringBuffer("214- ").append(CMDS[i]).toString());
      }
    }
    cmdSend("214 [End of help]");
  }
  
  /** This method handles the error message for an illegal transaction state
   */
  private void cmd_illegaltransactionstate(String strInput) throws IOException {
    // Only RSET resets the count. Errors 1 to 4 get 500; the fifth gets 599 and ends the loop.
    intIllegalTransactionCount++;

    if (intIllegalTransactionCount < 5) {
      cmdSend("500 Not a valid transaction state. Try RSET or QUIT");
    } else {
      blnFatalError = true;
      cmdSend("599 Too many transaction errors, closing connection");
    }
  }
  
  /** This method handles the SMTP <EM>mail from</EM> command 
   */
  private void cmd_mail(String strInput) throws IOException {
    // A second MAIL replaces the sender and rebuilds the header but keeps the recipients already
    // collected.
    String strUser = Helper.getSMTPUser(getArgument(strInput));
    
    uiMailFrom = new UserInfo();
    uiMailFrom.strUser = strUser;
    uiMailFrom.strOrgUser = strUser;
    
    buildNewHeader();
    
    cmdSend(new StringBuffer("250 OK ").append(strInput).toString());
  }
  
  /** This method handles the SMTP <EM>noop</EM> command 
   */
  private void cmd_noop(String strInput) throws IOException {
    cmdSend(new StringBuffer("250 OK ").append(strInput).toString());
  }
  
  /** This method handles the error message for an unrecognized command
   */
  private void cmd_notfound(String strInput) throws IOException {
    cmdSend(new StringBuffer("500 Command not recognized [").append(strInput).append("]").toString());
  }
  
  /** This method handles the error message for an unimplemented command
   */
  private void cmd_notimplemented(String strInput) throws IOException {
    cmdSend(new StringBuffer("500 Command not implemented [").append(strInput).append("]").toString());
  }
  
  /** This method handles the SMTP <EM>quit</EM> command 
   */
  private void cmd_quit(String strInput) throws IOException {
    cmdSend(new StringBuffer("221 OK ").append(super.lsok.getLocalAddress().getHostName()).append(" says goodbye").toString());
  }
  
  /** This method handles the SMTP <EM>rcpt to:</EM> command 
   */
  private void cmd_rcpt(String strInput) throws IOException {
    // may be rset() before?
    if (uiMailFrom == null) {
      cmdSend("550 Missing 'mail from'. Cannot continue");
      return;
    }
    
    String strUser = Helper.getSMTPUser(getArgument(strInput));
    
    // prepare
    UserInfo uiRecipient = new UserInfo();
    uiRecipient.strUser = strUser;
    uiRecipient.strOrgUser = strUser;
    uiRecipient.blnRelayMail = false;
    
    // check the 2nd side too
    DomainRecord domReceiver = smManager.domainRead(Helper.splitUserName_getDomain(uiRecipient.strUser));
    // Passed on so that the SMTP after POP3 check is skipped for local recipients.
    boolean blnReceiverIntern = domReceiver == null ? false:true;
    
    // check for errors. if error is detected, o receiption will be done
    uiMailFrom = validateMailFrom(uiMailFrom, blnReceiverIntern);
    if (uiMailFrom == null) {
      blnIllegalTransactionState = true;
      return;
    }
    
    // limit recipients
    if (vecRecipients.size()>=(scc.cnf.intSMTP_Max_Recipients + intAdditionalRecipients)) {
      cmdSend("452 Too many recipients, user ignored");
      return;
    }
    
    // List command addresses are recorded before relay, RBL and user validation, none of which
    // runs for them.
    if (processML_IsRequest(uiRecipient)) {
      // mailinglist command?
      uiRecipient.blnListRobot = true;
      vecRecipients.addElement(uiRecipient);
      return;
    }
    
    // processML_Message sends its own reply. Returning true means the list address itself is never
    // added and no RBL check is made.
    if (processML_Message(uiRecipient)) {
      // user is a mailinglist. dont do normal processing
      return;
    }
    
    // normal validation
    uiRecipient = validateMailTo(uiRecipient);
    if (uiRecipient == null) {
      // error in mailTo can only occur
      // in relaying mode or when filters
      // discard the mail
      return;
    }
    
    // perform RBL-checking. foreign domain must pass the check
    if (!Helper.splitUserName_getUser(uiRecipient.strOrgUser).equals("postmaster")  // postmaster should recive *all* mail
        && (!blnSenderIntern || (uiRecipient.blnRelayRBLCheck))) {                  // enabled and foreign domain recipient required
      if (!rblCheck()) {
        return;
      }
    }
    
    // allowed!
    vecRecipients.addElement(uiRecipient);
    if (uiRecipient.blnRelayMail) {
      cmdSend(new StringBuffer("250 OK ").append(strInput).append(" (relay)").toString());
    } else {
      cmdSend(new StringBuffer("250 OK ").append(strInput).toString());
    }
  }
  
  /** This method handles the SMTP <EM>reset</EM> command. <BR>
   * <STRONG>CONTENT WILL BE DELETED!</STRONG>
   */
  private void cmd_rset(String strInput) throws IOException {
    // RSET drops the whole transaction and all error state, and rolls back storage.
    initSession();
    blnFatalError = false;
    blnIllegalTransactionState = false;
    intIllegalTransactionCount = 0;
    blnAVScan = false;
    blnSenderIntern = false;
    blnToMailinglist = false;

    smManager.rollback();
    
    // reset seems to be silent on dummy-calls
    if (strInput != null) {
      cmdSend(new StringBuffer("250 OK ").append(strInput).toString());
    }
  }
  
  /**
   * @see net.welvora.mta.ServerInstance#dispose
   */
  public void dispose() {
    setThreadName();
    super.dispose();
    
    uiMailFrom = null;
    vecRecipients = null;
    vecHeader = null;
    // Requires init() to have created the RBL checker.
    rbl.dispose();
    
    resetThreadName();
  }
  
  /** Private method to get the background argument of an SMTP command. <BR>
   * e.g. for: <EM>mail from: user@domain.tld</EM> this method will return: <EM>user@domain.tld</EM>
   */
  private String getArgument(String strArg) {
    int intPos = strArg.indexOf(':');

    intPos++;

    if (intPos==-1) {
      return strArg;
    }

    return strArg.substring(intPos);
  }
  
  /** Private method to get the SMTP command from a given line */
  private int getCommand(String strInput) {
    String strCmd = Helper.getCmd(strInput);
    // 0 is CMD_NOTFOUND.
    int intCmd = 0;
    
    for (int i=0;i<CMDS.length;i++) {
      String strCmp = CMDS[i];
      if (strCmp != null && strCmp.equals(strCmd)) {
        intCmd = i;
        break;
      }
    }
    
    // While the state is illegal, every command except RSET and QUIT, including unknown words,
    // maps to the illegal-state handler.
    if (blnIllegalTransactionState) {
      switch (intCmd) {
        case CMD_RSET: case CMD_QUIT:
          // nothing
          break;
        default:
          intCmd = CMD_ILLEGAL_TRANSACTION_STATE;
      }
    }
    return intCmd;
  }
  
  /** Private initialisation method */
  private void init() {
    if (CMDS == null) {
      // The size must exceed the largest command constant, CMD_HELP = 9.
      CMDS = new String[10];
      
      CMDS[CMD_HELO] = "helo";
      CMDS[CMD_EHLO] = "ehlo";
      CMDS[CMD_NOOP] = "noop";
      CMDS[CMD_RSET] = "rset";
      CMDS[CMD_QUIT] = "quit";
      CMDS[CMD_MAIL] = "mail";
      CMDS[CMD_RCPT] = "rcpt";
      CMDS[CMD_DATA] = "data";
      CMDS[CMD_HELP] = "help";
    }
    
    // build handlers
    vecRecipients = new Vector(scc.cnf.intSMTP_Max_Recipients);
    vecHeader = new Vector();
    
    rbl = new RBLCheck(scc.logContext, scc.cnf);
  }
  
  /** This method initializes on server-side. Use this to reset
   * one mail session or to prepare one SMTP transaction
   */
  private void initSession() {
    // clean up from last transaction
    uiMailFrom = null;
    vecRecipients.removeAllElements();
    intAdditionalRecipients = 0;
    vecHeader.removeAllElements();
    blnSenderIntern = false;
    strAccUser = null;
    blnAVScan = false;
    strHELO = "";
    
    // just to be sure
    uiMailFrom = null;

    // Transferred bytes go to the statistics and the counters restart, so the byte counts in
    // cmd_data cover only this transaction.
    scc.cnf.statrec.lngSMTP_bytes += super.lsok.getBytesTotal();
    super.lsok.resetCount();
  }
  
  /**
   * @see net.welvora.mta.ServerInstance#kickInstance
   */
  public boolean kickInstance(Object objSocket) {
    // we got our work, do processing.
    super.lsok = (LineSocket)objSocket;
    loNotify.lo_notify();
    return true;
  }
  
  private void logUserRedirection(String strUserFrom, String strUserTo, String strReason) {
    vecHeader.addElement(new StringBuffer("X-WelvoRa-Info: Renamed '")
    .append(strUserFrom)
    .append("' to '")
    .append(strUserTo)
    .append("' (")
    .append(strReason)
    .append(")")
    .toString());
    
    scc.logContext.write(new StringBuffer("D Renamed '")
    .append(strUserFrom)
    .append("' to '")
    .append(strUserTo)
    .append("' (")
    .append(strReason)
    .append(")")
    .toString());
  }
  
  /**
   * Group members are added without validation, marked "<group copy>" and counted toward the
   * recipient allowance.
   */
  private void processGroup(String strUser) {
    Vector vecUsers = Helper.processGroup(strUser);
    for (int i=0;i<vecUsers.size();i++) {
      UserInfo ui = new UserInfo();
      ui.strUser = (String)vecUsers.elementAt(i);
      ui.strOrgUser = "<group copy>";
      vecRecipients.addElement(ui);
      intAdditionalRecipients++;
    }
  }
  
  /**
   * A request must name a command, that command must be in the global list, and the list must
   * exist and enable it.
   */
  private boolean processML_IsRequest(UserInfo uiRecipient) throws IOException {
    String strCmd = Helper.splitListName_getCommand(uiRecipient.strUser);
    String strList = Helper.splitListName_getList(uiRecipient.strUser);
    
    if (strCmd == null) {
      return false;
    }
    
    // check valid command
    boolean blnFound = false;
    for (int i=0;i<MailingListRecord.COMMANDS.length;i++) {
      if (strCmd.equals(MailingListRecord.COMMANDS[i])) {
        blnFound = true;
        break;
      }
    }
    
    if (!blnFound) {
      return false;
    }
    
    MailingListRecord mlr = smManager.mailinglistRead(strList);
    if (mlr == null) {
      return false;
    }
    
    blnFound = false;
    for (int i=0;i<mlr.getCommands().length;i++) {
      if (mlr.getCommands()[i].equals(strCmd)) {
        blnFound = true;
        break;
      }
    }
    
    if (blnFound) {
      strAccUser = strList;
      cmdSend("250 OK Mailinglist command recognized");
      return true;
    }
    return false;
  }
  
  private boolean processML_Message(UserInfo uiRecipient) throws IOException {
    if (uiRecipient.strUser.length() == 0) {
      return false;
    }
    MailingListRecord mlr = smManager.mailinglistRead(uiRecipient.strUser);
    if (mlr == null) {
      return false;
    }
    
    // process owner first
    String[] strOwners = mlr.getOwner();
    for (int i=0;i<strOwners.length;i++) {
      String strOwner = strOwners[i];
      // A moderated list sends the message to the first non-empty owner that is not the sender,
      // replacing the recipient address. If the sender is an owner, or the list is unmoderated, it
      // goes to the subscribers.
      if (strOwner.length() > 0 && mlr.isModerated() && !strOwner.equals(uiMailFrom.strUser)) {
        uiRecipient.strUser = strOwner;
        vecRecipients.addElement(uiRecipient);
        cmdSend("250 OK, Message sent to the list owner");
        return true;
      }
    }
    
    String[] strSubscribers = mlr.getSubscribers();
    int intValidRecipients = 0;
    for (int i=0;i<strSubscribers.length;i++) {
      // Every subscriber raises the recipient allowance, including those that fail validation.
      intAdditionalRecipients++;
      
      UserInfo uiTmp = new UserInfo();
      uiTmp.strUser = strSubscribers[i];
      uiTmp.strOrgUser = uiRecipient.strOrgUser;
      
      // Output is suppressed so that per-subscriber rejections do not reach the client; only the
      // single 250 below is sent.
      super.blnSupressSocketOutput = true;
      uiTmp = validateMailTo(uiTmp);
      super.blnSupressSocketOutput = false;
      if (uiTmp != null) {
        intValidRecipients++;
        vecRecipients.addElement(uiTmp);
      }
    }
    
    cmdSend("250 OK Mailinglist processed");
    return true;
  }
  
  private boolean processML_Request(UserInfo uiRecipient, String strUIDTemp) {
    String strCmd = Helper.splitListName_getCommand(uiRecipient.strUser);
    String strList = Helper.splitListName_getList(uiRecipient.strUser);
    
    if (strCmd == null || strList == null) {
      return false;
    }

    LineReader lr = null;
    
    MailingListRecord mlr = smManager.mailinglistRead(strList);
    if (mlr == null) {
      return false;
    }
    
    // gen automatic reply
    Mail mAUser = new Mail(scc.logContext, scc.cnf, smManager);
    // The reply is sent from the first owner, so the list must have at least one owner entry.
    mAUser.setMailFrom_EMail(mlr.getOwner()[0]);
    mAUser.setMailFrom_Name("WelvoRa Listprocessor");
    mAUser.setMailTo_EMail(uiMailFrom.strUser); 
    mAUser.setSubject(new StringBuffer("Your list request result for ").append(uiRecipient.strUser).toString());
    
    StringBuffer strbAUser = new StringBuffer();
    
    // parse subject now
    lr = null;
    String strBuffer = null;
    try {
      lr = smManager.tempRead(strUIDTemp);
      
      // Every stored line, body included, is scanned for one starting with "subject:". Only help,
      // subscribe, unsubscribe or an error stop the scan.
      while ((strBuffer=lr.readln()) != null) {
        strBuffer = strBuffer.toLowerCase().trim();
        if (!strBuffer.startsWith("subject:")) {
          continue;
        }
        // Eight characters skip "subject:". For "Subject: Subscribe", the tokens are
        // ["subscribe"].
        StringTokenizer strt = new StringTokenizer(strBuffer.substring(8), " ");
        String strArgs[] = new String[strt.countTokens()];
        for (int i=0;i<strArgs.length;i++) {
          strArgs[i] = strt.nextToken().toLowerCase().trim();
        }
        
        if (strArgs.length == 0) {
          strbAUser.append("You must supply a command in the subject line");
          break;
        }
        
        // check known commands
        boolean blnFound = false;
        String[] strRobotCommands = mlr.getCommands();
        for (int i=0;i<strRobotCommands.length;i++) {
          if (strRobotCommands[i].equalsIgnoreCase(strArgs[0])) {
            blnFound = true;
            break;
          }
        }
        
        if (!blnFound) {
          strbAUser.append(new StringBuffer("Unknown or invalid command: ").append(strArgs[0]).toString());
          break;
        }
        
        // process commands
        if (strArgs[0].equals("help")) {
          strbAUser.append("Allowed commands\r\n");
          strbAUser.append("================\r\n");
          for (int i=0;i<strRobotCommands.length;i++) {
            strbAUser.append(strRobotCommands[i]);
            strbAUser.append("\r\n");
          }
          break;
        }
        
        if (strArgs[0].equals("subscribe") || strArgs[0].equals("unsubscribe")) {
          Vector vecSubscribers = new Vector();
          String[] strSubscribers = mlr.getSubscribers();
          for (int i=0;i<strSubscribers.length;i++) {
            // Existing entries equal to the sender, ignoring case, are removed first, so subscribe
            // never duplicates and unsubscribe removes all of them.
            if (!strSubscribers[i].equalsIgnoreCase(uiMailFrom.strUser)) {
              vecSubscribers.addElement(strSubscribers[i]);
            }
          }
          if (strArgs[0].equals("subscribe")) {
            vecSubscribers.addElement(uiMailFrom.strUser);
            strbAUser.append(new StringBuffer("You have been subscribed to ").append(strList).append("\r\n").toString());
          } else {
            strbAUser.append(new StringBuffer("You have been unsubscribed from ").append(strList).append("\r\n").toString());
          }
          strSubscribers = new String[vecSubscribers.size()];
          vecSubscribers.copyInto(strSubscribers);
          mlr.setSubscribers(strSubscribers);
          smManager.mailinglistWrite(mlr);
          break;
        }
      }
    } catch (Throwable e) {
      scc.logContext.write("? Processing List-Request", e);
    }
    
    Helper.close(lr);
    
    strbAUser.append("\r\nSincerly,\r\nYour Listrobot\r\n");
    
    mAUser.setContent(strbAUser.toString());
    mAUser.store();
    
    return true;
  }
  
  private boolean rblCheck() throws IOException {
    // With no blacklist zones, every connection passes, regardless of whitelist.
    if (scc.cnf.strRBL_BlackList.length == 0) {
      return true;
    }
    
    String strIP = super.lsok.getInetAddress().getHostAddress();
    
    for (int i=0;i<scc.cnf.strRBL_WhiteList.length;i++) {
      String strToken = scc.cnf.strRBL_WhiteList[i];
      if (strToken.length() == 0) {
        // dont check empty entries
        continue;
      }
      // Entries starting with a digit are IP networks; all others are sender addresses compared
      // ignoring case.
      if (Character.isDigit(strToken.charAt(0))) {
        // ip range
        IP_Network ipn = new IP_Network(strToken);
        if (ipn.match(strIP)) {
          // white listed!
          scc.logContext.write("! RBL passed IP on whitelist");
          return true;
        }
      } else {
        // e-mail user
        if (uiMailFrom.strUser.equalsIgnoreCase(strToken)) {
          // white listed!
          scc.logContext.write("! RBL passed user on whitelist");
          return true;
        }
      }
    }
    
    //
    // black list checks now
    //
    for (int i=0;i<scc.cnf.strRBL_BlackList.length;i++) {
      // Each entry is "zone,result"; a missing result passes an empty string.
      StringTokenizer strt = new StringTokenizer(scc.cnf.strRBL_BlackList[i], ",");
      String strZone = "";
      String strResult = "";
      
      if (strt.hasMoreTokens()) {
        strZone = strt.nextToken().trim();
      }
      if (strt.hasMoreTokens()) {
        strResult = strt.nextToken().trim();
      }
      
      if (strZone.length() == 0) {
        continue;
      }
      
      scc.logContext.write(new StringBuffer("D RBL ").append(strIP).append(" on ").append(strZone).append(" must match '").append(strResult).append("'").toString());
      // A true result means listed. The first hit rejects with 556 and stops.
      if (rbl.check(strIP, strZone, strResult)) {
        // unsuccessfull rbl
        cmdSend(new StringBuffer("556 ").append(rbl.getMessage()).toString());
        return false;
      } else {
        // successfull rbl
        // that's okay at this place
        scc.logContext.write(new StringBuffer("D RBL ").append(strIP).append(" ").append(rbl.getMessage()).toString());
      }
    }
    
    return true;
  }
  
  /** Method to send the welcome presentation to the SMTP commander 
   * @return <code>true</code> if we can continue the SMTP session.
   */
  private boolean sendWelcome() throws IOException {
    // motd.txt is looked up relative to the working directory. Each line becomes a 220-
    // continuation, untrimmed.
    File flMOTD = new File("motd.txt");
    
    if (flMOTD.exists()) {
      // nice presentation
      BufferedReader br = new BufferedReader(new FileReader(flMOTD));
      String strBuffer = null;
      
      while ((strBuffer = br.readLine()) != null) {
        cmdSend(new StringBuffer("220-").append(strBuffer).toString()); // no trim()!!!
      }
      
      cmdSend(new StringBuffer("220 ").append(WelvoRa.getVersion()).toString());
      Helper.close(br);
    } else {
      if (scc.cnf.blnSMTP_Welcome_Multiline) {
        // send multiline welcome here
        cmdSend(new StringBuffer("220-Welcome to ").append(super.lsok.getLocalAddress().getHostName()).toString());
        cmdSend(new StringBuffer("220-Our local Date is ").append(new Date(TimeFactory.getTime()).toString()).toString());
        cmdSend(new StringBuffer("220-Our mailsystem is ").append(WelvoRa.getVersion()).toString());
        cmdSend(new StringBuffer("220 ").append(scc.cnf.strSMTP_Welcome_Message).toString());
      } else {
        cmdSend(new StringBuffer("220 ").append(WelvoRa.getVersion()).toString());
      }
    }
    
    return true;
  }
  
  /** 
   * @throws Throwable
   * @see net.welvora.mta.ServerInstance#service
   */
  protected void service() throws Throwable {
    intInstances++;
    scc.cnf.statrec.intSMTP_peak = Math.max(scc.cnf.statrec.intSMTP_peak, intInstances);

    scc.logContext.write(new StringBuffer("# ").append(super.lsok.getInetAddress()).append(" is coming in").toString());

    // A silent reset initializes the session, including strHELO, before the welcome.
    cmd_rset(null);

    // read filters
    Vector vecFilters = smManager.filterReadAll();
    flFilters = new FilterRecord[vecFilters.size()];
    for (int i=0;i<vecFilters.size();i++) {
      flFilters[i] = smManager.filterRead((String)vecFilters.elementAt(i));
    }
    
    blnTrustedNetwork = false;
    IP_Network[] ipn = scc.cnf.ipnTrustedNetworks;
    for (int i=0;i<ipn.length;i++) {
      if (ipn[i].match(super.lsok.getInetAddress().getHostAddress())) {
        blnTrustedNetwork = true;
        scc.logContext.write(new StringBuffer("D Trusted Network: ").append(super.lsok.getInetAddress()).toString());
        break;
      }
    }
    
    if (!sendWelcome()) {
      // welcome wasn't complete!
      return;
    }

    // SMTP session
    while (!blnFatalError && blnIsRunning) {
      String strInput = null;
      try {
        strInput = cmdReceive();
      } catch (InterruptedIOException ex) {
        // The timeout is reported and rethrown, so the session ends.
        cmdSend("503 Session timeout");
        throw ex;
      }
      
      switch (getCommand(strInput)) {
        case CMD_HELO:                  cmd_helo(strInput); break;
        case CMD_EHLO:                  cmd_ehlo(strInput); break;
        case CMD_NOOP:                  cmd_noop(strInput); break;
        case CMD_RSET:                  cmd_rset(strInput); break;
        case CMD_MAIL:                  cmd_mail(strInput); break;
        case CMD_RCPT:                  cmd_rcpt(strInput); break;
        case CMD_DATA:                  cmd_data(strInput); break;
        case CMD_HELP:                  cmd_help(strInput); break;
        case CMD_ILLEGAL_TRANSACTION_STATE:cmd_illegaltransactionstate(strInput); break;
        // QUIT returns without checking the loop condition.
        case CMD_QUIT:                  cmd_quit(strInput); return;
        case CMD_NOTFOUND:              cmd_notfound(strInput); break;
        default:                        cmd_notimplemented(strInput); break;
      }
    }
  }
  
  /** This method should be reimplemented for extended post-processing features 
   */
  protected void servicePostProcess() {
    intInstances--;

    // Each internal sender's POP3 IP and time are refreshed here, so sending mail also renews the
    // SMTP after POP3 window.
    if (blnSenderIntern && (super.lsok != null)) {
      UserRecord usrSender = smManager.userRead(uiMailFrom.strUser);
      // senders from trusted networks or hub domains may have no user record
      if (usrSender != null) {
        usrSender.setPOP3_IP(super.lsok.getInetAddress().getHostAddress());
        usrSender.setPOP3_Time(TimeFactory.getTime());
        smManager.userWrite(usrSender);
        scc.logContext.write("D SMTP after POP3 timestamp updated");
      }
    }

    scc.cnf.statrec.lngSMTP_accesses++;
    // Adds the remaining byte count to the statistics.
    initSession();
  }
  
  /** Method to validate the sender ("mail from:") from network side. 
   */
  private UserInfo validateMailFrom(UserInfo ui, boolean blnReceiverIntern) throws IOException {
    // Reset on every call, since each RCPT revalidates the sender.
    blnSenderIntern = false;
    
    /*
     * Check configuration. In normal cases we accept xxx@yyy to be mailed.
     * Otherwise:
     * <li>UserFilter
     * <li>DomainFilter
     * <li>IP-Filter
     * <li>"trusted network"
     */

    if (ui == null) {
      return null;
    }
    
    processGroup(ui.strUser);
    
    String strSenderIP = super.lsok.getInetAddress().getHostAddress();
    for (int i=0;i<flFilters.length;i++) {
      FilterRecord fr = flFilters[i];
      // filter type 3: reject filters
      if (fr.getFilterType() != FilterRecord.FILTERTYPE_REJECT) {
        continue;
      }
      // User filters need an exact address match, domain filters match the suffix "@mask", and
      // network filters match the peer IP.
      if (fr.getType() == FilterRecord.TYPE_USER && ui.strUser.equals(fr.getMask())) {
        scc.logContext.write(new StringBuffer("# Rejected user by filter '").append(fr.getName()).append("'").toString());
        cmdSend("554 We do not accept mail from your user");
        return null;
      } else if (fr.getType() == FilterRecord.TYPE_DOMAIN && ui.strUser.endsWith(new StringBuffer("@").append(fr.getMask()).toString())) {
        scc.logContext.write(new StringBuffer("# Rejected domain by filter '").append(fr.getName()).append("'").toString());
        cmdSend("554 We do not accept mail from your domain");
        return null;
      } else if (fr.getType() == FilterRecord.TYPE_NETWORK && IP_Network.match(fr.getMask(), strSenderIP)) {
        scc.logContext.write(new StringBuffer("# Rejected IP by filter '").append(fr.getName()).append("'").toString());
        cmdSend("554 We do not accept mail from your network");
        return null;
      }
    }

    // A blnTrustedNetwork connection accepts any sender that passed the reject filters, even one
    // from an unknown domain.
    if (blnTrustedNetwork) {
      // trusted network.
      blnSenderIntern = true;
      return ui;
    }
    
    // The null sender <> is accepted but never counts as internal.
    if (ui.strUser.length() == 0) {
      // just <>
      return ui;
    }

    // read domain
    DomainRecord domSender = smManager.domainRead(Helper.splitUserName_getDomain(ui.strUser));
    // A sender from a domain not on this server is accepted as external.
    if (domSender == null) {
      return ui;
    }
    if (!domSender.getEnable_SMTP()) {
      cmdSend("550 SMTP Access isn't allowed for your Domain");
      return null;
    }

    // read user
    UserRecord usrSender = smManager.userRead(ui.strUser);
    if (usrSender == null) {
      // no user! SMTP or list validation

      // hub roles 1 and 2
      if ((domSender.getMailHub_Role() == DomainRecord.MAILHUB_SERVER) || (domSender.getMailHub_Role() == DomainRecord.MAILHUB_CLIENT)) {
        // domain->domain
        // theoretical domain users should be validated by authenticator, known as "SMTP AUTH";
        // without it only this host is taken for them
        if (!super.lsok.getInetAddress().equals(super.lsok.getLocalAddress())) {
          return ui;
        }
        blnAVScan |= domSender.getAVScan();

        strAccUser = ui.strUser;
        blnSenderIntern = true;
        return ui;
      }

      // external sender, receiver not on master
      cmdSend(new StringBuffer("552 No such user [").append(ui.strUser).append("]").toString());

      return null;
    }
    
    // prepare sender domain
    if (!usrSender.getEnabled()) {
      cmdSend(new StringBuffer("550 Account diabled [").append(ui.strUser).append("]").toString());
      return null;
    }
    
    // IP restriction: 1 = domain networks, 2 = user networks, 3 = both
    IP_Network[] ipn;
    switch (usrSender.getRestrictIP_SMTP()) {
      case UserRecord.RESTRICT_IP_TO_DOMAIN_SETUP:
        ipn = domSender.getIP_Networks();
        break;
      case UserRecord.RESTRICT_IP_TO_USER_SETUP:
        ipn = usrSender.getIP_Networks();
        break;
      case UserRecord.RESTRICT_IP_TO_DOMAIN_AND_USER_SETUP:
        // Domain networks come first, followed by user networks; either can match.
        ipn = new IP_Network[domSender.getIP_Networks().length+usrSender.getIP_Networks().length];
        int ii = 0;
        for (int i=0;i<domSender.getIP_Networks().length;i++) {
          ipn[ii++] = domSender.getIP_Networks()[i];
        }
        for (int i=0;i<usrSender.getIP_Networks().length;i++) {
          ipn[ii++] = usrSender.getIP_Networks()[i];          
        }
        break;
      default:
        // user does not define..
        ipn = new IP_Network[0];
    }
    
    // build the IP matrix
    String strINA = super.lsok.getInetAddress().getHostAddress();
    // With no networks configured, the only match is a connection whose peer address equals the
    // local address.
    boolean blnIPN_Match = ipn.length == 0 && super.lsok.getInetAddress().equals(super.lsok.getLocalAddress()); // if the IP-Networks aren't defined, only this host matches
    for (int i=0;i<ipn.length;i++) {
      if (ipn[i].match(strINA)) {
        blnIPN_Match = true;
        break;
      }
    }
    
    // SMTP after POP3: 0 = off, 1 = domain settings, 2 = user settings
    boolean blnUseSMTPafterPOP3 = false;
    int intSMTPafterPOP3Timeout = 0;
    switch (usrSender.getSMTP_after_POP3()) {
      case UserRecord.SMTP_AFTER_POP3_NO:
        blnUseSMTPafterPOP3 = false;
        intSMTPafterPOP3Timeout = 0;
        break;
      case UserRecord.SMTP_AFTER_POP3_USE_DOMAIN_SETUP:
        blnUseSMTPafterPOP3 = domSender.getSMTP_after_POP3();
        intSMTPafterPOP3Timeout = domSender.getSessionTimeout();
        break;
      case UserRecord.SMTP_AFTER_POP3_YES:
        blnUseSMTPafterPOP3 = true;
        intSMTPafterPOP3Timeout = usrSender.getSessionTimeout();
        break;
    }
    
    // perform SMTP-AFTER-POP3 ip check
    if (!blnIPN_Match) {
      // SMTP after POP3 is only consulted when the peer IP matched no allowed network and the
      // recipient domain is not local. Otherwise, a sender with defined networks is rejected, and
      // one without any is accepted as external and must pass the relay rules.
      if (blnUseSMTPafterPOP3 && !blnReceiverIntern) {
        InetAddress inaOld = InetAddress.getByName(usrSender.getPOP3_IP());
        if (!super.lsok.getInetAddress().equals(inaOld)) {
          cmdSend("554 IP Adress changed after last POP3 login (SMTP after POP3)");
          return null;
        }
        // The timeout is in seconds and the stored time in milliseconds. With a timeout of 600, a
        // POP3 login at t passes until t+600000 ms, so a send 700 s later is rejected.
        if (TimeFactory.getTime() - usrSender.getPOP3_Time() > (intSMTPafterPOP3Timeout * 1000L)) {
          cmdSend("554 SMTP after POP3 session timeout");
          return null;
        }
      } else {
        // SMTP after POP3 disabled
        if (ipn.length != 0) {
          // defined
          cmdSend("554 Your IP isn't in the range of allowed networks");
          return null;
        }
        // not defined: an unproven sender, relaying only through the relay filters
        return ui;
      }
    }
    
    // Only senders reaching this point count as internal and become the accounting user.
    blnAVScan |= domSender.getAVScan();

    strAccUser = ui.strUser;
    blnSenderIntern = true;
    return ui;
  }
  
  /** Method to validate the recipient ("rcpt to:") from network side.
   */
  private UserInfo validateMailTo(UserInfo ui) throws IOException {
    processGroup(ui.strUser);
    
    // The later change check compares the current address with this lowercased, trimmed form, so a
    // case difference also counts as a change.
    String strOldUser = ui.strUser.toLowerCase().trim();
    
    // postmaster redirect
    if (ui.strUser.equals("postmaster")) {
      logUserRedirection(ui.strUser, scc.cnf.strPostmaster_Address, "Postmaster");
      ui.strUser = scc.cnf.strPostmaster_Address;
    }

    /*
     * Check configuration. In normal cases we accept xxx@yyy to be mailed.
     * Otherwise:
     * <li>internal user? no -> relay
     * 
     */
    
    // check for errors now
    if (Helper.splitUserName_getDomain(ui.strUser).length() == 0) {
      scc.logContext.write(new StringBuffer("? Missing domain part in user '").append(ui.strUser).append("'").toString());
      cmdSend(new StringBuffer("550 Missing domain part in user [").append(ui.strUser).append("]").toString());
      return null;
    }
    
    if (Helper.splitUserName_getUser(ui.strUser).length() == 0) {
      scc.logContext.write(new StringBuffer("? Missing user part in user '").append(ui.strUser).append("'").toString());
      cmdSend(new StringBuffer("550 Missing user part in user [").append(ui.strUser).append("]").toString());
      return null;
    }

    // validate "real name"
    if (Helper.validateUserName(ui.strUser) == null) {
      scc.logContext.write(new StringBuffer("? invalid name '").append(ui.strUser).append("'").toString());
      cmdSend(new StringBuffer("550 Invalid Name [").append(ui.strUser).append("]").toString());
      return null;
    }
    
    // check the 2nd side too
    DomainRecord domReceiver = smManager.domainRead(Helper.splitUserName_getDomain(ui.strUser));
    boolean blnReceiverIntern = domReceiver == null ? false:true;
    
    // internal-to-internal or internal-to-external mail?

    // internal sender to external recipient
    if (blnSenderIntern && !blnReceiverIntern) {
      return ui;
    }
    
    // Both sides are foreign, so the first matching relay filter decides and sets the relay and
    // RBL flags.
    if (!blnSenderIntern && !blnReceiverIntern) {
      //! **** relay ****

      // filter relaying (filter type 1: relay filters)
      for (int i=0;i<flFilters.length;i++) {
        FilterRecord fr = flFilters[i];
        if (fr.getFilterType() != FilterRecord.FILTERTYPE_RELAY) {
          continue;
        }
        if (fr.getType() == FilterRecord.TYPE_USER && ui.strUser.equals(fr.getMask())) {
          scc.logContext.write(new StringBuffer("# Relay accepted by filter '").append(fr.getName()).append("'").toString());
          ui.blnRelayMail = true;
          ui.blnRelayRBLCheck = fr.getRBLCheck();
          blnAVScan |= fr.getAVScan();
          break;
        } else if (fr.getType() == FilterRecord.TYPE_DOMAIN && (Helper.splitUserName_getDomain(ui.strUser)).equals(fr.getMask())) {
          scc.logContext.write(new StringBuffer("# Relay accepted by filter '").append(fr.getName()).append("'").toString());
          ui.blnRelayMail = true;
          ui.blnRelayRBLCheck = fr.getRBLCheck();
          blnAVScan |= fr.getAVScan();
          break;
        } else if (fr.getType() == FilterRecord.TYPE_NETWORK) {
          try {
            // TODO: factor DNS out!
            HostIP hipMX = Helper.getMXHosts(Helper.splitUserName_getDomain(ui.strUser), true)[0];
            if (hipMX != null) {
              if (IP_Network.match(fr.getMask(), hipMX.strIP)) {
                ui.blnRelayMail = true;
                ui.blnRelayRBLCheck = fr.getRBLCheck();
                blnAVScan |= fr.getAVScan();
                break;
              }
            }
          } catch (Throwable t) {
            // ok, DNS-MX lookups are always a problem.
            scc.logContext.write("? Error in Relaycheck", t);
          }
        }
      }

      if (!ui.blnRelayMail) {
        cmdSend(new StringBuffer("550 Relaying denied [").append(uiMailFrom.strUser).append(" -> ").append(ui.strUser).append("]").toString());
        return null;
      }

      // Relayed mail is accounted to the recipient address.
      strAccUser = ui.strUser;
      return ui;
    }

    //
    // we just accept mail to ourself...
    //
    
    String strNewUser = Helper.redirectUser(ui.strUser, smManager);
    if (!strNewUser.equals(ui.strUser)) {
      logUserRedirection(ui.strUser, strNewUser, "User/Domain redirection");
      strAccUser = ui.strUser;
      ui.strUser = strNewUser;
    }
    
    // redirected to a foreign domain?
    domReceiver = smManager.domainRead(Helper.splitUserName_getDomain(ui.strUser));
    blnReceiverIntern = domReceiver == null ? false:true;
    if (!blnReceiverIntern) {
      return ui;
    }

    UserRecord usrReceiver = smManager.userRead(ui.strUser);
    
    // recipient exist?
    if (usrReceiver == null) {
      // no. catch hub (role 1) or catch-all then
      if (domReceiver.getMailHub_Role() == DomainRecord.MAILHUB_SERVER) {
        ui.blnHubMail = true;
        domReceiver = smManager.domainRead(Helper.splitUserName_getDomain(ui.strUser));
        
        blnAVScan |= ((domReceiver != null) && domReceiver.getAVScan());

        return ui;
      } else {
        // catch all!
        String strCatchAll = domReceiver.getCatchAll();
        if (strCatchAll.length() != 0) {
          strCatchAll = Helper.redirectUser(strCatchAll, smManager);
          logUserRedirection(ui.strUser, strCatchAll, "Catch-All");
          ui.strUser = strCatchAll;
          if (strAccUser == null) {
            strAccUser = ui.strUser;
          }
          // A missing catch-all user falls through to the 552 below.
          usrReceiver = smManager.userRead(ui.strUser);
        }
        // now "user == null" happens for non-existing user
      }
    }
    
    // error!
    if (usrReceiver == null) {
      cmdSend(new StringBuffer("552 No such user [").append(ui.strUser).append("]").toString());
      return null;
    }
    
    // quotacheck
    if (smManager.quotaExceeded(ui.strUser)) {
      cmdSend(new StringBuffer("550 Quota exceeded [").append(ui.strUser).append("]").toString());
      return null;
    }
    
    // check copy
    boolean blnUserCopy = false;
    // blnUserCopy is true exactly when the receiver defines at least one copy address.
    for (int i=0;i<usrReceiver.getCopy().length;i++) {
      blnUserCopy = true;
      break;
    }
    
    if (blnUserCopy) {
      // assume it is valid...
      for (int i=0;i<usrReceiver.getCopy().length;i++) {
        // Copies are added without validation and with no original recipient set; each raises the
        // recipient allowance.
        intAdditionalRecipients++;
        UserInfo uiTmp = new UserInfo();
        uiTmp.strUser = usrReceiver.getCopy()[i];
        vecRecipients.addElement(uiTmp);
        scc.logContext.write(new StringBuffer("# Created mail copy to ").append(uiTmp.strUser).toString());
      }
    }
    
    // user redirection 
    if (!ui.strUser.equals(strOldUser)) {
      processGroup(ui.strUser);
    }

    if (strAccUser == null) {
      strAccUser = ui.strUser;
    }
    
    domReceiver = smManager.domainRead(Helper.splitUserName_getDomain(ui.strUser));
    blnAVScan |= ((domReceiver != null) && domReceiver.getAVScan());

    return ui;
  }
}
