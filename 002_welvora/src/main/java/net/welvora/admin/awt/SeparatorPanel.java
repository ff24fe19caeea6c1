package net.welvora.admin.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Horizontal etched line across the full width, used between groups of fields.
 */
public class SeparatorPanel extends Panel
{
  public Dimension getPreferredSize()
  {
    // The height of 8 holds the two lines with a margin. The width of 10 is only a minimum.
    return new Dimension(10, 8);
  }

  public void paint(Graphics g)
  {
    // A gray line above a white one gives the etched look.
    int y = getSize().height / 2;
    g.setColor(Color.gray);
    g.drawLine(0, y - 1, getSize().width - 1, y - 1);
    g.setColor(Color.white);
    g.drawLine(0, y, getSize().width - 1, y);
  }
}
