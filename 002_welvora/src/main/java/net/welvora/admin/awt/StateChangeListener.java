package net.welvora.admin.awt;

/**
 * Listener for the button events of a StateChanger.
 */
public interface StateChangeListener
{
  /**
   * Called once per button press. May call e.reset() or the StateChanger's doBrowse().
   */
  void stateChanged(StateChangeEvent e);
}
