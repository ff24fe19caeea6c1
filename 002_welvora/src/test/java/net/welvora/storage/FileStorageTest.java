/*
 * Tests FileStorage directly in this JVM, without a running server, on the folder fs of the
 * working directory. setUp writes welvora.ini and filestorage.ini, which put every storage
 * directory under fs/. Each test then builds a fresh FileStorage from Configuration.getConfig().
 * The helpers store a mail, read a body back through a POP3OutputWriter and reduce header lists to
 * UIDs. Several tests check that commit fixes what was written, that rollback removes later
 * writes, and that deleting only marks mails until cleanup removes them.
 */
package net.welvora.storage;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import de.norvania.util.LogContext;
import de.norvania.util.TimeFactory;
import net.welvora.TestServer;
import net.welvora.config.Configuration;
import net.welvora.event.MTAEvent;
import net.welvora.event.MTAEventListener;
import net.welvora.event.MTAEventQueue;
import net.welvora.event.PostmasterAlert;
import net.welvora.io.LineReader;
import net.welvora.io.LineWriter;
import net.welvora.io.POP3OutputWriter;
import net.welvora.storage.file.FileStorage;

/** The file storage jobs, in this JVM on a folder of the test working directory. */
public class FileStorageTest {
	/**
	 * A dot-stuffed mail ending with the lone-dot terminator; its full length is the size that is
	 * stored for a mail written from it.
	 */
	static final String MAIL = "Subject: hi\r\n\r\nline 1\r\n..dot\r\nline 3\r\n.\r\n";
	/**
	 * One log shared by every FileStorage; the licence test reads its slow-down value and resets
	 * it.
	 */
	static LogContext log;

	@BeforeClass public static void setUp() throws Exception {
		// Deleting fs first keeps mails from earlier runs out of the counts asserted below.
		TestServer.deleteAll(new File("fs"));
		// Both ini files are written in the working directory before any FileStorage is built.
		write("welvora.ini", "postmaster_address=postmaster@fs.test\npostmaster_name=Postmaster\n");
		write("filestorage.ini", "domaindir=fs/domains/\nuserdir=fs/users/\nmaildir=fs/mails/\ntempmaildir=fs/temp/\n"
			+ "accdir=fs/accounting/\nfilterdir=fs/filters/\nkeydatadir=fs/misc/\nmailinglistdir=fs/lists/\n");
		log = new LogContext();
		log.setFilter_Screen("?");
	}

	/**
	 * Writes the text as ISO-8859-1 bytes and replaces any existing file.
	 */
	static void write(String strFile, String strText) throws Exception {
		FileOutputStream fos = new FileOutputStream(strFile);
		fos.write(strText.getBytes("ISO-8859-1"));
		fos.close();
	}

	static FileStorage fs() {
		return new FileStorage(log, Configuration.getConfig());
	}

	/**
	 * Stores MAIL for one recipient under a fresh UID and the given receive time; the quota test
	 * passes times in the past.
	 */
	static MailHeaderRecord mail(FileStorage fs, String strTo, long lngReceived) {
		MailHeaderRecord mhr = new MailHeaderRecord();
		mhr.setUID(TimeFactory.createUID());
		mhr.setMailFrom("x@else.test");
		mhr.setMailTo(strTo);
		mhr.setTimeReceived(lngReceived);
		fs.mailWriteFromString(mhr, MAIL);
		return mhr;
	}

	static String body(FileStorage fs, MailHeaderRecord mhr, int intLines) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		LineWriter lw = new LineWriter(bos);
		fs.mailReadBody(mhr, intLines < 0 ? new POP3OutputWriter(lw) : new POP3OutputWriter(lw, intLines));
		lw.flush();
		return bos.toString("ISO-8859-1");
	}

	/**
	 * Maps header records to their UIDs and keeps the list order.
	 */
	static Vector uids(Vector vecHeaders) {
		Vector v = new Vector();
		for (int i = 0; i < vecHeaders.size(); i++) v.addElement(((MailHeaderRecord) vecHeaders.elementAt(i)).getUID());
		return v;
	}

	@Test public void recordsAreWrittenReadListedAndDeleted() {
		FileStorage fs = fs();
		DomainRecord dr = new DomainRecord();
		dr.setDomainName("rec.test");
		dr.setCatchAll("all@rec.test");
		fs.domainWrite(dr);
		assertEquals("all@rec.test", fs.domainRead("rec.test").getCatchAll());
		assertTrue(fs.domainReadAll().contains("rec.test"));

		UserRecord ur = new UserRecord();
		ur.setUserName("anna@rec.test");
		ur.setPassWord("pw");
		ur.setMemo("");
		fs.userWrite(ur);
		// The same record object is written again under a new name, so bert gets anna's password
		// and his own memo.
		ur.setUserName("bert@rec.test");
		ur.setMemo("second");
		fs.userWrite(ur);
		assertEquals("second", fs.userRead("bert@rec.test").getMemo());
		assertEquals("pw", fs.userRead("anna@rec.test").getPassWord());
		assertEquals(2, fs.userReadAllByDomain("rec.test").size());
		fs.userDelete("bert@rec.test");
		assertNull(fs.userRead("bert@rec.test"));
		fs.userDeleteAllByDomain("rec.test");
		assertEquals(0, fs.userReadAllByDomain("rec.test").size());
		fs.domainDelete("rec.test");
		assertNull(fs.domainRead("rec.test"));

		FilterRecord fr = new FilterRecord();
		fr.setName("nets");
		fr.setFilterType(FilterRecord.FILTERTYPE_REJECT);
		fr.setType(FilterRecord.TYPE_NETWORK);
		fr.setMask("10.0.0.0/8");
		fs.filterWrite(fr);
		FilterRecord fr2 = fs.filterRead("nets");
		assertEquals(FilterRecord.FILTERTYPE_REJECT, fr2.getFilterType());
		assertEquals("10.0.0.0/8", fr2.getMask());
		assertEquals("[nets]", fs.filterReadAll().toString());
		fs.filterDelete("nets");
		assertNull(fs.filterRead("nets"));

		MailingListRecord mlr = new MailingListRecord();
		mlr.recordImport("team@rec.test\u0014boss@rec.test\u0014true\u0014help\u0014a@x.test;b@x.test\u0014");
		fs.mailinglistWrite(mlr);
		MailingListRecord mlr2 = fs.mailinglistRead("team@rec.test");
		assertTrue(mlr2.isModerated());
		assertEquals(2, mlr2.getSubscribers().length);
		assertEquals("[team@rec.test]", fs.mailinglistReadAll().toString());
		fs.mailinglistDelete("team@rec.test");
		assertNull(fs.mailinglistRead("team@rec.test"));

		// The key and the value contain spaces, a slash and CRLF, and both are read back
		// unchanged.
		fs.keyDataWrite("APP", "anna@rec.test", "a key / 1", "value\r\nline 2");
		fs.keyDataWrite("APP", "bert@rec.test", "other", "v2");
		fs.keyDataWrite("APP", "bert@rec.test", "third", "v3");
		assertEquals("value\r\nline 2", fs.keyDataRead("APP", "anna@rec.test", "a key / 1"));
		assertEquals("[a key / 1]", fs.keyDataReadAll("APP", "anna@rec.test").toString());
		// An empty key lists the users that hold data for the application.
		assertEquals("[anna@rec.test, bert@rec.test]", fs.keyDataReadAll("APP", "").toString());
		// each application once, by its name
		Vector vecAppl = fs.keyDataReadAll("", "");
		// Other applications may be listed too, so only that APP appears and appears once is
		// checked.
		assertTrue(vecAppl.toString(), vecAppl.contains("APP") && vecAppl.indexOf("APP") == vecAppl.lastIndexOf("APP"));
		fs.keyDataDelete("APP", "bert@rec.test", "third");
		fs.keyDataDelete("APP", "anna@rec.test", "a key / 1");
		assertNull(fs.keyDataRead("APP", "anna@rec.test", "a key / 1"));
		// bert still holds 'other', so he stays listed after 'third' is gone.
		assertEquals("[bert@rec.test]", fs.keyDataReadAll("APP", "").toString());
	}

	@Test public void mailsAreStoredListedReadRewrittenAndCleanedUp() throws Exception {
		FileStorage fs = fs();
		long lngNow = TimeFactory.getTime();
		MailHeaderRecord mhr1 = mail(fs, "anna@mail.test", lngNow);

		// from the temp store, as SMTP and MPA do it
		String strTemp = TimeFactory.createUID();
		// tempWrite copies the lines from the reader; tempRead gives back a reader whose first
		// line is the Subject.
		fs.tempWrite(strTemp, new LineReader(new ByteArrayInputStream(MAIL.getBytes("ISO-8859-1"))));
		assertEquals("Subject: hi", fs.tempRead(strTemp).readln());
		MailHeaderRecord mhr2 = new MailHeaderRecord();
		mhr2.setUID(TimeFactory.createUID());
		mhr2.setMailTo("anna@mail.test");
		// The temp text becomes the body of mhr2; the first argument is passed as null here.
		fs.mailWriteFromTemp(null, mhr2, strTemp);
		fs.tempDelete(strTemp);
		MailHeaderRecord mhr3 = new MailHeaderRecord();
		mhr3.setUID(TimeFactory.createUID());
		mhr3.setMailTo("far@away.test");
		mhr3.setExternalMail(true);
		// Marked external, mhr3 is listed among the mails to send and not in anna's mailbox.
		fs.mailWriteFromString(mhr3, MAIL);
		fs.commit();

		// The lookup by user ignores case: 'Anna' finds both mails stored for 'anna'.
		Vector v = uids(fs.mailGetHeadersForUser("Anna@mail.test"));
		assertEquals(2, v.size());
		assertTrue(v.contains(mhr1.getUID()) && v.contains(mhr2.getUID()));
		// The stored size is the length of the text as written, including the dot-stuffing and the
		// terminator.
		assertEquals(MAIL.length(), fs.mailReadHeader(mhr2.getUID()).getMailSize());
		// Only the external mail mhr3 is returned as due for sending.
		assertEquals("[" + mhr3.getUID() + "]", uids(fs.mailGetHeadersToSend(10, 0)).toString());
		Vector vecAll = uids(fs.mailGetAllHeaders());
		assertTrue(vecAll.containsAll(v) && vecAll.contains(mhr3.getUID()));

		assertEquals(MAIL, body(fs, mhr2, -1));
		assertEquals("Subject: hi\r\n\r\nline 1\r\n.\r\n", body(fs, mhr1, 1));

		// a rewritten header: the forwarder's retry data
		mhr3.setRetryCount(2);
		mhr3.setTimeNextRetry(lngNow + 3600000L);
		fs.mailWriteHeader(mhr3);
		fs.commit();
		assertEquals(2, fs.mailReadHeader(mhr3.getUID()).getRetryCount());
		// A next retry one hour ahead takes mhr3 out of the mails due for sending.
		assertEquals(0, fs.mailGetHeadersToSend(10, 0).size());
		assertEquals(MAIL, body(fs, mhr3, -1));

		// deleting only marks; cleanup removes
		fs.mailDeleteAllByUser("anna@mail.test");
		fs.mailDeleteAllByDomain("away.test");
		fs.commit();
		assertEquals(0, fs.mailGetHeadersForUser("anna@mail.test").size());
		assertTrue(fs.mailReadHeader(mhr1.getUID()).getMailDeleted());
		// cleanup(false) removes the marked mails, so their headers can no longer be read.
		fs.cleanup(false);
		assertNull(fs.mailReadHeader(mhr1.getUID()));
		assertNull(fs.mailReadHeader(mhr3.getUID()));
	}

	@Test public void quotaIsCheckedAndCleanedUp() {
		FileStorage fs = fs();
		// quota.test allows one mail and two days; the asserts below follow from those two limits.
		DomainRecord dr = new DomainRecord();
		dr.setDomainName("quota.test");
		dr.setQuota_Mails(1);
		dr.setQuota_Days(2);
		fs.domainWrite(dr);
		UserRecord ur = new UserRecord();
		ur.setUserName("dom@quota.test");
		// One record object is reused for three users: dom follows the domain quota, none has no
		// quota, and own has its own 1 MB limit.
		ur.setQuota_Usage(UserRecord.QUOTA_DOMAIN);
		fs.userWrite(ur);
		ur.setUserName("none@quota.test");
		ur.setQuota_Usage(UserRecord.QUOTA_NONE);
		fs.userWrite(ur);
		ur.setUserName("own@quota.test");
		ur.setQuota_Usage(UserRecord.QUOTA_INDIVIDUAL);
		ur.setQuota_MB(1);
		fs.userWrite(ur);

		dr.setDomainName("days.test");
		dr.setQuota_Days(0);
		fs.domainWrite(dr);
		ur.setUserName("own@days.test");
		ur.setQuota_Days(2);
		fs.userWrite(ur);

		long lngNow = TimeFactory.getTime();
		// Three days old, so past both two-day limits.
		MailHeaderRecord mhrOwnOld = mail(fs, "own@days.test", lngNow - 3 * 86400000L);
		MailHeaderRecord mhrOld = mail(fs, "dom@quota.test", lngNow - 3 * 86400000L);
		MailHeaderRecord mhrNew = mail(fs, "dom@quota.test", lngNow);
		mail(fs, "none@quota.test", lngNow);
		mail(fs, "none@quota.test", lngNow);
		mail(fs, "own@quota.test", lngNow);
		mail(fs, "own@quota.test", lngNow);
		fs.commit();
		// dom holds two mails against its domain's limit of one.
		assertTrue(fs.quotaExceeded("dom@quota.test"));
		assertFalse(fs.quotaExceeded("none@quota.test"));
		assertFalse(fs.quotaExceeded("own@quota.test"));     // 1 MB, no count limit of its own

		fs.quotaCleanup();
		fs.commit();
		assertTrue(fs.mailReadHeader(mhrOld.getUID()).getMailDeleted());
		assertTrue(fs.mailReadHeader(mhrOwnOld.getUID()).getMailDeleted());
		assertFalse(fs.mailReadHeader(mhrNew.getUID()).getMailDeleted());
		assertFalse(fs.quotaExceeded("dom@quota.test"));
		assertEquals(2, fs.mailGetHeadersForUser("none@quota.test").size());
	}

	@Test public void accountingIsStoredAndReadBack() throws Exception {
		FileStorage fs = fs();
		// anna's two records add up to 150 received and 7 sent; bert adds 1 and 2 in the same
		// domain.
		fs.accountingStore("I", "anna@acc.test", 100, 0);
		fs.accountingStore("I", "anna@acc.test", 50, 7);
		fs.accountingStore("R", "bert@acc.test", 1, 2);
		// Record sets are named by prefix and period: DU and DD carry the day as yyyyMMdd, MU and
		// MD the month as yyyyMM.
		String strDay = new SimpleDateFormat("yyyyMMdd").format(new Date(TimeFactory.getTime()));
		Vector v = fs.accountingReadAll();
		assertTrue(v.toString(), v.contains("DU" + strDay) && v.contains("DD" + strDay) && v.contains("MU" + strDay.substring(0, 6))
			&& v.contains("MD" + strDay.substring(0, 6)));

		Vector vecUsers = fs.accountingRead("DU" + strDay);
		assertEquals(2, vecUsers.size());
		AccountingRecord ar = (AccountingRecord) vecUsers.elementAt(0);
		assertEquals("I anna@acc.test 150 7", ar.strID + " " + ar.strKey + " " + ar.lngBytesReceived + " " + ar.lngBytesSent);
		Vector vecDomains = fs.accountingRead("MD" + strDay.substring(0, 6));
		assertEquals(1, vecDomains.size());
		// The one domain record adds anna's 150 and bert's 1, giving 151.
		assertEquals(151, ((AccountingRecord) vecDomains.elementAt(0)).lngBytesReceived);
		// The day's user file is expected to be 3 × 157 = 471 bytes long.
		assertEquals(3 * 157, new File("fs/accounting/DU_" + strDay + ".CSV").length());
		// A day without data gives an empty list rather than an error.
		assertEquals(0, fs.accountingRead("DU19990101").size());
	}

	@Test public void rollbackRemovesWhatWasWrittenSinceTheCommit() throws Exception {
		FileStorage fs = fs();
		MailHeaderRecord mhrKept = mail(fs, "anna@tx.test", 0);
		fs.commit();
		MailHeaderRecord mhrGone = mail(fs, "anna@tx.test", 0);
		// The temp file is created and closed right away, so it exists on disk before the
		// rollback.
		fs.tempWrite("TXTEMP").close();
		assertTrue(new File("fs/temp/TXTEMP.TMP").exists());
		// rollback removes the mail and the temp file written since the commit, and keeps mhrKept.
		fs.rollback();
		assertNull(fs.mailReadHeader(mhrGone.getUID()));
		assertFalse(new File("fs/temp/TXTEMP.TMP").exists());
		assertNotNull(fs.mailReadHeader(mhrKept.getUID()));
		fs.rollback();   // nothing left to undo
		assertNotNull(fs.mailReadHeader(mhrKept.getUID()));
	}

	@Test public void licenceCheckReportsExpiryAndAlertsThePostmaster() throws Exception {
		// Filled by the listener; the test polls for up to 10 seconds, since the alert may arrive
		// after licenceCheck has returned.
		final Vector vecAlerts = new Vector();
		MTAEventListener mel = new MTAEventListener() {
			public void mtaEvent(MTAEvent e) {
				if (e instanceof PostmasterAlert) vecAlerts.addElement(e);
			}
		};
		// The listener is registered on the static queue, so finally removes it whatever the
		// outcome.
		MTAEventQueue.addListener(mel);
		try {
			String strMsg = fs().licenceCheck();
			assertTrue(strMsg, strMsg.startsWith("Licence expired.") && strMsg.endsWith("Server will run slower."));
			long lngEnd = System.currentTimeMillis() + 10000;
			while (vecAlerts.size() == 0 && System.currentTimeMillis() < lngEnd) Thread.sleep(50);
			PostmasterAlert pa = (PostmasterAlert) vecAlerts.elementAt(0);
			assertEquals("WelvoRa Licencemanager", pa.strSubject);
			assertEquals(strMsg, pa.strMessage);
			// The expired licence sets a slow-down on the log, which finally resets to 0 for the
			// other tests.
			assertTrue(log.getSlowDown() > 0);
		} finally {
			MTAEventQueue.removeListener(mel);
			log.setSlowDown(0);
		}
	}

	@Test public void damagedHeaderFileIsRenamed() throws Exception {
		FileStorage fs = fs();
		write("fs/mails/BROKEN.ML", "not a header\r\nbody\r\n");
		// Reading a file without a valid header gives null and renames the file with the suffix
		// .damaged.
		assertNull(fs.mailReadHeader("BROKEN"));
		assertTrue(new File("fs/mails/BROKEN.ML.damaged").exists());
		assertFalse(new File("fs/mails/BROKEN.ML").exists());
	}
}
