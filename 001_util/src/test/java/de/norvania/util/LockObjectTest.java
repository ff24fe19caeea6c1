/*
 * Checks that a notify before a wait makes that wait return at once, that the flag is then cleared
 * so the next wait runs until its timeout, and that dispose frees a thread waiting with no
 * timeout.
 */
package de.norvania.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class LockObjectTest {
	@Test public void notifyBeforeWaitIsNotLostAndDisposeReleases() throws Exception {
		LockObject lo = new LockObject();
		lo.lo_notify();
		long lngStart = System.currentTimeMillis();
		lo.lo_wait(5000);
		assertTrue(System.currentTimeMillis() - lngStart < 1000);
		lo.lo_wait(200);
		assertTrue(System.currentTimeMillis() - lngStart >= 200);
		final LockObject lo2 = new LockObject();
		Thread thrd = new Thread() { public void run() { lo2.lo_wait(); } };
		thrd.start();
		Thread.sleep(100);
		lo2.dispose();
		thrd.join(2000);
		assertFalse(thrd.isAlive());
	}
}
