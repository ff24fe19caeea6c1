/*
 * Tests the virus scan both through a running mail server and by calling NormanAV directly.
 * start() sets up one shared server for the whole class: a domain with scanning on, a user, a
 * quarantine account, and the scanner settings. The first test sends mails over SMTP with
 * sendWithAttachment and reads them back over POP3. The other tests point AVScanResult entries at
 * a temporary folder and call NormanAV.scan with their own Properties.
 */
package net.welvora.mailfilters.avscan;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import de.norvania.util.LogContext;
import net.welvora.TestServer;
import net.welvora.storage.DomainRecord;

/** The virus scan of the MPA with the stand-in scanner (stubs/avscan/avscan.sh), and NormanAV's report parsing. */
public class AVScanTest {
	/**
	 * The standard EICAR antivirus test string, which is sent as an attachment or written to a
	 * file so that the scanner has something to flag.
	 */
	static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
	static TestServer srv;

	@BeforeClass public static void start() throws Exception {
		srv = new TestServer("avs", "127.0.0.1", 22500);
		DomainRecord dr = new DomainRecord();
		dr.setDomainName("avs.test");
		dr.setAVScan(true);
		srv.writeDomain(dr);
		srv.addUser("anna@avs.test", "pw");
		srv.addUser("quarantine@avs.test", "pw");
		// avscan_wait is in seconds, as the timeout case below relies on; infected mail goes to
		// the quarantine account named here.
		srv.ini("exec=" + stub()).ini("avscan_wait=20").ini("avscan_quarantine=quarantine@avs.test");
		srv.start();
	}

	@AfterClass public static void stop() throws Exception {
		srv.stop();
	}

	/** The stand-in scanner, found above the working folder (002_welvora/target/testwork in the Maven build). */
	static String stub() {
		// The walk starts from the absolute working folder because new File("") has no parent;
		// from target/testwork it checks testwork, then target, then 002_welvora, and so on up to
		// the root.
		for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File fl = new File(d, "stubs/avscan/avscan.sh");
			if (fl.exists()) return fl.getPath();
		}
		throw new IllegalStateException("stubs/avscan/avscan.sh not found above " + new File("").getAbsolutePath());
	}

	static void sendWithAttachment(String strSubject, String strFile, String strData) throws Exception {
		TestServer.Session s = srv.smtp();
		s.cmd("HELO tester", "250");
		s.cmd("MAIL FROM:<someone@elsewhere.test>", "250");
		s.cmd("RCPT TO:<anna@avs.test>", "250");
		s.cmd("DATA", "354");
		// The whole message, ending with the "." line, goes in one call, so the 250 is the reply
		// to the mail. The attachment is the base64 of the ISO-8859-1 bytes, so the scanner sees
		// the exact characters after decoding.
		s.cmd("Subject: " + strSubject + "\r\nMIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"b1\"\r\n\r\n"
			+ "--b1\r\nContent-Type: text/plain\r\n\r\nsee attachment\r\n"
			+ "--b1\r\nContent-Type: application/octet-stream; name=\"" + strFile + "\"\r\nContent-Transfer-Encoding: base64\r\n\r\n"
			+ Base64.getMimeEncoder().encodeToString(strData.getBytes("ISO-8859-1")) + "\r\n--b1--\r\n.", "250");
		s.cmd("QUIT", "221");
		s.close();
	}

	@Test public void infectedMailIsMarkedAndQuarantinedCleanMailPasses() throws Exception {
		sendWithAttachment("invoice", "eicar.com", EICAR);
		srv.waitForMails("quarantine@avs.test", "pw", 1);
		String strMail = srv.retr("quarantine@avs.test", "pw", 1);
		// \S? allows one optional marker character on each side of "VIRUS EICAR-Test-File" in the
		// rewritten subject.
		assertTrue(strMail, strMail.matches("(?s).*\nSubject: \\S?VIRUS EICAR-Test-File\\S? invoice\n.*"));
		assertTrue(strMail, strMail.indexOf("\nX-WelvoRa-AV-Scanner: Norman Antivirus\n") != -1);
		assertTrue(strMail, strMail.indexOf("\nX-WelvoRa-AV-Status: eicar.com, EICAR-Test-File\n") != -1);

		sendWithAttachment("report", "readme.txt", "nothing bad");
		srv.waitForMails("anna@avs.test", "pw", 1);
		strMail = srv.retr("anna@avs.test", "pw", 1);
		assertTrue(strMail, strMail.indexOf("\nSubject: report\n") != -1);
		assertTrue(strMail, strMail.indexOf("\nX-WelvoRa-AV-Status: readme.txt, not infected\n") != -1);

		// without a quarantine account (read for each mail) an infected mail is dropped
		srv.write("welvora.ini", srv.read("welvora.ini").replace("avscan_quarantine=quarantine@avs.test", "avscan_quarantine="));
		sendWithAttachment("again", "eicar.com", EICAR);
		File flMails = new File(srv.dir, "mails");
		// Waits at most 300 × 100 ms = 30 s for the .TMP files of the infected mail to disappear,
		// which shows the mail has been processed.
		for (int i = 0; i < 300 && flMails.list((d, n) -> n.endsWith(".TMP")).length > 0; i++) Thread.sleep(100);
		assertEquals(0, flMails.list((d, n) -> n.endsWith(".TMP")).length);
		// Both mailboxes still hold one mail, so the dropped mail reached neither of them.
		srv.waitForMails("anna@avs.test", "pw", 1);
		srv.waitForMails("quarantine@avs.test", "pw", 1);
	}

	@Test public void normanReportParsing() throws Exception {
		File flDir = Files.createTempDirectory("nav").toFile();
		Vector vec = new Vector();
		for (String s : new String[] { "ATT00001.COM", "ATT00002.ZIP", "ATT00003.DOC", "ATT00004.EXE" }) {
			AVScanResult avr = new AVScanResult();
			avr.strDir = flDir.getPath();
			avr.strFile_DOS = s;
			// The preset shows which entries a successful parse overwrites.
			avr.strInfection = "not scanned";
			vec.addElement(avr);
		}
		Properties prp = new Properties();
		prp.setProperty("exec", "true");
		NormanAV nav = new NormanAV(prp, new LogContext());
		// no report: nothing counts as infected
		assertFalse(nav.scan(vec));

		String strSep = "==================================================\n";
		FileWriter fw = new FileWriter(new File(flDir, "report"));
		// Only lines between the second and third separator are results, so the ATT00004.EXE lines
		// before and after them must not count. ATT00001.COM takes the name after "->". The unpack
		// failure and the scanning error both end up as "not infected", as the assertion below
		// expects.
		fw.write("Norman Virus Control\n" + strSep + "ATT00004.EXE before the results -> X\n" + strSep
			+ "ATT00001.COM  Infected -> EICAR_Test_file_not_a_virus!\n"
			+ "ATT00002.ZIP  Could not unpack archive\n"
			+ "Error during scanning of ATT00003.DOC\n"
			+ strSep + "ATT00004.EXE after the results -> Y\n");
		fw.close();
		assertTrue(nav.scan(vec));
		String strResult = "";
		for (int i = 0; i < vec.size(); i++) {
			AVScanResult avr = (AVScanResult) vec.elementAt(i);
			strResult += avr.blnInfected + " " + avr.strInfection + "|";
		}
		assertEquals("true EICAR_Test_file_not_a_virus!|false not infected|false not infected|false not infected|", strResult);

		// a scanner that does not end is killed after avscan_wait seconds
		new File(flDir, "report").delete();
		// yes prints without end, so only the 1-second avscan_wait stops it; the 5000 ms bound
		// leaves room for the kill.
		prp.setProperty("exec", "yes");
		prp.setProperty("avscan_wait", "1");
		long lngStart = System.currentTimeMillis();
		assertFalse(nav.scan(vec));
		assertTrue(System.currentTimeMillis() - lngStart < 5000);
		TestServer.deleteAll(flDir);
	}

	/** A scan folder whose name has a blank, and a scanner that writes much to its output and error streams. */
	@Test public void chattyScannerOnAFolderWithABlank() throws Exception {
		// The blank in the folder name tests that the path reaches the scanner as one argument.
		File flDir = Files.createTempDirectory("nav blank").toFile();
		FileWriter fw = new FileWriter(new File(flDir, "ATT00001.COM"));
		fw.write(EICAR);
		fw.close();
		File flScript = File.createTempFile("chatty", ".sh");
		fw = new FileWriter(flScript);
		// Each 200000-byte burst is larger than a typical pipe buffer, so a scan that does not
		// drain both stdout and stderr would stall instead of reaching the stub, which gets the
		// folder as a quoted argument.
		fw.write("#!/bin/sh\nhead -c 200000 /dev/zero\nhead -c 200000 /dev/zero >&2\nexec " + stub() + " \"$1\"\n");
		fw.close();
		flScript.setExecutable(true);
		AVScanResult avr = new AVScanResult();
		avr.strDir = flDir.getPath();
		avr.strFile_DOS = "ATT00001.COM";
		Vector vec = new Vector();
		vec.addElement(avr);
		Properties prp = new Properties();
		prp.setProperty("exec", flScript.getPath());
		prp.setProperty("avscan_wait", "20");
		assertTrue(new NormanAV(prp, new LogContext()).scan(vec));
		assertEquals("EICAR-Test-File", avr.strInfection);
		flScript.delete();
		TestServer.deleteAll(flDir);
	}
}
