package net.welvora.event;

/**
 * Asks the MTA to shut down.
 */
public class ShutdownEvent extends MTAEvent {
}
