/*
 * Tests RBLCheck against the rbl.test zone on the DNS started once per class: once as a child JVM
 * whose whole output is compared, and once by calling check with lists of accepted answers.
 */
package net.welvora.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

import net.welvora.Dns;
import net.welvora.TestServer;

/** RBL queries against the test zone rbl.test on the local dnsmasq (127.0.0.2 is listed there). */
public class RBLCheckTest {
	@BeforeClass public static void dns() throws Exception {
		Dns.start();
	}

	/** Runs "RBLCheck ip zone" as its user does: its own process, welvora.ini in its working folder. */
	static String run(String strIP) throws Exception {
		// Wiped first so each run sees only the fresh welvora.ini.
		File dir = new File("rblcheck").getAbsoluteFile();
		TestServer.deleteAll(dir);
		dir.mkdirs();
		FileWriter fw = new FileWriter(new File(dir, "welvora.ini"));
		fw.write("postmaster_address=postmaster@aa.test\npostmaster_name=Postmaster\nnameserver=127.0.0.1\n");
		fw.close();
		// Reuses this JVM's executable and class path; stderr is merged so error text lands in the
		// compared output.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
			System.getProperty("java.class.path"), RBLCheck.class.getName(), strIP, "rbl.test")
			.directory(dir).redirectErrorStream(true).start();
		String strOut = new String(p.getInputStream().readAllBytes(), "ISO-8859-1");
		// The output is the failure message, so a nonzero exit shows what the program printed.
		assertEquals(strOut, 0, p.waitFor());
		return strOut;
	}

	@Test public void mainTellsListedFromNotListed() throws Exception {
		assertEquals("[Scanning]\n127.0.0.2 / rbl.test: 127.0.0.2 listed in rbl.test\n[End of query]\n", run("127.0.0.2"));
		assertEquals("[Scanning]\n127.0.0.3 / rbl.test: Not in RBL\n[End of query]\n", run("127.0.0.3"));
	}

	@Test public void onlyTheAllowedResultsCount() {
		RBLCheck rbl = new RBLCheck(null, null);
		assertTrue(rbl.check("127.0.0.2", "rbl.test", "127.0.0.9, 127.0.0.2"));
		assertEquals("127.0.0.2 listed in rbl.test", rbl.getMessage());
		assertTrue(rbl.check("127.0.0.2", "rbl.test", ""));
		assertFalse(rbl.check("127.0.0.2", "rbl.test", "127.0.0.3"));
		assertEquals("Found, but no matching result", rbl.getMessage());
	}
}
