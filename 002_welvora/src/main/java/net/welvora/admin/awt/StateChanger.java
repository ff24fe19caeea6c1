package net.welvora.admin.awt;

import java.awt.Button;
import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.MenuBar;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

/**
 * Browse/change state machine of a record editor form.
 *
 * Browse mode: key fields, menu bar, New and Help are enabled, Delete only if the record exists,
 * Store and Cancel are disabled. Change mode (entered by typing into a text trigger, clicking a
 * checkbox trigger, New or doChange()): Store, Cancel and Help are enabled, the rest disabled.
 * Changes made by the program (setText, setState) don't switch to change mode.
 *
 * The buttons are passed on to the listeners as StateChangeEvents (3 new, 4 delete, 5 store,
 * 6 cancel, 7 help). A listener calls doBrowse() when it is done, or e.reset() to keep the mode
 * that was active before the button was pressed.
 */
public class StateChanger implements ActionListener, ItemListener, KeyListener
{
  private static final int STATE_BROWSE = 1;
  private static final int STATE_CHANGE = 2;

  private String strName = null;
  private int intState = STATE_BROWSE;
  private boolean blnRecordExists = false;
  private Vector vecListeners = new Vector();
  private Vector vecKeyFields = new Vector();
  private Vector vecTriggers = new Vector();
  private Vector vecDisabled = new Vector();
  private MenuBar mnbMenuBar = null;
  private Button btnNew = null;
  private Button btnStore = null;
  private Button btnCancel = null;
  private Button btnDelete = null;
  private Button btnHelp = null;

  public StateChanger(String strNewName)
  {
    strName = strNewName;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Each registered button maps to one state code. Any other source fires nothing.
    Object obj = e.getSource();
    if (obj == btnNew)
      fireStateChanged(3);
    if (obj == btnDelete)
      fireStateChanged(4);
    if (obj == btnStore)
      fireStateChanged(5);
    if (obj == btnCancel)
      fireStateChanged(6);
    if (obj == btnHelp)
      fireStateChanged(7);
  }

  public void addStateChangeListener(StateChangeListener l)
  {
    vecListeners.addElement(l);
  }

  /**
   * Unhooks this object from every trigger and button and forgets all registrations. The instance
   * does nothing further until things are registered again.
   */
  public void dispose()
  {
    for (int i = 0; i < vecTriggers.size(); i++)
    {
      Component c = (Component) vecTriggers.elementAt(i);
      c.removeKeyListener(this);
      if (c instanceof ItemSelectable)
        ((ItemSelectable) c).removeItemListener(this);
    }
    Button btn[] = { btnNew, btnStore, btnCancel, btnDelete, btnHelp };
    for (int i = 0; i < btn.length; i++)
    {
      if (btn[i] != null)
        btn[i].removeActionListener(this);
    }
    vecListeners.removeAllElements();
    vecKeyFields.removeAllElements();
    vecTriggers.removeAllElements();
    vecDisabled.removeAllElements();
    mnbMenuBar = null;
    btnNew = btnStore = btnCancel = btnDelete = btnHelp = null;
  }

  public void doBrowse()
  {
    intState = STATE_BROWSE;
    showState();
  }

  public void doChange()
  {
    intState = STATE_CHANGE;
    showState();
  }

  public void eventDisable(Component c)
  { // c is no longer enabled/disabled here and no longer triggers change mode
    vecDisabled.addElement(c);
  }

  private void fireStateChanged(int intNewState)
  {
    // Saved before New switches to change mode, so that a reset returns to the mode shown when the
    // button was pressed.
    int intOldState = intState;
    // Only New switches the mode here. For the other buttons the listeners decide, via doBrowse or
    // reset.
    if (intNewState == 3)
      doChange();

    StateChangeEvent e = new StateChangeEvent(this, intNewState);
    // All listeners share one event, so a reset by any of them is enough.
    for (int i = 0; i < vecListeners.size(); i++)
      ((StateChangeListener) vecListeners.elementAt(i)).stateChanged(e);

    // The earlier mode wins even over a doBrowse or doChange a listener called meanwhile.
    if (e.isReset())
    { // listener rejected the transition
      intState = intOldState;
      showState();
    }
  }

  public void itemStateChanged(ItemEvent e)
  {
    userInput(e.getSource());
  }

  public void keyPressed(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  /**
   * keyTyped rather than keyPressed, so only strokes that produce a character count, not cursor or
   * function keys.
   */
  public void keyTyped(KeyEvent e)
  {
    userInput(e.getSource());
  }

  public void registerBtnCancel(Button btn)
  {
    btnCancel = btn;
    btn.addActionListener(this);
  }

  public void registerBtnDelete(Button btn)
  {
    btnDelete = btn;
    btn.addActionListener(this);
  }

  public void registerBtnHelp(Button btn)
  {
    btnHelp = btn;
    btn.addActionListener(this);
  }

  public void registerBtnNew(Button btn)
  {
    btnNew = btn;
    btn.addActionListener(this);
  }

  public void registerBtnStore(Button btn)
  {
    btnStore = btn;
    btn.addActionListener(this);
  }

  public void registerChangeTrigger(Component c)
  { // only user input counts: key strokes in text fields, clicks on checkboxes
    // Only key events switch the mode, so setText from the program leaves browse mode alone.
    if (c instanceof TextComponent)
      c.addKeyListener(this);
    if (c instanceof ItemSelectable)
      ((ItemSelectable) c).addItemListener(this);
    // Kept even if neither listener applies, so dispose visits every trigger.
    vecTriggers.addElement(c);
  }

  public void registerKeyField(Component c)
  {
    vecKeyFields.addElement(c);
  }

  public void registerMenuBar(MenuBar mnb)
  {
    mnbMenuBar = mnb;
  }

  private void setEnabled(Component c, boolean b)
  {
    // null stands for a button that was never registered. Components given to eventDisable keep
    // their enabled state.
    if (c != null && !vecDisabled.contains(c))
      c.setEnabled(b);
  }

  public void setName(String strNewName)
  {
    strName = strNewName;
  }

  /**
   * Affects only Delete, and only in browse mode.
   */
  public void setRecordExists(boolean b)
  {
    blnRecordExists = b;
    showState();
  }

  private void showState()
  {
    // Key fields, menus and New are enabled only in browse mode.
    boolean blnBrowse = (intState == STATE_BROWSE);

    for (int i = 0; i < vecKeyFields.size(); i++)
      setEnabled((Component) vecKeyFields.elementAt(i), blnBrowse);
    if (mnbMenuBar != null)
    {
      // In change mode every menu is disabled, so no menu command can run while a record is being
      // changed.
      for (int i = 0; i < mnbMenuBar.getMenuCount(); i++)
        mnbMenuBar.getMenu(i).setEnabled(blnBrowse);
    }
    setEnabled(btnNew, blnBrowse);
    setEnabled(btnDelete, blnBrowse && blnRecordExists);
    setEnabled(btnStore, !blnBrowse);
    setEnabled(btnCancel, !blnBrowse);
    // Help stays enabled in both modes.
    setEnabled(btnHelp, true);
  }

  private void userInput(Object obj)
  {
    // Input in change mode, or from a component given to eventDisable, changes nothing.
    if (intState == STATE_BROWSE && !vecDisabled.contains(obj))
      doChange();
  }
}
