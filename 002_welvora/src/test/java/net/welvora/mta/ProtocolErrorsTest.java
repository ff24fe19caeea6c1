/*
 * Checks how the server refuses SMTP and POP3 commands that are sent out of order, in the wrong
 * state, with bad arguments or past the configured limits. One TestServer is prepared with three
 * users of pe.test, XREN allowed for cora, and smtp_max_recipients=2. It is started once for the
 * whole class.
 */
package net.welvora.mta;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import net.welvora.TestServer;
import net.welvora.storage.UserRecord;

/** The SMTP and POP3 replies to commands out of order, out of range or over the limits. */
public class ProtocolErrorsTest {
	static TestServer srv;

	@BeforeClass public static void start() throws Exception {
		srv = new TestServer("pe", "127.0.0.1", 21000);
		srv.addUser("anna@pe.test", "pw1");
		srv.addUser("bert@pe.test", "pw2");
		UserRecord ur = srv.addUser("cora@pe.test", "pw3");
		ur.setAllowXREN(true);
		srv.writeUser(ur);
		// Caps an SMTP transaction at two recipients, so the third RCPT in
		// smtpRefusesWrongOrderAndTooManyRecipients gets 452.
		srv.ini("smtp_max_recipients=2");
		srv.start();
	}

	@AfterClass public static void stop() throws Exception {
		srv.stop();
	}

	@Test public void smtpRefusesWrongOrderAndTooManyRecipients() throws Exception {
		TestServer.Session s = srv.smtp();
		// VRFY is answered as an unknown command.
		s.cmd("VRFY anna", "500 Command not recognized");
		s.cmd("RCPT TO:<anna@pe.test>", "550 Missing 'mail from'");
		s.cmd("HELO tester", "250");
		// A second HELO in the same session is refused.
		s.cmd("HELO again", "550");
		s.cmd("MAIL FROM:<someone@elsewhere.test>", "250");
		// DATA before any accepted RCPT gets 554.
		s.cmd("DATA", "554 No valid recipients");
		s.cmd("RCPT TO:<anna@pe.test>", "250");
		s.cmd("RCPT TO:<bert@pe.test>", "250");
		// The third recipient passes the limit of two; this reply starts with 4, so the session
		// still ends normally with QUIT.
		s.cmd("RCPT TO:<postmaster@pe.test>", "452");
		s.cmd("QUIT", "221");
		s.close();
	}

	@Test public void smtpClosesAfterFiveCommandsInAnIllegalState() throws Exception {
		TestServer.Session s = srv.smtp();
		s.cmd("HELO tester", "250");
		s.cmd("MAIL FROM:<ghost@pe.test>", "250");       // unknown user of a local domain
		// A sender that names an unknown user of a local domain gets 552 on RCPT, and the session
		// enters a state where even NOOP is refused.
		s.cmd("RCPT TO:<anna@pe.test>", "552");
		s.cmd("NOOP", "500 Not a valid transaction state");
		s.cmd("RSET", "250");                              // RSET leaves the state
		s.cmd("NOOP", "250");
		s.cmd("MAIL FROM:<ghost@pe.test>", "250");
		s.cmd("RCPT TO:<anna@pe.test>", "552");
		// Counting the refusal after RCPT, these are four more commands in the illegal state; the
		// fifth, on the next line, is answered 599.
		for (int i = 0; i < 4; i++) s.cmd("NOOP", "500 Not a valid transaction state");
		s.cmd("NOOP", "599");
		try {                                              // the server has closed the connection
			s.readMulti();
			fail();
		} catch (AssertionError e) {
			// readMulti reports the closed connection as an AssertionError carrying this message.
			assertEquals("connection closed: ", e.getMessage());
		}
		s.close();
	}

	@Test public void pop3RefusesWrongStateAndRangeAndRsetUndoesDele() throws Exception {
		TestServer.Session p = new TestServer.Session(srv.strIP, srv.intPOP3);
		p.expect("+OK");
		p.cmd("STAT", "-ERR");                             // not logged in
		p.cmd("XYZZY", "-ERR");
		p.close();

		// The mail must be stored before the login, so the mailbox is polled until it holds one
		// mail.
		srv.send("someone@elsewhere.test", "bert@pe.test", "kept");
		srv.waitForMails("bert@pe.test", "pw2", 1);
		p = srv.pop3("bert@pe.test", "pw2");
		p.cmd("USER anna@pe.test", "-ERR");                // logged in already
		// Only mail 1 exists.
		p.cmd("RETR 2", "-ERR");
		// A non-numeric argument is refused.
		p.cmd("DELE x", "-ERR");
		p.cmd("DELE 1", "+OK");
		p.cmd("RETR 1", "-ERR");                           // marked for deletion
		// A mail marked with DELE is left out of STAT until RSET unmarks it.
		p.cmd("STAT", "+OK 0 ");
		p.cmd("RSET", "+OK");
		p.cmd("STAT", "+OK 1 ");
		p.cmd("QUIT", "+OK");
		p.close();
		// After QUIT the mail is still there, because RSET undid the deletion.
		srv.waitForMails("bert@pe.test", "pw2", 1);
	}

	@Test public void pop3FailedLoginKeepsTheOtherSessionsLock() throws Exception {
		// a holds anna's maildrop for the whole test.
		TestServer.Session a = srv.pop3("anna@pe.test", "pw1");
		TestServer.Session b = new TestServer.Session(srv.strIP, srv.intPOP3);
		b.expect("+OK");
		b.cmd("RSET", "-ERR");                             // not logged in
		b.cmd("USER anna@pe.test", "+OK");
		b.cmd("RSET", "-ERR");                             // no maildrop before PASS
		b.cmd("PASS wrong", "-ERR Password mismatch");
		// The right password still fails while a is logged in.
		b.cmd("PASS pw1", "-ERR You are already logged in");
		b.cmd("QUIT", "+OK");
		b.close();
		Thread.sleep(500);                                 // b's session has ended
		TestServer.Session c = new TestServer.Session(srv.strIP, srv.intPOP3);
		c.expect("+OK");
		c.cmd("USER anna@pe.test", "+OK");
		// The lock outlasts b's failed attempts and b's QUIT; only a's QUIT ends it.
		c.cmd("PASS pw1", "-ERR You are already logged in");
		c.close();
		a.cmd("QUIT", "+OK");
		a.close();
	}

	@Test public void pop3RetrAndXrenWithoutArguments() throws Exception {
		TestServer.Session p = srv.pop3("cora@pe.test", "pw3");
		// RETR needs a message number.
		p.cmd("RETR", "-ERR Numeric argument missing");
		// XREN is refused both with no argument and with a single one.
		p.cmd("XREN", "-ERR");
		p.cmd("XREN 1", "-ERR");
		p.cmd("NOOP", "+OK");
		p.cmd("QUIT", "+OK");
		p.close();
	}
}
