package net.welvora.event;

/**
 * Asks the MTA to exit for a full restart by the host.
 */
public class RestartFullyEvent extends MTAEvent {
}
