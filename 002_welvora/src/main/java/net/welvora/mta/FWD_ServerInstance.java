package net.welvora.mta;

import de.norvania.util.TimeFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

import net.welvora.event.KickFWD_MailHub;
import net.welvora.io.FWDOutputWriter;
import net.welvora.io.LineSocket;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.util.Helper;
import net.welvora.util.HostIP;

/**
 * FWD_ServerInstance<br>
 * Does the whole forwarding work
 */
public class FWD_ServerInstance extends ServerSocketInstance {
	/**
	 * Internal error codes
	 */
	private static final int ERR_NONE = -1;
	private static final int ERR_NO_MX_FOUND = 1;
	private static final int ERR_CANNOT_CONNECT_TO_MX = 2;
	private static final int ERR_DATA_ERROR = 3;
	private static final int ERR_USER_REJECTED = 4;
	private static final int ERR_IO_EXCEPTION = 5;
	
	/**
	 * Internal attributes
	 */
	private int intLastError = ERR_NONE;
	private boolean blnRetryableError = false;
	private MailHeaderRecord mhr = null;
	private HostIP[] hipMX_Hosts = new HostIP[0];
	private String strLastCommand = "";
	private String strLastResponse = "";
	private KickFWD_MailHub mailHubKicker = null;
	/**
	 * Counter for current active instances<br>
	 * Used only for peak statistics
	 */
	private static int intInstances = 0;
	
	/**
	 * Create forward instance
	 * @param strInstanceID ID to use for threadname
	 * @param scc Config to use
	 */
	public FWD_ServerInstance(String strInstanceID, ServerContainerConfig scc) {
		super(strInstanceID,scc);
		setThreadName(strInstanceID);
		kickThread();
		resetThreadName();
	}
	
	/**
	 * Analyze recieved data to decide after which step to continue<br>
	 * Sets intLastError for 4xx and 5xx responses
	 * @param strResponse Response
	 * @return Response was positive
	 */
	private boolean analyzeResponse(String strResponse) {
		// Only the first digit is checked. 4xx is a temporary failure and can be retried, 5xx is
		// permanent, and any other first character is a data error that can be retried.
		switch (strResponse.charAt(0)) {
			case '2' : return true;
			case '3' : return true;
			case '4' :
				intLastError = ERR_DATA_ERROR;
				blnRetryableError = true;
				return false;
			case '5' :
				intLastError = ERR_DATA_ERROR;
				blnRetryableError = false;
				return false;
			default:
				intLastError = ERR_DATA_ERROR;
				blnRetryableError = true;
				return false;
		}
	}

	/**
	 * Modified receiving subroutine for morphing multi-line responses<br>
	 * (Reads until the last line of a multi-line response)
	 * @return String recieved
	 * @throws IOException exception
	 * @see ServerInstance#cmdReceive()
	 */
	protected String cmdReceive() throws IOException {
		// Once stopped, the empty response is returned, and analyzeResponse reads its first
		// character.
		if (!blnIsRunning) return "";
		do {
			strLastResponse = super.cmdReceive();
			// Padding keeps substring(3,4) in range for short or empty lines; a '-' in the fourth
			// column marks a continuation line, so reading goes on until the final line.
			strLastResponse += "    ";
		} while (strLastResponse.substring(3,4).equals("-"));
		return strLastResponse;
	}
	
	/**
	 * Send a command and analyze response code<br>
	 * Sets last command and last retrieved response to global variables<br>
	 * Response is analyzed by analyzeResponse and error code is also set there
	 * @param strMsg Message to send to server
	 * @return Message was send successfully
	 * @throws IOException exception
	 * @see ServerInstance#cmdSend(String)
	 * @see ServerInstance#cmdReceive()
	 */
	protected boolean cmdSend(String strMsg) throws IOException {
		// Saved before the running check, so a failure report still names the command even if it
		// was never sent. A stopped instance fails like a closed connection, so the mail is retried.
		strLastCommand = strMsg;
		if (!blnIsRunning) throw new IOException("Instance stopped");
		super.cmdSend(strMsg);
		strLastResponse = cmdReceive();
		return analyzeResponse(strLastResponse);
	}

	/**
	 * Cleanup
	 * @see ServerInstance#dispose()
	 */
	public void dispose() {
		setThreadName();
		super.dispose();
		mhr = null;
		hipMX_Hosts = null;
		strLastCommand = null;
		strLastResponse = null;
		resetThreadName();
	}
	
	/**
	 * Get a connection to next or specified MX/A hosts
	 * @param strDomain Domain to get MX records for
	 * @param blnIsRelayMail true if message is relayed mail
	 * @throws Throwable exception
	 * @return LineSocket
	 */
	private LineSocket getMXConnection(String strDomain, boolean blnIsRelayMail) throws Throwable {
		if (mailHubKicker != null) {
			// A socket already supplied by the hub kick is reused as it is, with no dial-out.
			if (mailHubKicker.getSocket() != null)
				return mailHubKicker.getSocket();
			try {
				scc.logContext.write("D Connecting to " + mailHubKicker.getIP());
				Socket sok = new Socket(Helper.splitIP_getHost(mailHubKicker.getIP()),Helper.splitIP_getPort(mailHubKicker.getIP(),25));
				scc.logContext.write("D Connected " + mailHubKicker.getIP());
				return new LineSocket(sok);
			} catch (Throwable e) {
				scc.logContext.write("D " + mailHubKicker.getIP() + ": " + e.toString());
				intLastError = ERR_CANNOT_CONNECT_TO_MX;
				blnRetryableError = true;
				return null;
			}
		}
		
		if (scc.cnf.strNameServer.length() == 0) {
			try {
				InetAddress ina = InetAddress.getByName(strDomain);
				hipMX_Hosts = new HostIP[] {new HostIP()};
				hipMX_Hosts[0].strHost = ina.getHostName();
				hipMX_Hosts[0].strIP = ina.getHostAddress();
			} catch (UnknownHostException e) {
				hipMX_Hosts = null;
			}
		} else {
			hipMX_Hosts = Helper.getMXHosts(strDomain,false);
		}
		if (hipMX_Hosts != null && scc.cnf.ipnFWD_NoDelivery.length > 0) {
			Vector vecHosts = new Vector(hipMX_Hosts.length);
			for (int i=0;i<hipMX_Hosts.length;i++) {
				String strHostIP = hipMX_Hosts[i].strIP;
				boolean blnFound = false;
				for (int j=0;j<scc.cnf.ipnFWD_NoDelivery.length;j++)
					if (scc.cnf.ipnFWD_NoDelivery[j].match(strHostIP)) {
						blnFound = true;
						break;
					}
				if (! blnFound)
					vecHosts.addElement(hipMX_Hosts[i]);
				else
					scc.logContext.write("D MX Host " + hipMX_Hosts[i].toString() + " found in fwd_no_delivery, ignored");
			}
			hipMX_Hosts = new HostIP[vecHosts.size()];
			vecHosts.copyInto(hipMX_Hosts);
		}
		// After the fwd_no_delivery filter an empty host list means no MX was found, which is
		// permanent. A non-empty list where no host connects is retryable.
		if (hipMX_Hosts != null && hipMX_Hosts.length != 0) {
			// Relayed mail is tried only against the first, preferred host.
			if (blnIsRelayMail) {
				HostIP hip = hipMX_Hosts[0];
				hipMX_Hosts = new HostIP[] {hip};
			}
			InetAddress inaLocal = null;
			// A leading '*' in strFWD_Host leaves the local bind address to the system; otherwise
			// the socket binds to the configured host.
			if (!scc.cnf.strFWD_Host.startsWith("*")) {
				inaLocal = InetAddress.getByName(Helper.splitIP_getHost(scc.cnf.strFWD_Host));
			}
			for (int i=0;i<hipMX_Hosts.length;i++) {
				scc.logContext.write("D Connecting to " + hipMX_Hosts[i]);
				try {
					// The remote port comes from strFWD_Host, defaulting to 25, and is the same
					// for every MX host.
					Socket sok = new Socket(hipMX_Hosts[i].strIP,Helper.splitIP_getPort(scc.cnf.strFWD_Host,25),inaLocal,0);
					sok.setSoTimeout(scc.cnf.intFWD_Socket_Timeout * 1000);
					scc.logContext.write("D Connected to " + hipMX_Hosts[i]);
					return new LineSocket(sok);
				} catch (IOException e) {
					scc.logContext.write("D " + hipMX_Hosts[i] + ": " + e.toString());
				}
			}
			intLastError = ERR_CANNOT_CONNECT_TO_MX;
			blnRetryableError = true;
		} else {
			intLastError = ERR_NO_MX_FOUND;
			blnRetryableError = false;
		}
		return null;
	}
	
	/**
	 * Sets mail header as current and wakes up instance
	 * @param objKick MailHeaderRecord
	 * @return Instance was kicked
	 */
	public boolean kickInstance(Object objKick) {
		mhr = (MailHeaderRecord)objKick;
		mailHubKicker = null;
		loNotify.lo_notify();
		return true;
	}
	
	/**
	 * Sets mail header as current and wakes up instance
	 * @param objKick MailHeaderRecord
	 * @param mailHubKicker Mailhub kicker to use for the connection
	 * @return Instance was kicked
	 */
	public boolean kickInstance(Object objKick, KickFWD_MailHub mailHubKicker) {
		mhr = (MailHeaderRecord)objKick;
		this.mailHubKicker = mailHubKicker;
		loNotify.lo_notify();
		return true;
	}
	
	/**
	 * Create and send a notification message
	 * @param strSubject Subject to send
	 * @param strContent Content to send
	 */
	private void sendNotify(String strSubject, String strContent) {
		scc.logContext.write("# Notify " + mhr.getMailFrom());
		Mail m = new Mail(scc.logContext,scc.cnf,smManager);
		m.setMailFrom_EMail(scc.cnf.strPostmaster_Address);
		m.setMailFrom_Name(scc.cnf.strPostmaster_Name);
		if (mhr.getIsRelayMail())
			m.setIsBounce(true);
		String strUser = mhr.getMailFrom();
		strUser = Helper.redirectUser(strUser,smManager);
		m.setMailTo_EMail(strUser);
		m.setSubject(strSubject);
		m.setContent(strContent);
		if (m.store())
			scc.logContext.write("# Message for " + mhr.getMailFrom() + " created.");
	}

	/**
	 * Forwarding subroutine<br>
	 * This implements main engine for sending messages <br>
	 * Connect to the mail host, run smtp dialog and transfer the mail body
	 * @throws Throwable Exception
	 */
	protected void service() throws Throwable {
		// A static counter shared by all instances without synchronisation, used only for the peak
		// statistic.
		intInstances++;
		scc.cnf.statrec.intFWD_peak = Math.max(scc.cnf.statrec.intFWD_peak,intInstances); 
		// Initialisations
		strLastCommand = "";
		strLastResponse = "";
		intLastError = ERR_NONE;
		hipMX_Hosts = new HostIP[0];

		scc.logContext.write("# Processing " + mhr.toString());
		// Get connection
		lsok = getMXConnection(Helper.splitUserName_getDomain(mhr.getMailTo()),mhr.getIsRelayMail());
		// With no connection, intLastError is already set by getMXConnection; servicePostProcess
		// handles the outcome.
		if (lsok == null) return;
		// SMTP Dialog
		try {
			// Wait for welcome string
			if (!waitFor("220")) return;
			String strHeloHost = lsok.getLocalAddress().getHostName();
			if (scc.cnf.strFWD_HeloHost.length() > 0)
				strHeloHost = scc.cnf.strFWD_HeloHost;
			// Greet with HELO
			if (!cmdSend("HELO " + strHeloHost)) return;
			// If HELO wasn't answered with 250 yet, wait for it
			if ((!strLastResponse.startsWith("250")) && (!waitFor("250"))) return;
			String strMailFrom = "";
			// Bounces are sent with an empty reverse path, MAIL FROM:<>, so they cannot bounce
			// again.
			if (!mhr.getIsBounce())
				strMailFrom = mhr.getMailFrom();
			// analyzeResponse may have set ERR_DATA_ERROR, but here it is overwritten so the
			// failure report asks the sender to check the address. blnRetryableError keeps the
			// 4xx/5xx decision.
			if (!cmdSend("MAIL FROM: <" + strMailFrom + ">")) {intLastError = ERR_USER_REJECTED;return;}
			if (!cmdSend("RCPT TO: <" + mhr.getMailTo() + ">")) {intLastError = ERR_USER_REJECTED;return;}
			if (!cmdSend("DATA")) return;
			// Send data to smtp server and get positive ACK
			scc.logContext.write("# Sending mail " + mhr.toString() + "(" + lsok.getInetAddress() + ")");
			smManager.mailReadBody(mhr,new FWDOutputWriter(lsok.getLineWriter()));
			scc.logContext.write("# Mail sent " + mhr.toString() + "(" + lsok.getInetAddress() + ")");
			// The 250 after the message body confirms acceptance; delivery counts only from this
			// point.
			if (!waitFor("250")) return;
		} catch (Throwable e) {
			intLastError = ERR_IO_EXCEPTION;
			blnRetryableError = true;
			strLastResponse = e.getMessage();
			scc.logContext.write("? Send failed after " + Helper.formatMemoryString(lsok.getBytesSent()));
			return;
		}
		// All went fine, say goodbye; errors on QUIT are ignored
		try {
			cmdSend("QUIT");
		} catch (Throwable e) {}
		intLastError = ERR_NONE;
	}

	/**
	 * Post-Process<br>
	 * Generate notification messages and reschedule for re-sending
	 */
	protected void servicePostProcess() {
		intInstances--;
		scc.cnf.statrec.lngFWD_accesses++;
		// lngFWD_accesses is counted once per run and once more when a connection existed.
		if (lsok != null) {
			scc.cnf.statrec.lngFWD_accesses++;
			scc.cnf.statrec.lngFWD_bytes += lsok.getBytesTotal();
			if (mhr.getIsRelayMail())
				smManager.accountingStore("R",mhr.getAccounting(),lsok.getBytesReceived(),lsok.getBytesSent());
			else
				smManager.accountingStore("I",mhr.getAccounting(),lsok.getBytesReceived(),lsok.getBytesSent());
		}
		mhr.setMailLocked(false);
		StringBuffer strb = new StringBuffer();
		strb.append("Dear " + mhr.getMailFrom() + ",\r\n\r\n");
		if (intLastError == ERR_NONE) {
			// Successfully delivered, so delete message
			mhr.setMailDeleted(true);
			smManager.mailWriteHeader(mhr);
			smManager.commit();
			// Notify if instructed
			if (mhr.getRetryCount()>0 && scc.cnf.intFWD_RetryNotify.length>0 &&
				mhr.getRetryCount()>scc.cnf.intFWD_RetryNotify[0]) {
				strb.append("we were able to transfer your mail to " + mhr.getMailTo() + " after " + mhr.getRetryCount() + " retries.");
				sendNotify("Mail delivery success",strb.toString());
			}
			return;
		}
   		/*
		    -------- -------- -------- --------
			Delivery Failure
		    -------- -------- -------- --------
		*/
		// we cannot deliver, apply appropriate action
		String strWhileTalkingTo = "";
		if (lsok != null) {
			strWhileTalkingTo += "While talking to " + lsok.getInetAddress().toString() + ":\r\n\r\n";
			strWhileTalkingTo += "Last command send:\r\n";
			strWhileTalkingTo += "  \"" + strLastCommand + "\"\r\n";
			strWhileTalkingTo += "Last response got:\r\n";
			strWhileTalkingTo += "  \"" + strLastResponse + "\"\r\n\r\n";
		}
		strb.append("we cannot transfer your mail to user " + mhr.getMailTo() + "\r\n\r\n");
		switch (intLastError) {
			case ERR_NO_MX_FOUND :
				scc.logContext.write("? Didn't found any MX/A record for " + mhr.getMailTo());
				strb.append("We didn't found any MX/A Host for user " + mhr.getMailTo() + " !\r\n\r\n");
				strb.append("Please verify the email address and resend the mail.\r\n");
				break;
			case ERR_CANNOT_CONNECT_TO_MX :
				StringBuffer strbMsg = new StringBuffer();
				for (int i=0;i<hipMX_Hosts.length;i++) {
					strbMsg.append(hipMX_Hosts[i]);
					strbMsg.append(",");
				}
				if (strbMsg.length() > 0)
					strbMsg.setLength(strbMsg.length() - 1);
				scc.logContext.write("? Cannot connect to any MX/A record for " + mhr.getMailTo());
				scc.logContext.write("? Tried " + strbMsg.toString());
				strb.append("We cannot connect to any mailhost for user ");
				strb.append(mhr.getMailTo() + "\r\n\r\n");
				strb.append("The system tried this servers:\r\n\r\n");
				for (int i=0;i<hipMX_Hosts.length;i++)
					strb.append("  " + hipMX_Hosts[i] + "\r\n");
				strb.append("\r\n");
				break;
			case ERR_DATA_ERROR :
				scc.logContext.write("? Error during transfer to " + mhr.getMailTo());
				strb.append(strWhileTalkingTo);
				break;
			case ERR_USER_REJECTED :
				scc.logContext.write("? User rejected by remote " + mhr.getMailTo());
				strWhileTalkingTo += "Please verify the email address and resend the mail.\r\n";
				strb.append(strWhileTalkingTo);
				break;
			case ERR_IO_EXCEPTION :
				scc.logContext.write("? IO Exception " + strLastResponse + " sending to " + mhr.getMailTo());
				strb.append(strWhileTalkingTo);
				break;
		}
		// An empty sender marks a bounce. Never retry it, and send the failure notice to the
		// postmaster instead.
		if (mhr.getMailFrom().length() == 0) {
			// Message was a bounce, so stop all actions.
			strb.append("Message was a bounce, we stop all actions.");
			blnRetryableError = false;
			mhr.setMailFrom(scc.cnf.strPostmaster_Address);
		}
		if (blnRetryableError) {
			// Error was retryable, so handle it here
			// First increase retry count
			mhr.setRetryCount(mhr.getRetryCount()+1);
			// The next try is intFWD_RetryDelay minutes out; for example, a delay of 30 gives 1
			// 800 000 ms.
			mhr.setTimeNextRetry(TimeFactory.getTime() + (1000L * 60L * scc.cnf.intFWD_RetryDelay));
			// Check for retry limit exceeded
			int intRemainingRetries = scc.cnf.intFWD_MaxRetries - mhr.getRetryCount();
			if (intRemainingRetries <= 0) {
				// Retry limit exceeded, so don't retry anymore
				scc.logContext.write("? Reached retry limit for " + mhr.toString());
				blnRetryableError = false;
				strb.append("We reached the retry limit and declare this mail as undeliverable.\r\n");
			} else {
				// Not exceeded, so tell the user about the coming retries
				strb.append("We will retry the action every " + scc.cnf.intFWD_RetryDelay + " minutes ");
				strb.append("for another " + intRemainingRetries + " times.\r\n");
			}
		}
		if (!blnRetryableError) {
			// Error occured and we not want to retry delivery of message
			// so simply store records and send overall notification about
			// this fatal error.
			// Mark message as deleted (thrown away)
			mhr.setMailDeleted(true);
			smManager.mailWriteHeader(mhr);
			smManager.commit();
			// Send overall notification
			sendNotify("Notify of mail delivery failure",strb.toString());
		} else {
			// Error is retryable and we want to retry
			// Store marked mail
			smManager.mailWriteHeader(mhr);
			smManager.commit();
			// Only notify if this retry is one of the retry numbers we should notify for
			scc.logContext.write("! Retry Nr." + mhr.getRetryCount() + " " + mhr.toString());
			boolean blnSendNotify = false;
			// For a retry, the sender is notified only when the retry count appears in
			// intFWD_RetryNotify.
			for (int i=0;i<scc.cnf.intFWD_RetryNotify.length;i++)
				if (scc.cnf.intFWD_RetryNotify[i] == mhr.getRetryCount()) {
					blnSendNotify = true;
					break;
				}
			if (!blnSendNotify) return;
			sendNotify("Notify of mail delivery failure/retry",strb.toString());
		}
	}

	/**
	 * Wait command helper subroutine<br>
	 * Read one response and check that it has the specified
	 * response code
	 * @param strFor Code to wait for
	 * @return Requested response was recieved
	 * @throws IOException exception
	 */
	private boolean waitFor(String strFor) throws IOException {
		strLastCommand = "(waitFor: " + strFor + ")";
		String strMsg = cmdReceive();
		if (!analyzeResponse(strMsg)) return false;
		// A positive reply with the wrong code, such as 354 where 250 was expected, is still a
		// data error; the retry flag is left as it was.
		if (!strMsg.startsWith(strFor)) {
			intLastError = ERR_DATA_ERROR;
			return false;
		}
		return true;
	}

}
