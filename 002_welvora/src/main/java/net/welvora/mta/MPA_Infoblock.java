package net.welvora.mta;

import net.welvora.storage.MailHeaderRecord;

/**
 * Envelope information of one recipient's copy of a received mail, handed to the MPA
 */
public class MPA_Infoblock {
	/**
	 * Header record of the recipient's copy
	 */
	public MailHeaderRecord mhr = null;
	/**
	 * Sender as given in MAIL FROM
	 */
	public String strEnvelope_From = null;
	/**
	 * Recipient as given in RCPT TO
	 */
	public String strEnvelope_To = null;
	/**
	 * HELO argument of the session
	 */
	public String strHELO = null;
}
