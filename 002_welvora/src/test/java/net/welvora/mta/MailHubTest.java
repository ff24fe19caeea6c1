package net.welvora.mta;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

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
			if (strDomain.equals("xx.test")) continue;
			dr = client.addDomain(strDomain);
			dr.setMailHub_Role(2);
			dr.setMailHub_Password("hubpw");
			dr.setMailHub_PollHost("127.0.0.1:" + hub.intPOP3);
			dr.setMailHub_PollFrequency(1);
			if (strDomain.equals("ac.test")) {
				dr.setMailHub_SocketUsage(2);
				dr.setMailHub_CallBackHost(client.strIP);
				dr.setMailHub_CallBackPort(client.intSMTP);
			}
			client.writeDomain(dr);
			client.addUser("joe@" + strDomain, "joe");
			client.addUser("ann@" + strDomain, "ann");
		}
		client.ini("mhub_host=" + client.strIP).ini("mhub_jobrescan=1");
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
		s.cmd("MODE passive", "-ERR");
		s.cmd("PASS hubpw", "+OK");
		s.cmd("STAT", "-ERR");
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
		for (int i = 0; s.cmd("MODE wait", "-ERR").indexOf("No mails") != -1; i++) {
			assertTrue(i < 100);
			Thread.sleep(200);
		}
		s.cmd("MODE", "-ERR");
		s.cmd("MODE active", "-ERR");
		s.cmd("QUIT", "+OK");
		s.close();
		s = new TestServer.Session(hub.strIP, hub.intPOP3);   // a new session starts without the domain
		s.expect("+OK");
		s.cmd("PASS hubpw", "-ERR");
		s.close();
	}
}
