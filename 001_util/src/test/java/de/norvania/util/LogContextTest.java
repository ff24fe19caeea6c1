/*
 * Tests LogContext on real and faked clocks: the file filter by first character, the daily file
 * name, the outputBuffer hook and the in-memory buffer, the switch to a new file when the local
 * date changes, and logging that carries on after a null message. The sleeps leave time before the
 * first write and before the output is read.
 */
package de.norvania.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogContextTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void fileFilterAndDailyFileName() throws Exception {
		File dir = tmp.newFolder("logs");
		LogContext log = new LogContext(dir.getPath(), "mta_", "log");
		// Only lines whose first character is ! or # are written to the file, so the D line must
		// be missing from it.
		log.setFilter_File("!#");
		log.setFilter_Screen("");
		Thread.sleep(200);
		log.write("! kept");
		log.write("D dropped");
		log.write("# also kept", new Exception("trace"));
		Thread.sleep(300);
		String strFile = log.getCurrentLogFile();
		log.dispose();
		// The name is built from the directory, the prefix, today's date as yyyyMMdd, a dot and
		// the extension.
		assertEquals(new File(dir, "mta_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log").getPath(), strFile);
		String strText = new String(Files.readAllBytes(new File(strFile).toPath()));
		// The name of the writing thread is inserted in quotes after the first character of the
		// line.
		assertTrue(strText.indexOf("! 'main' kept") != -1);
		assertTrue(strText.indexOf("dropped") == -1);
		// An exception passed along with a line appears in the file after the marker ::.
		assertTrue(strText.indexOf("::java.lang.Exception: trace") != -1);
	}

	@Test public void screenFilterAndBufferHook() throws Exception {
		final StringBuffer strbOut = new StringBuffer();
		LogContext log = new LogContext() {
			// Overriding outputBuffer catches every formatted line with no log file configured.
			protected void outputBuffer(StringBuffer strb) { strbOut.append(strb).append('\n'); }
		};
		log.setFilter_Screen("");
		Thread.sleep(200);
		log.write("R remote line");
		Thread.sleep(300);
		log.dispose();
		assertTrue(strbOut.toString().indexOf("R 'main' remote line") != -1);
		String[] strLines = log.getLogBuffer();
		// After dispose, the last entry of the in-memory buffer is the closing line.
		assertTrue(strLines[strLines.length - 1].indexOf("LogContext closed") != -1);
	}

	@Test public void newFileAtMidnightNotAfterTwentyFourHours() throws Exception {
		final long[] lngNow = new long[1];
		Calendar cal = Calendar.getInstance();
		// The faked clock starts one minute before midnight on the last day of a month, so adding
		// two minutes crosses into a new day and month.
		cal.set(2024, Calendar.JANUARY, 31, 23, 59, 0);
		lngNow[0] = cal.getTime().getTime();
		TimeFactory.setTimeFactoryImpl(new TimeFactory() {
			protected long getTimeImpl() { return lngNow[0]; }
		});
		try {
			File dir = tmp.newFolder("logs");
			LogContext log = new LogContext(dir.getPath(), "mta_", "log");
			log.setFilter_Screen("");
			Thread.sleep(200);
			log.write("! last of January");
			// Only two minutes pass, far less than 24 hours, yet the local date changes, so the
			// next write must open the new day's file.
			lngNow[0] += 2 * 60 * 1000L;
			log.write("! first of February");
			log.dispose();
			assertEquals(new File(dir, "mta_20240201.log").getPath(), log.getCurrentLogFile());
			String strText = new String(Files.readAllBytes(new File(log.getCurrentLogFile()).toPath()));
			assertTrue(strText.indexOf("first of February") != -1);
			// The earlier line belongs to the previous day's file and must not show up in the new
			// one.
			assertTrue(strText.indexOf("last of January") == -1);
		} finally {
			// Done in finally so the fixed clock is not left installed for later tests, even when
			// an assertion fails.
			TimeFactory.setTimeFactoryImpl(null);
		}
	}

	@Test public void nullMessageDoesNotStopLogging() throws Exception {
		File dir = tmp.newFolder("logs");
		LogContext log = new LogContext(dir.getPath(), "mta_", "log");
		log.setFilter_Screen("");
		Thread.sleep(200);
		// A null message is written first, and the following line must still reach the file.
		log.write((String) null);
		log.write("! after null");
		Thread.sleep(300);
		String strText = new String(Files.readAllBytes(new File(log.getCurrentLogFile()).toPath()));
		log.dispose();
		assertTrue(strText.indexOf("! 'main' after null") != -1);
	}
}
