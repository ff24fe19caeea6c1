/*
 * Tests IniManager against small files written to a temporary folder: case-insensitive section and
 * key lookup, keys repeated within a section read as arrays, typed getters and their defaults,
 * saving with reload, and detection of a file changed on disk. Each test builds its own file and
 * manager, so the tests share no state.
 */
package de.norvania.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniManagerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each test calls this only once, because TemporaryFolder.newFile fails when the name already
	 * exists in the folder.
	 */
	private File write(String strText) throws Exception {
		File fl = tmp.newFile("test.ini");
		FileWriter fw = new FileWriter(fl);
		fw.write(strText);
		fw.close();
		return fl;
	}

	@Test public void readsSectionsKeysAndRepeatedValues() throws Exception {
		// top comes before any section and is read from the section named by the empty string;
		// class and CLASS in [Mail] count as one key with two values, kept in file order.
		IniManager im = new IniManager(write("top=1\n; comment\n[Mail]\nclass=a.B\nCLASS=c.D\n[other]\nx=2\n"));
		assertTrue(im.hasLoaded());
		assertEquals("1", im.getPropertyString("", "top", "0"));
		assertArrayEquals(new String[] {"a.B", "c.D"}, im.getPropertiesString("mail", "class"));
		assertTrue(im.sectionExists("OTHER"));
		Vector vecKeys = new Vector();
		for (Enumeration e = im.getKeys("other"); e.hasMoreElements();) vecKeys.addElement(e.nextElement());
		assertEquals(1, vecKeys.size());
	}

	@Test public void typedGettersParseAndStoreDefaults() throws Exception {
		// l lies beyond the int range, so it exercises the long getter separately from n.
		IniManager im = new IniManager(write("[s]\nn=42\nl=9000000000\nb=1\nd=1.5\narr=1,2,3\nbad=x\n"));
		assertEquals(42, im.getPropertyInt("s", "n", 0));
		assertEquals(9000000000L, im.getPropertyLong("s", "l", 0));
		assertTrue(im.getPropertyBoolean("s", "b", false));
		assertEquals(1.5, im.getPropertyDouble("s", "d", 0), 0.0);
		assertArrayEquals(new int[] {1, 2, 3}, im.getPropertyIntAsArray("s", "arr", new int[0]));
		assertEquals(7, im.getPropertyInt("s", "missing", 7));
		// After the int lookup with default 7, the string lookup of the same missing key returns
		// "7", which shows the default was stored.
		assertEquals("7", im.getPropertyString("s", "missing", "0"));
		try {
			im.getPropertyInt("s", "bad", 0);
			fail("no error for a non-number");
		} catch (RuntimeException e) {
			// The error for an unparsable value must name the key, here bad.
			assertTrue(e.getMessage().indexOf("bad") != -1);
		}
	}

	@Test public void setSaveAndReloadKeepsCommentsAndReplacesValues() throws Exception {
		// k appears twice; replacing it with the single value 3 must leave only that value after a
		// reload.
		File fl = write("# head\n[s]\nk=1\nk=2\nkeep=x\n");
		IniManager im = new IniManager(fl);
		im.setPropertiesString("s", "k", new String[] {"3"});
		im.setPropertyString("new", "key", "v");
		im.dropKeys("s", "keep");
		im.save();
		IniManager im2 = new IniManager(fl);
		assertArrayEquals(new String[] {"3"}, im2.getPropertiesString("s", "k"));
		assertEquals("v", im2.getPropertyString("new", "key", ""));
		assertArrayEquals(new String[0], im2.getPropertiesString("s", "keep", new String[0]));
		assertTrue(new String(java.nio.file.Files.readAllBytes(fl.toPath())).startsWith("# head"));
	}

	@Test public void detectsExternalChange() throws Exception {
		File fl = write("[s]\nk=1\n");
		IniManager im = new IniManager(fl);
		assertFalse(im.isModified());
		FileWriter fw = new FileWriter(fl);
		fw.write("[s]\nk=2\n");
		fw.close();
		// The time stamp is moved 5 s ahead so it surely differs from the one seen at load, even
		// if both writes fall within one clock tick.
		fl.setLastModified(fl.lastModified() + 5000);
		assertTrue(im.isModified());
	}
}
