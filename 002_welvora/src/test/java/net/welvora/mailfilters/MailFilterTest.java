/*
 * The server is started once, with four users plus dora, a StringFilter in the mail filter chain
 * and an RBL section. Bayesian configs and word records are written straight into its storage
 * directory before start. Each test sends mail over SMTP and then reads the receiving mailboxes
 * over POP3 or the stored records. bayesianScoring instead runs the filter directly, through a
 * remote client, against a user with no mailbox.
 */
package net.welvora.mailfilters;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import de.norvania.util.LogContext;
import net.welvora.Dns;
import net.welvora.TestServer;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.RemoteStorageManager_Client;

/** The MPA's filter chain and the SMTP RBL check in a started server: Bayesian, StringFilter, RBL. */
public class MailFilterTest {
	static final LogContext LOG = new LogContext();
	static TestServer srv;

	@BeforeClass public static void start() throws Exception {
		Dns.start();
		// The other server tests in this suite start on their own base ports.
		srv = new TestServer("flt", "127.0.0.1", 22000);
		srv.addUser("carl@flt.test", "pw");
		srv.addUser("spam@flt.test", "pw");
		srv.addUser("erik@flt.test", "pw");
		srv.addUser("trash@flt.test", "pw");
		// carl: above 90% moved to spam@, above 60% marked
		BayesianFilterConfig bfc = new BayesianFilterConfig();
		// With carl's config, mail at 90% or more is moved to spam@ (action 0), and mail at 60% or
		// more gets the marker in its subject (action 2).
		bfc.setUserName("carl@flt.test");
		bfc.setProbability_1(90);
		bfc.setAction_1(0);
		bfc.setEMail("spam@flt.test");
		bfc.setProbability_2(60);
		bfc.setAction_2(2);
		bfc.setMarker("[SPAM]");
		keyData("BAYESIAN_FILTER_CONFIG", "carl@flt.test", "config", bfc.recordExport());
		keyData("BAYESIAN_FILTER_RECORD", "carl@flt.test", "viagra", word("viagra", 99, true).recordExport());
		keyData("BAYESIAN_FILTER_RECORD", "carl@flt.test", "offer", word("offer", 70, true).recordExport());
		keyData("BAYESIAN_FILTER_RECORD", "carl@flt.test", "meeting", word("meeting", 10, true).recordExport());
		// dora: above 90% deleted
		srv.addUser("dora@flt.test", "pw");
		// The config object is reused, so only the user name, the first action and the second
		// threshold change for dora. The address and the marker carry over.
		bfc.setUserName("dora@flt.test");
		bfc.setAction_1(1);
		bfc.setProbability_2(100);
		keyData("BAYESIAN_FILTER_CONFIG", "dora@flt.test", "config", bfc.recordExport());
		keyData("BAYESIAN_FILTER_RECORD", "dora@flt.test", "viagra", word("viagra", 99, true).recordExport());
		// The ini lines are appended in order, so each key lands under the section line written
		// just before it.
		srv.ini("[mailfilters]").ini("class=net.welvora.mailfilters.StringFilter");
		srv.ini("[MAILFILTER-STRINGFILTER]").ini("word=ForbiddenWord").ini("redirect=trash@flt.test");
		// The whitelisted sender must pass even when the client's address is listed.
		srv.ini("[RBL]").ini("blacklist=rbl.test").ini("whitelist=friend@elsewhere.test");
		srv.start();
	}

	@AfterClass public static void stop() throws Exception {
		srv.stop();
	}

	/** Writes a key data file as FileStorage keeps it: misc/<appl>#<user>#<hex of each char, joined by '-'>. */
	static void keyData(String strAppl, String strUser, String strKey, String strData) {
		StringBuffer strb = new StringBuffer();
		for (int i = 0; i < strKey.length(); i++) strb.append(i == 0 ? "" : "-").append(Integer.toHexString(strKey.charAt(i)));
		srv.write("misc/" + strAppl + "#" + strUser + "#" + strb, strData);
	}

	static BayesianFilterRecord word(String strWord, int intProb, boolean blnBody) {
		BayesianFilterRecord bfr = new BayesianFilterRecord();
		bfr.setWord(strWord);
		bfr.setProbability(intProb);
		bfr.setTestBody(blnBody);
		bfr.setTestHeader(!blnBody);
		return bfr;
	}

	@Test public void bayesianFilterMovesMarksOrPassesByThreshold() throws Exception {
		srv.send("someone@elsewhere.test", "carl@flt.test", "cheap viagra here");
		// "viagra" scores 99, above 90, so this mail must end up in spam@'s box and not in carl's.
		srv.waitForMails("spam@flt.test", "pw", 1);
		srv.send("someone@elsewhere.test", "carl@flt.test", "a special offer");
		srv.send("someone@elsewhere.test", "carl@flt.test", "the meeting is at noon");
		// Of the three mails, only the offer and the meeting mail remain for carl.
		srv.waitForMails("carl@flt.test", "pw", 2);
		String strMails = srv.retr("carl@flt.test", "pw", 1) + srv.retr("carl@flt.test", "pw", 2);
		// "offer" scores 70: below 90 but above 60, so the subject gets the marker followed by the
		// score.
		assertTrue(strMails, strMails.indexOf("Subject: [SPAM] 70% test\n") != -1);
		assertTrue(strMails, strMails.indexOf("Subject: test\n") != -1);
		// The meeting mail at 10% reaches no threshold and arrives with only the probability
		// header added.
		assertTrue(strMails, strMails.indexOf("X-Bayesian-Filter Spam Probability 10%") != -1);
		String strSpam = srv.retr("spam@flt.test", "pw", 1);
		assertTrue(strSpam, strSpam.indexOf("Subject: test\n") != -1 && strSpam.indexOf("\ncheap viagra here\n") != -1);
		// the usage counter of a found word went up
		BayesianFilterRecord bfr = new BayesianFilterRecord();
		// The word record is read back from its file to check that the filter wrote its usage
		// counter and time.
		bfr.recordImport(srv.read("misc/BAYESIAN_FILTER_RECORD#carl@flt.test#76-69-61-67-72-61"));
		assertEquals(1, bfr.getTimesUsed());
		assertTrue(bfr.getLastUsed() > 0);
	}

	@Test public void bayesianDeleteActionDropsTheMail() throws Exception {
		srv.send("someone@elsewhere.test", "dora@flt.test", "cheap viagra here");
		srv.send("someone@elsewhere.test", "dora@flt.test", "the meeting is at noon");
		// both mails are tossed once no temp mail is left
		File flMails = new File(srv.dir, "mails");
		// The wait lasts until no .TMP file is left in the mail directory, up to about 30 seconds.
		// At that point both mails have been handled, and only the meeting mail may be in dora's
		// box.
		for (int i = 0; i < 300 && flMails.list((d, n) -> n.endsWith(".TMP")).length > 0; i++) Thread.sleep(100);
		srv.waitForMails("dora@flt.test", "pw", 1);
		assertTrue(srv.retr("dora@flt.test", "pw", 1).indexOf("\nthe meeting is at noon\n") != -1);
	}

	@Test public void stringFilterWordRedirectsTheMail() throws Exception {
		srv.send("someone@elsewhere.test", "erik@flt.test", "this has a forbiddenword inside");
		// The mail text has the word in lowercase, so the match is expected to ignore case.
		srv.waitForMails("trash@flt.test", "pw", 1);
		assertTrue(srv.retr("trash@flt.test", "pw", 1).indexOf("\nthis has a forbiddenword inside\n") != -1);
		// Waiting for zero mails shows that the redirect took the mail away from erik and did not
		// copy it.
		srv.waitForMails("erik@flt.test", "pw", 0);
	}

	@Test public void clientListedInRblIsRefusedAtRcpt() throws Exception {
		TestServer.Session s = new TestServer.Session(new Socket(srv.strIP, srv.intSMTP, InetAddress.getByName("127.0.0.2"), 0));
		s.expect("220 ");
		s.cmd("HELO tester", "250");
		s.cmd("MAIL FROM:<someone@elsewhere.test>", "250");
		assertEquals("556 127.0.0.2 listed in rbl.test", s.cmd("RCPT TO:<erik@flt.test>", "556"));
		// the postmaster gets all mail, a whitelisted sender passes
		s.cmd("RCPT TO:<postmaster@flt.test>", "250");
		s.cmd("RSET", "250");
		s.cmd("MAIL FROM:<friend@elsewhere.test>", "250");
		s.cmd("RCPT TO:<erik@flt.test>", "250");
		s.cmd("QUIT", "221");
		s.close();
	}

	/** The scoring as the admin tool's test box runs it, on word records stored through the remote client. */
	@Test public void bayesianScoring() throws Throwable {
		RemoteStorageManager_Client rsm = new RemoteStorageManager_Client(LOG, null);
		assertTrue(rsm.connectToServer(srv.strIP + ":" + srv.intRemote, "admin", "secret") >= 0);
		BayesianFilterConfig bfc = new BayesianFilterConfig();
		bfc.setUserName("unit@flt.test");
		rsm.keyDataWrite("BAYESIAN_FILTER_CONFIG", "unit@flt.test", "config", bfc.recordExport());
		rsm.keyDataWrite("BAYESIAN_FILTER_RECORD", "unit@flt.test", "viagra", word("viagra", 90, true).recordExport());
		rsm.keyDataWrite("BAYESIAN_FILTER_RECORD", "unit@flt.test", "meeting", word("meeting", 10, true).recordExport());
		rsm.keyDataWrite("BAYESIAN_FILTER_RECORD", "unit@flt.test", "hdrword", word("hdrword", 99, false).recordExport());
		rsm.keyDataWrite("BAYESIAN_FILTER_RECORD", "unit@flt.test", "\"free money\"", word("\"free money\"", 70, true).recordExport());
		// A text with no known word scores the neutral 50.
		assertEquals(50, score(rsm, "nothing known here"));
		// The match ignores case and punctuation around the word, so VIAGRA! counts as viagra at
		// 90.
		assertEquals(90, score(rsm, "Buy VIAGRA!"));
		// With the combination shown for "viagra meeting", two occurrences of 0.9 give 0.81 /
		// (0.81 + 0.01), about 0.988, which is asserted as 99.
		assertEquals(99, score(rsm, "viagra, viagra"));       // each occurrence counts
		assertEquals(50, score(rsm, "viagras"));              // plain words match whole tokens only
		assertEquals(50, score(rsm, "hdrword"));              // header-only word
		assertEquals(70, score(rsm, "get Free Moneybags"));   // quoted words match as substrings
		assertEquals(50, score(rsm, "viagra meeting"));       // 0.9*0.1 / (0.9*0.1 + 0.1*0.9)
	}

	static int score(RemoteStorageManager_Client rsm, String strText) throws Throwable {
		MailHeaderRecord mhr = new MailHeaderRecord();
		mhr.setMailTo("unit@flt.test");
		BayesianFilter bf = new BayesianFilter();
		bf.init(mhr, LOG, rsm, null);
		bf.analyzeBody(strText);
		return bf.getProbability();
	}
}
