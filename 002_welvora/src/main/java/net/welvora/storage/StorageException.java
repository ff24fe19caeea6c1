package net.welvora.storage;

/**
 * Unchecked exception thrown by the storage managers after a failure was
 * logged. It carries no message: the cause is already in the log.
 */
public class StorageException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  /**
   * getMessage() returns null; the log holds the cause.
   */
  public StorageException() {
    super();
  }

}
