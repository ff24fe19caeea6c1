package net.welvora.mta;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import net.welvora.LinePeer;
import net.welvora.TestServer;
import net.welvora.config.Configuration;
import net.welvora.storage.DomainRecord;

/**
 * The Mail Hub behind the licence: a hub (127.0.0.1) and its client (127.0.0.2), each a WelvoRa
 * process whose Mail Hub flags this test's main() sets in its own Configuration (the licence check
 * still reports the licence expired). Mail queued on the hub for pa.test goes over the client's
 * POP3 socket (passive; two mails queued at once), mail for ac.test to the client's SMTP port
 * (active, MODE ACTIVE host:port).
 */
public class MailHubTest {
	static TestServer hub, client;

	/** WelvoRa with the Mail Hub flags set by this code; one Configuration per JVM, so one server per process. */
	public static void main(String[] args) {
		// These flags must be set before WelvoRa.main runs in this process.
		Configuration.getConfig().lic.blnMailHub_Server = true;
		Configuration.getConfig().lic.blnMailHub_Client = true;
		WelvoRa.main(args);
	}

	@BeforeClass public static void start() throws Exception {
		hub = new TestServer("hub", "127.0.0.1", 24000);
		client = new TestServer("client", "127.0.0.2", 24000);
		for (String strDomain : new String[] {"pa.test", "ac.test", "xx.test"}) {
			DomainRecord dr = hub.addDomain(strDomain);
			dr.setMailHub_Role(1);
			dr.setMailHub_Password("hubpw");
			hub.writeDomain(dr);
			// xx.test exists only on the hub, so its domain login has no mail and no client.
			if (strDomain.equals("xx.test")) continue;
			dr = client.addDomain(strDomain);
			dr.setMailHub_Role(2);
			dr.setMailHub_Password("hubpw");
			dr.setMailHub_PollHost("127.0.0.1:" + hub.intPOP3);
			dr.setMailHub_PollFrequency(1);
			if (strDomain.equals("ac.test")) {
				// Socket usage 2 with a call-back host and port is the active mode for ac.test.
				dr.setMailHub_SocketUsage(2);
				dr.setMailHub_CallBackHost(client.strIP);
				dr.setMailHub_CallBackPort(client.intSMTP);
			}
			client.writeDomain(dr);
			client.addUser("joe@" + strDomain, "joe");
			client.addUser("ann@" + strDomain, "ann");
		}
		// mhub_jobrescan=1 lets the client see changed domain files within about a second.
		client.ini("mhub_host=" + client.strIP).ini("mhub_jobrescan=1");
		// Both processes start through this class's main(), so both get the flags.
		hub.strMain = client.strMain = MailHubTest.class.getName();
		hub.start();
		client.start();
	}

	@AfterClass public static void stop() throws Exception {
		if (client != null) client.stop();
		if (hub != null) hub.stop();
	}

	@Test public void passiveModeDeliversOverThePollSocket() throws Exception {
		TestServer.Session s = hub.smtp();
		s.cmd("HELO tester", "250");
		s.cmd("MAIL FROM:<postmaster@hub.test>", "250");
		s.cmd("RCPT TO:<joe@pa.test>", "250");
		s.cmd("RCPT TO:<ann@pa.test>", "250");
		s.cmd("DATA", "354");
		s.cmd("Subject: test\r\n\r\nover the poll socket\r\n.", "250");
		s.cmd("QUIT", "221");
		s.close();
		client.waitForMails("joe@pa.test", "joe", 1);
		client.waitForMails("ann@pa.test", "ann", 1);
		assertTrue(client.retr("joe@pa.test", "joe", 1).indexOf("\nover the poll socket\n") != -1);
	}

	@Test public void activeModeDeliversToTheCallBackPort() throws Exception {
		hub.send("postmaster@hub.test", "joe@ac.test", "to the call-back port");
		client.waitForMails("joe@ac.test", "joe", 1);
		assertTrue(client.retr("joe@ac.test", "joe", 1).indexOf("\nto the call-back port\n") != -1);
	}

	@Test public void domainLoginIsAnsweredAndChecked() throws Exception {
		TestServer.Session s = new TestServer.Session(hub.strIP, hub.intPOP3);
		s.expect("+OK");
		s.cmd("USER @xx.test", "+OK");
		s.cmd("PASS wrong", "-ERR");
		// MODE before a successful PASS is refused.
		s.cmd("MODE passive", "-ERR");
		s.cmd("PASS hubpw", "+OK");
		// STAT is refused in a domain session.
		s.cmd("STAT", "-ERR");
		// Nothing is queued for xx.test.
		s.cmd("MODE passive", "-ERR No mails");
		s.cmd("QUIT", "+OK");
		s.close();
	}

	@Test public void domainSessionChecksPasswordCommandsAndArguments() throws Exception {
		DomainRecord dr = hub.addDomain("yy.test");        // hub password typed with capitals
		dr.setMailHub_Role(1);
		dr.setMailHub_Password("HubPW");
		hub.writeDomain(dr);
		hub.send("postmaster@hub.test", "joe@yy.test", "waits on the hub");
		TestServer.Session s = new TestServer.Session(hub.strIP, hub.intPOP3);
		s.expect("+OK");
		s.cmd("USER @yy.test", "+OK");
		s.cmd("PASS HubPW", "+OK");
		s.cmd("RSET", "-ERR");
		s.cmd("XREN 1 postmaster@hub.test", "-ERR");
		// While nothing is queued, "MODE wait" answers "No mails". Once the mail is on the hub,
		// the bad argument gets a plain -ERR. The loop waits up to 100 × 200 ms = 20 s.
		for (int i = 0; s.cmd("MODE wait", "-ERR").indexOf("No mails") != -1; i++) {
			assertTrue(i < 100);
			Thread.sleep(200);
		}
		// MODE without an argument and MODE active without host:port are refused.
		s.cmd("MODE", "-ERR");
		s.cmd("MODE active", "-ERR");
		s.cmd("QUIT", "+OK");
		s.close();
		s = new TestServer.Session(hub.strIP, hub.intPOP3);   // a new session starts without the domain
		s.expect("+OK");
		// A new session needs USER first, so PASS alone is refused.
		s.cmd("PASS hubpw", "-ERR");
		s.close();
	}

	@Test public void pollListFollowsTheDomainRecords() throws Exception {
		FakeHub fh = new FakeHub(24521, "+OK");
		try {
			// two domains with the same hub settings are each polled
			putDomain("m1.test", 2, fh);
			putDomain("m2.test", 2, fh);
			fh.waitFor("USER @m1.test\n");
			fh.waitFor("USER @m2.test\n");
			// once they are no hub clients any more, their polls stop
			putDomain("m1.test", 0, fh);
			putDomain("m2.test", 0, fh);
			// Gives the client 3 seconds to drop the polls, then clears the notes. The next 3
			// seconds must bring no line.
			Thread.sleep(3000);
			fh.clear();
			Thread.sleep(3000);
			assertEquals("", fh.text());
		} finally {
			fh.srv.close();
		}
	}

	@Test public void rejectedHubLoginClosesTheConnection() throws Exception {
		FakeHub fh = new FakeHub(24520, "-ERR wrong password");
		try {
			putDomain("lk.test", 2, fh);
			// After the -ERR, the client must send QUIT and then close within 5 seconds.
			fh.waitFor("QUIT\nclosed\n");
			assertTrue(fh.text(), fh.text().startsWith("USER @lk.test\nPASS hubpw\nQUIT\nclosed\n"));
		} finally {
			// Role 0 stops the client polling this port once it is closed.
			putDomain("lk.test", 0, fh);
			fh.srv.close();
		}
	}

	/** Writes a client domain with Mail Hub role intRole that polls the fake hub every second; renamed into place, as the client reads domains at any time. */
	static void putDomain(String strDomain, int intRole, FakeHub fh) {
		DomainRecord dr = new DomainRecord();
		dr.setDomainName(strDomain);
		dr.setMailHub_Role(intRole);
		dr.setMailHub_Password("hubpw");
		dr.setMailHub_PollHost("127.0.0.1:" + fh.srv.getLocalPort());
		dr.setMailHub_PollFrequency(1);
		client.write("new-domain", dr.recordExport());
		// The rename puts the record in place at once, so the client never reads it half written.
		new File(client.dir, "new-domain").renameTo(new File(client.dir, "domains/" + strDomain));
	}

	/**
	 * A small hub on 127.0.0.1: it answers PASS with a given reply, MODE with -ERR and the rest with
	 * +OK, and notes each line it reads; after QUIT it notes "closed" when the client closes within 5 s.
	 */
	static class FakeHub extends LinePeer {
		final String strPassReply;

		FakeHub(int intPort, String strPassReply) throws Exception {
			super("127.0.0.1", intPort, "+OK hub");
			this.strPassReply = strPassReply;
			start();
		}

		protected void session(Socket sok) throws Exception {
			// A 5 second read timeout; when it runs out, the connection is noted as "open".
			sok.setSoTimeout(5000);
			try { super.session(sok); } catch (SocketTimeoutException e) { note("open"); }
		}

		protected String reply(String strLine) {
			if (strLine.startsWith("PASS")) return strPassReply;
			if (strLine.startsWith("MODE")) return "-ERR No mails";
			return "+OK";
		}

		protected boolean ends(String strLine, BufferedReader br) throws Exception {
			// A null read after QUIT means the client closed the connection.
			if (strLine.startsWith("QUIT") && br.readLine() == null) note("closed");
			return false;
		}
	}
}
