package net.welvora.mta;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.OutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import net.welvora.LinePeer;
import net.welvora.TestServer;
import net.welvora.storage.FetchmailRecord;
import net.welvora.storage.RemoteStorageManager_Client;

/**
 * POP3 fetchmail between two servers: a FETCHMAIL_RECORD of local (127.0.0.1) pulls the mails of
 * ann@remote.test from remote (127.0.0.2) into bob@local.test and deletes them there. Poll
 * frequency and job rescan are an hour, so after the start-up poll only "fetch now" (remote
 * command 85) explains a fetch. Further records pull from a small POP3 peer into cy and dan.
 */
public class FetchmailTest {
	static TestServer local, remote;

	@BeforeClass public static void start() throws Exception {
		remote = new TestServer("remote", "127.0.0.2", 24000);
		remote.addUser("ann@remote.test", "ann");
		local = new TestServer("local", "127.0.0.1", 24000);
		local.addUser("bob@local.test", "bob");
		local.addUser("cy@local.test", "cy");
		local.addUser("dan@local.test", "dan");
		local.ini("fetchmail_jobrescan=3600");
		FetchmailRecord fm = new FetchmailRecord();
		fm.setHost(remote.strIP + ":" + remote.intPOP3);
		fm.setUserFrom("ann@remote.test");
		fm.setUserTo("bob@local.test");
		fm.setPassword("ann");
		fm.setPollFrequency(3600);
		// Written before local starts, so the start-up poll finds the record.
		local.write("misc/FETCHMAIL_RECORD#bob@local.test#", fm.recordExport());
		remote.start();
		// The mail must be in ann's box before local starts its first poll.
		remote.send("postmaster@remote.test", "ann@remote.test", "first mail");
		remote.waitForMails("ann@remote.test", "ann", 1);
		local.start();
	}

	@AfterClass public static void stop() throws Exception {
		if (local != null) local.stop();
		if (remote != null) remote.stop();
	}

	@Test public void fetchesAtStartAndOnFetchNow() throws Exception {
		local.waitForMails("bob@local.test", "bob", 1);
		String strMail = local.retr("bob@local.test", "bob", 1);
		assertTrue(strMail, strMail.startsWith("Fetched: from "));
		assertTrue(strMail, strMail.indexOf("\nfirst mail\n") != -1);
		// Waiting for an empty box proves the fetched mail was deleted on remote.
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
		// Both mails are joined, so the test does not rely on their order in the box.
		String strMails = local.retr("bob@local.test", "bob", 1) + local.retr("bob@local.test", "bob", 2);
		assertTrue(strMails, strMails.indexOf("\nsecond mail\n") != -1);
		remote.waitForMails("ann@remote.test", "ann", 0);
	}

	@Test public void mailTheServerDoesNotDeleteIsNotTaken() throws Exception {
		// DELE is answered with -ERR. Neither mail may be stored locally, since the peer keeps
		// both.
		Pop3Peer peer = new Pop3Peer(24300, "-ERR locked", "Subject: one\r\n\r\nmail one", "Subject: two\r\n\r\nmail two");
		try {
			record("cy@local.test", peer);
			fetchNow();
			peer.waitFor("QUIT");
			// Gives a late store 2 seconds to show up before counting.
			Thread.sleep(2000);
			assertEquals(0, mails(local, "cy@local.test", "cy"));
		} finally {
			peer.srv.close();
		}
	}

	@Test public void eachFetchedMailIsBookedOnce() throws Exception {
		String strMail = "Subject: big\r\n";
		for (int i = 0; i < 20; i++) strMail += "\r\n" + "x".repeat(100);
		Pop3Peer peer = new Pop3Peer(24301, "+OK", strMail, strMail);
		try {
			record("dan@local.test", peer);
			fetchNow();
			peer.waitFor("QUIT");
			// the bytes booked for dan's fetched mails (Bytes rcv of the daily user accounting)
			String[] strFiles = new File(local.dir, "accounting").list((d, n) -> n.startsWith("DU_"));
			// Only one day's DU_ file is expected here, so the first one is read.
			String strAcc = local.read("accounting/" + strFiles[0]);
			String strLine = strAcc.substring(strAcc.indexOf(",dan@local.test"));
			// The third comma field of dan's line is the number of bytes received.
			long lngBooked = Long.parseLong(strLine.split(",")[2].trim());
			// A mail booked twice would exceed the bytes sent. One mail is 14 + 20 × 102 = 2054
			// bytes; two booked twice make 8216, about twice what the peer sends.
			assertTrue(lngBooked + " booked, " + peer.sent() + " sent", lngBooked <= peer.sent());
			local.waitForMails("dan@local.test", "dan", 2);
		} finally {
			peer.srv.close();
		}
	}

	/** A fetchmail record of strUser for the peer's account. */
	static void record(String strUser, Pop3Peer peer) {
		FetchmailRecord fm = new FetchmailRecord();
		fm.setHost("127.0.0.1:" + peer.srv.getLocalPort());
		fm.setUserFrom("x@peer.test");
		fm.setUserTo(strUser);
		fm.setPassword("x");
		fm.setPollFrequency(3600);
		local.write("misc/FETCHMAIL_RECORD#" + strUser + "#", fm.recordExport());
	}

	static void fetchNow() throws Exception {
		RemoteStorageManager_Client rsm = new RemoteStorageManager_Client(null, null);
		assertEquals(5, rsm.connectToServer(local.strIP + ":" + local.intRemote, "admin", "secret"));
		rsm.adminForceFetchmail();
		rsm.dispose();
	}

	static int mails(TestServer srv, String strUser, String strPass) throws Exception {
		TestServer.Session s = srv.pop3(strUser, strPass);
		String strStat = s.cmd("STAT", "+OK ");
		s.cmd("QUIT", "+OK");
		s.close();
		// The STAT reply is "+OK count size", so field 1 is the count.
		return Integer.parseInt(strStat.split(" ")[1]);
	}

	/** A small POP3 server on 127.0.0.1 holding fixed mails; it answers DELE with a given reply and counts the bytes it sends. */
	static class Pop3Peer extends LinePeer {
		final String strDeleReply;
		final String[] strMails;
		long lngSent = 0;

		Pop3Peer(int intPort, String strDeleReply, String... strMails) throws Exception {
			super("127.0.0.1", intPort, "+OK peer");
			this.strDeleReply = strDeleReply;
			this.strMails = strMails;
			start();
		}

		protected String reply(String strLine) {
			if (strLine.startsWith("STAT")) return "+OK " + strMails.length + " 100";
			// RETR numbers run from 1; a number outside 1..length throws. The reply ends with the
			// "." line.
			if (strLine.startsWith("RETR ")) return "+OK\r\n" + strMails[Integer.parseInt(strLine.substring(5)) - 1] + "\r\n.";
			if (strLine.startsWith("DELE")) return strDeleReply;
			return "+OK";
		}

		protected boolean ends(String strLine, BufferedReader br) {
			return strLine.startsWith("QUIT");
		}

		/**
		 * Synchronized because the test thread reads the count while the session thread adds to
		 * it.
		 */
		protected synchronized void send(OutputStream os, String strLine) throws Exception {
			super.send(os, strLine);
			lngSent += (strLine + "\r\n").getBytes("ISO-8859-1").length;
		}

		synchronized long sent() {
			return lngSent;
		}
	}
}
