/*
 * Read-only accounting window of the admin client. Each time it is shown it fills the period list
 * from the server and shows the records of the selected period as a fixed-width table in a
 * monospaced text area. The privilege event and setVisible both use the same bound and keep the
 * window closed below system administrator privilege. Errors from the list handler and from the
 * refresh go to handleException instead of propagating out of the listener.
 */
package net.welvora.admin.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Font;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import net.welvora.event.MTAEvent;
import net.welvora.storage.AccountingRecord;
import net.welvora.storage.UserRecord;
import net.welvora.util.Helper;

/**
 * Accounting window (read only): lists the accounting periods of the server and shows the
 * bytes received and sent per key of the selected period.
 */
public class ConfigAccounting extends ConfigFrame
                              implements ActionListener, ItemListener
{
  /**
   * The text of the selected item is used as the period ID for accountingRead.
   */
  private List lstPeriods = new List(15);
  private TextArea txtRecords = new TextArea(20, 70);
  private Button btnHelp = new Button("Help");

  public ConfigAccounting()
  {
    super();
    setName("ConfigAccounting");
    setTitle("Accounting");

    txtRecords.setEditable(false);
    // Monospaced glyphs keep the padded columns under each other.
    txtRecords.setFont(new Font("monospaced", Font.PLAIN, 12));

    StructurePanel spnlPeriods = new StructurePanel();
    spnlPeriods.setBorderText("Periods");
    spnlPeriods.setLayout(new BorderLayout());
    spnlPeriods.add(lstPeriods, BorderLayout.CENTER);

    StructurePanel spnlRecords = new StructurePanel();
    spnlRecords.setBorderText("Bytes received / sent");
    spnlRecords.setLayout(new BorderLayout());
    spnlRecords.add(txtRecords, BorderLayout.CENTER);

    Panel pnlButtons = new Panel();
    pnlButtons.add(btnHelp);

    setLayout(new BorderLayout());
    add(spnlPeriods, BorderLayout.WEST);
    add(spnlRecords, BorderLayout.CENTER);
    add(pnlButtons, BorderLayout.SOUTH);

    btnHelp.addActionListener(this);
    lstPeriods.addItemListener(this);
    hideOnClose();
    init();
  }

  public void actionPerformed(ActionEvent e)
  { // Help
    frmHelp.showHelp(this);
  }

  public void itemStateChanged(ItemEvent e)
  {
    try
    {
      lstPeriods_ItemStateChanged();
    }
    catch (Throwable t)
    { handleException(t); }
  }

  /**
   * Shows the records of the selected period, one line each.
   */
  public void lstPeriods_ItemStateChanged()
  {
    // Cleared first, so that no selection or a failed read leaves an empty area instead of the
    // previous period's table.
    txtRecords.setText("");
    String strID = lstPeriods.getSelectedItem();
    if (strID == null)
      return;
    Vector v = smManager.accountingRead(strID);
    StringBuffer sb = new StringBuffer();
    // The header and each row use widths 40, 15 and 15, which add up to the 70 columns the text
    // area was created with.
    sb.append(Helper.lset("Key", 40, ' ')).append(Helper.rset("Received", 15, ' ')).append(Helper.rset("Sent", 15, ' ')).append('\n');
    for (int i = 0; i < v.size(); i++)
    {
      AccountingRecord acc = (AccountingRecord)v.elementAt(i);
      sb.append(Helper.lset(acc.strKey, 40, ' '));
      sb.append(Helper.rset(acc.lngBytesReceived, 15, ' '));
      sb.append(Helper.rset(acc.lngBytesSent, 15, ' ')).append('\n');
    }
    txtRecords.setText(sb.toString());
    // Moves the caret back to the start so the header line is in view.
    txtRecords.setCaretPosition(0);
  }

  /**
   * Accounting is shown to system administrators and the supervisor only.
   */
  public void mtaEvent(MTAEvent e)
  {
    // When privileges drop below system administrator the window is hidden; super.mtaEvent still
    // runs afterwards for every event.
    if ((e instanceof PrivilegeChanged) && intRM_Privilege < UserRecord.PRIVILEGE_SYSTEMADMIN)
      setVisible(false);
    super.mtaEvent(e);
  }

  void refreshPeriodList()
  {
    fillList(lstPeriods, smManager.accountingReadAll(), null);
    // Rebuilds the table for the item now selected, or clears it when nothing is selected.
    lstPeriods_ItemStateChanged();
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
        // The list is reloaded on every opening, so each opening shows the periods currently on
        // the server.
        refreshPeriodList();
      }
      catch (Throwable t)
      { handleException(t); }
    }
  }
}
