package net.welvora.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import net.welvora.config.Constants;

/**
 * Writes lines ending in CR/LF to a byte stream, one byte per character (ISO-8859-1).
 * Nothing is buffered here: each call goes straight to the stream.
 */
public class LineWriter extends Writer {

	/**
	 * Target stream
	 */
	private OutputStream out;

	/**
	 * Creates a writer on the stream
	 * @param out target
	 */
	public LineWriter(OutputStream out) {
		this.out = out;
	}

	/**
	 * Writes the line and CR/LF
	 * @param s line
	 * @exception IOException write error
	 */
	public void println(String s) throws IOException {
		// Line and CR/LF go to the stream in one write.
		write(s + Constants.CRLF);
	}

	/**
	 * Writes the string as it is
	 * @param s text
	 * @exception IOException write error
	 */
	public void write(String s) throws IOException {
		// Characters above U+00FF have no ISO-8859-1 byte and are written as '?'.
		out.write(s.getBytes("ISO-8859-1"));
	}

	/**
	 * Writes characters (Writer)
	 * @exception IOException write error
	 */
	public void write(char[] cbuf, int off, int len) throws IOException {
		write(new String(cbuf, off, len));
	}

	/**
	 * Flushes the stream
	 * @exception IOException write error
	 */
	public void flush() throws IOException {
		// This is needed whenever the stream below buffers, as the one from LineSocket does;
		// otherwise the data is never sent.
		out.flush();
	}

	/**
	 * Closes the stream
	 * @exception IOException close error
	 */
	public void close() throws IOException {
		out.close();
	}
}
