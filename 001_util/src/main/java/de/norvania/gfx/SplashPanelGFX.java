package de.norvania.gfx;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.net.URL;

/**
 * Splash window: shows a picture (and an optional info line) centred on the screen and closes
 * itself after the delay. It can be disposed earlier.
 */
public class SplashPanelGFX extends Window implements Runnable
{
  private Image imgPicture = null;
  private String strInfoMessage = null;
  private int intInfoOffset = 0;                  // distance of the info line from the lower left corner
  private long lngDelay = 0;

  public SplashPanelGFX(Frame frmOwner)
  {
    super(frmOwner);
  }

  public void paint(Graphics g)
  {
    if (imgPicture != null)
      g.drawImage(imgPicture, 0, 0, this);
    if (strInfoMessage != null)
    {
      g.setColor(Color.black);
      // The y value is the text baseline, so the info line sits intInfoOffset pixels above the
      // bottom edge and intInfoOffset pixels right of the left edge.
      g.drawString(strInfoMessage, intInfoOffset, getSize().height - intInfoOffset);
    }
  }

  public void run()
  {
    try
    {
      Thread.sleep(lngDelay);
    }
    catch (InterruptedException e)
    {
    }
    dispose();
  }

  public void setDelay(long lng)
  {
    lngDelay = lng;
  }

  public void setInfoMessage(String s, int i)
  {
    strInfoMessage = s;
    intInfoOffset = i;
  }

  public void setPicture(URL u)
  {
    imgPicture = ImagePanel.loadPicture(u, this);
    // The window takes the size of the picture. Call this before start() so that centring uses the
    // real size.
    setSize(Math.max(imgPicture.getWidth(this), 0), Math.max(imgPicture.getHeight(this), 0));
  }

  public void start()
  {
    // null centres the window on the screen.
    setLocationRelativeTo(null);
    setVisible(true);
    // The thread disposes the window after lngDelay ms. A delay of 0 closes it almost at once, and
    // an interrupt ends the wait early.
    new Thread(this, "SplashPanelGFX").start();
  }
}
