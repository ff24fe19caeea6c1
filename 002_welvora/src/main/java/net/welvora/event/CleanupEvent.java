package net.welvora.event;

/**
 * Asks the MTA to clean up the storage and the quotas.
 */
public class CleanupEvent extends MTAEvent {
}
