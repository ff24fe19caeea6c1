/*
 * Listeners are registered on the static MTAEventQueue and events are posted to it. Each listener
 * logs what it receives, and the log is compared to the order the queue must keep. Because the
 * queue is static, reset disposes it after every test so that no listener or event carries over.
 */
package net.welvora.event;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** The dispatch rules of the event queue the server's components talk through. */
public class MTAEventQueueTest {
	final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	static String name(MTAEvent e) {
		// Every event in these tests is a PostmasterAlert whose subject carries the test's name
		// for it.
		return ((PostmasterAlert) e).strSubject;
	}

	static PostmasterAlert ev(String strName) {
		return new PostmasterAlert(strName, "");
	}

	@After public void reset() {
		MTAEventQueue.dispose();
	}

	@Test public void postedEventsGoInOrderOnOneThreadPastFailuresUntilConsumed() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		MTAEventListener a = e -> {
			log.add("a" + name(e) + " " + Thread.currentThread().getName());
			// Consuming event 2 must stop its delivery to any listener after a, while events 1 and
			// 3 still reach c.
			if (name(e).equals("2")) MTAEventQueue.consume();
		};
		MTAEventQueue.addListener(a);
		// This listener throws on every event, and dispatch must go on to the listeners after it.
		MTAEventQueue.addListener(e -> { throw new RuntimeException("listener fails"); });
		// a is registered twice, yet the expected log holds one a entry per event.
		MTAEventQueue.addListener(a);
		MTAEventQueue.addListener(e -> {
			log.add("c" + name(e) + " " + Thread.currentThread().getName());
			if (name(e).equals("3")) done.countDown();
		});
		for (String s : new String[] {"1", "2", "3"}) MTAEventQueue.postEvent(ev(s));
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Each entry starts with a one-character tag, the event name and a space, so the thread
		// name begins at index 3.
		String strThread = log.get(0).substring(3);
		assertNotEquals(Thread.currentThread().getName(), strThread);
		String[] strExpected = {"a1", "c1", "a2", "a3", "c3"};
		assertEquals(log.toString(), strExpected.length, log.size());
		for (int i = 0; i < strExpected.length; i++) assertEquals(strExpected[i] + " " + strThread, log.get(i));
	}

	@Test public void postEventSyncDeliversOnTheCallersThreadBeforeReturning() {
		MTAEventQueue.addListener(e -> log.add(name(e) + " " + Thread.currentThread().getName()));
		MTAEventQueue.postEventSync(ev("sync"));
		assertEquals(Collections.singletonList("sync " + Thread.currentThread().getName()), log);
	}

	@Test public void disposeInsideADispatchDropsListenersAndEventsAndTheQueueServesAgain() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		MTAEventListener r = new MTAEventListener() {
			public void mtaEvent(MTAEvent e) {
				log.add("r" + name(e));
				if (name(e).equals("restart")) {            // as WelvoRa restarts: dispose, init again
					// pending is posted before dispose and must never be delivered. c is dropped
					// too, so only r, added again, sees after.
					MTAEventQueue.postEvent(ev("pending"));
					MTAEventQueue.dispose();
					MTAEventQueue.addListener(this);
					MTAEventQueue.postEvent(ev("after"));
				}
				if (name(e).equals("after")) done.countDown();
			}
		};
		MTAEventQueue.addListener(e -> log.add("c" + name(e)));
		MTAEventQueue.addListener(r);
		MTAEventQueue.postEvent(ev("restart"));
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// The pause gives any dropped event time to show up in the log before the final check.
		Thread.sleep(200);
		assertEquals("[crestart, rrestart, rafter]", log.toString());
	}
}
