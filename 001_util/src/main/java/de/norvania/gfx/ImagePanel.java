package de.norvania.gfx;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Component that shows one picture; its preferred size is the size of the picture.
 */
public class ImagePanel extends Canvas
{
  private Image imgPicture = null;

  /**
   * getWidth and getHeight return -1 while the size is still unknown. The max keeps the preferred
   * size at 0 until then.
   */
  public Dimension getPreferredSize()
  {
    if (imgPicture == null)
      return new Dimension(0, 0);
    return new Dimension(Math.max(imgPicture.getWidth(this), 0), Math.max(imgPicture.getHeight(this), 0));
  }

  public void paint(Graphics g)
  {
    if (imgPicture != null)
      g.drawImage(imgPicture, 0, 0, this);
  }

  /**
   * Loads the picture and waits until its size is known.
   */
  static Image loadPicture(URL u, Component c)
  {
    Image img = Toolkit.getDefaultToolkit().getImage(u);
    MediaTracker mt = new MediaTracker(c);
    mt.addImage(img, 0);
    try
    { // wait for the size
      // Blocks until the picture has loaded or failed. An interrupt is swallowed, so the width and
      // height may still be -1 afterwards.
      mt.waitForID(0);
    }
    catch (InterruptedException e)
    {
    }
    return img;
  }

  public void setPicture(URL u)
  {
    imgPicture = loadPicture(u, this);
    // invalidate() makes the next layout ask for the new preferred size.
    invalidate();
    repaint();
  }
}
