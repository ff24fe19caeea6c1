package net.welvora.event;

/**
 * Asks the MTA to rescan the queue of mails to forward.
 */
public class RescanEvent extends MTAEvent {
}
