package net.welvora.event;

import net.welvora.io.LineSocket;

/**
 * Mail hub request: the forwarder sends the queued mails of a domain, either over the socket
 * of the hub client (passive mode) or to the host[:port] given by the client (active mode).
 */
public class KickFWD_MailHub extends MTAEvent {

	/**
	 * Domain whose mails are sent
	 */
	private String strDomain;

	/**
	 * Socket of the hub client (passive mode), else null
	 */
	private LineSocket lsok = null;

	/**
	 * host[:port] to connect to (active mode), else null
	 */
	private String strIP = null;

	/**
	 * Passive mode: send over the client's socket
	 * @param strDomain domain
	 * @param lsok socket
	 */
	public KickFWD_MailHub(String strDomain, LineSocket lsok) {
		// Passive mode. strIP stays null, which is what tells the two modes apart.
		this.strDomain = strDomain;
		this.lsok = lsok;
	}

	/**
	 * Active mode: connect to the client
	 * @param strDomain domain
	 * @param strIP host[:port]
	 */
	public KickFWD_MailHub(String strDomain, String strIP) {
		// Active mode. lsok stays null.
		this.strDomain = strDomain;
		this.strIP = strIP;
	}

	public String getDomain() {
		return strDomain;
	}

	public LineSocket getSocket() {
		return lsok;
	}

	/**
	 * null in passive mode, just as getSocket is null in active mode.
	 */
	public String getIP() {
		return strIP;
	}
}
