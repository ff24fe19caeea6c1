package net.welvora.event;

/**
 * Asks the MTA to restart inside the running process.
 */
public class RestartEvent extends MTAEvent {
}
