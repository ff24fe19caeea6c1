package net.welvora.io;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

/** The listening socket of the POP3 and SMTP containers: accept and close. */
public class LineServerSocketTest {

	static LineServerSocket open() throws IOException {
		// Port 0 takes a free port; the backlog is 5.
		return new LineServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
	}

	@Test(timeout = 20000) public void closeReturnsWithOrWithoutAWaitingAccept() throws Exception {
		// nobody in accept(), as when the accept loop is busy handing out a connection
		LineServerSocket lss = open();
		lss.close();
		// Once closed, accept returns null instead of throwing.
		assertNull(lss.accept());

		// a thread blocked in accept() gets null
		final LineServerSocket lss2 = open();
		// The sentinel stays if accept is still blocked after the join, so the assert fails.
		final Object[] objResult = new Object[] { "not returned" };
		Thread t = new Thread() {
			public void run() {
				try { objResult[0] = lss2.accept(); } catch (Throwable e) { objResult[0] = e; }
			}
		};
		t.start();
		Thread.sleep(300);
		lss2.close();
		t.join(5000);
		assertNull(objResult[0]);
	}

	@Test(timeout = 20000) public void failingAcceptThrows() throws Exception {
		LineServerSocket lss = open();
		// the accept of the server socket fails while the LineServerSocket is not disposed
		java.lang.reflect.Field f = LineServerSocket.class.getDeclaredField("ssok");
		f.setAccessible(true);
		((ServerSocket) f.get(lss)).close();
		try {
			lss.accept();
			fail("no exception");
		} catch (IOException e) {
			// expected
		}
		lss.close();
	}
}
