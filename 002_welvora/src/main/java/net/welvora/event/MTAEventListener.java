package net.welvora.event;

/**
 * Receiver of the events delivered by the MTAEventQueue.
 */
public interface MTAEventListener {

	/**
	 * Called for each event posted to the queue
	 * @param e event
	 */
	void mtaEvent(MTAEvent e);
}
