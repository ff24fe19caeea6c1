package net.welvora.mta;

import de.norvania.util.LogContext;
import de.norvania.util.TimeFactory;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.welvora.config.Configuration;
import net.welvora.event.KickForwarder;
import net.welvora.event.MTAEventQueue;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.StorageManager;
import net.welvora.util.Helper;

/**
 * A mail written by the server itself (postmaster alerts, delivery notices, list replies)<br>
 * Builds the RFC 822 text, dot-stuffed and ending in ".", and stores it as a new mail
 */
public class Mail {
	/**
	 * Log context
	 */
	private LogContext logContext;
	/**
	 * Storage manager
	 */
	private StorageManager smManager;
	/**
	 * Sender address, "" for an empty sender
	 */
	private String strMailFrom_EMail = "";
	/**
	 * Sender name
	 */
	private String strMailFrom_Name = "";
	/**
	 * Recipient address
	 */
	private String strMailTo_EMail = "";
	/**
	 * Subject
	 */
	private String strSubject = "";
	/**
	 * Text, lines separated by CRLF or LF
	 */
	private String strContent = "";
	/**
	 * X-Priority, 1 (highest) to 5
	 */
	private int intPriority = 3;
	/**
	 * Mail is a bounce
	 */
	private boolean blnIsBounce = false;

	/**
	 * Create a mail
	 * @param logContext Log context
	 * @param cnf Configuration
	 * @param smManager Storage manager to store with
	 */
	public Mail(LogContext logContext, Configuration cnf, StorageManager smManager) {
		this.logContext = logContext;
		this.smManager = smManager;
	}

	public void setMailFrom_EMail(String strMailFrom_EMail) {
		this.strMailFrom_EMail = strMailFrom_EMail;
	}

	public void setMailFrom_Name(String strMailFrom_Name) {
		this.strMailFrom_Name = strMailFrom_Name;
	}

	public void setMailTo_EMail(String strMailTo_EMail) {
		this.strMailTo_EMail = strMailTo_EMail;
	}

	public void setSubject(String strSubject) {
		this.strSubject = strSubject;
	}

	public void setContent(String strContent) {
		this.strContent = strContent;
	}

	public void setPriority(int intPriority) {
		this.intPriority = intPriority;
	}

	public void setIsBounce(boolean blnIsBounce) {
		this.blnIsBounce = blnIsBounce;
	}

	/**
	 * Store the mail and kick the forwarder if it goes to another host
	 * @return true, if stored
	 */
	public boolean store() {
		long lngTime = TimeFactory.getTime();
		StringBuffer strb = new StringBuffer();
		// Name and address go in unquoted, so an empty sender gives "" <>.
		strb.append("From: \"").append(strMailFrom_Name).append("\" <").append(strMailFrom_EMail).append(">\r\n");
		strb.append("To: <").append(strMailTo_EMail).append(">\r\n");
		strb.append("Subject: ").append(strSubject).append("\r\n");
		// US locale keeps day and month names English whatever the default locale is.
		strb.append("Date: ").append(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z",Locale.US).format(new Date(lngTime))).append("\r\n");
		strb.append("X-Priority: ").append(intPriority).append("\r\n");
		strb.append("\r\n");
		try {
			BufferedReader br = new BufferedReader(new StringReader(strContent));
			String strLine;
			// readLine splits on CRLF, LF or CR, so every line is written back with CRLF.
			while ((strLine = br.readLine()) != null) {
				// Dot-stuffing turns a line ".x" into "..x", so no content line can be taken for
				// the lone "." end mark.
				if (strLine.startsWith(".")) strb.append(".");
				strb.append(strLine).append("\r\n");
			}
			// The text always ends in CRLF "." CRLF, because the blank header line or the last
			// content line already ends in CRLF.
			strb.append(".\r\n");
			MailHeaderRecord mhr = new MailHeaderRecord();
			mhr.setUID(TimeFactory.createUID());
			mhr.setMailFrom(strMailFrom_EMail);
			mhr.setMailTo(strMailTo_EMail);
			mhr.setTimeReceived(lngTime);
			// The next retry is set to now so an external mail is due for the forwarder at once.
			mhr.setTimeNextRetry(lngTime);
			mhr.setIsBounce(blnIsBounce);
			// A recipient domain not served here marks the mail external, and only then is the
			// forwarder kicked.
			mhr.setExternalMail(smManager.domainRead(Helper.splitUserName_getDomain(strMailTo_EMail)) == null);
			smManager.mailWriteFromString(mhr,strb.toString());
			smManager.commit();
			if (mhr.getExternalMail())
				MTAEventQueue.postEvent(new KickForwarder());
			return true;
		} catch (Throwable t) {
			logContext.write("? Cannot store mail to " + strMailTo_EMail,t);
			return false;
		}
	}
}
