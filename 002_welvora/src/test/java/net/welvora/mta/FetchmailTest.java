package net.welvora.mta;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import net.welvora.TestServer;
import net.welvora.storage.FetchmailRecord;
import net.welvora.storage.RemoteStorageManager_Client;

/**
 * POP3 fetchmail between two servers: a FETCHMAIL_RECORD of local (127.0.0.1) pulls the mails of
 * ann@remote.test from remote (127.0.0.2) into bob@local.test and deletes them there. Poll
 * frequency and job rescan are an hour, so after the start-up poll only "fetch now" (remote
 * command 85) explains a fetch.
 */
public class FetchmailTest {
	static TestServer local, remote;

	@BeforeClass public static void start() throws Exception {
		remote = new TestServer("remote", "127.0.0.2", 24000);
		remote.addUser("ann@remote.test", "ann");
		local = new TestServer("local", "127.0.0.1", 24000);
		local.addUser("bob@local.test", "bob");
		local.ini("fetchmail_jobrescan=3600");
		FetchmailRecord fm = new FetchmailRecord();
		fm.setHost(remote.strIP + ":" + remote.intPOP3);
		fm.setUserFrom("ann@remote.test");
		fm.setUserTo("bob@local.test");
		fm.setPassword("ann");
		fm.setPollFrequency(3600);
		local.write("misc/FETCHMAIL_RECORD#bob@local.test#", fm.recordExport());
		remote.start();
	}

	@AfterClass public static void stop() throws Exception {
		if (local != null) local.stop();
		if (remote != null) remote.stop();
	}

	@Test public void fetchesAtStartAndOnFetchNow() throws Exception {
		remote.send("postmaster@remote.test", "ann@remote.test", "first mail");
		remote.waitForMails("ann@remote.test", "ann", 1);
		local.start();
		local.waitForMails("bob@local.test", "bob", 1);
		String strMail = local.retr("bob@local.test", "bob", 1);
		assertTrue(strMail, strMail.startsWith("Fetched: from "));
		assertTrue(strMail, strMail.indexOf("\nfirst mail\n") != -1);
		remote.waitForMails("ann@remote.test", "ann", 0);

		remote.send("postmaster@remote.test", "ann@remote.test", "second mail");
		RemoteStorageManager_Client rsm = new RemoteStorageManager_Client(null, null);
		assertEquals(5, rsm.connectToServer(local.strIP + ":" + local.intRemote, "admin", "secret"));
		// the mail may still be on its way into ann's mailbox (or ann's box locked): ask again until it came
		for (int i = 0; i < 30 && mails(local, "bob@local.test", "bob") < 2; i++) {
			rsm.adminForceFetchmail();
			Thread.sleep(1000);
		}
		rsm.dispose();
		String strMails = local.retr("bob@local.test", "bob", 1) + local.retr("bob@local.test", "bob", 2);
		assertTrue(strMails, strMails.indexOf("\nsecond mail\n") != -1);
		remote.waitForMails("ann@remote.test", "ann", 0);
	}

	static int mails(TestServer srv, String strUser, String strPass) throws Exception {
		TestServer.Session s = srv.pop3(strUser, strPass);
		String strStat = s.cmd("STAT", "+OK ");
		s.cmd("QUIT", "+OK");
		s.close();
		return Integer.parseInt(strStat.split(" ")[1]);
	}
}
