/*
 * Checks TimeFactory.createUID: under a fixed clock an ID is the local time as yyyyMMddHHmmss,
 * then the three milliseconds, then a counter that starts at 1000 and counts up within one
 * millisecond; under the system clock 2000 IDs in a row are all distinct.
 */
package de.norvania.util;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

public class TimeFactoryTest {
	static class FixedTime extends TimeFactory {
		long lngNow;
		protected long getTimeImpl() { return lngNow; }
	}

	@After public void reset() { TimeFactory.setTimeFactoryImpl(null); }

	@Test public void uidsWithinOneMillisecondCountUp() {
		FixedTime ft = new FixedTime();
		// GregorianCalendar months count from 0, so 2 is March, which shows as 03 in the expected
		// IDs.
		ft.lngNow = new java.util.GregorianCalendar(2024, 2, 15, 10, 20, 30).getTimeInMillis() + 123;
		TimeFactory.setTimeFactoryImpl(ft);
		assertEquals("202403151020301231000", TimeFactory.createUID());
		assertEquals("202403151020301231001", TimeFactory.createUID());
		ft.lngNow++;
		assertEquals("202403151020301241000", TimeFactory.createUID());
	}

	@Test public void systemClockUidsAreUnique() {
		Hashtable hsh = new Hashtable();
		for (int i = 0; i < 2000; i++)
			assertNull(hsh.put(TimeFactory.createUID(), ""));
	}
}
