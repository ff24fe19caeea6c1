package net.welvora;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A small line-based fake server for tests: one connection after the other, it greets, notes each line it reads
 * and answers it with reply(). The subclass calls start() at the end of its constructor; closing srv ends it.
 */
public abstract class LinePeer extends Thread {
	public final ServerSocket srv;
	private final String strGreeting;
	private final StringBuffer strb = new StringBuffer();

	protected LinePeer(String strIP, int intPort, String strGreeting) throws Exception {
		this.strGreeting = strGreeting;
		// Backlog 5, listening on strIP only.
		srv = new ServerSocket(intPort, 5, InetAddress.getByName(strIP));
		// Daemon, so a peer left open does not keep the test JVM alive.
		setDaemon(true);
	}

	/** The reply to a line read, null for none. */
	protected abstract String reply(String strLine);

	/** Called after the reply to strLine; true ends the session. */
	protected boolean ends(String strLine, BufferedReader br) throws Exception {
		return false;
	}

	public void run() {
		try {
			while (true) {
				// Serves one connection at a time; a second client waits in the backlog. accept
				// throws once srv is closed, which ends the thread.
				Socket sok = srv.accept();
				session(sok);
				sok.close();
			}
		} catch (Exception e) { }	// closed by the test
	}

	/** One connection: the greeting, then a reply to each line until the client closes or ends() says so. */
	protected void session(Socket sok) throws Exception {
		// ISO-8859-1 maps each byte to one char, so any bytes read and write back unchanged.
		BufferedReader br = new BufferedReader(new InputStreamReader(sok.getInputStream(), "ISO-8859-1"));
		OutputStream os = sok.getOutputStream();
		send(os, strGreeting);
		String strLine;
		while ((strLine = br.readLine()) != null) {
			note(strLine);
			String strReply = reply(strLine);
			if (strReply != null) send(os, strReply);
			// Runs after the reply has been sent, and gets br so it can read more lines itself.
			if (ends(strLine, br)) break;
		}
	}

	/** Closes the listening socket; a blocked accept holds the port until the thread has left it. */
	public void close() throws Exception {
		srv.close();
		// Waits at most 2 s for the thread to leave accept.
		join(2000);
	}

	protected void send(OutputStream os, String strLine) throws Exception {
		os.write((strLine + "\r\n").getBytes("ISO-8859-1"));
	}

	protected void note(String strLine) {
		// Locked because the peer thread appends while the test thread reads or clears.
		synchronized (strb) { strb.append(strLine).append('\n'); }
	}

	/** The lines read so far, each ended by LF. */
	public String text() {
		synchronized (strb) { return strb.toString(); }
	}

	public void clear() {
		synchronized (strb) { strb.setLength(0); }
	}

	/** Waits up to 30 s for strText in text(); false if it did not come. */
	public boolean poll(String strText) throws InterruptedException {
		// 300 tries × 100 ms = 30 s.
		for (int i = 0; i < 300; i++) {
			if (text().indexOf(strText) != -1) return true;
			Thread.sleep(100);
		}
		return false;
	}

	public void waitFor(String strText) throws Exception {
		if (!poll(strText)) throw new AssertionError("no " + strText + " in " + text());
	}
}
