package net.welvora.storage;

import java.io.Serializable;

/**
 * The answer of the remote storage protocol to a command that returns
 * nothing.
 */
public class VoidAnswer implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Has no fields; a serialized instance carries only its class.
   */
  public VoidAnswer() {
  }

}
