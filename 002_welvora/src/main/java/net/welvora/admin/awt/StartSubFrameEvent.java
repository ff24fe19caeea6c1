package net.welvora.admin.awt;

import net.welvora.event.MTAEvent;

/**
 * Asks ConfigFrame to show the given frame.
 */
public class StartSubFrameEvent extends MTAEvent
{
  private ConfigFrame cfFrame = null;

  /**
   * cf is the frame to be shown. It is kept as given.
   */
  public StartSubFrameEvent(ConfigFrame cf)
  {
    cfFrame = cf;
  }

  public ConfigFrame getConfigFrame()
  {
    return cfFrame;
  }
}
