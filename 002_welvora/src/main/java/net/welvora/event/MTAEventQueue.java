package net.welvora.event;

import de.norvania.util.LogContext;

import java.util.Vector;

import net.welvora.config.Configuration;
import net.welvora.util.Helper;

/**
 * Static event queue of the MTA. Posted events are delivered in order by one dispatcher thread
 * to every registered listener; postEventSync delivers on the caller's thread.
 */
public final class MTAEventQueue {

	/**
	 * Lock for listeners, events and dispatcher
	 */
	private static final Object objLock = new Object();

	/**
	 * Registered listeners, in registration order
	 */
	private static final Vector vecListeners = new Vector();

	/**
	 * Pending events (FIFO)
	 */
	private static final Vector vecEvents = new Vector();

	/**
	 * Current dispatcher thread, null until the next postEvent starts one
	 */
	private static Thread thrDispatcher = null;

	/**
	 * Counted up by dispose, so that a delivery running at that time stops
	 */
	private static volatile int intGeneration = 0;

	/**
	 * Boolean.TRUE when the event being delivered on this thread was consumed
	 */
	private static final ThreadLocal tlConsumed = new ThreadLocal();

	/**
	 * Log for listener errors; Helper.writeLog when null
	 */
	private static LogContext logContext = null;

	private MTAEventQueue() {
	}

	/**
	 * Sets the log for listener errors
	 * @param log log context
	 * @param cnf configuration (not needed by the queue)
	 */
	public static void setConfiguration(LogContext log, Configuration cnf) {
		logContext = log;
	}

	/**
	 * Adds a listener; a listener already present is not added again
	 * @param mel listener
	 */
	public static void addListener(MTAEventListener mel) {
		synchronized (objLock) {
			// contains compares with equals, so a listener equal to a registered one is skipped as
			// well.
			if (!vecListeners.contains(mel)) vecListeners.addElement(mel);
		}
	}

	/**
	 * Removes a listener
	 * @param mel listener
	 */
	public static void removeListener(MTAEventListener mel) {
		synchronized (objLock) {
			vecListeners.removeElement(mel);
		}
	}

	/**
	 * Queues the event for the dispatcher thread and returns
	 * @param e event
	 */
	public static void postEvent(MTAEvent e) {
		synchronized (objLock) {
			vecEvents.addElement(e);
			// The dispatcher starts on the first post, and again on the first post after dispose
			// has cleared it.
			if (thrDispatcher == null) {
				thrDispatcher = new Thread(new Runnable() {
					public void run() {
						dispatch();
					}
				}, "MTAEventQueue");
				thrDispatcher.start();
			}
			// Wakes a dispatcher waiting for events.
			objLock.notifyAll();
		}
	}

	/**
	 * Delivers the event on the caller's thread; returns when all listeners are done
	 * @param e event
	 */
	public static void postEventSync(MTAEvent e) {
		// Does not wait for queued events, so it can overtake events posted earlier with
		// postEvent.
		deliver(e);
	}

	/**
	 * Called by a listener: the current event is not delivered to the remaining listeners
	 */
	public static void consume() {
		// Held per thread, so it affects only the delivery running on the calling thread.
		tlConsumed.set(Boolean.TRUE);
	}

	/**
	 * Drops all listeners and pending events and stops the dispatcher. May be called from a
	 * listener; the queue can be used again afterwards.
	 */
	public static void dispose() {
		synchronized (objLock) {
			// A new generation makes every running delivery stop before its next listener.
			intGeneration++;
			vecListeners.removeAllElements();
			vecEvents.removeAllElements();
			logContext = null;
			// The old dispatcher sees it is no longer current and returns. The next postEvent
			// starts a new one.
			thrDispatcher = null;
			objLock.notifyAll();
		}
	}

	/**
	 * Dispatcher thread: delivers queued events until it is no longer the current dispatcher
	 */
	private static void dispatch() {
		Thread thrMe = Thread.currentThread();
		MTAEvent e = null;
		for (;;) {
			synchronized (objLock) {
				// The loop rechecks after every wakeup, whatever woke the thread.
				while (thrDispatcher == thrMe && vecEvents.isEmpty()) {
					try {
						objLock.wait();
					} catch (InterruptedException ex) {
					}
				}
				if (thrDispatcher != thrMe) return;
				// Taken under the lock but delivered outside it, so listeners can post, register
				// or dispose without blocking the queue.
				e = (MTAEvent) vecEvents.elementAt(0);
				vecEvents.removeElementAt(0);
			}
			deliver(e);
		}
	}

	/**
	 * Delivers the event to a snapshot of the listeners until it is consumed or the queue disposed
	 * @param e event
	 */
	private static void deliver(MTAEvent e) {
		MTAEventListener[] mel = null;
		int intGen;
		// Snapshot: listeners added or removed during a delivery take effect from the next event.
		synchronized (objLock) {
			intGen = intGeneration;
			mel = new MTAEventListener[vecListeners.size()];
			vecListeners.copyInto(mel);
		}
		// A nested postEventSync must not change the consumed state of the outer delivery
		Object objOuter = tlConsumed.get();
		tlConsumed.set(Boolean.FALSE);
		try {
			// Checked before each listener, so consume() or dispose() stops delivery to the rest.
			for (int i = 0; i < mel.length && tlConsumed.get() == Boolean.FALSE && intGen == intGeneration; i++) {
				try {
					mel[i].mtaEvent(e);
				} catch (Throwable t) {
					// Local copy, because dispose may set logContext to null meanwhile. A failing
					// listener does not stop the others.
					LogContext log = logContext;
					if (log != null) {
						log.write("? Event listener " + mel[i] + " failed on " + e, t);
					} else {
						Helper.writeLog(t);
					}
				}
			}
		} finally {
			// Restores the state of an enclosing delivery on this thread.
			tlConsumed.set(objOuter);
		}
	}
}
