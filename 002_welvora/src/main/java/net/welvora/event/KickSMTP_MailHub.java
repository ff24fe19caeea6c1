package net.welvora.event;

import net.welvora.io.LineSocket;

/**
 * Mail hub client in passive mode: an SMTP instance receives the hub's mails for the domain
 * over the socket.
 */
public class KickSMTP_MailHub extends MTAEvent {

	/**
	 * Domain whose mails are received
	 */
	private String strDomain;

	/**
	 * Socket to the hub
	 */
	private LineSocket lsok;

	/**
	 * Creates the event
	 * @param strDomain domain
	 * @param lsok socket to the hub
	 */
	public KickSMTP_MailHub(String strDomain, LineSocket lsok) {
		// Unlike KickFWD_MailHub, there is only one mode here. The socket is always the one given.
		this.strDomain = strDomain;
		this.lsok = lsok;
	}

	public String getDomain() {
		return strDomain;
	}

	/**
	 * Returns the socket exactly as it was passed to the constructor.
	 */
	public LineSocket getSocket() {
		return lsok;
	}
}
