/*
 * Panel that draws an etched frame with an optional title set into its top edge. Its insets keep
 * the children inside the frame. Enabling or disabling it is passed down to every nested
 * component.
 */
package net.welvora.admin.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Group box: a panel with an etched border and an optional title in the top line.
 * setEnabled also enables/disables all components inside.
 */
public class StructurePanel extends Panel
{
  private String strBorderText = null;
  private int intSpacer = 6;                     // space between border and children

  public Insets getInsets()
  {
    // Without a title the top inset is 2 + 6 = 8. With a title it becomes the font height plus the
    // spacer, which keeps the title row clear.
    int intTop = Math.max(getTextHeight(), 2);
    return new Insets(intTop + intSpacer, 2 + intSpacer, 2 + intSpacer, 2 + intSpacer);
  }

  private int getTextHeight()
  {
    if (strBorderText == null || strBorderText.length() == 0 || getFont() == null)
      return 0;
    return getFontMetrics(getFont()).getHeight();
  }

  public void paint(Graphics g)
  {
    Dimension d = getSize();
    int y = getTextHeight() / 2;

    g.setColor(Color.gray);
    // A gray rectangle and a white one offset by one pixel give the etched look. The top edge runs
    // through the middle of the title.
    g.drawRect(0, y, d.width - 2, d.height - y - 2);
    g.setColor(Color.white);
    g.drawRect(1, y + 1, d.width - 2, d.height - y - 2);

    if (getTextHeight() > 0)
    {
      FontMetrics fm = getFontMetrics(getFont());
      g.setColor(getBackground());
      // The background fill from x 6 erases the frame line behind the title and leaves 2 pixels
      // clear on each side of the text drawn at x 8.
      g.fillRect(6, 0, fm.stringWidth(strBorderText) + 4, fm.getHeight());
      g.setColor(getForeground());
      g.drawString(strBorderText, 8, fm.getAscent());
    }
    super.paint(g);
  }

  public void setBorderText(String s)
  {
    strBorderText = s;
    // The insets depend on the title height, so the layout has to be redone.
    invalidate();
    repaint();
  }

  public void setEnabled(boolean b)
  { // AWT leaves the children as they are
    super.setEnabled(b);
    enableChildren(this, b);
  }

  private static void enableChildren(Container cnt, boolean b)
  {
    for (int i = 0; i < cnt.getComponentCount(); i++)
    {
      Component c = cnt.getComponent(i);
      c.setEnabled(b);
      if (c instanceof Container)
        enableChildren((Container) c, b);
    }
  }

  public void setSpacer(int i)
  {
    intSpacer = i;
    invalidate();
  }
}
