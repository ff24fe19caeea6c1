/*
 * Domain window of the admin client. The list is filled from the server, and selecting a name
 * reads that DomainRecord and copies it into the form; copyGUItoDOM and copyDOMtoGUI convert
 * between the form and a record. The New, Store, Cancel, Delete and Help buttons are registered
 * with the state controller stchng, which calls stateChanged with a numeric state; a refused or
 * failed step calls e.reset(). Store writes a fresh record built from the form and reselects it by
 * name, while delete removes the domain, then its users, then their mails. The window stays closed
 * below system administrator privilege.
 */
package net.welvora.admin.awt;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.welvora.event.MTAEvent;
import net.welvora.storage.DomainRecord;
import net.welvora.storage.StorageRecord;
import net.welvora.storage.UserRecord;

/**
 * Domain administration window: lists the domains of the server and creates, edits and
 * deletes them. Deleting a domain also deletes its users and their mails.
 */
public class ConfigDomains extends ConfigFrame
                           implements ActionListener, ItemListener, StateChangeListener
{
  /**
   * Quit in the File menu only hides the window.
   */
  private MenuItem mniQuit = new MenuItem("Quit");
  private List lstDomains = new List(15);
  private Button btnNew = new Button("New");
  private Button btnStore = new Button("Store");
  private Button btnCancel = new Button("Cancel");
  private Button btnDelete = new Button("Delete");
  private Button btnHelp = new Button("Help");

  private TextField txtName = new TextField(25);
  private TextField txtAlias = new TextField(25);
  private TextField txtCatchAll = new TextField(25);
  private Checkbox chkEnable_SMTP = new Checkbox("SMTP enabled");
  private Checkbox chkEnable_POP3 = new Checkbox("POP3 enabled");
  private Checkbox chkAVScan = new Checkbox("AV scan");
  private Checkbox chkSMTP_after_POP3 = new Checkbox("SMTP after POP3");
  private TextField txtSessionTimeout = new TextField(6);
  /**
   * Networks are edited one per line, while the record side uses one string with ; between
   * entries; both copy methods convert between the two.
   */
  private TextArea txtNetworks = new TextArea(3, 25);
  private TextField txtQuota_Days = new TextField(6);
  private TextField txtQuota_Mails = new TextField(6);
  private TextField txtQuota_MB = new TextField(6);

  /**
   * One hub role is selected at a time, None at the start; copyGUItoDOM maps the selected box to
   * the MAILHUB constants.
   */
  private CheckboxGroup cbgHub_Role = new CheckboxGroup();
  private Checkbox chkHub_RoleNone = new Checkbox("None", cbgHub_Role, true);
  private Checkbox chkHub_RoleServer = new Checkbox("Hub server", cbgHub_Role, false);
  private Checkbox chkHub_RoleClient = new Checkbox("Hub client (polls)", cbgHub_Role, false);
  private TextField txtHub_PollHost = new TextField(25);
  private TextField txtHub_PollFrequency = new TextField(6);
  private TextField txtHub_Password = new TextField(25);
  /**
   * Socket usage, Passive at the start; copyGUItoDOM maps the selected box to the SOCKET
   * constants.
   */
  private CheckboxGroup cbgHub_Socket = new CheckboxGroup();
  private Checkbox chkHub_SocketPassive = new Checkbox("Passive", cbgHub_Socket, true);
  private Checkbox chkHub_SocketPort = new Checkbox("Active, callback port", cbgHub_Socket, false);
  private Checkbox chkHub_SocketHost = new Checkbox("Active, callback host", cbgHub_Socket, false);
  private TextField txtHub_CallBackHost = new TextField(25);
  private TextField txtHub_CallBackPort = new TextField(6);

  public ConfigDomains()
  {
    super();
    setName("ConfigDomains");
    setTitle("Domain configuration");

    MenuBar mb = new MenuBar();
    Menu mnuFile = new Menu("File");
    mb.setFont(MENUFONT);
    mnuFile.add(mniQuit);
    mb.add(mnuFile);
    setMenuBar(mb);

    StructurePanel spnlList = new StructurePanel();
    spnlList.setBorderText("Domains");
    spnlList.setLayout(new GridBagLayout());
    addGB(spnlList, lstDomains, 0, 0, 5, 1.0, 1.0);
    addGB(spnlList, btnNew, 0, 1, 1, 0.0, 0.0);
    addGB(spnlList, btnStore, 1, 1, 1, 0.0, 0.0);
    addGB(spnlList, btnCancel, 2, 1, 1, 0.0, 0.0);
    addGB(spnlList, btnDelete, 3, 1, 1, 0.0, 0.0);
    addGB(spnlList, btnHelp, 4, 1, 1, 0.0, 0.0);

    StructurePanel spnlDomain = new StructurePanel();
    spnlDomain.setBorderText("Domain");
    spnlDomain.setLayout(new GridBagLayout());
    addGB(spnlDomain, new Label("Name"), 0, 0, 1, 0.0, 0.0);
    addGB(spnlDomain, txtName, 1, 0, 3, 1.0, 0.0);
    addGB(spnlDomain, new Label("Alias"), 0, 1, 1, 0.0, 0.0);
    addGB(spnlDomain, txtAlias, 1, 1, 3, 1.0, 0.0);
    addGB(spnlDomain, new Label("Catch-all"), 0, 2, 1, 0.0, 0.0);
    addGB(spnlDomain, txtCatchAll, 1, 2, 3, 1.0, 0.0);
    addGB(spnlDomain, chkEnable_SMTP, 1, 3, 1, 0.0, 0.0);
    addGB(spnlDomain, chkEnable_POP3, 2, 3, 1, 0.0, 0.0);
    addGB(spnlDomain, chkAVScan, 3, 3, 1, 0.0, 0.0);
    addGB(spnlDomain, chkSMTP_after_POP3, 1, 4, 1, 0.0, 0.0);
    addGB(spnlDomain, new Label("Session timeout"), 2, 4, 1, 0.0, 0.0);
    addGB(spnlDomain, txtSessionTimeout, 3, 4, 1, 0.0, 0.0);
    addGB(spnlDomain, new Label("Networks"), 0, 5, 1, 0.0, 0.0);
    addGB(spnlDomain, txtNetworks, 1, 5, 3, 1.0, 1.0);
    addGB(spnlDomain, new Label("(one a.b.c.d,m.m.m.m a line)"), 1, 6, 3, 0.0, 0.0);
    addGB(spnlDomain, new Label("Quota days/mails/MB"), 0, 7, 1, 0.0, 0.0);
    addGB(spnlDomain, txtQuota_Days, 1, 7, 1, 0.0, 0.0);
    addGB(spnlDomain, txtQuota_Mails, 2, 7, 1, 0.0, 0.0);
    addGB(spnlDomain, txtQuota_MB, 3, 7, 1, 0.0, 0.0);

    StructurePanel spnlHub = new StructurePanel();
    spnlHub.setBorderText("Mail Hub");
    spnlHub.setLayout(new GridBagLayout());
    addGB(spnlHub, new Label("Role"), 0, 0, 1, 0.0, 0.0);
    addGB(spnlHub, chkHub_RoleNone, 1, 0, 1, 0.0, 0.0);
    addGB(spnlHub, chkHub_RoleServer, 2, 0, 1, 0.0, 0.0);
    addGB(spnlHub, chkHub_RoleClient, 3, 0, 1, 0.0, 0.0);
    addGB(spnlHub, new Label("Poll host"), 0, 1, 1, 0.0, 0.0);
    addGB(spnlHub, txtHub_PollHost, 1, 1, 3, 1.0, 0.0);
    addGB(spnlHub, new Label("Poll frequency (s)"), 0, 2, 1, 0.0, 0.0);
    addGB(spnlHub, txtHub_PollFrequency, 1, 2, 1, 0.0, 0.0);
    addGB(spnlHub, new Label("Password"), 0, 3, 1, 0.0, 0.0);
    addGB(spnlHub, txtHub_Password, 1, 3, 3, 1.0, 0.0);
    addGB(spnlHub, new Label("Socket usage"), 0, 4, 1, 0.0, 0.0);
    addGB(spnlHub, chkHub_SocketPassive, 1, 4, 1, 0.0, 0.0);
    addGB(spnlHub, chkHub_SocketPort, 2, 4, 1, 0.0, 0.0);
    addGB(spnlHub, chkHub_SocketHost, 3, 4, 1, 0.0, 0.0);
    addGB(spnlHub, new Label("Callback host"), 0, 5, 1, 0.0, 0.0);
    addGB(spnlHub, txtHub_CallBackHost, 1, 5, 3, 1.0, 0.0);
    addGB(spnlHub, new Label("Callback port"), 0, 6, 1, 0.0, 0.0);
    addGB(spnlHub, txtHub_CallBackPort, 1, 6, 1, 0.0, 0.0);

    Panel pnlRecord = new Panel(new GridBagLayout());
    addGB(pnlRecord, spnlDomain, 0, 0, 1, 1.0, 1.0);
    addGB(pnlRecord, spnlHub, 0, 1, 1, 1.0, 0.0);

    setLayout(new GridBagLayout());
    addGB(this, spnlList, 0, 0, 1, 0.5, 1.0);
    addGB(this, pnlRecord, 1, 0, 1, 1.0, 1.0);

    mniQuit.addActionListener(this);
    lstDomains.addItemListener(this);
    hideOnClose();
    // init passes getMenuBar() and every control to stchng, so it must run after the menu bar is
    // set and all fields are built.
    init();
  }

  public void actionPerformed(ActionEvent e)
  {
    // Only the Quit item is wired to this listener; the buttons are registered with stchng in
    // init.
    if (e.getSource() == mniQuit)
      setVisible(false);
  }

  /**
   * Copies the form into dom. Shows a message and returns false on the first bad value.
   */
  boolean copyGUItoDOM(DomainRecord dom)
  {
    // Every failure below surfaces as an IllegalArgumentException and leads to a single message
    // box and false; dom may be partly filled by then, and stateChanged discards it without
    // writing.
    try
    {
      // The setters check the names
      if (txtName.getText().trim().length() == 0)
        throw new IllegalArgumentException("You must supply a domain name");
      // The blank test above trims only for the check, so a name of spaces alone is refused before
      // any setter runs.
      dom.setDomainName(txtName.getText());
      dom.setDomainAlias(txtAlias.getText());
      dom.setCatchAll(txtCatchAll.getText());
      dom.setEnable_SMTP(chkEnable_SMTP.getState());
      dom.setEnable_POP3(chkEnable_POP3.getState());
      dom.setAVScan(chkAVScan.getState());
      dom.setSMTP_after_POP3(chkSMTP_after_POP3.getState());
      // getInt moves the focus to the field before throwing, so after the message the user is on
      // the bad value.
      dom.setSessionTimeout(getInt(txtSessionTimeout, "Session timeout"));
      try
      {
        // Surrounding blank lines are trimmed and each line break becomes ;, so the two lines a
        // and b reach the converter as a;b.
        dom.setIP_Networks(StorageRecord.conv_string2networks(txtNetworks.getText().trim().replace('\n', ';')));
      }
      catch (Throwable t)
      {
        txtNetworks.requestFocus();
        throw new IllegalArgumentException("Error while parsing the IP Networks\n" + t.toString());
      }
      dom.setQuota_Days(getInt(txtQuota_Days, "Quota days"));
      dom.setQuota_Mails(getInt(txtQuota_Mails, "Quota mails"));
      dom.setQuota_MB(getInt(txtQuota_MB, "Quota MB"));

      Checkbox cb = cbgHub_Role.getSelectedCheckbox();
      // Any selection other than the server or client box is stored as MAILHUB_NONE.
      dom.setMailHub_Role(cb == chkHub_RoleServer ? DomainRecord.MAILHUB_SERVER : (cb == chkHub_RoleClient ? DomainRecord.MAILHUB_CLIENT : DomainRecord.MAILHUB_NONE));
      // Host fields are trimmed, while the password is stored exactly as typed, spaces included.
      dom.setMailHub_PollHost(txtHub_PollHost.getText().trim());
      dom.setMailHub_PollFrequency(getInt(txtHub_PollFrequency, "Poll frequency"));
      dom.setMailHub_Password(txtHub_Password.getText());
      cb = cbgHub_Socket.getSelectedCheckbox();
      // Any selection other than the two active boxes is stored as SOCKET_PASSIVE.
      dom.setMailHub_SocketUsage(cb == chkHub_SocketPort ? DomainRecord.SOCKET_ACTIVE_PORT : (cb == chkHub_SocketHost ? DomainRecord.SOCKET_ACTIVE_HOST : DomainRecord.SOCKET_PASSIVE));
      dom.setMailHub_CallBackHost(txtHub_CallBackHost.getText().trim());
      dom.setMailHub_CallBackPort(getInt(txtHub_CallBackPort, "Callback port"));
    }
    catch (IllegalArgumentException e)
    {
      MessageBox.OK(this, "Error", e.getMessage());
      return false;
    }
    // Reached only after every field was copied without error.
    return true;
  }

  void copyDOMtoGUI(DomainRecord dom)
  {
    // Mirror of copyGUItoDOM: numbers are shown with String.valueOf so that getInt can read them
    // back unchanged on store.
    txtName.setText(dom.getDomainName());
    txtAlias.setText(dom.getDomainAlias());
    txtCatchAll.setText(dom.getCatchAll());
    chkEnable_SMTP.setState(dom.getEnable_SMTP());
    chkEnable_POP3.setState(dom.getEnable_POP3());
    chkAVScan.setState(dom.getAVScan());
    chkSMTP_after_POP3.setState(dom.getSMTP_after_POP3());
    txtSessionTimeout.setText(String.valueOf(dom.getSessionTimeout()));
    // Each ; becomes a line break, the reverse of the conversion in copyGUItoDOM.
    txtNetworks.setText(StorageRecord.conv_networks2string(dom.getIP_Networks()).replace(';', '\n'));
    txtQuota_Days.setText(String.valueOf(dom.getQuota_Days()));
    txtQuota_Mails.setText(String.valueOf(dom.getQuota_Mails()));
    txtQuota_MB.setText(String.valueOf(dom.getQuota_MB()));

    int i = dom.getMailHub_Role();
    // A role value other than server or client is shown as None.
    cbgHub_Role.setSelectedCheckbox(i == DomainRecord.MAILHUB_SERVER ? chkHub_RoleServer : (i == DomainRecord.MAILHUB_CLIENT ? chkHub_RoleClient : chkHub_RoleNone));
    txtHub_PollHost.setText(dom.getMailHub_PollHost());
    txtHub_PollFrequency.setText(String.valueOf(dom.getMailHub_PollFrequency()));
    txtHub_Password.setText(dom.getMailHub_Password());
    i = dom.getMailHub_SocketUsage();
    // A socket value other than the two active ones is shown as Passive.
    cbgHub_Socket.setSelectedCheckbox(i == DomainRecord.SOCKET_ACTIVE_PORT ? chkHub_SocketPort : (i == DomainRecord.SOCKET_ACTIVE_HOST ? chkHub_SocketHost : chkHub_SocketPassive));
    txtHub_CallBackHost.setText(dom.getMailHub_CallBackHost());
    txtHub_CallBackPort.setText(String.valueOf(dom.getMailHub_CallBackPort()));
  }

  /**
   * Reads a number from txt; a bad number becomes an IllegalArgumentException naming the field.
   */
  private int getInt(TextField txt, String strField)
  {
    try
    {
      // Surrounding spaces are accepted; empty text, text like 12a or a value beyond the int range
      // raise NumberFormatException.
      return Integer.parseInt(txt.getText().trim());
    }
    catch (NumberFormatException e)
    {
      txt.requestFocus();
      // Turned into IllegalArgumentException with the field's label so that the single catch in
      // copyGUItoDOM reports it.
      throw new IllegalArgumentException("Illegal value in field '" + strField + "'");
    }
  }

  protected void init()
  {
    super.init();
    stchng.setName("Domains");
    stchng.addStateChangeListener(this);
    stchng.registerMenuBar(getMenuBar());
    stchng.registerBtnNew(btnNew);
    stchng.registerBtnStore(btnStore);
    stchng.registerBtnCancel(btnCancel);
    stchng.registerBtnDelete(btnDelete);
    stchng.registerBtnHelp(btnHelp);
    stchng.registerKeyField(lstDomains);
    // Each editable control, down to every radio box, gets its own line here; a new form field
    // needs such a line as well.
    stchng.registerChangeTrigger(txtName);
    stchng.registerChangeTrigger(txtAlias);
    stchng.registerChangeTrigger(txtCatchAll);
    stchng.registerChangeTrigger(chkEnable_SMTP);
    stchng.registerChangeTrigger(chkEnable_POP3);
    stchng.registerChangeTrigger(chkAVScan);
    stchng.registerChangeTrigger(chkSMTP_after_POP3);
    stchng.registerChangeTrigger(txtSessionTimeout);
    stchng.registerChangeTrigger(txtNetworks);
    stchng.registerChangeTrigger(txtQuota_Days);
    stchng.registerChangeTrigger(txtQuota_Mails);
    stchng.registerChangeTrigger(txtQuota_MB);
    stchng.registerChangeTrigger(chkHub_RoleNone);
    stchng.registerChangeTrigger(chkHub_RoleServer);
    stchng.registerChangeTrigger(chkHub_RoleClient);
    stchng.registerChangeTrigger(txtHub_PollHost);
    stchng.registerChangeTrigger(txtHub_PollFrequency);
    stchng.registerChangeTrigger(txtHub_Password);
    stchng.registerChangeTrigger(chkHub_SocketPassive);
    stchng.registerChangeTrigger(chkHub_SocketPort);
    stchng.registerChangeTrigger(chkHub_SocketHost);
    stchng.registerChangeTrigger(txtHub_CallBackHost);
    stchng.registerChangeTrigger(txtHub_CallBackPort);
    stchng.doBrowse();
  }

  public void itemStateChanged(ItemEvent e)
  {
    try
    {
      // Errors from reading the domain go to handleException instead of propagating out of the
      // listener.
      lstDomains_ItemStateChanged();
    }
    catch (Throwable t)
    { handleException(t); }
  }

  public void lstDomains_ItemStateChanged()
  {
    String strDomain = lstDomains.getSelectedItem();
    if (strDomain == null)
    {
      // With nothing selected, for example an empty list, the form is marked as showing no stored
      // record.
      stchng.setRecordExists(false);
      return;
    }
    DomainRecord dom = smManager.domainRead(strDomain);
    // A name in the list whose record cannot be read leaves the form with its previous content,
    // marked as no record.
    if (dom == null)
    {
      stchng.setRecordExists(false);
      MessageBox.OK(this, "", "Cannot read domain '" + strDomain + "' !");
      return;
    }
    copyDOMtoGUI(dom);
    stchng.setRecordExists(true);
  }

  /**
   * Domains are kept by system administrators and the supervisor only.
   */
  public void mtaEvent(MTAEvent e)
  {
    // When privileges drop below system administrator the window is hidden; super.mtaEvent still
    // runs for every event.
    if ((e instanceof PrivilegeChanged) && intRM_Privilege < UserRecord.PRIVILEGE_SYSTEMADMIN)
      setVisible(false);
    super.mtaEvent(e);
  }

  /**
   * Fills the list from the server and selects strSelect, else the first domain.
   */
  void refreshDomainList(String strSelect)
  {
    // When fillList returns false, the form shows the defaults of a new DomainRecord and is marked
    // as no record.
    if (fillList(lstDomains, smManager.domainReadAll(), strSelect))
      lstDomains_ItemStateChanged();
    else
    {
      copyDOMtoGUI(new DomainRecord());
      stchng.setRecordExists(false);
    }
    // Back to browse state after every refresh, so store, delete and cancel all end there.
    stchng.doBrowse();
  }

  public void setVisible(boolean b)
  {
    // Showing is ignored below system administrator privilege, the same bound mtaEvent uses for
    // hiding.
    if (b && intRM_Privilege < UserRecord.PRIVILEGE_SYSTEMADMIN)
      return;
    super.setVisible(b);
    if (b)
    {
      try
      {
        // null asks the refresh to select the first domain.
        refreshDomainList(null);
      }
      catch (Throwable t)
      { handleException(t); }
    }
  }

  public void stateChanged(StateChangeEvent e)
  {
    try
    {
      // Read before the switch, because the refreshes inside the cases refill the list and change
      // the selection.
      String strDomain = lstDomains.getSelectedItem();
      // A fresh record: New shows its defaults and Store fills it from the form, so the record
      // read for the selection is not written back.
      DomainRecord dom = new DomainRecord();
      // State values not handled below fall through the switch with no action.
      switch (e.getState())
      {
        case 3:  // new
          copyDOMtoGUI(dom);
          txtName.requestFocus();
          break;

        case 4:  // delete the domain, its users and their mails
          // With no selection the dialog is skipped through the short-circuit, and e.reset() is
          // called as it is when the user declines.
          if (strDomain == null || !MessageBox.OK_CANCEL(this, "", "Are you sure to delete domain '" + strDomain + "' with all its users and mails ?"))
          {
            e.reset();
            break;
          }
          // Domain, users, then mails: an exception partway goes to the catch, which resets the
          // event, and the deletes after it are not run.
          smManager.domainDelete(strDomain);
          smManager.userDeleteAllByDomain(strDomain);
          smManager.mailDeleteAllByDomain(strDomain);
          refreshDomainList(null);
          licenceCheck();
          break;

        case 5:  // store
          // A bad field calls e.reset() after its message, and nothing is written to the server.
          if (!copyGUItoDOM(dom))
          {
            e.reset();
            break;
          }
          smManager.domainWrite(dom);
          // Reselects the stored domain by the name taken from the record, so after creating a
          // domain the new entry is the one shown.
          refreshDomainList(dom.getDomainName());
          licenceCheck();
          break;

        case 6:  // cancel
          // Confirming reloads the list with the same selection, so the form shows the stored
          // values again and the edits are dropped.
          if (!MessageBox.OK_CANCEL(this, "", "Are you sure to abort this operation ?"))
          {
            e.reset();
            break;
          }
          refreshDomainList(strDomain);
          break;

        case 7:
          frmHelp.showHelp(this);
          break;
      }
    }
    catch (Throwable t)
    {
      // Any exception, including one from a server call, resets the event before handleException
      // reports it.
      e.reset();
      handleException(t);
    }
  }
}
