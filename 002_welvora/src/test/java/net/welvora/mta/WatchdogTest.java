package net.welvora.mta;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import net.welvora.TestServer;

/**
 * The server's start and its watchdog signal files, as a user runs them; the rescan signal is
 * tried by ForwardingTest.
 */
public class WatchdogTest {
	static final String PM = "postmaster@wd.test";
	TestServer srv;

	@After public void stop() throws Exception {
		// Tests that only run the program as a process never set srv.
		if (srv != null) srv.stop();
	}

	/** The server started, its watchdog running: the start-up and licence alerts are in. */
	TestServer start() throws Exception {
		srv = new TestServer("wd", "127.0.0.1", 21000);
		srv.addUser("anna@wd.test", "pw");
		// Waiting for both alerts fixes the postmaster's count at 2, the base for the counts of 3
		// and 5 below.
		srv.start().waitForMails(PM, "pm", 2);
		return srv;
	}

	/** WelvoRa run in a new empty folder. */
	static Process run(String... strArgs) throws Exception {
		File dir = new File("servers", "empty");
		TestServer.deleteAll(dir);
		dir.mkdirs();
		// The child runs the test JVM's java binary with the same class path.
		List<String> vec = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java")
			.getPath(), "-cp", System.getProperty("java.class.path"), "net.welvora.mta.WelvoRa"));
		vec.addAll(Arrays.asList(strArgs));
		// stderr is merged into stdout, so reading that one stream to the end drains all of the
		// process's output.
		return new ProcessBuilder(vec).directory(dir).redirectErrorStream(true).start();
	}

	@Test public void versionIsPrinted() throws Exception {
		Process p = run("-version");
		assertEquals("WelvoRa 2.30", new String(p.getInputStream().readAllBytes()).trim());
		assertEquals(0, p.waitFor());
	}

	@Test public void firstRunWritesTheDefaultIni() throws Exception {
		Process p = run();
		p.getInputStream().readAllBytes();                 // it ends: the postmaster is not set yet
		p.waitFor();
		String strIni = new String(Files.readAllBytes(Paths.get("servers", "empty", "welvora.ini")), "ISO-8859-1");
		assertTrue(strIni, strIni.indexOf("smtp_host=*:25") != -1 && strIni.indexOf("postmaster_address=") != -1);
	}

	@Test public void signalFilesAreActedOnAndShutdownEndsWithZero() throws Exception {
		start();
		srv.signal("liccheck");                            // another licence alert
		srv.waitForMails(PM, "pm", 3);

		srv.send("someone@elsewhere.test", "anna@wd.test", "to be deleted");
		srv.waitForMails("anna@wd.test", "pw", 1);
		TestServer.Session p = srv.pop3("anna@wd.test", "pw");
		// The UIDL reply is "+OK 1 " (6 characters) followed by the UID, and the mail file is
		// named after that UID.
		File fl = new File(srv.dir, "mails/" + p.cmd("UIDL 1", "+OK 1 ").substring(6) + ".ML");
		p.cmd("DELE 1", "+OK");
		p.cmd("QUIT", "+OK");
		p.close();
		assertTrue(fl.exists());                           // only marked as deleted
		srv.signal("cleanup");
		// Polls for up to 100 × 100 ms = 10 s.
		for (int i = 0; i < 100 && fl.exists(); i++) Thread.sleep(100);
		assertFalse(fl.exists());

		srv.signal("restart");                             // in-process: the new start alerts again
		// 3 alerts from before plus 2 from the new start make 5 mail files, since anna's deleted
		// mail is gone; this waits up to 30 s.
		for (int i = 0; i < 300 && new File(srv.dir, "mails").list((d, n) -> n.endsWith(".ML")).length < 5; i++)
			Thread.sleep(100);                             // stored at the end of the new start
		srv.waitForMails(PM, "pm", 5);
		srv.send("someone@elsewhere.test", "anna@wd.test", "after restart");
		srv.waitForMails("anna@wd.test", "pw", 1);
		// waitExit(0) gives -1 while the process still runs: the restart stayed in process.
		assertEquals(-1, srv.waitExit(0));

		srv.signal("shutdown");
		assertEquals(0, srv.waitExit(20000));
	}

	@Test public void fullRestartEndsWithFifty() throws Exception {
		start().signal("fullrestart");
		// fullrestart exits with 50, where shutdown exits with 0.
		assertEquals(50, srv.waitExit(20000));
	}
}
