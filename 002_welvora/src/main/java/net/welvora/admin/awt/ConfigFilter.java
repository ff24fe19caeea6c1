/*
 * Edits the SMTP filter records on the server. Showing the window loads every filter into
 * lstFilters, and selecting one reads it with filterRead and copies it into the form. In the form,
 * one radio group picks reject or relay and another picks user, domain or network, and a mask plus
 * the RBL and AV check boxes complete the record. New, Store, Cancel, Delete and Help reach
 * stateChanged from stchng, which init wires to the buttons and fields; Store and Delete call
 * filterWrite or filterDelete, then the list is reloaded. The window opens only at system
 * administrator level or above and hides itself when the privilege drops below it.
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
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.welvora.event.MTAEvent;
import net.welvora.storage.FilterRecord;
import net.welvora.storage.UserRecord;

/**
 * Filter administration window: lists the SMTP filters (reject and relay rules for a user,
 * a domain or an IP network) and creates, edits and deletes them.
 */
public class ConfigFilter extends ConfigFrame
                          implements ActionListener, ItemListener, StateChangeListener
{
  private MenuItem mniQuit = new MenuItem("Quit");
  private List lstFilters = new List(15);
  private Button btnNew = new Button("New");
  private Button btnStore = new Button("Store");
  private Button btnCancel = new Button("Cancel");
  private Button btnDelete = new Button("Delete");
  private Button btnHelp = new Button("Help");

  private TextField txtName = new TextField(25);
  /**
   * Radio group for the action; Reject starts selected, and every selection except Allow relay is
   * stored as FILTERTYPE_REJECT.
   */
  private CheckboxGroup cbgFilterType = new CheckboxGroup();
  private Checkbox chkFilterType_Reject = new Checkbox("Reject", cbgFilterType, true);
  private Checkbox chkFilterType_Relay = new Checkbox("Allow relay", cbgFilterType, false);
  /**
   * Radio group for the scope; User starts selected and is also the fallback in both copy methods.
   */
  private CheckboxGroup cbgType = new CheckboxGroup();
  private Checkbox chkType_User = new Checkbox("User", cbgType, true);
  private Checkbox chkType_Domain = new Checkbox("Domain", cbgType, false);
  private Checkbox chkType_Network = new Checkbox("IP network", cbgType, false);
  /**
   * The form of the mask depends on the scope, as the hint label shows: an address, a domain or an
   * address,netmask pair.
   */
  private TextField txtMask = new TextField(25);
  private Checkbox chkRBLCheck = new Checkbox("RBL check");
  private Checkbox chkAVScan = new Checkbox("AV scan");

  public ConfigFilter()
  {
    super();
    setName("ConfigFilter");
    setTitle("Filter configuration");

    MenuBar mb = new MenuBar();
    Menu mnuFile = new Menu("File");
    mb.setFont(MENUFONT);
    mnuFile.add(mniQuit);
    mb.add(mnuFile);
    setMenuBar(mb);

    StructurePanel spnlList = new StructurePanel();
    spnlList.setBorderText("Filters");
    spnlList.setLayout(new GridBagLayout());
    addGB(spnlList, lstFilters, 0, 0, 5, 1.0, 1.0);
    addGB(spnlList, btnNew, 0, 1, 1, 0.0, 0.0);
    addGB(spnlList, btnStore, 1, 1, 1, 0.0, 0.0);
    addGB(spnlList, btnCancel, 2, 1, 1, 0.0, 0.0);
    addGB(spnlList, btnDelete, 3, 1, 1, 0.0, 0.0);
    addGB(spnlList, btnHelp, 4, 1, 1, 0.0, 0.0);

    StructurePanel spnlFilter = new StructurePanel();
    spnlFilter.setBorderText("Filter");
    spnlFilter.setLayout(new GridBagLayout());
    addGB(spnlFilter, new Label("Name"), 0, 0, 1, 0.0, 0.0);
    addGB(spnlFilter, txtName, 1, 0, 3, 1.0, 0.0);
    addGB(spnlFilter, new Label("Filter"), 0, 1, 1, 0.0, 0.0);
    addGB(spnlFilter, chkFilterType_Reject, 1, 1, 1, 0.0, 0.0);
    addGB(spnlFilter, chkFilterType_Relay, 2, 1, 1, 0.0, 0.0);
    addGB(spnlFilter, new Label("Applies to"), 0, 2, 1, 0.0, 0.0);
    addGB(spnlFilter, chkType_User, 1, 2, 1, 0.0, 0.0);
    addGB(spnlFilter, chkType_Domain, 2, 2, 1, 0.0, 0.0);
    addGB(spnlFilter, chkType_Network, 3, 2, 1, 0.0, 0.0);
    addGB(spnlFilter, new Label("Mask"), 0, 3, 1, 0.0, 0.0);
    addGB(spnlFilter, txtMask, 1, 3, 3, 1.0, 0.0);
    addGB(spnlFilter, new Label("e.g. user@domain.com, domain.com or 10.0.0.0,255.0.0.0"), 1, 4, 3, 0.0, 0.0);
    addGB(spnlFilter, chkRBLCheck, 1, 5, 1, 0.0, 0.0);
    addGB(spnlFilter, chkAVScan, 2, 5, 1, 0.0, 0.0);
    addGB(spnlFilter, new Label(""), 0, 6, 4, 0.0, 1.0);

    setLayout(new GridBagLayout());
    addGB(this, spnlList, 0, 0, 1, 0.5, 1.0);
    addGB(this, spnlFilter, 1, 0, 1, 1.0, 1.0);

    // Only Quit is handled in actionPerformed; the record buttons are handed to stchng in init.
    mniQuit.addActionListener(this);
    lstFilters.addItemListener(this);
    hideOnClose();
    init();
  }

  public void actionPerformed(ActionEvent e)
  {
    // No try block here; setVisible(false) only reloads the list when showing, so no server call
    // happens.
    if (e.getSource() == mniQuit)
      setVisible(false);
  }

  /**
   * Copies the form into fr. Shows a message and returns false on a bad value.
   */
  boolean copyGUItoFR(FilterRecord fr)
  {
    // Any IllegalArgumentException, from the name check or from a FilterRecord setter, is shown in
    // a message box and turned into false.
    try
    {
      // The setters check the values (the name is a file name on the server)
      if (txtName.getText().trim().length() == 0)
        throw new IllegalArgumentException("You must supply a filter name");
      fr.setName(txtName.getText());
      // Only the Allow relay box gives FILTERTYPE_RELAY.
      fr.setFilterType(cbgFilterType.getSelectedCheckbox() == chkFilterType_Relay ? FilterRecord.FILTERTYPE_RELAY : FilterRecord.FILTERTYPE_REJECT);
      Checkbox cb = cbgType.getSelectedCheckbox();
      // Domain and network map to their constants; anything else, even no selection, gives
      // TYPE_USER.
      fr.setType(cb == chkType_Domain ? FilterRecord.TYPE_DOMAIN : (cb == chkType_Network ? FilterRecord.TYPE_NETWORK : FilterRecord.TYPE_USER));
      fr.setMask(txtMask.getText());
      fr.setRBLCheck(chkRBLCheck.getState());
      fr.setAVScan(chkAVScan.getState());
    }
    catch (IllegalArgumentException e)
    {
      MessageBox.OK(this, "Error", e.getMessage());
      return false;
    }
    return true;
  }

  void copyFRtoGUI(FilterRecord fr)
  {
    txtName.setText(fr.getName());
    // Mirrors copyGUItoFR: any type other than FILTERTYPE_RELAY selects Reject, and any scope
    // other than domain or network selects User.
    cbgFilterType.setSelectedCheckbox(fr.getFilterType() == FilterRecord.FILTERTYPE_RELAY ? chkFilterType_Relay : chkFilterType_Reject);
    int i = fr.getType();
    cbgType.setSelectedCheckbox(i == FilterRecord.TYPE_DOMAIN ? chkType_Domain : (i == FilterRecord.TYPE_NETWORK ? chkType_Network : chkType_User));
    txtMask.setText(fr.getMask());
    chkRBLCheck.setState(fr.getRBLCheck());
    chkAVScan.setState(fr.getAVScan());
  }

  protected void init()
  {
    super.init();
    // The list is the only key field; the nine form controls below are all change triggers.
    stchng.setName("Filters");
    stchng.addStateChangeListener(this);
    stchng.registerMenuBar(getMenuBar());
    stchng.registerBtnNew(btnNew);
    stchng.registerBtnStore(btnStore);
    stchng.registerBtnCancel(btnCancel);
    stchng.registerBtnDelete(btnDelete);
    stchng.registerBtnHelp(btnHelp);
    stchng.registerKeyField(lstFilters);
    stchng.registerChangeTrigger(txtName);
    stchng.registerChangeTrigger(chkFilterType_Reject);
    stchng.registerChangeTrigger(chkFilterType_Relay);
    stchng.registerChangeTrigger(chkType_User);
    stchng.registerChangeTrigger(chkType_Domain);
    stchng.registerChangeTrigger(chkType_Network);
    stchng.registerChangeTrigger(txtMask);
    stchng.registerChangeTrigger(chkRBLCheck);
    stchng.registerChangeTrigger(chkAVScan);
    stchng.doBrowse();
  }

  public void itemStateChanged(ItemEvent e)
  {
    try
    {
      // Exceptions from reading the filter go to handleException instead of leaving the event
      // handler.
      lstFilters_ItemStateChanged();
    }
    catch (Throwable t)
    { handleException(t); }
  }

  public void lstFilters_ItemStateChanged()
  {
    String strFilter = lstFilters.getSelectedItem();
    // An empty selection marks that no record exists and leaves the form unchanged.
    if (strFilter == null)
    {
      stchng.setRecordExists(false);
      return;
    }
    // The selected list entry is passed as the key to filterRead.
    FilterRecord fr = smManager.filterRead(strFilter);
    // A null record means the read failed; the message names the filter, and the form keeps its
    // old contents.
    if (fr == null)
    {
      stchng.setRecordExists(false);
      MessageBox.OK(this, "", "Cannot read filter '" + strFilter + "' !");
      return;
    }
    copyFRtoGUI(fr);
    stchng.setRecordExists(true);
  }

  /**
   * Filters are kept by system administrators and the supervisor only.
   */
  public void mtaEvent(MTAEvent e)
  {
    // Hides the window when the new privilege is below system administrator, then passes the event
    // on.
    if ((e instanceof PrivilegeChanged) && intRM_Privilege < UserRecord.PRIVILEGE_SYSTEMADMIN)
      setVisible(false);
    super.mtaEvent(e);
  }

  /**
   * Fills the list from the server and selects strSelect, else the first filter.
   */
  void refreshFilterList(String strSelect)
  {
    // When fillList reports false, the form is reset to a blank FilterRecord and marked as having
    // no record.
    if (fillList(lstFilters, smManager.filterReadAll(), strSelect))
      lstFilters_ItemStateChanged();
    else
    {
      copyFRtoGUI(new FilterRecord());
      stchng.setRecordExists(false);
    }
    // Browse state is restored after either branch.
    stchng.doBrowse();
  }

  public void setVisible(boolean b)
  {
    // Showing is refused below system administrator, hiding always goes through, and every show
    // reloads the list.
    if (b && intRM_Privilege < UserRecord.PRIVILEGE_SYSTEMADMIN)
      return;
    super.setVisible(b);
    if (b)
    {
      try
      {
        refreshFilterList(null);
      }
      catch (Throwable t)
      { handleException(t); }
    }
  }

  public void stateChanged(StateChangeEvent e)
  {
    try
    {
      // Captured before the switch, so delete and cancel act on the filter selected when the
      // action started.
      String strFilter = lstFilters.getSelectedItem();
      // A fresh record for each event: New shows its defaults, and Store fills it from the form.
      FilterRecord fr = new FilterRecord();
      switch (e.getState())
      {
        case 3:  // new
          copyFRtoGUI(fr);
          txtName.requestFocus();
          break;

        case 4:  // delete
          // Without a selection, or when the user answers No, the event is reset and the server is
          // not called.
          if (strFilter == null || !MessageBox.OK_CANCEL(this, "", "Are you sure to delete filter '" + strFilter + "' ?"))
          {
            e.reset();
            break;
          }
          smManager.filterDelete(strFilter);
          refreshFilterList(null);
          break;

        case 5:  // store
          if (!copyGUItoFR(fr))
          {
            e.reset();
            break;
          }
          // Writes the whole record, then reloads the list with the stored name selected; this may
          // differ from the earlier selection if the name field was edited.
          smManager.filterWrite(fr);
          refreshFilterList(fr.getName());
          break;

        case 6:  // cancel
          if (!MessageBox.OK_CANCEL(this, "", "Are you sure to abort this operation ?"))
          {
            e.reset();
            break;
          }
          // Cancel reloads the list and reselects the previous filter, dropping the edits in the
          // form.
          refreshFilterList(strFilter);
          break;

        // Help: shows the text stored under this window's name.
        case 7:
          frmHelp.showHelp(this);
          break;
      }
    }
    catch (Throwable t)
    {
      // A failing server call resets the event before the error is shown.
      e.reset();
      handleException(t);
    }
  }
}
