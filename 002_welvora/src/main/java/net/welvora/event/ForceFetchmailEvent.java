package net.welvora.event;

/**
 * Makes the POP3 fetchmail client poll all its accounts at once.
 */
public class ForceFetchmailEvent extends MTAEvent {
}
