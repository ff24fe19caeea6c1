package net.welvora.event;

/**
 * Base class of all events passed through the MTAEventQueue.
 */
public abstract class MTAEvent {
}
