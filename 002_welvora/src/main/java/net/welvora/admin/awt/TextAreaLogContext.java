package net.welvora.admin.awt;

import java.awt.TextArea;

import de.norvania.util.LogContext;

/**
 * Screen-only LogContext that also appends every log line to the log window of ConfigMenue.
 */
public class TextAreaLogContext extends LogContext
{
  private TextArea txtLog = null;

  public TextAreaLogContext(TextArea txt)
  {
    super();
    txtLog = txt;
  }

  /**
   * Each buffer is appended as a line of its own at the end of the text area.
   */
  protected void outputBuffer(StringBuffer strb)
  {
    // super() already writes its "opened" line before txtLog is set
    if (txtLog != null)
      txtLog.append(strb.toString() + "\n");
  }
}
