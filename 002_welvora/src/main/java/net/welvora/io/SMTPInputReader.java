package net.welvora.io;

import de.norvania.util.LogContext;

import java.io.IOException;
import java.util.Vector;

/**
 * Reads the mail data of an SMTP DATA command (or a POP3 RETR): first the given header lines,
 * then the lines of the input up to and including the terminating "." line. The lines are kept
 * in wire form (dot-stuffed).
 */
public class SMTPInputReader extends LineReader {

	/**
	 * Input (the reader of the socket, which is not closed here)
	 */
	private LineReader lrIn;

	/**
	 * Header lines returned before the input
	 */
	private Vector vecHeader;

	/**
	 * Log
	 */
	private LogContext logContext;

	/**
	 * Next header line to return
	 */
	private int intHeader = 0;

	/**
	 * The "." line or the end of the input was reached
	 */
	private boolean blnEnd = false;

	/**
	 * False when the input ended before the "." line
	 */
	private boolean blnCanStore = true;

	/**
	 * Creates the reader
	 * @param lrIn input
	 * @param vecHeader header lines (Strings) to put in front
	 * @param log log context
	 */
	public SMTPInputReader(LineReader lrIn, Vector vecHeader, LogContext log) {
		this.lrIn = lrIn;
		this.vecHeader = vecHeader;
		this.logContext = log;
	}

	/**
	 * Returns the next line: header lines, then input lines up to the "." line, then null
	 * @return line or null
	 * @exception IOException read error or timeout
	 */
	public String readln() throws IOException {
		// Header lines are returned first, even if the input has already ended.
		if (intHeader < vecHeader.size()) return vecHeader.elementAt(intHeader++).toString();
		// After "." or the end of input, the socket is not read again, so the next command stays
		// unread for the session.
		if (blnEnd) return null;
		String s = lrIn.readln();
		if (s == null) {
			blnEnd = true;
			// Input that ends before "." marks the mail as incomplete, and canStore() then returns
			// false.
			blnCanStore = false;
			logContext.write("? Connection closed before end of mail data");
			return null;
		}
		// The "." line itself is returned so the consumer sees the end. Lines stay dot-stuffed.
		if (s.equals(".")) blnEnd = true;
		return s;
	}

	/**
	 * @return true when the mail data was received completely
	 */
	public boolean canStore() {
		return blnCanStore;
	}

	/**
	 * @return reason for the rejection; "" for the generic message
	 */
	public String getRejectMessage() {
		// This always selects the generic message.
		return "";
	}
}
