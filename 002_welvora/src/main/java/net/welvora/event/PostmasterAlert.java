package net.welvora.event;

/**
 * Alert which is sent as a mail to the postmaster.
 */
public class PostmasterAlert extends MTAEvent {

	/**
	 * Subject of the alert
	 */
	public String strSubject;

	/**
	 * Text of the alert
	 */
	public String strMessage;

	/**
	 * Creates the alert
	 * @param strSubject subject
	 * @param strMessage text
	 */
	public PostmasterAlert(String strSubject, String strMessage) {
		// Stored as given. The public fields can still be changed after the alert is posted.
		this.strSubject = strSubject;
		this.strMessage = strMessage;
	}
}
