/*
 * Edits fetchmail records that the server holds as key data. Each record sits under the
 * application name in APPL, with the local user as key and an empty third key part. Showing the
 * window reads all keys into lstUsers; selecting a user reads that record, parses it with
 * recordImport and copies it into the text fields. New, Store, Cancel, Delete and Help come in as
 * StateChangeEvents from stchng, which init wires to the buttons, and they end in keyDataWrite or
 * keyDataDelete followed by a list refresh. Opening is refused, and an open window is hidden, when
 * intRM_Privilege drops below the system administrator level.
 */
package net.welvora.admin.awt;

import java.awt.Button;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.welvora.event.MTAEvent;
import net.welvora.storage.FetchmailRecord;
import net.welvora.storage.UserRecord;

/**
 * Fetchmail administration window: one record per local user, kept as key data
 * ("FETCHMAIL_RECORD", local user, ""), tells the server to poll a remote POP3 account
 * for that user. "Fetch now" makes the server poll at once.
 */
public class ConfigFetchmail extends ConfigFrame
                             implements ActionListener, ItemListener, StateChangeListener
{
  /**
   * First key part of every record this window reads, writes, deletes and lists; the third key
   * part passed with it is always the empty string.
   */
  private static final String APPL = "FETCHMAIL_RECORD";

  private MenuItem mniQuit = new MenuItem("Quit");
  private List lstUsers = new List(15);
  private Button btnNew = new Button("New");
  private Button btnStore = new Button("Store");
  private Button btnCancel = new Button("Cancel");
  private Button btnDelete = new Button("Delete");
  private Button btnHelp = new Button("Help");
  private Button btnFetchNow = new Button("Fetch now");

  private TextField txtUserTo = new TextField(25);
  private TextField txtHost = new TextField(25);
  private TextField txtUserFrom = new TextField(25);
  private TextField txtPassword = new TextField(25);
  /**
   * Holds the poll interval in seconds as typed; copyGUItoFM parses it, and the label beside it
   * tells the user that 0 means off.
   */
  private TextField txtPollFrequency = new TextField(6);

  public ConfigFetchmail()
  {
    super();
    setName("ConfigFetchmail");
    setTitle("Fetchmail configuration");

    MenuBar mb = new MenuBar();
    Menu mnuFile = new Menu("File");
    mb.setFont(MENUFONT);
    mnuFile.add(mniQuit);
    mb.add(mnuFile);
    setMenuBar(mb);

    StructurePanel spnlList = new StructurePanel();
    spnlList.setBorderText("Local users");
    spnlList.setLayout(new GridBagLayout());
    addGB(spnlList, lstUsers, 0, 0, 5, 1.0, 1.0);
    addGB(spnlList, btnNew, 0, 1, 1, 0.0, 0.0);
    addGB(spnlList, btnStore, 1, 1, 1, 0.0, 0.0);
    addGB(spnlList, btnCancel, 2, 1, 1, 0.0, 0.0);
    addGB(spnlList, btnDelete, 3, 1, 1, 0.0, 0.0);
    addGB(spnlList, btnHelp, 4, 1, 1, 0.0, 0.0);

    StructurePanel spnlFetch = new StructurePanel();
    spnlFetch.setBorderText("Fetchmail");
    spnlFetch.setLayout(new GridBagLayout());
    addGB(spnlFetch, new Label("Local user"), 0, 0, 1, 0.0, 0.0);
    addGB(spnlFetch, txtUserTo, 1, 0, 2, 1.0, 0.0);
    addGB(spnlFetch, new Label("POP3 host"), 0, 1, 1, 0.0, 0.0);
    addGB(spnlFetch, txtHost, 1, 1, 2, 1.0, 0.0);
    addGB(spnlFetch, new Label("(empty: MX of the remote domain)"), 1, 2, 2, 0.0, 0.0);
    addGB(spnlFetch, new Label("Remote account"), 0, 3, 1, 0.0, 0.0);
    addGB(spnlFetch, txtUserFrom, 1, 3, 2, 1.0, 0.0);
    addGB(spnlFetch, new Label("Password"), 0, 4, 1, 0.0, 0.0);
    addGB(spnlFetch, txtPassword, 1, 4, 2, 1.0, 0.0);
    addGB(spnlFetch, new Label("Poll frequency (s)"), 0, 5, 1, 0.0, 0.0);
    addGB(spnlFetch, txtPollFrequency, 1, 5, 1, 0.0, 0.0);
    addGB(spnlFetch, new Label("(0: off)"), 2, 5, 1, 0.0, 0.0);
    addGB(spnlFetch, new Label(""), 0, 6, 3, 0.0, 1.0);
    addGB(spnlFetch, btnFetchNow, 2, 7, 1, 0.0, 0.0);

    setLayout(new GridBagLayout());
    addGB(this, spnlList, 0, 0, 1, 0.5, 1.0);
    addGB(this, spnlFetch, 1, 0, 1, 1.0, 1.0);

    // Only the Quit item and Fetch now report to actionPerformed; the list reports through
    // itemStateChanged, and the record buttons are handed to stchng in init.
    mniQuit.addActionListener(this);
    btnFetchNow.addActionListener(this);
    lstUsers.addItemListener(this);
    // init comes last because it registers the components created above with stchng.
    hideOnClose();
    init();
  }

  public void actionPerformed(ActionEvent e)
  {
    try
    {
      if (e.getSource() == mniQuit)
        setVisible(false);
      if (e.getSource() == btnFetchNow)
      {
        // Takes no form data, so unsaved edits in the form play no part in this poll.
        smManager.adminForceFetchmail();
        MessageBox.OK(this, "Info", "The server was told to poll all fetchmail accounts now");
      }
    }
    catch (Throwable t)
    { handleException(t); }
  }

  /**
   * Copies the form into fm. Shows a message and returns false on a bad value.
   */
  boolean copyGUItoFM(FetchmailRecord fm)
  {
    // Any IllegalArgumentException, from the checks below or from a FetchmailRecord setter, ends
    // in a message box and false, so callers only test the return value.
    try
    {
      // The local user is the key of the record
      if (txtUserTo.getText().trim().length() == 0)
        throw new IllegalArgumentException("You must supply a local user");
      // Setters run in form order, so a later failure leaves fm partly filled; stateChanged passes
      // a fresh record each time and drops it on false.
      fm.setUserTo(txtUserTo.getText());
      fm.setHost(txtHost.getText());
      fm.setUserFrom(txtUserFrom.getText());
      fm.setPassword(txtPassword.getText());
      try
      {
        // Surrounding blanks are trimmed, so " 300 " gives 300, while "5m" or an empty field
        // throws NumberFormatException.
        fm.setPollFrequency(Integer.parseInt(txtPollFrequency.getText().trim()));
      }
      catch (NumberFormatException e)
      {
        // Focus moves to the bad field before the message box opens, so the user lands on it after
        // closing the box.
        txtPollFrequency.requestFocus();
        throw new IllegalArgumentException("Illegal value in field 'Poll frequency'");
      }
    }
    catch (IllegalArgumentException e)
    {
      MessageBox.OK(this, "Error", e.getMessage());
      return false;
    }
    return true;
  }

  void copyFMtoGUI(FetchmailRecord fm)
  {
    // Reverse of copyGUItoFM; the poll frequency comes back as decimal text.
    txtUserTo.setText(fm.getUserTo());
    txtHost.setText(fm.getHost());
    txtUserFrom.setText(fm.getUserFrom());
    txtPassword.setText(fm.getPassword());
    txtPollFrequency.setText(String.valueOf(fm.getPollFrequency()));
  }

  protected void init()
  {
    super.init();
    stchng.setName("Fetchmail");
    stchng.addStateChangeListener(this);
    stchng.registerMenuBar(getMenuBar());
    stchng.registerBtnNew(btnNew);
    stchng.registerBtnStore(btnStore);
    stchng.registerBtnCancel(btnCancel);
    stchng.registerBtnDelete(btnDelete);
    stchng.registerBtnHelp(btnHelp);
    stchng.registerKeyField(lstUsers);
    stchng.registerKeyField(btnFetchNow);
    stchng.registerChangeTrigger(txtUserTo);
    stchng.registerChangeTrigger(txtHost);
    stchng.registerChangeTrigger(txtUserFrom);
    stchng.registerChangeTrigger(txtPassword);
    stchng.registerChangeTrigger(txtPollFrequency);
    // Starts in browse state once the list, Fetch now and the five form fields are registered.
    stchng.doBrowse();
  }

  public void itemStateChanged(ItemEvent e)
  {
    try
    {
      // Exceptions from reading the record go to handleException instead of leaving the AWT event
      // handler.
      lstUsers_ItemStateChanged();
    }
    catch (Throwable t)
    { handleException(t); }
  }

  public void lstUsers_ItemStateChanged()
  {
    String strUser = lstUsers.getSelectedItem();
    // No selection, for example in an empty list, leaves the form unchanged and only marks that no
    // record exists.
    if (strUser == null)
    {
      stchng.setRecordExists(false);
      return;
    }
    String s = smManager.keyDataRead(APPL, strUser, "");
    // A null result means the record of the selected user could not be read; the form keeps its
    // old contents.
    if (s == null)
    {
      stchng.setRecordExists(false);
      MessageBox.OK(this, "", "Cannot read fetchmail record of '" + strUser + "' !");
      return;
    }
    FetchmailRecord fm = new FetchmailRecord();
    // The stored string is parsed into a fresh record before any field is touched.
    fm.recordImport(s);
    copyFMtoGUI(fm);
    stchng.setRecordExists(true);
  }

  /**
   * Fetchmail is kept by system administrators and the supervisor only.
   */
  public void mtaEvent(MTAEvent e)
  {
    // Hides the window when the new privilege is below system administrator; the event is still
    // passed on to ConfigFrame afterwards.
    if ((e instanceof PrivilegeChanged) && intRM_Privilege < UserRecord.PRIVILEGE_SYSTEMADMIN)
      setVisible(false);
    super.mtaEvent(e);
  }

  /**
   * Fills the list with the users having a record and selects strSelect, else the first one.
   */
  void refreshUserList(String strSelect)
  {
    // When fillList reports false, the form is cleared with a new FetchmailRecord so no stale user
    // stays on screen.
    if (fillList(lstUsers, smManager.keyDataReadAll(APPL, ""), strSelect))
      lstUsers_ItemStateChanged();
    else
    {
      copyFMtoGUI(new FetchmailRecord());
      stchng.setRecordExists(false);
    }
    // Returns to browse state after either branch.
    stchng.doBrowse();
  }

  public void setVisible(boolean b)
  {
    // Showing is refused silently below system administrator; hiding always goes through.
    if (b && intRM_Privilege < UserRecord.PRIVILEGE_SYSTEMADMIN)
      return;
    super.setVisible(b);
    if (b)
    {
      try
      {
        // Each show reloads the list from the server with no user asked for.
        refreshUserList(null);
      }
      catch (Throwable t)
      { handleException(t); }
    }
  }

  public void stateChanged(StateChangeEvent e)
  {
    try
    {
      // Read before the switch, so delete and cancel act on the user that was selected when the
      // button was pressed.
      String strUser = lstUsers.getSelectedItem();
      FetchmailRecord fm = new FetchmailRecord();
      switch (e.getState())
      {
        // New: the form is blanked with the values of an empty record and focus goes to the local
        // user field.
        case 3:  // new
          copyFMtoGUI(fm);
          txtUserTo.requestFocus();
          break;

        case 4:  // delete
          // Without a selection, or when the user answers No, the event is reset and nothing is
          // deleted.
          if (strUser == null || !MessageBox.OK_CANCEL(this, "", "Are you sure to delete the fetchmail record of '" + strUser + "' ?"))
          {
            e.reset();
            break;
          }
          smManager.keyDataDelete(APPL, strUser, "");
          refreshUserList(null);
          break;

        case 5:  // store
          if (!copyGUItoFM(fm))
          {
            e.reset();
            break;
          }
          // Written under the typed local user, not the selected one, so changing that field and
          // storing writes the record of the typed user; the refresh then selects that user.
          smManager.keyDataWrite(APPL, fm.getUserTo(), "", fm.recordExport());
          refreshUserList(fm.getUserTo());
          break;

        case 6:  // cancel
          if (!MessageBox.OK_CANCEL(this, "", "Are you sure to abort this operation ?"))
          {
            e.reset();
            break;
          }
          // Cancel reloads the list and reselects the previous user, dropping the edits in the
          // form.
          refreshUserList(strUser);
          break;

        // Help: shows the text stored under this window's name.
        case 7:
          frmHelp.showHelp(this);
          break;
      }
    }
    catch (Throwable t)
    {
      // Any failure resets the event before it is reported.
      e.reset();
      handleException(t);
    }
  }
}
