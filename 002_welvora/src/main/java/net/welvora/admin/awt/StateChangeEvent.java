package net.welvora.admin.awt;

import java.util.EventObject;

/**
 * Event sent by a StateChanger when one of its buttons is pressed. The state says which one:
 * 3 new, 4 delete, 5 store, 6 cancel, 7 help. A listener calls reset() to reject the transition;
 * the StateChanger then returns to the mode it had before the button was pressed.
 */
public class StateChangeEvent extends EventObject
{
  private int intState = 0;
  private boolean blnReset = false;

  public StateChangeEvent(Object objSource, int intNewState)
  {
    super(objSource);
    intState = intNewState;
  }

  public int getState()
  {
    return intState;
  }

  /**
   * Only marks the event. The StateChanger restores the earlier mode after all listeners have run.
   */
  public void reset()
  {
    blnReset = true;
  }

  /**
   * Package private, so only StateChanger reads it.
   */
  boolean isReset()
  {
    return blnReset;
  }
}
