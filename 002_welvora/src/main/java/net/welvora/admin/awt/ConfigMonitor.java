/*
 * Administration window that shows server statistics and the tail of the server log, both fetched
 * through smManager and rendered as plain text. refresh() builds both texts and runs on the
 * Refresh button and each time the window is shown. setVisible refuses to show the window below
 * system administrator privilege. mtaEvent hides it when a PrivilegeChanged event arrives and the
 * privilege is too low, so the window follows privilege both when it is opened and later.
 */
package net.welvora.admin.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.welvora.event.MTAEvent;
import net.welvora.storage.StatisticsRecord;
import net.welvora.storage.UserRecord;
import net.welvora.util.Helper;

/**
 * Server monitor window: shows the statistics of the server (accesses, bytes and peak
 * sessions per service, memory) and the last lines of its log. Both are read again by
 * Refresh.
 */
public class ConfigMonitor extends ConfigFrame
                           implements ActionListener
{
  private TextArea txtStats = new TextArea(6, 70);
  private TextArea txtLog = new TextArea(20, 70);
  private Button btnRefresh = new Button("Refresh");
  private Button btnHelp = new Button("Help");

  public ConfigMonitor()
  {
    super();
    setName("ConfigMonitor");
    setTitle("Server monitor");

    txtStats.setEditable(false);
    txtLog.setEditable(false);
    txtLog.setFont(new Font("monospaced", Font.PLAIN, 12));

    StructurePanel spnlStats = new StructurePanel();
    spnlStats.setBorderText("Statistics");
    spnlStats.setLayout(new BorderLayout());
    spnlStats.add(txtStats, BorderLayout.CENTER);

    StructurePanel spnlLog = new StructurePanel();
    spnlLog.setBorderText("Log");
    spnlLog.setLayout(new BorderLayout());
    spnlLog.add(txtLog, BorderLayout.CENTER);

    Panel pnlButtons = new Panel();
    pnlButtons.add(btnRefresh);
    pnlButtons.add(btnHelp);

    setLayout(new BorderLayout());
    add(spnlStats, BorderLayout.NORTH);
    add(spnlLog, BorderLayout.CENTER);
    add(pnlButtons, BorderLayout.SOUTH);

    btnRefresh.addActionListener(this);
    btnHelp.addActionListener(this);
    hideOnClose();
    init();
  }

  public void actionPerformed(ActionEvent e)
  {
    // Any failure from refresh or from showing help goes to handleException instead of leaving
    // actionPerformed.
    try
    {
      if (e.getSource() == btnRefresh)
        refresh();
      if (e.getSource() == btnHelp)
        frmHelp.showHelp(this);
    }
    catch (Throwable t)
    { handleException(t); }
  }

  /**
   * The monitor is shown to system administrators and the supervisor only.
   */
  public void mtaEvent(MTAEvent e)
  {
    // setVisible(false) goes through the override below, which skips refresh when hiding. The
    // event is still passed on to the superclass afterwards.
    if ((e instanceof PrivilegeChanged) && intRM_Privilege < UserRecord.PRIVILEGE_SYSTEMADMIN)
      setVisible(false);
    super.mtaEvent(e);
  }

  void refresh()
  {
    // Every service line and the memory line come from this one record, and byte and memory values
    // are formatted by Helper.formatMemoryString.
    StatisticsRecord st = smManager.statsGet();
    StringBuffer sb = new StringBuffer();
    sb.append("POP3: ").append(st.lngPOP3_accesses).append(" accesses, ").append(Helper.formatMemoryString(st.lngPOP3_bytes))
      .append(", peak ").append(st.intPOP3_peak).append(" sessions\n");
    sb.append("SMTP: ").append(st.lngSMTP_accesses).append(" accesses, ").append(Helper.formatMemoryString(st.lngSMTP_bytes))
      .append(", peak ").append(st.intSMTP_peak).append(" sessions\n");
    sb.append("Forwarding: ").append(st.lngFWD_accesses).append(" accesses, ").append(Helper.formatMemoryString(st.lngFWD_bytes))
      .append(", peak ").append(st.intFWD_peak).append(" sessions\n");
    sb.append("Mail processing: peak ").append(st.intMPA_peak).append(" sessions\n");
    sb.append("Memory: ").append(Helper.formatMemoryString(st.lngMemory_free)).append(" free of ")
      .append(Helper.formatMemoryString(st.lngMemory_total));
    txtStats.setText(sb.toString());

    String strLines[] = smManager.logGet();
    sb = new StringBuffer();
    // Each log line gets its own '\n', so an empty array leaves the area empty.
    for (int i = 0; i < strLines.length; i++)
      sb.append(strLines[i]).append('\n');
    txtLog.setText(sb.toString());
    // Putting the caret at the end of the text scrolls the area to the newest log lines.
    txtLog.setCaretPosition(sb.length());
  }

  public void setVisible(boolean b)
  {
    // A request to show is ignored below system administrator privilege, while hiding is always
    // allowed.
    if (b && intRM_Privilege < UserRecord.PRIVILEGE_SYSTEMADMIN)
      return;
    // The window is made visible before refresh, so a failing fetch leaves it open with its
    // previous contents and reports through handleException.
    super.setVisible(b);
    if (b)
    {
      try
      {
        refresh();
      }
      catch (Throwable t)
      { handleException(t); }
    }
  }
}
