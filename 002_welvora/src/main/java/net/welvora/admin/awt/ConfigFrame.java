/*
 * Base class for the admin AWT frames, holding state that every instance shares through static
 * fields: the local settings Properties, log context, storage client, a table of slave frames,
 * help dialog and privilege data. A subclass calls init, which registers the frame as an event
 * listener, creates its StateChanger and loads the settings file if no frame has done so yet.
 * Showing a frame restores its saved bounds or centres it on this frame, then colours its
 * components; hiding it stores its bounds in the shared Properties. Disposing a ConfigMenue
 * disposes every slave, writes the settings file and ends the JVM. Errors are reported through
 * handleException.
 */
package net.welvora.admin.awt;

import de.norvania.util.InitializationException;
import de.norvania.util.LogContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import net.welvora.config.Constants;
import net.welvora.event.MTAEvent;
import net.welvora.event.MTAEventListener;
import net.welvora.event.MTAEventQueue;
import net.welvora.storage.RemoteStorageManager_Client;
import net.welvora.storage.StorageException;
import net.welvora.storage.StorageManager;
import net.welvora.util.Helper;

public class ConfigFrame extends Frame
                         implements Constants,
                                    MTAEventListener
{
  /**
   * A relative path, so the file is read and written in the process's working directory.
   */
  private static final String LOCAL_CONFIG_FILE = "zt_config.ini";
  private static final long serialVersionUID = 3777719903803293709L;
  
  /**
   * Null until the first init loads it; window positions are read from and written to this object,
   * so init must have run before any frame is shown or hidden.
   */
  protected static Properties prpConfig = null;

  protected final static Font MENUFONT = new Font("dialog", Font.BOLD, 12);

  protected static LogContext logContext;             // Log (Console) Context
  protected static RemoteStorageManager_Client smManager; // Store Manager
  /**
   * Every value is cast to ConfigFrame and disposed when a ConfigMenue is disposed.
   */
  protected static Hashtable hshSlaves = new Hashtable();
  protected static ConfigHelp frmHelp;                    // Help Dialog
  protected static int       intRM_Privilege = -1;
  protected static String    strRM_UserName  = "";
  protected StateChanger stchng = null;
  private String strSavedTitle = null;


  static
  { // static-Block initialise Static values
    logContext = null;
    smManager  = null;
    frmHelp = null;
  }

  /**
   * The window itself is a Container, so one call recolours the whole tree: containers and plain
   * components get the system control colour, while text fields and lists get a lighter grey.
   */
  protected void colorComponents(Component c)
  {
    Color colLightGray = new Color(0xF5, 0xF5, 0xF5);
    Color colBack = SystemColor.control;

    if (c instanceof Container)
    { // Do all Components, that are contained in this container
      c.setBackground (colBack);
      c.setForeground (Color.black);
      Container cnt = (Container)c;
      for (int i = 0; i < cnt.getComponentCount (); i++)
      {
        Component comp = cnt.getComponent (i);
        colorComponents (comp);
      }
      return;
    }

    if (c instanceof TextComponent)
    {
      c.setBackground (colLightGray);
      c.setForeground (Color.black);
      return;
    }

    if (c instanceof List)
    {
      c.setBackground (colLightGray);
      c.setForeground (Color.black);
      return;
    }

    if (c instanceof Component)
    {
      c.setBackground (colBack);
      c.setForeground (Color.black);
      return;
    }
  }

  /**
   * Gives every component in the tree grey text on light grey; containers recurse first and then
   * also reach the final Component branch.
   */
  protected void colorComponents_disable(Component c)
  { // (re)colorize all Components, that are contained in this container
    Color colBack = Color.lightGray;
    Color colFore = Color.gray;

    if (c instanceof Container)
    {
      c.setBackground (colBack);
      c.setForeground (colFore);
      Container cnt = (Container) c;
      for (int i = 0; i < cnt.getComponentCount (); i++)
      {
        Component comp = cnt.getComponent (i);
        colorComponents_disable (comp);
      }
    }

    if (c instanceof TextComponent)
    {
      c.setBackground (colBack);
      c.setForeground (colFore);
      return;
    }

    if (c instanceof List)
    {
      c.setBackground (colBack);
      c.setForeground (colFore);
      return;
    }

    if (c instanceof Component)
    {
      c.setBackground (colBack);
      c.setForeground (colFore);
      return;
    }
  }

  private void config_load()
  {
    // The loaded object is replaced, so an absent file leaves an empty set and windows fall back
    // to centring.
    prpConfig = new Properties();
    File flConfig = new File(LOCAL_CONFIG_FILE);
    FileInputStream fis = null;
    if (flConfig.exists())
    {
      try
      {
        fis = new FileInputStream (flConfig);
        prpConfig.load(fis);
      }
      catch (IOException ioex)
      { handleException(ioex); }
      finally
      { Helper.close(fis); }
    }
  }

  /**
   * Overwrites the file with every entry, including the window bounds collected by windowPos_save.
   */
  private void config_save()
  {
    FileOutputStream fos = null;
    try
    {
      fos = new FileOutputStream (LOCAL_CONFIG_FILE);
      prpConfig.save(fos, "");
    }
    catch (IOException ioex)
    { handleException(ioex); }
    finally
    { Helper.close(fos); }
  }
  
  public void dispose()
  {
    // Hiding first runs setVisible(false), which stores this window's bounds before the settings
    // are written below.
    setVisible (false);

    if (stchng != null)
    {
      stchng.dispose ();
      stchng = null;
    }

    super.dispose ();
    
    if (this instanceof ConfigMenue)
    { //dispose Slaves
      // Slaves are disposed before config_save so their bounds, saved as they hide, reach the
      // file.
      for (Enumeration e = hshSlaves.elements (); e.hasMoreElements ();)
      {
        ConfigFrame dlg = (ConfigFrame) e.nextElement ();
        dlg.dispose ();
      }
      config_save ();
      System.exit (0);
    }
  }

  protected void handleException(Throwable thr)
  {

    // These two types show only a short notice; every other throwable is logged, which needs
    // logContext to be set, and its text is shown.
    if ((thr instanceof InitializationException) || (thr instanceof StorageException))
    {
		MessageBox.OK (this, "Error !", "An error has occurred.\nSee error log");
	} else
    {
      logContext.write ("! An internal error occured", thr);
      MessageBox.OK (this, "Error !",
        thr.toString() + "\n\nSee error log");
    }
  }

  /**
   * Adds c to the GridBagLayout container cnt (used by the hand-written frames)
   */
  protected void addGB(Container cnt, Component c, int x, int y, int w, double wx, double wy)
  {
    // Example: addGB(p, lbl, 0, 1, 2, 1.0, 0) puts lbl in column 0 of row 1 across two columns,
    // filling its cell and taking all extra width, with a 2-pixel margin.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = w;
    gbc.weightx = wx;
    gbc.weighty = wy;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(2, 2, 2, 2);
    cnt.add(c, gbc);
  }

  /**
   * Fills lst with the names in v and selects strSelect, else the first; false when v is empty
   * (used by the hand-written frames)
   */
  protected static boolean fillList(List lst, Vector v, String strSelect)
  {
    lst.removeAll();
    // Elements must be Strings; with v = ["a", "b"] and strSelect "b", index 1 is selected, while
    // a null or absent strSelect selects index 0.
    for (int i = 0; i < v.size(); i++)
    {
      lst.add((String)v.elementAt(i));
      if (v.elementAt(i).equals(strSelect))
        lst.select(i);
    }
    if (lst.getItemCount() > 0 && lst.getSelectedIndex() == -1)
      lst.select(0);
    // An empty v leaves the list empty and unselected and returns false.
    return lst.getItemCount() > 0;
  }

  /**
   * Closing the window only hides it (used by the hand-written frames)
   */
  protected void hideOnClose()
  {
    addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          // Goes through the overridden setVisible, so the position is saved but the frame stays
          // alive.
          setVisible(false);
        }
      });
  }

  protected void init()
  {
    MTAEventQueue.addListener(this);
    // Takes the current title, so a subclass should set its title before calling init.
    stchng = new StateChanger(getTitle());
    
    // prpConfig is static, so only the first frame to init reads the file.
    if (prpConfig == null)
    { // first frame loads the config
      config_load();
    }
  }

  public void licenceCheck()
  {
    try
    {
      String s = ((StorageManager)smManager).licenceCheck();
      // A null or empty answer means nothing to report; any failure, including a null smManager,
      // goes to handleException.
      if (s != null && s.length() > 0)
      {
        MessageBox.OK(this, "LicenceManager", s);
      }
    }
    catch (Throwable t)
    { handleException(t); }
  }
  
  public void mtaEvent(MTAEvent e)
  {
    if (e instanceof StartSubFrameEvent)
    {
      // Consumed so that no other listener handles the same request; the frame carried by the
      // event is then shown.
      MTAEventQueue.consume();
      ((StartSubFrameEvent)e).getConfigFrame().setVisible(true);
    }

    if (e instanceof PrivilegeChanged)
    { // Privilege was changed
    }
  }

  public void setTitle(String strNewTitle)
  { // remember the Title in strSavedTitle
    strSavedTitle = strNewTitle;
    super.setTitle(strNewTitle);
  }

  public void setVisible(boolean b)
  {
    if (b == false)
    { // Save Window-Position
      // Runs on every hide, even if the frame is already hidden.
      windowPos_save(this);
    }

    // Showing a frame that is already visible only brings it forward, so its bounds are not
    // reloaded.
    if (b == true && isVisible())
    { // don't show a second time
      toFront();
      return;
    }

    if (b == true)
    { // Load Window-Position
      windowPos_load(this);
    }

    super.setVisible(b);

    if (b == true)
    { // load ToasterIcon
      // A missing icon resource or load error is ignored and the default icon remains.
      try
      { // optional code
        URL u = this.getClass().getResource("/toaster.ico");
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(u));
      }
      catch (Throwable thr)
      {
      } // ignore all Problems - it's optional
    }
  }

  protected void windowPos_load(Window win)
  {
    boolean blnHadFound = false;
    // Keys are the window name plus a suffix, e.g. "frame0-x", "frame0-y", "frame0-w", "frame0-h";
    // only the "-x" key is checked.
    String strKey = win.getName();
    if (prpConfig.containsKey(strKey + "-x"))
    { // saved Values found
      int x = Integer.parseInt(prpConfig.getProperty(strKey + "-x"));
      int y = Integer.parseInt(prpConfig.getProperty(strKey + "-y"));
      int w = Integer.parseInt(prpConfig.getProperty(strKey + "-w"));
      int h = Integer.parseInt(prpConfig.getProperty(strKey + "-h"));
      win.setBounds(x, y, w, h);
      blnHadFound = true;
    }
    if (blnHadFound == false)
    {
      // compute Center and move Window to center rel. frame
      win.pack();

      int locX = getLocation().x;
      int locY = getLocation().y;
      int frameWidth = getSize().width;
      int frameHeight = getSize().height;
      int winWidth = win.getSize().width;
      int winHeight = win.getSize().height;
      // Centres on this frame: with this frame at (100,100) sized 400x300 and the window 200x100,
      // the window goes to (100+200-100, 100+150-50) = (200,200).
      win.setLocation(locX + (frameWidth / 2) - (winWidth / 2),
                      locY + (frameHeight / 2) - (winHeight / 2));

      win.pack();
    }
    // Colouring happens on both paths, so every shown window gets the standard colours.
    colorComponents(win);
  }

  protected void windowPos_save(Window win)
  {
    String strKey = win.getName();
    Rectangle r = win.getBounds();
    // A window at (0,0) is taken as never placed, so nothing is stored and any bounds saved before
    // are kept.
    if (r.x == 0 && r.y == 0)
      return;

    // Stored in memory only; they reach the file when config_save runs.
    prpConfig.put(strKey + "-x", String.valueOf(r.x));
    prpConfig.put(strKey + "-y", String.valueOf(r.y));
    prpConfig.put(strKey + "-w", String.valueOf(r.width));
    prpConfig.put(strKey + "-h", String.valueOf(r.height));

  }

}
