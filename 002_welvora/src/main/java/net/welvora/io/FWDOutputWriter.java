package net.welvora.io;

/**
 * Writes a stored mail to a remote SMTP server (DATA), terminating "." included.
 */
public class FWDOutputWriter extends POP3OutputWriter {

	/**
	 * @param lw target
	 */
	public FWDOutputWriter(LineWriter lw) {
		// Uses the full-mail mode with no line limit, so the stored "." line is copied unchanged
		// as the end of DATA.
		super(lw);
	}
}
