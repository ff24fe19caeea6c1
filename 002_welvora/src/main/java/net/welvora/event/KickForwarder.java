package net.welvora.event;

/**
 * Wakes the forwarding container to scan for mails to send.
 */
public class KickForwarder extends MTAEvent {
}
