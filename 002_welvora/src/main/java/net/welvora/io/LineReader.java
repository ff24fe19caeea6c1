package net.welvora.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reads CR/LF or LF terminated lines from a byte stream, one byte per character (ISO-8859-1).
 */
public class LineReader extends Reader {

	/**
	 * Source stream (null for subclasses which read elsewhere)
	 */
	private InputStream in = null;

	/**
	 * Read-ahead buffer
	 */
	private byte[] bytBuffer = new byte[4096];

	/**
	 * Next position and end of the data in bytBuffer
	 */
	private int intPos = 0;
	private int intEnd = 0;

	/**
	 * For subclasses without a stream
	 */
	protected LineReader() {
	}

	/**
	 * Creates a reader on the stream
	 * @param in source
	 */
	public LineReader(InputStream in) {
		this.in = in;
	}

	/**
	 * Fills the buffer when it is empty
	 * @return false at end of stream
	 * @exception IOException read error
	 */
	private boolean fill() throws IOException {
		// Unread bytes are kept, and only an empty buffer triggers a new read, which can block on
		// a socket.
		if (intPos < intEnd) return true;
		intPos = 0;
		intEnd = in.read(bytBuffer, 0, bytBuffer.length);
		// read gives -1 at end of stream; 0 is treated the same, so intEnd never goes negative.
		if (intEnd <= 0) {
			intEnd = 0;
			return false;
		}
		return true;
	}

	/**
	 * Reads one line up to LF; CR/LF are dropped
	 * @return line, or null at end of stream
	 * @exception IOException read error
	 */
	public String readln() throws IOException {
		StringBuffer strbLine = new StringBuffer();
		boolean blnData = false;
		while (fill()) {
			blnData = true;
			// The mask maps bytes above 127 to chars 128 to 255 (ISO-8859-1) instead of negative
			// values.
			int ch = bytBuffer[intPos++] & 0xff;
			if (ch == '\n') {
				int intLen = strbLine.length();
				// Only a CR right before the LF is dropped; a CR elsewhere stays in the line.
				if (intLen > 0 && strbLine.charAt(intLen - 1) == '\r') strbLine.setLength(intLen - 1);
				return strbLine.toString();
			}
			strbLine.append((char) ch);
		}
		// A last line without LF is still returned; null comes only when this call read no byte at
		// all.
		return blnData ? strbLine.toString() : null;
	}

	/**
	 * Reads characters (Reader)
	 * @exception IOException read error
	 */
	public int read(char[] cbuf, int off, int len) throws IOException {
		if (len == 0) return 0;
		if (!fill()) return -1;
		int n = Math.min(len, intEnd - intPos);
		for (int i = 0; i < n; i++) cbuf[off + i] = (char) (bytBuffer[intPos++] & 0xff);
		return n;
	}

	/**
	 * Closes the stream
	 * @exception IOException close error
	 */
	public void close() throws IOException {
		if (in != null) in.close();
	}
}
