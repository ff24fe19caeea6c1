package net.welvora.io;

import java.io.BufferedOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * Socket with line input/output and counters of the bytes received and sent.
 * All line I/O goes through the one LineReader and the one LineWriter of the socket.
 */
public class LineSocket {

	/**
	 * The socket
	 */
	private Socket sok;

	/**
	 * Line reader on the counted input
	 */
	private LineReader lr;

	/**
	 * Line writer on the counted output
	 */
	private LineWriter lw;

	/**
	 * Bytes received / sent since creation or resetCount
	 */
	private long lngReceived = 0;
	private long lngSent = 0;

	/**
	 * Creates the line socket
	 * @param sok connected socket
	 * @exception IOException socket error
	 */
	public LineSocket(Socket sok) throws IOException {
		this.sok = sok;
		// The count is taken below LineReader's buffer, so bytes read ahead but not yet returned
		// as lines are already counted.
		lr = new LineReader(new FilterInputStream(sok.getInputStream()) {
			public int read() throws IOException {
				int b = in.read();
				// The -1 at end of stream is not counted.
				if (b >= 0) lngReceived++;
				return b;
			}
			public int read(byte[] b, int off, int len) throws IOException {
				int n = in.read(b, off, len);
				if (n > 0) lngReceived += n;
				return n;
			}
		});
		// Bytes are counted when written into the BufferedOutputStream, before flush sends them.
		// LineWriter does not buffer, so nothing reaches the peer until flush.
		lw = new LineWriter(new FilterOutputStream(new BufferedOutputStream(sok.getOutputStream())) {
			public void write(int b) throws IOException {
				out.write(b);
				lngSent++;
			}
			// This is overridden so an array goes to the buffer in one call and is counted once;
			// FilterOutputStream would otherwise pass it on through write(int) byte by byte.
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				lngSent += len;
			}
		});
	}

	/**
	 * Reads one line
	 * @return line, or null at end of stream
	 * @exception IOException read error or timeout
	 */
	public String readln() throws IOException {
		return lr.readln();
	}

	/**
	 * Writes one line with CR/LF (sent on flush)
	 * @param s line
	 * @exception IOException write error
	 */
	public void println(String s) throws IOException {
		lw.println(s);
	}

	/**
	 * Sends the written data
	 * @exception IOException write error
	 */
	public void flush() throws IOException {
		lw.flush();
	}

	/**
	 * Closes the socket; errors are ignored
	 */
	public void close() {
		try {
			// Closing the socket also ends the streams below lr and lw.
			sok.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Sets the read timeout
	 * @param intMillis timeout in milliseconds, 0 = none
	 * @exception SocketException socket error
	 */
	public void setSoTimeout(int intMillis) throws SocketException {
		sok.setSoTimeout(intMillis);
	}

	public LineReader getLineReader() {
		return lr;
	}

	public LineWriter getLineWriter() {
		return lw;
	}

	public InetAddress getInetAddress() {
		return sok.getInetAddress();
	}

	public InetAddress getLocalAddress() {
		return sok.getLocalAddress();
	}

	public long getBytesReceived() {
		return lngReceived;
	}

	public long getBytesSent() {
		return lngSent;
	}

	public long getBytesTotal() {
		return lngReceived + lngSent;
	}

	/**
	 * Sets the byte counters to 0
	 */
	public void resetCount() {
		// Only the counters are reset; data already buffered in lr or lw is not affected.
		lngReceived = 0;
		lngSent = 0;
	}
}
