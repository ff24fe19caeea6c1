/*
 * Shows short help texts in a read-only text area in a frame of its own. The constructor fills
 * hshHelp with one text per window name. showHelp looks up the asking frame's getName() and falls
 * back to a fixed sentence when no text is stored. It then puts the asker's title into its own
 * title and brings the frame to the front. Closing hides the frame rather than disposing of it, so
 * the same instance is shown again on the next request.
 */
package net.welvora.admin.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

/**
 * Help window of the admin tool. showHelp(win) shows a short text chosen by the name of the
 * window that asks for help.
 */
public class ConfigHelp extends Frame implements ActionListener
{
  /**
   * Sixteen rows by 64 columns with only a vertical scroll bar, so long lines wrap instead of
   * scrolling sideways.
   */
  private TextArea txtHelp = new TextArea("", 16, 64, TextArea.SCROLLBARS_VERTICAL_ONLY);
  private Button btnClose = new Button("Close");
  /**
   * Maps a window name, as set with setName, to its help text; keys must match those names
   * exactly, such as "ConfigFilter".
   */
  private Hashtable hshHelp = new Hashtable();

  public ConfigHelp()
  {
    setName("ConfigHelp");
    setTitle("Help");
    txtHelp.setEditable(false);
    // A Frame's default layout is BorderLayout, so the text fills the center and the button row
    // sits at the bottom.
    add(txtHelp, BorderLayout.CENTER);
    Panel pnlAction = new Panel(new FlowLayout(FlowLayout.CENTER));
    pnlAction.add(btnClose);
    add(pnlAction, BorderLayout.SOUTH);
    btnClose.addActionListener(this);
    // The close box only hides the window, like the Close button.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        setVisible(false);
      }
    });
    // Packed before any text is added, so the size comes from the text area's row and column
    // counts.
    pack();

    // A window whose name has no entry here gets the fallback sentence from showHelp.
    hshHelp.put("ConfigMenue",
      "Configuration menu\n\n"
      + "File > Connect to ... opens the remote control window to connect to a WelvoRa server. "
      + "File > Clear Logwindow empties the log below. "
      + "File > Restart / Shutdown Server controls the connected server (supervisor only). "
      + "Configure and Tools open the configuration windows; they are enabled after connecting.");
    hshHelp.put("frmRM",
      "Remote control\n\n"
      + "Select a stored host on the left or enter Name, Host:Port (default port 411), POP3 user and "
      + "password of an administrator, then press Connect. "
      + "New, Store, Cancel and Delete manage the stored hosts (folder remotehosts).");
    hshHelp.put("ConfigUser",
      "User configuration\n\n"
      + "Select a domain and a user. Name, password and redirect address are edited in the User "
      + "panel; the Advanced menu holds Security, Mail copy, User level, Quotas and the Bayesian "
      + "spam filter. New, Store, Cancel and Delete work on the selected user.");
    hshHelp.put("frmAdvanced_MailCopy",
      "Mail copy\n\n"
      + "Every incoming mail of this user is also copied to the addresses given here, "
      + "one address per line. Press Store in the user window to save.");
    hshHelp.put("frmAdvanced_Quota",
      "Quotas\n\n"
      + "None: no limits. Domain: the limits of the domain apply. Individual: the days before mails "
      + "are deleted, the number of mails and the MB given here apply to this user.");
    hshHelp.put("frmAdvancedUser_Security",
      "Security\n\n"
      + "Enable or disable the account, allow SMTP after POP3 (with session timeout), restrict POP3 "
      + "and SMTP access to the networks of the domain and/or the user (one network a line, "
      + "e.g. 1.2.3.4,255.255.255.0) and allow the XREN command of the mail viewer.");
    hshHelp.put("frmAdvanced_UserLevel",
      "User level\n\n"
      + "User and power user see only their own account; domain administrators, system "
      + "administrators and supervisors see all domains. Only a supervisor may restart or "
      + "shut down the server.");
    hshHelp.put("ConfigMailmanager",
      "Mail manager\n\n"
      + "Lists all stored and queued mails. Select a mail to see its header data and the first lines. "
      + "Update stores changed header data, Reread loads the list again, Start cleanup removes "
      + "deleted and expired mails, Force Fetchmail polls the fetchmail accounts now.");
    hshHelp.put("ConfigSpamBayesian",
      "Bayesian spam filter\n\n"
      + "Set two probability thresholds with the action (move, delete or mark) for each, or use the "
      + "configuration of another user. The word list gives each word a probability 0-100. "
      + "Test shows the probability of a sample text. Advanced > RBL-Support opens the RBL list.");
    hshHelp.put("ConfigSpamRBL",
      "RBL configuration\n\n"
      + "Each entry names an RBL server (DNS zone), the response that counts as a hit and the "
      + "probability factor used by the Bayesian filter of this user.");
    hshHelp.put("ConfigDomains",
      "Domain configuration\n\n"
      + "Select a domain to edit it. Name, alias, catch-all address, SMTP/POP3/AV settings, networks, "
      + "quotas and Mail Hub settings belong to the domain. Deleting a domain also deletes its users "
      + "and mails.");
    hshHelp.put("ConfigFilter",
      "Filters\n\n"
      + "Reject or relay filters for a user address, a domain or an IP network. "
      + "New, Store, Cancel and Delete work on the selected filter.");
    hshHelp.put("ConfigFetchmail",
      "Fetchmail\n\n"
      + "For a local user, the remote POP3 account (host, user, password) whose mails the server "
      + "fetches and delivers to this user. Fetch now polls the accounts at once.");
    hshHelp.put("ConfigAccounting",
      "Accounting\n\n"
      + "Shows the bytes received and sent, as recorded by the server.");
    hshHelp.put("ConfigFilemanager",
      "File manager\n\n"
      + "Browse the working folder of the server, load files to and save files from this computer, "
      + "and delete files.");
    hshHelp.put("ConfigMonitor",
      "Server monitor\n\n"
      + "Shows the statistics and the last log lines of the server; they are loaded when the window opens and on Refresh.");
    hshHelp.put("ConfigNetmaskCalc",
      "Netmask calculator\n\n"
      + "Enter an IP address and a netmask to get network, broadcast and host range.");
  }

  /**
   * Only the Close button is registered with this listener, so any action hides the window.
   */
  public void actionPerformed(ActionEvent e)
  {
    setVisible(false);
  }

  public void showHelp(Frame win)
  {
    // Looked up by the asking window's name, not its title.
    String s = (String) hshHelp.get(win.getName());
    if (s == null)
      s = "No help available for this window.";
    txtHelp.setText(s);
    setTitle("Help: " + win.getTitle());
    // Placed next to the asking window only when hidden, so an open help window keeps its
    // position.
    if (!isVisible())
      setLocationRelativeTo(win);
    setVisible(true);
    // Raises the frame even if it was already visible behind other windows.
    toFront();
  }
}
