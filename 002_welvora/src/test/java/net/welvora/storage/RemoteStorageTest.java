/*
 * Drives RemoteStorageManager_Client over the remote port of a started TestServer. It checks login
 * privileges, refused operations, records, mails, accounting, files, and the admin restart and
 * shutdown. Test methods run in name order, so the a_ tests come first and g_, which restarts and
 * then shuts the server down, comes last. Each test leaves state that later ones rely on, such as
 * the upload.bin deleted in e_. cli is connected once as admin and is shared by all tests.
 */
package net.welvora.storage;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import de.norvania.util.LogContext;
import de.norvania.util.TimeFactory;
import net.welvora.TestServer;
import net.welvora.io.LineWriter;
import net.welvora.io.POP3OutputWriter;
import net.welvora.io.RemoteFile;

/** The remote control client against a started server, as the admin tool uses it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RemoteStorageTest {
	static TestServer srv;
	static LogContext log;
	/**
	 * Admin session opened in start; tests use it to confirm what other clients failed to change.
	 */
	static RemoteStorageManager_Client cli;

	@BeforeClass public static void start() throws Exception {
		srv = new TestServer("remote", "127.0.0.1", 25000);
		UserRecord ur = srv.addUser("boss@remote.test", "boss");
		ur.setPrivilege(UserRecord.PRIVILEGE_SYSTEMADMIN);
		srv.writeUser(ur);
		srv.addUser("anna@remote.test", "pw1");
		srv.addUser("bert@remote.test", "pw2");
		ur = srv.addUser("dora@remote.test", "pw3");
		ur.setPrivilege(UserRecord.PRIVILEGE_DOMAINADMIN);
		srv.writeUser(ur);
		srv.addUser("cleo@remote.test", "pw4");
		srv.start();
		log = new LogContext();
		log.setFilter_Screen("");
		// admin with the password secret logs in with code 5, one above PRIVILEGE_SYSTEMADMIN's 4.
		cli = connect("admin", "secret", 5);
	}

	@AfterClass public static void stop() throws Exception {
		srv.stop();
	}

	/**
	 * Asserts the code that connectToServer returns: the privilege on success, -2 for a wrong user
	 * password, and -1 for an unknown user or a wrong admin password.
	 */
	static RemoteStorageManager_Client connect(String strUser, String strPass, int intExpected) throws Exception {
		RemoteStorageManager_Client rc = new RemoteStorageManager_Client(log, null);
		assertEquals(intExpected, rc.connectToServer(srv.strIP + ":" + srv.intRemote, strUser, strPass));
		return rc;
	}

	@Test public void a_loginGivesThePrivilegeOrTheRefusal() throws Exception {
		// 'BOSS' logs in for a user whose password is 'boss', while 'Secret' for admin is refused
		// below.
		RemoteStorageManager_Client rc = connect("boss@remote.test", "BOSS", UserRecord.PRIVILEGE_SYSTEMADMIN);
		assertTrue(rc.toString(), rc.toString().startsWith("Connected to"));
		assertTrue(rc.userReadAllByDomain("remote.test").contains("boss@remote.test"));
		// After dispose the client reports itself as not connected.
		rc.dispose();
		assertEquals("Not connected", rc.toString());
		connect("anna@remote.test", "pw1", UserRecord.PRIVILEGE_USER).dispose();
		connect("anna@remote.test", "wrong", -2);
		connect("nobody@remote.test", "pw1", -1);
		connect("admin", "Secret", -1);
	}

	@Test public void a_privilegeBelowTheAdminToolsFramesIsRefused() throws Exception {
		// a user (0) sees the licence state, but may neither delete users nor shut the server down
		RemoteStorageManager_Client rc = connect("anna@remote.test", "pw1", UserRecord.PRIVILEGE_USER);
		assertTrue(rc.licenceCheck().startsWith("Licence expired."));
		try { rc.userDelete("bert@remote.test"); fail(); } catch (StorageException e) { }
		assertNotNull(cli.userRead("bert@remote.test"));
		rc = connect("anna@remote.test", "pw1", UserRecord.PRIVILEGE_USER);
		// A user's shutdown request leaves the server running, since waitExit still gives -1 after
		// two seconds, but this session can make no further calls.
		rc.adminShutdown();
		try { rc.licenceCheck(); fail(); } catch (StorageException e) { }
		assertEquals(-1, srv.waitExit(2000));
		// a domain administrator (3) works on users, not on domains
		rc = connect("dora@remote.test", "pw3", UserRecord.PRIVILEGE_DOMAINADMIN);
		assertNotNull(rc.userRead("bert@remote.test"));
		try { rc.domainDelete("remote.test"); fail(); } catch (StorageException e) { }
		assertNotNull(cli.domainRead("remote.test"));
		// a system administrator (4) works on users, not with the supervisor's file manager
		rc = connect("boss@remote.test", "boss", UserRecord.PRIVILEGE_SYSTEMADMIN);
		assertNotNull(rc.userRead("bert@remote.test"));
		try { rc.fileList(""); fail(); } catch (StorageException e) { }
	}

	@Test public void a_silentClientAndForeignClassAreTurnedAway() throws Exception {
		// A connection that sends nothing stays open while the second one is served; finally
		// closes it.
		Socket sokSilent = new Socket(srv.strIP, srv.intRemote);   // connects and sends nothing
		try {
			Socket sok = new Socket(srv.strIP, srv.intRemote);
			sok.setSoTimeout(30000);
			// The output stream is flushed before the input stream is built, because the
			// ObjectInputStream constructor blocks until it reads the peer's stream header.
			ObjectOutputStream oos = new ObjectOutputStream(sok.getOutputStream());
			oos.flush();
			ObjectInputStream ois = new ObjectInputStream(sok.getInputStream());
			// The frame that starts with 65 carries user and password; the server answers with
			// privilege 5 and a string.
			oos.writeInt(65);
			oos.writeUTF("admin");
			oos.writeUTF("secret");
			oos.flush();
			assertEquals(5, ois.readInt());
			ois.readUTF();
			// a domain write with an object of a class that the protocol never sends
			oos.writeInt(13);
			oos.writeObject(new java.util.Date());
			oos.flush();
			Object obj = ois.readObject();
			// The server answers with the InvalidClassException as an object rather than accepting
			// the Date.
			assertTrue(String.valueOf(obj), obj instanceof InvalidClassException);
			sok.close();
		} finally {
			sokSilent.close();
		}
	}

	@Test public void a_userWorksOnItsOwnRecordOnly() throws Exception {
		// a user (0) reads the domain list and its own record and writes it back, as the Users frame does
		RemoteStorageManager_Client rc = connect("cleo@remote.test", "pw4", UserRecord.PRIVILEGE_USER);
		assertTrue(rc.domainReadAll().contains("remote.test"));
		UserRecord ur = rc.userRead("cleo@remote.test");
		ur.setPassWord("pw5");
		// A user may write its own record back, here with the password changed to pw5.
		rc.userWrite(ur);
		rc.keyDataWrite("BAYESIAN_FILTER_CONFIG", "cleo@remote.test", "config", "x");
		assertEquals("x", rc.keyDataRead("BAYESIAN_FILTER_CONFIG", "cleo@remote.test", "config"));
		// another user's record, or its own at a higher user level, is refused
		try { rc.userRead("bert@remote.test"); fail(); } catch (StorageException e) { }
		// The new login succeeds with pw5, which shows the earlier write took effect.
		rc = connect("cleo@remote.test", "pw5", UserRecord.PRIVILEGE_USER);
		ur.setPrivilege(UserRecord.PRIVILEGE_DOMAINADMIN);
		// Raising its own privilege is refused, and cli confirms that the stored record is
		// unchanged.
		try { rc.userWrite(ur); fail(); } catch (StorageException e) { }
		assertEquals(UserRecord.PRIVILEGE_USER, cli.userRead("cleo@remote.test").getPrivilege());
	}

	@Test public void b_domainsUsersFiltersAndKeyData() throws Exception {
		DomainRecord dr = new DomainRecord();
		dr.setDomainName("new.test");
		dr.setCatchAll("all@new.test");
		cli.domainWrite(dr);
		assertTrue(cli.domainReadAll().contains("new.test"));
		assertEquals("all@new.test", cli.domainRead("new.test").getCatchAll());
		assertEquals("all@new.test", srv.read("domains/new.test").split("\u0014")[2]);

		UserRecord ur = new UserRecord();
		ur.setUserName("carl@new.test");
		ur.setPassWord("pw3");
		ur.setEnabled(true);
		cli.userWrite(ur);
		assertEquals("[carl@new.test]", cli.userReadAllByDomain("new.test").toString());
		assertEquals("pw3", cli.userRead("carl@new.test").getPassWord());
		srv.waitForMails("carl@new.test", "pw3", 0);     // the server's POP3 knows him
		cli.userDelete("carl@new.test");
		assertNull(cli.userRead("carl@new.test"));
		cli.domainDelete("new.test");
		assertNull(cli.domainRead("new.test"));

		FilterRecord fr = new FilterRecord();
		fr.setName("relaynet");
		fr.setFilterType(FilterRecord.FILTERTYPE_RELAY);
		fr.setType(FilterRecord.TYPE_NETWORK);
		fr.setMask("192.168.0.0/16");
		cli.filterWrite(fr);
		assertEquals("[relaynet]", cli.filterReadAll().toString());
		assertEquals("192.168.0.0/16", cli.filterRead("relaynet").getMask());
		cli.filterDelete("relaynet");
		assertEquals(0, cli.filterReadAll().size());

		cli.keyDataWrite("BAYESIAN_FILTER_RECORD", "anna@remote.test", "viagra", "word");
		assertEquals("word", cli.keyDataRead("BAYESIAN_FILTER_RECORD", "anna@remote.test", "viagra"));
		assertEquals("[viagra]", cli.keyDataReadAll("BAYESIAN_FILTER_RECORD", "anna@remote.test").toString());
		assertEquals("[anna@remote.test]", cli.keyDataReadAll("BAYESIAN_FILTER_RECORD", "").toString());
		cli.keyDataDelete("BAYESIAN_FILTER_RECORD", "anna@remote.test", "viagra");
		assertNull(cli.keyDataRead("BAYESIAN_FILTER_RECORD", "anna@remote.test", "viagra"));
	}

	@Test public void c_mailsAreListedReadRewrittenAndCleanedUp() throws Exception {
		// Together with 'first' and '.dot', this gives 60 body lines, more than the 50 the server
		// sends back.
		StringBuffer strb = new StringBuffer("first\r\n.dot\r\n");
		for (int i = 3; i <= 60; i++) strb.append("line ").append(i).append("\r\n");
		srv.send("someone@else.test", "anna@remote.test", strb.toString());
		srv.waitForMails("anna@remote.test", "pw1", 1);

		MailHeaderRecord mhr = null;
		Vector v = cli.mailGetAllHeaders();
		for (int i = 0; i < v.size(); i++)
			if (((MailHeaderRecord) v.elementAt(i)).getMailTo().equals("anna@remote.test")) mhr = (MailHeaderRecord) v.elementAt(i);
		assertEquals("someone@else.test", mhr.getMailFrom());
		assertEquals(1, cli.mailGetHeadersForUser("anna@remote.test").size());

		// the server sends the header and the first 50 body lines
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		cli.mailReadBody(mhr, new POP3OutputWriter(new LineWriter(bos)));
		String strBody = bos.toString("ISO-8859-1");
		assertTrue(strBody, strBody.startsWith("Received: ") && strBody.indexOf("\r\nSubject: test\r\n") != -1);
		// The body's '.dot' line arrives as sent.
		assertTrue(strBody, strBody.indexOf("\r\n\r\nfirst\r\n.dot\r\nline 3\r\n") != -1);
		assertTrue(strBody, strBody.endsWith("\r\nline 50\r\n.\r\n"));

		// readdressed, as the mail viewer does it
		mhr.setMailTo("bert@remote.test");
		// Rewriting the header with a new recipient moves the mail from anna's mailbox to bert's.
		cli.mailWriteHeader(mhr);
		srv.waitForMails("bert@remote.test", "pw2", 1);
		srv.waitForMails("anna@remote.test", "pw1", 0);
		mhr.setMailTo("anna@remote.test");    // the same record sent again
		cli.mailWriteHeader(mhr);
		srv.waitForMails("anna@remote.test", "pw1", 1);

		// deleted: cleanup takes it off the disk
		cli.mailDeleteAllByUser("anna@remote.test");
		// Deleting by user only marks the header.
		assertTrue(cli.mailReadHeader(mhr.getUID()).getMailDeleted());
		cli.cleanup(false);
		assertNull(cli.mailReadHeader(mhr.getUID()));

		// quota cleanup marks mails older than the domain's days
		DomainRecord dr = cli.domainRead("remote.test");
		// A one-day limit on remote.test, and bert switched to the domain quota so that the limit
		// applies to him.
		dr.setQuota_Days(1);
		cli.domainWrite(dr);
		UserRecord ur = cli.userRead("bert@remote.test");
		ur.setQuota_Usage(UserRecord.QUOTA_DOMAIN);
		cli.userWrite(ur);
		MailHeaderRecord mhrOld = new MailHeaderRecord();
		mhrOld.setUID(TimeFactory.createUID());
		mhrOld.setMailTo("bert@remote.test");
		// Two days old, so past the one-day limit.
		mhrOld.setTimeReceived(TimeFactory.getTime() - 2 * 86400000L);
		cli.mailWriteFromString(mhrOld, "Subject: old\r\n\r\nold\r\n.\r\n");
		cli.commit();
		// The quota is not exceeded, yet quotaCleanup still marks the old mail.
		assertFalse(cli.quotaExceeded("bert@remote.test"));
		cli.quotaCleanup();
		assertTrue(cli.mailReadHeader(mhrOld.getUID()).getMailDeleted());
	}

	@Test public void d_accountingStatisticsLogAndLicence() throws Exception {
		srv.send("someone@else.test", "anna@remote.test", "counted");
		Vector v = cli.accountingReadAll();
		String strID = null;
		// The last DU record set in the list is the one read.
		for (int i = 0; i < v.size(); i++) if (((String) v.elementAt(i)).startsWith("DU")) strID = (String) v.elementAt(i);
		Vector vecRecs = cli.accountingRead(strID);
		assertTrue(vecRecs.size() > 0);
		assertTrue(((AccountingRecord) vecRecs.elementAt(0)).lngBytesReceived > 0);

		assertTrue(cli.statsGet().lngSMTP_accesses > 0);
		assertNotNull(cli.logGet());
		assertTrue(cli.licenceCheck().startsWith("Licence expired."));
	}

	@Test public void e_filesAreListedSavedLoadedAndDeleted() throws Exception {
		byte[] byt = new byte[100000];
		// 100000 bytes of a repeating pattern, so the round trip is compared byte for byte.
		for (int i = 0; i < byt.length; i++) byt[i] = (byte) (i * 7);
		cli.fileSave("upload.bin", new ByteArrayInputStream(byt));
		assertEquals(byt.length, srv.read("upload.bin").length());
		RemoteFile rf = cli.fileGet("upload.bin");
		assertEquals(byt.length, rf.lngLength);
		boolean blnListed = false;
		RemoteFile[] rfs = cli.fileList("");
		for (int i = 0; i < rfs.length; i++) blnListed |= rfs[i].strName.equals("upload.bin");
		assertTrue(blnListed);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		cli.fileLoad("upload.bin", bos);
		assertArrayEquals(byt, bos.toByteArray());
		cli.fileDelete("upload.bin");
		assertNull(cli.fileGet("upload.bin"));
	}

	@Test public void f_serverExceptionsArriveAsThrownExceptions() throws Throwable {
		try {
			// The _Impl calls pass the server's exception through as its own type: deleting
			// upload.bin, which e_ already removed, gives IOException, and loading a missing file
			// gives FileNotFoundException.
			cli.fileDelete_Impl("upload.bin");
			fail();
		} catch (IOException e) {
			assertEquals("Cannot delete upload.bin", e.getMessage());
		}
		try {
			cli.fileLoad_Impl("nothere.bin", new ByteArrayOutputStream());
			fail();
		} catch (FileNotFoundException e) {
		}
		try {
			// A domain name that contains a path into users is refused.
			cli.domainRead("../users/anna@remote.test");
			fail();
		} catch (StorageException e) {
		}
		assertNotNull(cli.domainRead("remote.test"));     // the connection goes on
	}

	@Test public void g_restartAndShutdownActAsTheirSignalFiles() throws Exception {
		RemoteStorageManager_Client rc = connect("admin", "secret", 5);
		// The restart ends this session; the loop keeps calling until a StorageException shows
		// this, and fails after 30 seconds.
		rc.adminRestart();
		long lngEnd = System.currentTimeMillis() + 30000;
		try {
			while (System.currentTimeMillis() < lngEnd) {     // the old session ends with the restart
				rc.domainReadAll();
				Thread.sleep(100);
			}
			fail("session survived the restart");
		} catch (StorageException e) {
		}
		Thread.sleep(500);
		// Both ports are polled until they accept connections again after the restart.
		srv.waitForPort(srv.intRemote);
		srv.waitForPort(srv.intPOP3);
		rc = connect("admin", "secret", 5);
		assertTrue(rc.domainReadAll().contains("remote.test"));
		// The process has not exited: waitExit(0) gives -1.
		assertEquals(-1, srv.waitExit(0));

		rc.adminShutdown();
		// The shutdown ends the process with exit code 0.
		assertEquals(0, srv.waitExit(20000));
	}
}
