/*
 * Unit tests for Helper's wildcard match, groups-file lookup and HostIP equality, called directly,
 * plus one case that starts a TestServer, speaks SMTP to it and stops it in a finally block.
 */
package net.welvora.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import org.junit.Test;

import net.welvora.TestServer;
import net.welvora.storage.DomainRecord;

/** Helper's matching, groups file and postmaster redirection; HostIP as a hash key. */
public class HelperTest {

	@Test public void wildcardTemplateMatchesARepeatedEnding() {
		assertTrue(Helper.checkString("mail.example.com.example.com", "*.example.com"));
		// Each star spans text: "ab-x-ab" splits as "a", "b", "-", "x-", "ab".
		assertTrue(Helper.checkString("ab-x-ab", "a*-*ab"));
		// A trailing extra character fails, so the template must reach the end of the name.
		assertFalse(Helper.checkString("a.example.comx", "*.example.com"));
	}

	@Test public void equalHostIPsAreOneKey() {
		HostIP hip1 = new HostIP();
		hip1.strHost = "MX.remote.test";
		hip1.strIP = "127.0.0.2";
		HostIP hip2 = new HostIP();
		hip2.strHost = "mx.remote.test";
		hip2.strIP = "127.0.0.2";
		Hashtable hsh = new Hashtable();
		hsh.put(hip1, "first");
		// The host differs only in case, yet this put replaces the first entry instead of adding a
		// second one.
		hsh.put(hip2, "second");
		assertEquals(1, hsh.size());
		assertEquals("second", hsh.get(hip1));
	}

	@Test public void groupsFileGivesTheUsersOwnGroups() throws Exception {
		File fl = new File("c:\\mptn\\etc\\groups.tcp");
		FileOutputStream fos = new FileOutputStream(fl);
		fos.write("bob@aa.tester=staff@aa.test\nbob@aa.test=team@aa.test,boss@aa.test\n".getBytes("ISO-8859-1"));
		fos.close();
		try {
			assertEquals("[team@aa.test, boss@aa.test]", Helper.processGroup("bob@aa.test").toString());
			assertEquals("[staff@aa.test]", Helper.processGroup("bob@aa.tester").toString());
		} finally {
			fl.delete();
		}
	}

	@Test public void postmasterInAnAliasDomainWithoutUserIsRefused() throws Exception {
		// the configured postmaster's domain is an alias of a domain without a postmaster
		TestServer srv = new TestServer("ht", "127.0.0.1", 28000);
		DomainRecord dr = srv.addDomain("ht.test");
		dr.setDomainAlias("al.test");
		srv.writeDomain(dr);
		srv.addDomain("al.test");
		new File(srv.dir, "users/postmaster@ht.test").delete();
		srv.start();
		try {
			TestServer.Session s = srv.smtp();
			s.cmd("HELO tester", "250");
			s.cmd("MAIL FROM:<someone@elsewhere.test>", "250");
			// The reply names the alias domain, so bare postmaster was resolved to al.test before
			// being refused.
			s.cmd("RCPT TO:<postmaster>", "552 No such user [postmaster@al.test]");
			s.cmd("QUIT", "221");
			s.close();
		} finally {
			srv.stop();
		}
	}
}
