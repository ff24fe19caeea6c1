/*
 * Exercises a running mail server end to end through real SMTP and POP3 sessions against one
 * TestServer that is started once for the whole class. The setup creates aa.test with four users
 * and hub.test with its mail-hub role set, then starts the server. Every test shares that server,
 * so mailboxes and list files written by one test remain for the later ones. Each Session.cmd call
 * names the reply code it expects. Because delivery runs apart from the SMTP session, tests poll
 * with waitForMails before they read a message back with retr.
 */
package net.welvora.mta;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import net.welvora.TestServer;
import net.welvora.storage.DomainRecord;

/** The mail server as its users meet it: SMTP in, POP3 out, the start-up alert. */
public class MailServerTest {
	/**
	 * Shared by all tests and by listRequest; it is created and started in start and stopped in
	 * stop.
	 */
	static TestServer srv;

	@BeforeClass public static void start() throws Exception {
		srv = new TestServer("local", "127.0.0.1", 21000);
		srv.addDomain("aa.test");
		srv.addUser("anna@aa.test", "pw1");
		srv.addUser("bert@aa.test", "pw2");
		srv.addUser("carl@aa.test", "pw3");
		srv.addUser("dora@aa.test", "pw4");
		// The hub role is set on the returned record and written back with writeDomain before
		// start; onlyThisHostRelaysForLocalSenders uses hub.test as a sender domain.
		DomainRecord dr = srv.addDomain("hub.test");
		dr.setMailHub_Role(1);
		srv.writeDomain(dr);
		srv.start();
	}

	@AfterClass public static void stop() throws Exception {
		srv.stop();
	}

	@Test public void mailToTwoUsersArrivesIntactOverPop3() throws Exception {
		TestServer.Session s = srv.smtp();
		s.cmd("HELO tester", "250");
		s.cmd("MAIL FROM:<someone@elsewhere.test>", "250");
		s.cmd("RCPT TO:<anna@aa.test>", "250");
		s.cmd("RCPT TO:<bert@aa.test>", "250");
		s.cmd("DATA", "354");
		// The data uses CRLF line ends, a doubled leading dot on the dotted line and a lone '.' as
		// the end; the asserts below find the lines with LF ends and the doubled dot still
		// present.
		s.cmd("Subject: hello\r\n\r\nfirst line\r\n..dotted line\r\nlast line\r\n.", "250");
		s.cmd("QUIT", "221");
		s.close();

		// Both mailboxes are polled until each holds one mail, because delivery is not finished
		// when QUIT is answered.
		srv.waitForMails("anna@aa.test", "pw1", 1);
		srv.waitForMails("bert@aa.test", "pw2", 1);
		String strMail = srv.retr("bert@aa.test", "pw2", 1);
		// The server puts a Received header ahead of the sender's own Subject line.
		assertTrue(strMail, strMail.startsWith("Received: "));
		assertTrue(strMail, strMail.indexOf("Subject: hello\n") != -1);
		assertTrue(strMail, strMail.indexOf("\nfirst line\n..dotted line\nlast line\n") != -1);

		TestServer.Session p = srv.pop3("anna@aa.test", "pw1");
		// LIST answers +OK and then a multi-line listing, which readMulti collects; the only mail
		// is number 1.
		assertTrue(p.cmd("LIST", "+OK").length() > 0);
		assertTrue(p.readMulti().startsWith("1 "));
		p.cmd("UIDL 1", "+OK 1 ");
		// TOP 1 1 asks for the header and one body line, so the text ends right after 'first
		// line'.
		p.cmd("TOP 1 1", "+OK");
		String strTop = p.readMulti();
		assertTrue(strTop, strTop.endsWith("\nfirst line\n"));
		p.cmd("DELE 1", "+OK");
		p.cmd("QUIT", "+OK");
		p.close();
		// DELE only takes effect at QUIT; waiting for zero mails confirms that anna's mailbox was
		// emptied.
		srv.waitForMails("anna@aa.test", "pw1", 0);
	}

	@Test public void unknownRecipientAndWrongPasswordAreRefused() throws Exception {
		TestServer.Session s = srv.smtp();
		s.cmd("HELO tester", "250");
		s.cmd("MAIL FROM:<someone@elsewhere.test>", "250");
		// Any 5xx refusal is accepted for an unknown user of a local domain.
		s.cmd("RCPT TO:<nobody@aa.test>", "5");
		s.cmd("QUIT", "221");
		s.close();

		// Opened directly instead of through pop3, so the login can be driven step by step; the
		// greeting is read first with expect.
		TestServer.Session p = new TestServer.Session(srv.strIP, srv.intPOP3);
		p.expect("+OK");
		p.cmd("USER anna@aa.test", "+OK");
		p.cmd("PASS wrong", "-ERR");
		p.close();
	}

	@Test public void startupAlertReachesThePostmaster() throws Exception {
		// the start-up alert and the licence check's alert (the licence stays expired)
		srv.waitForMails("postmaster@local.test", "pm", 2);
		// Both mails are read and joined, since the order of the two alerts is not asserted.
		String strMails = srv.retr("postmaster@local.test", "pm", 1) + srv.retr("postmaster@local.test", "pm", 2);
		assertTrue(strMails, strMails.indexOf("\nWelvora started\n") != -1);
		assertTrue(strMails, strMails.indexOf("Subject: ALERT: WelvoRa Licencemanager\n") != -1);
	}

	@Test public void listRobotSubscribesAndUnsubscribesTheSender() throws Exception {
		srv.write("mailinglists/team@aa.test", "team@aa.test\u0014anna@aa.test\u0014false\u0014help;subscribe;unsubscribe\u0014anna@aa.test\u0014");
		listRequest("team-subscribe@aa.test", "Subscribe");
		srv.waitForMails("carl@aa.test", "pw3", 1);
		// carl is appended after anna in the subscriber field, joined with ';'.
		assertTrue(srv.read("mailinglists/team@aa.test").endsWith("\u0014anna@aa.test;carl@aa.test\u0014"));
		String strReply = srv.retr("carl@aa.test", "pw3", 1);
		assertTrue(strReply, strReply.indexOf("\nYou have been subscribed to team@aa.test\n") != -1);

		listRequest("team-unsubscribe@aa.test", "unsubscribe");
		// The unsubscribe request is answered by mail as well, so carl's mailbox reaches two
		// mails.
		srv.waitForMails("carl@aa.test", "pw3", 2);
		assertTrue(srv.read("mailinglists/team@aa.test").endsWith("\u0014anna@aa.test\u0014"));
	}

	@Test public void onlyThisHostRelaysForLocalSenders() throws Exception {
		// another host naming a local sender may mail local users, but not relay outside
		TestServer.Session s = new TestServer.Session(new Socket(srv.strIP, srv.intSMTP, InetAddress.getByName("127.0.0.3"), 0));
		s.expect("220 ");
		s.cmd("HELO tester", "250");
		s.cmd("MAIL FROM:<anna@aa.test>", "250");
		// Relaying to a remote domain is refused from this peer even though the sender names a
		// local user.
		s.cmd("RCPT TO:<bob@remote.test>", "550 Relaying denied");
		s.cmd("RCPT TO:<bert@aa.test>", "250");
		s.cmd("RSET", "250");
		// After RSET, a sender of the hub domain gets no relay from this peer either.
		s.cmd("MAIL FROM:<any@hub.test>", "250");
		s.cmd("RCPT TO:<bob@remote.test>", "550 Relaying denied");
		s.cmd("QUIT", "221");
		s.close();

		s = srv.smtp();
		s.cmd("HELO tester", "250");
		s.cmd("MAIL FROM:<anna@aa.test>", "250");
		s.cmd("RCPT TO:<bob@remote.test>", "250");
		s.cmd("QUIT", "221");
		s.close();
	}

	@Test public void moderatedListMailReachesTheOwner() throws Exception {
		// The third field is true, so the list is moderated; dora, the owner in the second field,
		// receives the post.
		srv.write("mailinglists/mod@aa.test", "mod@aa.test\u0014dora@aa.test\u0014true\u0014help\u0014bert@aa.test\u0014");
		TestServer.Session s = srv.smtp();
		s.cmd("HELO tester", "250");
		s.cmd("MAIL FROM:<carl@aa.test>", "250");
		s.cmd("RCPT TO:<mod@aa.test>", "250 OK, Message sent to the list owner");
		s.cmd("DATA", "354");
		s.cmd("Subject: for the list\r\n\r\nplease post\r\n.", "250");
		s.cmd("QUIT", "221");
		s.close();
		srv.waitForMails("dora@aa.test", "pw4", 1);
		assertTrue(srv.retr("dora@aa.test", "pw4", 1).indexOf("\nplease post\n") != -1);
	}

	/**
	 * Sends a mail with an empty body from carl to a list request address; the command rides in
	 * the Subject, and RCPT must already be recognized as a list command.
	 */
	static void listRequest(String strTo, String strCommand) throws Exception {
		TestServer.Session s = srv.smtp();
		s.cmd("HELO tester", "250");
		s.cmd("MAIL FROM:<carl@aa.test>", "250");
		s.cmd("RCPT TO:<" + strTo + ">", "250 OK Mailinglist command recognized");
		s.cmd("DATA", "354");
		s.cmd("Subject: " + strCommand + "\r\n\r\n.", "250");
		s.cmd("QUIT", "221");
		s.close();
	}
}
