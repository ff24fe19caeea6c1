package net.welvora.io;

import java.io.IOException;

/**
 * Writes a stored mail (already dot-stuffed, ending in ".") line by line to a LineWriter.
 * With a line limit (POP3 TOP) it writes the header, the given number of body lines and the
 * "." itself. It flushes when the mail is finished.
 */
public class POP3OutputWriter {

	/**
	 * Target
	 */
	private LineWriter lw;

	/**
	 * Number of body lines to write, -1 = all
	 */
	private int intTopLines = -1;

	/**
	 * The blank line after the header was written
	 */
	private boolean blnBody = false;

	/**
	 * Body lines written
	 */
	private int intBodyLines = 0;

	/**
	 * The "." line was written
	 */
	private boolean blnFinished = false;

	/**
	 * Writes the whole mail
	 * @param lw target
	 */
	public POP3OutputWriter(LineWriter lw) {
		this.lw = lw;
	}

	/**
	 * Writes the header and the first body lines
	 * @param lw target
	 * @param intTopLines number of body lines
	 */
	public POP3OutputWriter(LineWriter lw, int intTopLines) {
		this.lw = lw;
		this.intTopLines = intTopLines;
	}

	/**
	 * Writes one stored line
	 * @param s line
	 * @exception IOException write error
	 */
	public void println(String s) throws IOException {
		// After the end line, all further lines are dropped, which skips the rest of the mail in
		// TOP mode.
		if (blnFinished) return;
		lw.println(s);
		// This check comes before the header/body count, so the stored end line finishes the mail
		// in both modes.
		if (s.equals(".")) {
			finish();
			return;
		}
		if (blnBody) {
			intBodyLines++;
		} else if (s.length() == 0) {
			blnBody = true;
		}
		// For example, TOP 0 ends right after the blank line, and TOP 2 ends after the second body
		// line. The "." is added here because the stored one is not reached.
		if (intTopLines >= 0 && blnBody && intBodyLines >= intTopLines) {
			lw.println(".");
			finish();
		}
	}

	/**
	 * Flushes and marks the mail as finished
	 * @exception IOException write error
	 */
	private void finish() throws IOException {
		lw.flush();
		blnFinished = true;
	}

	/**
	 * @return true when no more lines are wanted
	 */
	public boolean isFinished() {
		return blnFinished;
	}
}
