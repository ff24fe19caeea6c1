package net.welvora.mta;

import static org.junit.Assert.*;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import de.norvania.util.LogContext;
import de.norvania.util.TimeFactory;
import net.welvora.Dns;
import net.welvora.LinePeer;
import net.welvora.TestServer;
import net.welvora.config.Configuration;
import net.welvora.event.KickFWD_MailHub;
import net.welvora.event.KickForwarder;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.StorageManager;

/**
 * Forwarding: mail for remote.test goes to its MX (dnsmasq: mx.remote.test = 127.0.0.2), where a second
 * server or a small SMTP peer listens on the same port; retries, delivery-failure notices, fwd_no_delivery.
 */
public class ForwardingTest {
	static final int BASE = 23000;
	TestServer local, remote;
	Peer peer;

	@BeforeClass public static void dns() throws Exception {
		Dns.start();
	}

	/**
	 * Runs after each test; each test builds only some of these, hence the null checks.
	 */
	@After public void stop() throws Exception {
		if (local != null) local.stop();
		if (remote != null) remote.stop();
		if (peer != null) peer.close();
	}

	/** The sending server on 127.0.0.1 with user anna@local.test and extra welvora.ini lines. */
	TestServer local(String... strIni) throws Exception {
		local = new TestServer("local", "127.0.0.1", BASE);
		local.addUser("anna@local.test", "ap");
		for (String s : strIni) local.ini(s);
		return local;
	}

	/** The sender's mailbox holding intCount notices, all of them joined. */
	String notices(int intCount) throws Exception {
		local.waitForMails("anna@local.test", "ap", intCount);
		String strAll = "";
		for (int i = 1; i <= intCount; i++) strAll += local.retr("anna@local.test", "ap", i);
		return strAll;
	}

	@Test public void mailToRemoteDomainIsReadOnThePeerOverPop3() throws Exception {
		remote = new TestServer("remote", "127.0.0.2", BASE);
		remote.addUser("bob@remote.test", "bp");
		remote.start();
		local().start().send("anna@local.test", "bob@remote.test", "hello bob");
		remote.waitForMails("bob@remote.test", "bp", 1);
		String strMail = remote.retr("bob@remote.test", "bp", 1);
		// Exactly two Received lines are expected.
		assertEquals(strMail, 2, strMail.split("Received: from ").length - 1);
		assertTrue(strMail, strMail.indexOf("HELO [tester]") != -1);
		assertTrue(strMail, strMail.endsWith("\nhello bob\n"));
	}

	@Test public void refusingPeerBringsNoticeFromPostmaster() throws Exception {
		peer = new Peer("550 no such user here");
		local().start().send("anna@local.test", "bob@remote.test", "refused");
		String strNotice = notices(1);
		assertTrue(strNotice, strNotice.startsWith("From: \"Postmaster\" <postmaster@local.test>\n"));
		assertTrue(strNotice, strNotice.indexOf("Subject: Notify of mail delivery failure\n") != -1);
		assertTrue(strNotice, strNotice.indexOf("550 no such user here") != -1);
	}

	@Test public void unreachablePeerIsRetriedAndNoticedAtConfiguredCounts() throws Exception {
		// A rescan every second and no retry delay let the three retries run within the test's
		// wait.
		local("fwd_rescan=1", "fwd_retry_delay=0", "fwd_retry_notify=2", "fwd_max_retries=3").start();
		local.send("anna@local.test", "bob@remote.test", "unreachable");
		// retry 1 brings no notice, retry 2 the retry notice, retry 3 the final one
		String strNotices = notices(2);
		// With fwd_max_retries=3 and fwd_retry_notify=2, the retry notice says 3 − 2 = 1 more try.
		assertTrue(strNotices, strNotices.indexOf("for another 1 times.") != -1);
		assertTrue(strNotices, strNotices.indexOf("We reached the retry limit") != -1);
		assertTrue(strNotices, strNotices.indexOf("mx.remote.test/127.0.0.2") != -1);
		// No notice may come from retry 1.
		assertTrue(strNotices, strNotices.indexOf("for another 2 times.") == -1);
	}

	@Test public void rescanSignalKicksTheForwarder() throws Exception {
		// With the rescan at an hour, only the signal can start the retry. fwd_retry_notify=1
		// sends a notice for the first failure, before the peer exists.
		local("fwd_rescan=3600", "fwd_retry_delay=0", "fwd_retry_notify=1").start();
		local.send("anna@local.test", "bob@remote.test", "kicked");
		notices(1);
		peer = new Peer("250 ok");
		// Two quiet seconds show that nothing retried on its own.
		Thread.sleep(2000);
		assertEquals("", peer.text());
		local.signal("rescan");
		peer.waitForMail();
		assertTrue(peer.text(), peer.text().indexOf("\nkicked\n.\n") != -1);
	}

	@Test public void mxInNoDeliveryNetworkIsNotUsed() throws Exception {
		peer = new Peer("250 ok");
		local("fwd_no_delivery=127.0.0.0,255.255.255.0").start().send("anna@local.test", "bob@remote.test", "held");
		assertTrue(notices(1).indexOf("We didn't found any MX/A Host for user bob@remote.test") != -1);
		assertEquals("", peer.text());
	}

	@Test public void emptyNameserverResolvesTheDomainItself() throws Exception {
		peer = new Peer("250 ok");
		local().write("welvora.ini", "nameserver=\n");
		local.start().send("anna@local.test", "bob@127.0.0.2", "no dns");
		peer.waitForMail();
		assertTrue(peer.text(), peer.text().indexOf("RCPT TO: <bob@127.0.0.2>\n") != -1);
		// a domain that does not resolve brings a notice instead of counting as delivered
		local.send("anna@local.test", "bob@nosuch.invalid", "nowhere");
		assertTrue(notices(1).indexOf("We didn't found any MX/A Host for user bob@nosuch.invalid") != -1);
	}

	@Test public void garbledReplyIsRetriedNotTakenAsDelivered() throws Exception {
		// The HELO reply "hello" has no reply code.
		peer = new Peer("hello", "250 ok", "221 bye");
		local("fwd_retry_notify=1").start().send("anna@local.test", "bob@remote.test", "garbled");
		String strNotice = notices(1);
		assertTrue(strNotice, strNotice.indexOf("Subject: Notify of mail delivery failure/retry\n") != -1);
		// The garbled reply is quoted in the notice.
		assertTrue(strNotice, strNotice.indexOf("\"hello") != -1);
	}

	@Test public void refusedQuitAfterAcceptedMailIsNoFailure() throws Exception {
		// QUIT is refused with 500 after the mail was accepted with 250.
		peer = new Peer("250 ok", "250 ok", "500 what");
		local().start().send("anna@local.test", "bob@remote.test", "quit refused");
		peer.waitForMail();
		Thread.sleep(2000);
		// The sender's box must stay empty: no failure notice.
		local.waitForMails("anna@local.test", "ap", 0);
	}

	/*
	 * The cases below run the forwarder in this JVM (working folder "jvm"), so a kick or a stop can
	 * come at a given step.
	 */
	static ServerContainerConfig scc;

	static ServerContainerConfig jvm() throws Exception {
		// Built once and shared by all tests below, as the Configuration is one per JVM.
		if (scc != null) return scc;
		TestServer.deleteAll(new java.io.File("jvm"));
		write("welvora.ini", "postmaster_address=postmaster@local.test\npostmaster_name=Postmaster\nnameserver=127.0.0.1\n"
			+ "fwd_host=127.0.0.1:" + (BASE + 25) + "\nfwd_instances=1\nfwd_rescan=3600\n");
		write("filestorage.ini", "domaindir=jvm/domains/\nuserdir=jvm/users/\nmaildir=jvm/mails/\ntempmaildir=jvm/mails/\n"
			+ "accdir=jvm/accounting/\nfilterdir=jvm/filters/\nkeydatadir=jvm/misc/\nmailinglistdir=jvm/lists/\n");
		scc = new ServerContainerConfig();
		scc.cnf = Configuration.getConfig();
		scc.logContext = new LogContext();
		scc.logContext.setFilter_Screen("?");
		return scc;
	}

	static void write(String strFile, String strText) throws Exception {
		FileOutputStream fos = new FileOutputStream(strFile);
		fos.write(strText.getBytes("ISO-8859-1"));
		fos.close();
	}

	/** A stored mail from anna@local.test. */
	static MailHeaderRecord mail(String strTo) throws Throwable {
		StorageManager sm = Configuration.getStorageManager(jvm().logContext);
		MailHeaderRecord mhr = new MailHeaderRecord();
		mhr.setUID(TimeFactory.createUID());
		mhr.setMailFrom("anna@local.test");
		mhr.setAccounting("anna@local.test");
		mhr.setMailTo(strTo);
		mhr.setExternalMail(true);
		sm.mailWriteFromString(mhr, "Subject: test\r\n\r\nin jvm\r\n.\r\n");
		sm.commit();
		sm.dispose();
		return mhr;
	}

	/** Hands the mail to the instance (through the hub kicker if one is given) and waits until it is done. */
	static void kick(FWD_ServerInstance si, MailHeaderRecord mhr, KickFWD_MailHub kfm) throws Exception {
		// Waits up to 100 × 50 ms = 5 s for the instance to set loNotify.
		for (int i = 0; i < 100 && si.loNotify == null; i++) Thread.sleep(50);
		// Busy is set before the kick, so the wait below cannot see the instance idle before it
		// starts.
		si.setBusy(true);
		if (kfm == null) si.kickInstance(mhr);
		else si.kickInstance(mhr, kfm);
		// Waits up to 600 × 50 ms = 30 s for the instance to finish.
		for (int i = 0; i < 600 && si.isBusy(); i++) Thread.sleep(50);
	}

	@Test public void kickWhileTheContainerStartsIsTaken() throws Throwable {
		FWD_ServerContainer fwd = new FWD_ServerContainer(jvm()) {
			// the kick comes while the instances are made, before the container thread runs
			protected void addInstance(ServerInstance si) {
				// Sends the kick while the container is still adding its instances. The test
				// passes if building and disposing the container throw nothing.
				mtaEvent(new KickForwarder());
				super.addInstance(si);
			}
		};
		fwd.dispose();
	}

	@Test public void stopDuringTheDialogKeepsTheMailForRetry() throws Throwable {
		peer = new Peer("250 ok");
		FWD_ServerInstance si = new FWD_ServerInstance("FWD stop", jvm()) {
			// the server is stopped right after the greeting, between two commands
			protected String cmdReceive() throws IOException {
				String s = super.cmdReceive();
				// Disposes from another thread and spins until the server is no longer running, so
				// the next dialog step meets a stopped server.
				if (isRunning()) {
					new Thread(() -> dispose()).start();
					while (isRunning()) Thread.onSpinWait();
				}
				return s;
			}
		};
		MailHeaderRecord mhr = mail("bob@remote.test");
		kick(si, mhr, null);
		// The mail stays stored with one retry counted.
		assertFalse(mhr.getMailDeleted());
		assertEquals(1, mhr.getRetryCount());
	}

	@Test public void ordinaryKickAfterHubKickGoesToTheMX() throws Throwable {
		peer = new Peer("250 ok");
		FWD_ServerInstance si = new FWD_ServerInstance("FWD kick", jvm());
		// the hub client's call-back port is closed: that mail waits for a retry
		kick(si, mail("joe@hub.test"), new KickFWD_MailHub("hub.test", "127.0.0.2:" + (BASE + 26)));
		// This ordinary kick must go to the MX of remote.test, not to the hub target of the kick
		// before.
		kick(si, mail("bob@remote.test"), null);
		si.dispose();
		peer.waitForMail();
		assertTrue(peer.text(), peer.text().indexOf("RCPT TO: <bob@remote.test>\n") != -1);
	}

	/** A small SMTP peer on 127.0.0.2 that answers HELO, RCPT and QUIT with given replies and records what it reads. */
	static class Peer extends LinePeer {
		final String strHeloReply, strRcptReply, strQuitReply;
		boolean blnData;

		Peer(String strRcptReply) throws Exception {
			this("250 ok", strRcptReply, "221 bye");
		}

		Peer(String strHeloReply, String strRcptReply, String strQuitReply) throws Exception {
			super("127.0.0.2", BASE + 25, "220 peer");
			this.strHeloReply = strHeloReply;
			this.strRcptReply = strRcptReply;
			this.strQuitReply = strQuitReply;
			start();
		}

		protected void session(Socket sok) throws Exception {
			// A new session starts outside the mail data.
			blnData = false;
			super.session(sok);
		}

		/** The mail's lines up to "." get no reply. */
		protected String reply(String strLine) {
			// Returning null sends no reply.
			if (blnData && !strLine.equals(".")) return null;
			if (blnData) { blnData = false; return "250 ok"; }
			if (strLine.startsWith("HELO")) return strHeloReply;
			if (strLine.startsWith("RCPT")) return strRcptReply;
			if (strLine.startsWith("DATA")) { blnData = true; return "354 go on"; }
			if (strLine.startsWith("QUIT")) return strQuitReply;
			return "250 ok";
		}

		void waitForMail() throws Exception {
			poll("\n.\n");
		}
	}
}
