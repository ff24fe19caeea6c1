/*
 * Edits mail-server user accounts in an AWT window. A domain list drives a user list, and picking
 * a user loads its UserRecord into the main form and into four hidden sub-frames: security, mail
 * copy, user level and quota. The constructor runs initialize, which builds every widget through
 * lazy getters, then initConnections, which adds listeners and checkbox groups, then init, which
 * hands the widgets to the inherited stchng handler. Its stateChanged callback performs add,
 * delete, save, abort and help, moving data between form and record through copyGUItoUSR and
 * copyUSRtoGUI. Privilege events and setVisible refill both lists through refreshDomainList and
 * refreshUserList.
 */
package net.welvora.admin.awt;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.SimpleDateFormat;

import net.welvora.storage.DomainRecord;
import net.welvora.storage.StorageRecord;
import net.welvora.storage.UserRecord;
import net.welvora.util.Helper;

/**
 * User administration window
 *
 * Administer all users of all domains, and set methods of spam handling,
 * set copy of destination mail to third party,
 * user levels (if administered user is privileged) and so on
 *
 * Configuration window for a single user account. Every widget and sub-frame is created lazily on
 * first access through its getter and then reused, so each getter always returns the same
 * instance.
 *
 * User configuration window. Builds the user-level advanced frame, its menu bar,
 * and the labels, lists and menu items used by the configuration window.
 *
 * The components are built lazily. Each one is null until its getter is first called, and the same
 * instance is returned after that. Because of this, code should reach the components through their
 * getters and not through the fields, which may still be null.
 *
 * Configuration window for a user. Each getspnl method builds one titled panel once, on first
 * call, and returns that same instance on every later call.
 *
 * User manager frame: edits the users of a domain and registers the
 * change-tracked controls with the state-change handler.
 */
public class ConfigUser extends ConfigFrame implements ActionListener,ItemListener,WindowListener,StateChangeListener {

	/////////////////////////////////////////////////////////////////
	// Member variables

	ConfigSpamBayesian cfgSpamBayesian = null;

	/**
	 * Domain whose users are listed. It is null until a domain is first read, and it is set to an
	 * empty string when the domain list has no selection. A successful read in
	 * lstDomains_ItemStateChanged sets it to the selected item. copyGUItoUSR appends it after '@'
	 * to build the full user name, and refreshUserList returns early while it is still null.
	 */
	String strCurrentDomain = null;

	/**
	 * Menu of the main window. The File menu holds only Quit, which hides this window through
	 * mnuQuit_ActionEvents and does not dispose it. The Advanced menu opens the sub-frames and the
	 * Bayesian window.
	 */
	private Menu ivjmnuFile = null;
	private MenuItem ivjmnuQuit = null;
	private MenuBar ivjConfigUserMenuBar = null;
	/**
	 * This class adds no listeners to these four buttons or to the Help button. init registers
	 * them with stchng, and their effects come back through stateChanged as the numbered states.
	 */
	private Button ivjbtnCancel = null;
	private Button ivjbtnDelete = null;
	private Button ivjbtnNew = null;
	private Button ivjbtnStore = null;
	/**
	 * Fixed caption labels. Their text is set once in their getters and nothing in this class
	 * changes it later.
	 */
	private Label ivjLabel = null;
	private Label ivjLabel12 = null;
	private Label ivjLabel51 = null;
	private Label ivjLabel6 = null;
	private Label ivjLabel7 = null;
	private Label ivjLabel8 = null;
	/**
	 * Titled panels of the main window. initialize places the domain list, the user fields, the
	 * memo, the statistics and the user list with the buttons.
	 */
	private StructurePanel ivjspnlDomainList = null;
	private StructurePanel ivjspnlMail = null;
	private StructurePanel ivjspnlMemo = null;
	private StructurePanel ivjspnlUser = null;
	private StructurePanel ivjspnlUserList = null;

	/**
	 * Shown in the Security sub-frame, not in the main window. copyGUItoUSR and copyUSRtoGUI still
	 * move it as part of the account record.
	 */
	private Checkbox ivjchkEnabled = null;
	/**
	 * The four POP3 restriction boxes act as one radio set through ivjcbgRestrict_POP3.
	 * copyGUItoUSR maps the selected box to a RESTRICT_IP constant.
	 */
	private Checkbox ivjchkRestrict_POP3_Both = null;
	private Checkbox ivjchkRestrict_POP3_Domain = null;
	private Checkbox ivjchkRestrict_POP3_No = null;
	private Checkbox ivjchkRestrict_POP3_User = null;
	/**
	 * The four SMTP restriction boxes use the same four RESTRICT_IP constants as the POP3 set, but
	 * they belong to their own group ivjcbgRestrict_SMTP.
	 */
	private Checkbox ivjchkRestrict_SMTP_Both = null;
	private Checkbox ivjchkRestrict_SMTP_Domain = null;
	private Checkbox ivjchkRestrict_SMTP_No = null;
	private Checkbox ivjchkRestrict_SMTP_User = null;
	/**
	 * The three SMTP-after-POP3 choices form one radio set through ivjcbgSMTP_after_POP3: use the
	 * domain setup, yes, or no.
	 */
	private Checkbox ivjchkSMTP_after_POP3_Default = null;
	private Checkbox ivjchkSMTP_after_POP3_No = null;
	private Checkbox ivjchkSMTP_after_POP3_Yes = null;

	/**
	 * copyUSRtoGUI replaces the placeholder text set in its getter with either the formatted time
	 * of the last POP3 access or "Never".
	 */
	private Label ivjlblLastPOP3 = null;
	/**
	 * Holds bare domain names filtered by privilege. Selecting one loads that domain's users.
	 */
	private List ivjlstDomains = null;
	/**
	 * Holds full user names, that is user, '@' and domain. lstUsers_ItemStateChanged reads them
	 * directly, and refreshUserList matches a bare name against them by prefix.
	 */
	private List ivjlstUsers = null;

	private StructurePanel ivjspnlSMTP_after_POP3 = null;
	private StructurePanel ivjspnlStatistics = null;

	/**
	 * One copy address per line. copyGUItoUSR turns the newlines into ';' before storing them, and
	 * copyUSRtoGUI turns ';' back into newlines.
	 */
	private TextArea ivjtxtMailCopy = null;
	private TextField ivjtxtMailRedirect = null;
	private TextArea ivjtxtMemo = null;
	private TextField ivjtxtName = null;
	/**
	 * One network entry per line, in the format given by the border text of spnlNetworks. The
	 * lines are joined with ';' before they are parsed.
	 */
	private TextArea ivjtxtNetworks = null;
	private TextField ivjtxtPassword = null;
	private TextField ivjtxtSessionTimeout = null;
	private Label ivjlblCurrentDomain = null;
	/**
	 * These groups give each option set radio behaviour. Each starts empty, and the connPtoP
	 * methods fill it.
	 */
	private CheckboxGroup ivjcbgRestrict_POP3 = null;
	private CheckboxGroup ivjcbgRestrict_SMTP = null;
	private CheckboxGroup ivjcbgSMTP_after_POP3 = null;
	private StructurePanel ivjspnlPOP3 = null;
	private StructurePanel ivjspnlSMTP = null;
	private StructurePanel ivjspnlNetworks = null;
	private Button ivjbtnHelp = null;
	private Menu ivjmnuAdvanced = null;
	private MenuItem ivjmnuBayesianSpamFilter = null;
	private MenuItem ivjmnuSecurity = null;

	/**
	 * Sub-frames opened from the Advanced menu. Each is built once, hidden on close and shown
	 * again on the next menu click, so its widgets keep their current contents between openings.
	 */
	private Frame ivjfrmAdvanced_MailCopy = null;
	private Button ivjbtnAdvanced_Security_Close = null;
	private Button ivjbtnAdvanced_Security_Help = null;
	private Panel ivjpnlAdvanced_MailCopy_Action = null;
	private Panel ivjpnlAdvanced_Security_Action = null;
	private Button ivjbtnAdvanced_MailCopy_Help = null;
	private MenuItem ivjmnuMailCopy = null;
	private MenuBar ivjfrmAdvanced_MailCopyMenuBar = null;
	private MenuItem ivjmniAvanced_Security_Quit = null;
	private Menu ivjmnuAdvanced_Security_File = null;
	private MenuItem ivjmniAdvanced_MailCopy_Quit = null;
	private Menu ivjmnuAdvanced_MailCopy_File = null;

	/**
	 * User-level sub-frame. mtaEvent shows one row for each level up to the current privilege and
	 * then packs the frame.
	 */
	private Frame ivjfrmAdvanced_UserLevel = null;
	private MenuBar ivjfrmAdvanced_UserLevelMenuBar = null;
	private MenuItem ivjmniUserLevel = null;
	private MenuItem ivjmniUserLevel_Quit = null;
	private Menu ivjmnuAdvanced_UserLevel_File = null;
	private Checkbox ivjchkAdvanced_UserLevel_DomainAdmin = null;
	private Checkbox ivjchkAdvanced_UserLevel_PowerUser = null;
	private Checkbox ivjchkAdvanced_UserLevel_SysAdmin = null;
	private Checkbox ivjchkAdvanced_UserLevel_User = null;
	private CheckboxGroup ivjchkbgAdvanced_UserLevel = null;
	private Checkbox ivjchkAdvanced_UserLevel_Supervisor = null;
	private Label ivjLabel1 = null;
	private Label ivjLabel2 = null;
	private Label ivjLabel3 = null;
	private Label ivjLabel4 = null;
	private Label ivjLabel5 = null;
	private Button ivjbtnAdvanced_UserLevel_Help = null;
	//Privileges
	private Panel ivjpnlAdvanced_UserLevel_DomainAdmin = null;
	/**
	 * One row each: a level checkbox with an indented description label. mtaEvent reads these
	 * fields directly, so they must already exist, which initConnections ensures by building the
	 * user-level frame.
	 */
	private Panel ivjpnlAdvanced_UserLevel_PowerUser = null;
	private Panel ivjpnlAdvanced_UserLevel_Supervisor = null;
	private Panel ivjpnlAdvanced_UserLevel_SystemAdmin = null;
	private Panel ivjpnlAdvanced_UserLevel_User = null;

	/**
	 * Security sub-frame. It holds the enabled flag, the SMTP-after-POP3 choice with the session
	 * timeout, the POP3 and SMTP restrictions, the network list and the XREN option.
	 */
	private Frame ivjfrmAdvancedUser_Security = null;
	private MenuBar ivjfrmAdvancedUser_SecurityMenuBar = null;
	private Button ivjbtnAdvanced_Quota_Help = null;

	/**
	 * Quota sub-frame. It holds a usage radio set and a panel with three numeric limits.
	 */
	private Frame ivjfrmAdvanced_Quota = null;
	private MenuBar ivjfrmAdvanced_QuotaMenuBar = null;
	private Label ivjLabel71 = null;
	private Label ivjLabel81 = null;
	private Label ivjLabel9 = null;
	private MenuItem ivjmniAdvanced_Quota_Quit = null;
	private Menu ivjmnuAdvanced_Quota_File = null;
	private Panel ivjpnlAdvanced_MailStorage_Action = null;
	/**
	 * chkAdvanced_Quota_Usage_ItemStateChanged sets this panel's enabled flag to true only when
	 * the individual quota setting is chosen.
	 */
	private StructurePanel ivjspnlAdvanced_Quota = null;
	private TextField ivjtxtAdvanced_Quota_Days = null;
	private TextField ivjtxtAdvanced_Quota_Mails = null;
	private TextField ivjtxtAdvanced_Quota_MB = null;
	private Checkbox ivjchkAdvanced_Quota_UsageDomain = null;
	private Checkbox ivjchkAdvanced_Quota_UsageNone = null;
	private Checkbox ivjchkAdvanced_Quota_UsageUser = null;
	private StructurePanel ivjspnlAdvanced_Quota_Usage = null;
	private MenuItem ivjmniQuotas = null;
	private CheckboxGroup ivjcbgAdvanced_QuotaUsage = null;
	private Label ivjLabel10 = null;

	/**
	 * Shows how many copy addresses the loaded record has, taken from the length of its copy
	 * array.
	 */
	private Label ivjlblMailCopies = null;
	private Checkbox ivjchkAllowXREN = null;
	private StructurePanel ivjspnlOther = null;

	/**
	 * Builds the whole window through initialize. Because every getter catches its own failures,
	 * construction normally finishes even if a single widget could not be built.
	 */
	public ConfigUser() {
		initialize();
	}

	/**
	 * Dispatches menu and button actions to their handlers.
	 */
	public void actionPerformed(ActionEvent e) {
		// These are separate ifs, not else-ifs, so every comparison runs on each event. The
		// sources are distinct components, so at most one branch fires. The getters only return
		// existing objects here, because initConnections built them all.
		if (e.getSource() == this.getmnuQuit()) 
			connEtoC1();
		if (e.getSource() == this.getmnuBayesianSpamFilter()) 
			connEtoC5();
		if (e.getSource() == this.getmnuSecurity()) 
			connEtoC6();
		if (e.getSource() == this.getbtnAdvanced_Security_Help()) 
			connEtoC7();
		if (e.getSource() == this.getbtnAdvanced_Security_Close()) 
			connEtoC9();
		if (e.getSource() == this.getmnuMailCopy()) 
			connEtoC10();
		if (e.getSource() == this.getbtnAdvanced_MailCopy_Help()) 
			connEtoC13();
		if (e.getSource() == this.getmniAvanced_Security_Quit()) 
			connEtoC14();
		if (e.getSource() == this.getmniAdvanced_MailCopy_Quit()) 
			connEtoC12();
		if (e.getSource() == this.getmniUserLevel()) 
			connEtoC15();
		if (e.getSource() == this.getmniUserLevel_Quit()) 
			connEtoC17();
		if (e.getSource() == this.getbtnAdvanced_UserLevel_Help()) 
			connEtoC18();
		if (e.getSource() == this.getbtnAdvanced_Quota_Help()) 
			connEtoC19();
		if (e.getSource() == this.getmniQuotas()) 
			connEtoC20();
		if (e.getSource() == this.getmniAdvanced_Quota_Quit()) 
			connEtoC22();
	}

	/**
	 * Opens help for the mail-copy sub-frame. The sub-frame itself, not this window, is handed to
	 * the shared frmHelp window.
	 */
	public void btnAdvanced_MailCopy_Help_ActionEvents() {
		ConfigFrame.frmHelp.showHelp(ivjfrmAdvanced_MailCopy);
	}

	/**
	 * Opens help for the quota sub-frame.
	 */
	public void btnAdvanced_Quota_Help_ActionEvents() {
		ConfigFrame.frmHelp.showHelp(ivjfrmAdvanced_Quota);
	}

	/**
	 * Opens help for the security sub-frame.
	 */
	public void btnAdvanced_Security_Help_ActionEvents() {
		ConfigFrame.frmHelp.showHelp(ivjfrmAdvancedUser_Security);
	}

	/**
	 * Opens help for the user-level sub-frame.
	 */
	public void btnAdvanced_UserLevel_Help_ActionEvents() {
		ConfigFrame.frmHelp.showHelp(ivjfrmAdvanced_UserLevel);
	}

	/**
	 * The quota fields are only editable when the user's own quota is used.
	 */
	public void chkAdvanced_Quota_Usage_ItemStateChanged() {
		// The options are tested in the order None, Domain, User, and the first selected one
		// decides the result. Both None and Domain turn the quota panel's enabled flag off, and
		// only the individual setting turns it on. When no box in the group is selected, the panel
		// keeps its previous flag. The fields are read directly, so this must run only after the
		// quota frame has been built.
		if (ivjchkAdvanced_Quota_UsageNone.getState()) {
			ivjspnlAdvanced_Quota.setEnabled(false);
			return;
		}
		if (ivjchkAdvanced_Quota_UsageDomain.getState()) {
			ivjspnlAdvanced_Quota.setEnabled(false);
			return;
		}
		if (ivjchkAdvanced_Quota_UsageUser.getState()) {
			ivjspnlAdvanced_Quota.setEnabled(true);
			return;
		}
	}

	/**
	 * Every connEtoC wrapper runs one handler inside a catch of Throwable and passes any failure
	 * to handleException, so an exception in a handler does not leave the listener method.
	 */
	private void connEtoC1() {
		try {
			mnuQuit_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Opens the mail-copy sub-frame for the Advanced > Mail copy menu item.
	 */
	private void connEtoC10() {
		try {
			mnuMailCopy_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Runs when the window of the mail-copy sub-frame is closing. It calls the same closing
	 * handler as that frame's Quit item, and the event parameter is not used.
	 */
	private void connEtoC11(WindowEvent event) {
		try {
			frmAdvanced_MailCopy_WindowClosing();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Runs for the Quit menu item of the mail-copy sub-frame and shares its closing path with the
	 * window-close button.
	 */
	private void connEtoC12() {
		try {
			frmAdvanced_MailCopy_WindowClosing();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC13() {
		try {
			btnAdvanced_MailCopy_Help_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Runs for the Quit item of the security sub-frame. connEtoC8, for the window close, and
	 * connEtoC9, for the Close button, reach the same handler.
	 */
	private void connEtoC14() {
		try {
			frmAdvanced_Security_WindowClosing();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Opens the user-level sub-frame for Advanced > User level.
	 */
	private void connEtoC15() {
		try {
			mniUserLevel_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Runs when the user-level window is closing. It uses the same handler as the Quit menu item
	 * in connEtoC17.
	 */
	private void connEtoC16(WindowEvent event) {
		try {
			frmAdvanced_UserLevel_WindowClosing();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC17() {
		try {
			frmAdvanced_UserLevel_WindowClosing();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC18() {
		try {
			btnAdvanced_UserLevel_Help_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC19() {
		try {
			btnAdvanced_Quota_Help_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Closing the main window goes through the Quit handler, so the window is hidden rather than
	 * disposed and can be shown again.
	 */
	private void connEtoC2(WindowEvent event) {
		try {
			mnuQuit_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Opens the quota sub-frame for Advanced > Quotas.
	 */
	private void connEtoC20() {
		try {
			mniQuotas_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Runs when the quota window is closing. The Quit item reaches the same closing code by way of
	 * mniAdvanced_Quota_Quit_ActionEvents.
	 */
	private void connEtoC21(WindowEvent event) {
		try {
			frmAdvanced_Quota_WindowClosing();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC22() {
		try {
			mniAdvanced_Quota_Quit_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * All three quota usage boxes lead here, through connEtoC23, 24 and 25, to the same state
	 * check, so the handler does not need to know which box fired.
	 */
	private void connEtoC23(ItemEvent event) {
		try {
			chkAdvanced_Quota_Usage_ItemStateChanged();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC24(ItemEvent event) {
		try {
			chkAdvanced_Quota_Usage_ItemStateChanged();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC25(ItemEvent event) {
		try {
			chkAdvanced_Quota_Usage_ItemStateChanged();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Runs when the domain list selection changes. The item event itself is ignored, and the
	 * handler reads the list's current selection.
	 */
	private void connEtoC3(ItemEvent event) {
		try {
			lstDomains_ItemStateChanged();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Runs when the user list selection changes. The handler reads the selected item again rather
	 * than using the event.
	 */
	private void connEtoC4(ItemEvent event) {
		try {
			lstUsers_ItemStateChanged();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Opens the Bayesian spam filter window for the selected user.
	 */
	private void connEtoC5() {
		try {
			mnuBayesianSpamFilter_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Opens the security sub-frame for Advanced > Security.
	 */
	private void connEtoC6() {
		try {
			mnuSecurity_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC7() {
		try {
			btnAdvanced_Security_Help_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Runs when the security window is closing. It has the same effect as that frame's Close
	 * button and Quit item.
	 */
	private void connEtoC8(WindowEvent event) {
		try {
			frmAdvanced_Security_WindowClosing();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC9() {
		try {
			frmAdvanced_Security_WindowClosing();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP10SetTarget() {
		try {
			// Adds the domain box to the SMTP restriction group. connPtoP21SetTarget makes the
			// same assignment, and the group getter returns one shared group, so both calls target
			// the same instance.
			this.getchkRestrict_SMTP_Domain().setCheckboxGroup(getcbgRestrict_SMTP());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP11SetTarget() {
		try {
			// Adds the domain-and-user box to the SMTP group. connPtoP22SetTarget repeats this
			// with the same group object.
			this.getchkRestrict_SMTP_Both().setCheckboxGroup(getcbgRestrict_SMTP());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP12SetTarget() {
		try {
			// Adds the default box to the SMTP-after-POP3 group. connPtoP1SetTarget makes the same
			// assignment.
			this.getchkSMTP_after_POP3_Default().setCheckboxGroup(getcbgSMTP_after_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP13SetTarget() {
		try {
			// Adds the yes box to the SMTP-after-POP3 group. connPtoP2SetTarget makes the same
			// assignment.
			this.getchkSMTP_after_POP3_Yes().setCheckboxGroup(getcbgSMTP_after_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP14SetTarget() {
		try {
			// Adds the no box to the SMTP-after-POP3 group. connPtoP3SetTarget makes the same
			// assignment.
			this.getchkSMTP_after_POP3_No().setCheckboxGroup(getcbgSMTP_after_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP15SetTarget() {
		try {
			// Adds the no-restriction box to the POP3 group. connPtoP4SetTarget makes the same
			// assignment.
			this.getchkRestrict_POP3_No().setCheckboxGroup(getcbgRestrict_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP16SetTarget() {
		try {
			// Adds the user box to the POP3 group. connPtoP5SetTarget makes the same assignment.
			this.getchkRestrict_POP3_User().setCheckboxGroup(getcbgRestrict_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP17SetTarget() {
		try {
			// Adds the domain box to the POP3 group. connPtoP6SetTarget makes the same assignment.
			this.getchkRestrict_POP3_Domain().setCheckboxGroup(getcbgRestrict_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP18SetTarget() {
		try {
			// Adds the domain-and-user box to the POP3 group. connPtoP7SetTarget makes the same
			// assignment.
			this.getchkRestrict_POP3_Both().setCheckboxGroup(getcbgRestrict_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP19SetTarget() {
		try {
			// Adds the no-restriction box to the SMTP group. connPtoP8SetTarget makes the same
			// assignment.
			this.getchkRestrict_SMTP_No().setCheckboxGroup(getcbgRestrict_SMTP());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP1SetTarget() {
		try {
			this.getchkSMTP_after_POP3_Default().setCheckboxGroup(getcbgSMTP_after_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP20SetTarget() {
		try {
			// Adds the user box to the SMTP group. connPtoP9SetTarget makes the same assignment.
			this.getchkRestrict_SMTP_User().setCheckboxGroup(getcbgRestrict_SMTP());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP21SetTarget() {
		try {
			this.getchkRestrict_SMTP_Domain().setCheckboxGroup(getcbgRestrict_SMTP());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP22SetTarget() {
		try {
			this.getchkRestrict_SMTP_Both().setCheckboxGroup(getcbgRestrict_SMTP());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP23SetTarget() {
		try {
			// The five user-level boxes join one group, so only one privilege can be ticked.
			// copyGUItoUSR relies on this when it tests each box's state in turn.
			this.getchkAdvanced_UserLevel_User().setCheckboxGroup(getchkbgAdvanced_UserLevel());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP24SetTarget() {
		try {
			this.getchkAdvanced_UserLevel_PowerUser().setCheckboxGroup(getchkbgAdvanced_UserLevel());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP25SetTarget() {
		try {
			this.getchkAdvanced_UserLevel_DomainAdmin().setCheckboxGroup(getchkbgAdvanced_UserLevel());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP26SetTarget() {
		try {
			this.getchkAdvanced_UserLevel_SysAdmin().setCheckboxGroup(getchkbgAdvanced_UserLevel());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP27SetTarget() {
		try {
			this.getchkAdvanced_UserLevel_Supervisor().setCheckboxGroup(getchkbgAdvanced_UserLevel());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP28SetTarget() {
		try {
			// The three quota usage boxes join one group. Without it,
			// chkAdvanced_Quota_Usage_ItemStateChanged could find several boxes set and would act
			// on the first in its order.
			this.getchkAdvanced_Quota_UsageNone().setCheckboxGroup(getcbgAdvanced_QuotaUsage());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP29SetTarget() {
		try {
			this.getchkAdvanced_Quota_UsageDomain().setCheckboxGroup(getcbgAdvanced_QuotaUsage());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP2SetTarget() {
		try {
			this.getchkSMTP_after_POP3_Yes().setCheckboxGroup(getcbgSMTP_after_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP30SetTarget() {
		try {
			this.getchkAdvanced_Quota_UsageUser().setCheckboxGroup(getcbgAdvanced_QuotaUsage());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP3SetTarget() {
		try {
			this.getchkSMTP_after_POP3_No().setCheckboxGroup(getcbgSMTP_after_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP4SetTarget() {
		try {
			this.getchkRestrict_POP3_No().setCheckboxGroup(getcbgRestrict_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP5SetTarget() {
		try {
			this.getchkRestrict_POP3_User().setCheckboxGroup(getcbgRestrict_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP6SetTarget() {
		try {
			this.getchkRestrict_POP3_Domain().setCheckboxGroup(getcbgRestrict_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP7SetTarget() {
		try {
			this.getchkRestrict_POP3_Both().setCheckboxGroup(getcbgRestrict_POP3());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP8SetTarget() {
		try {
			this.getchkRestrict_SMTP_No().setCheckboxGroup(getcbgRestrict_SMTP());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Puts the checkbox into its checkbox group.
	 */
	private void connPtoP9SetTarget() {
		try {
			this.getchkRestrict_SMTP_User().setCheckboxGroup(getcbgRestrict_SMTP());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

/**
 * Copies the form into usr and returns false at the first invalid field, after showing a message
 * and focusing that field. Fields before the failure have already been written into usr, and later
 * ones are left untouched. stateChanged passes a fresh record and drops it on false, so a partial
 * record is never written. The mapping of each option set must stay the inverse of copyUSRtoGUI,
 * or saving and reloading would change a user's settings.
 */
boolean copyGUItoUSR(UserRecord usr)
{
	Checkbox cb = null;
	// check the username
	String s = ivjtxtName.getText() + "@" + strCurrentDomain;
	// The full name is checked by Helper.validateUserName. A null result means invalid, and on
	// success the returned string, not the raw text, is stored in usr.
	s = Helper.validateUserName(s);
	if(s == null)
	{
		MessageBox.OK(this,"Error","Not a valid username");
		ivjtxtName.requestFocus();
		return false;
	}
    usr.setUserName(s);
    // The password is stored before the emptiness check, so usr already holds the empty value when
    // this method returns false.
    usr.setPassWord(ivjtxtPassword.getText());
    // An empty password blocks saving, while the redirect and memo fields are taken as typed
    // without any check.
    if(usr.getPassWord().length() == 0 )
    {
		MessageBox.OK(this,"Error","You must supply a password for this account");
        ivjtxtPassword.requestFocus();
        return false;
    }
    usr.setRedirect(ivjtxtMailRedirect.getText());
    // Turns one address per line into the ';' separated form that conv_string2array reads. For
    // example, two lines holding a and b become "a;b".
    s = ivjtxtMailCopy.getText().replace('\n', ';');
    usr.setCopy(StorageRecord.conv_string2array(s));
    // The enabled box lives in the security sub-frame but is saved together with the main form.
    usr.setEnabled(ivjchkEnabled.getState());

    // process SMTP after POP3
     cb = ivjcbgSMTP_after_POP3.getSelectedCheckbox();
     // The group's selected box decides the code. If no box is selected, getSelectedCheckbox
     // returns null, none of the three setters runs, and usr keeps the value it was constructed
     // with.
     if(cb == ivjchkSMTP_after_POP3_No)
       usr.setSMTP_after_POP3(UserRecord.SMTP_AFTER_POP3_NO);
     if(cb == ivjchkSMTP_after_POP3_Default)
       usr.setSMTP_after_POP3(UserRecord.SMTP_AFTER_POP3_USE_DOMAIN_SETUP);
     if(cb == ivjchkSMTP_after_POP3_Yes)
       usr.setSMTP_after_POP3(UserRecord.SMTP_AFTER_POP3_YES);

     try {
       // Integer.parseInt accepts only a plain integer such as "300". An empty field or text such
       // as "5 min" throws NumberFormatException and stops the save.
       usr.setSessionTimeout(Integer.parseInt(ivjtxtSessionTimeout.getText()));                  
     } catch(NumberFormatException e)
     {
       MessageBox.OK(this,"Error","Illegal value in field 'Session Timeout'");
       ivjtxtSessionTimeout.requestFocus();
       return false;
     }

    // process Restrict IP in POP3
     cb = ivjcbgRestrict_POP3.getSelectedCheckbox();
     // The order is no restriction, user networks, domain networks, both, matching the order of
     // the boxes in the POP3 panel. An unselected group leaves usr's value unchanged.
     if(cb == ivjchkRestrict_POP3_No) usr.setRestrictIP_POP3(UserRecord.RESTRICT_IP_NONE);
     if(cb == ivjchkRestrict_POP3_User) usr.setRestrictIP_POP3(UserRecord.RESTRICT_IP_TO_USER_SETUP);
     if(cb == ivjchkRestrict_POP3_Domain) usr.setRestrictIP_POP3(UserRecord.RESTRICT_IP_TO_DOMAIN_SETUP);
     if(cb == ivjchkRestrict_POP3_Both) usr.setRestrictIP_POP3(UserRecord.RESTRICT_IP_TO_DOMAIN_AND_USER_SETUP);

     // process Restrict IP in SMTP
     cb = ivjcbgRestrict_SMTP.getSelectedCheckbox();
     // The same mapping applied to the SMTP group, with the same RESTRICT_IP constants.
     if(cb == ivjchkRestrict_SMTP_No) usr.setRestrictIP_SMTP(UserRecord.RESTRICT_IP_NONE);
     if(cb == ivjchkRestrict_SMTP_User) usr.setRestrictIP_SMTP(UserRecord.RESTRICT_IP_TO_USER_SETUP);
     if(cb == ivjchkRestrict_SMTP_Domain) usr.setRestrictIP_SMTP(UserRecord.RESTRICT_IP_TO_DOMAIN_SETUP);
     if(cb == ivjchkRestrict_SMTP_Both) usr.setRestrictIP_SMTP(UserRecord.RESTRICT_IP_TO_DOMAIN_AND_USER_SETUP);

     try {
       // Network lines are joined with ';' as for the copy list. Any Throwable from
       // conv_string2networks, not only a number format error, is reported with its toString text
       // and stops the save.
       s = ivjtxtNetworks.getText().replace('\n', ';');
      usr.setIP_Networks(StorageRecord.conv_string2networks(s));
     } catch(Throwable t)
     {
       MessageBox.OK(this,"Error","Error while parsing the IP Networks\n" + t.toString());
       ivjtxtNetworks.requestFocus();
       return false;
     }

    // The XREN option and the memo are copied without validation. The memo keeps its newlines,
    // unlike the copy and network lists.
    usr.setAllowXREN(ivjchkAllowXREN.getState());
  usr.setMemo(ivjtxtMemo.getText());

    // The five boxes share one group, so normally only one is true. If several were true, the last
    // matching line would set the privilege.
    if(ivjchkAdvanced_UserLevel_User.getState())       usr.setPrivilege(UserRecord.PRIVILEGE_USER);
    if(ivjchkAdvanced_UserLevel_PowerUser.getState())  usr.setPrivilege(UserRecord.PRIVILEGE_POWERUSER);
    if(ivjchkAdvanced_UserLevel_DomainAdmin.getState())usr.setPrivilege(UserRecord.PRIVILEGE_DOMAINADMIN);
    if(ivjchkAdvanced_UserLevel_SysAdmin.getState())   usr.setPrivilege(UserRecord.PRIVILEGE_SYSTEMADMIN);
    if(ivjchkAdvanced_UserLevel_Supervisor.getState()) usr.setPrivilege(UserRecord.PRIVILEGE_SUPERUSER);

    // Quota usage is mapped in the order domain, none, individual. With an unselected group, usr
    // keeps its default.
    if(ivjchkAdvanced_Quota_UsageDomain.getState())    usr.setQuota_Usage(UserRecord.QUOTA_DOMAIN);
    if(ivjchkAdvanced_Quota_UsageNone.getState())      usr.setQuota_Usage(UserRecord.QUOTA_NONE);
    if(ivjchkAdvanced_Quota_UsageUser.getState())      usr.setQuota_Usage(UserRecord.QUOTA_INDIVIDUAL);

    try
    {
       // All three limits are parsed even when the usage is not individual, so disabled quota
       // fields must still hold integers. Labels describe 0 as no limit.
       usr.setQuota_Days(Integer.parseInt(ivjtxtAdvanced_Quota_Days.getText()));
       usr.setQuota_Mails(Integer.parseInt(ivjtxtAdvanced_Quota_Mails.getText()));
       usr.setQuota_MB(Integer.parseInt(ivjtxtAdvanced_Quota_MB.getText()));
     }
    catch(NumberFormatException e)
    {
      MessageBox.OK(this,"Error","One or more malformed values (Quotas)");
      // Focus always goes to the days field, even when the mails or MB value was the one that
      // failed. For example, days "30" and mails "x" set the days on usr, then fail on mails and
      // focus days.
      ivjtxtAdvanced_Quota_Days.requestFocus();
      return false;
    }
    return true;
}
/**
 * Loads usr into every widget, including the sub-frames, and also fills the read-only statistics.
 * It sets widgets only where the record has a matching value, so a radio set whose code matches no
 * constant keeps the previous user's choice. It is also called with a new UserRecord to blank the
 * form.
 */
void copyUSRtoGUI(UserRecord usr)
{
    int intCode;
    
    // Statistics
     if(usr.getPOP3_Time() != 0)
     {
      // Zero means no POP3 access has been recorded and shows "Never". Any other value goes to
      // java.util.Date as milliseconds since the epoch and is formatted with SimpleDateFormat's
      // default pattern for the current locale.
      SimpleDateFormat sdf = new SimpleDateFormat();
      ivjlblLastPOP3.setText(sdf.format(new java.util.Date(usr.getPOP3_Time())));
     }
      else ivjlblLastPOP3.setText("Never");
     // Counts the copy entries of the loaded record. It needs getCopy to return an array, and this
     // holds even for a fresh UserRecord when blanking the form.
     ivjlblMailCopies.setText(String.valueOf(usr.getCopy().length));

    // Only the user part goes into the name field, because the domain is shown by lblCurrentDomain
    // and appended again by copyGUItoUSR when saving.
    ivjtxtName.setText(Helper.splitUserName_getUser(usr.getUserName()));
    ivjtxtPassword.setText(usr.getPassWord());
    ivjtxtMailRedirect.setText(usr.getRedirect());
    // The reverse of the save path: ';' separators become newlines, so each copy address gets its
    // own line.
    ivjtxtMailCopy.setText(StorageRecord.conv_array2string( usr.getCopy()).replace(';', '\n'));
    ivjchkEnabled.setState(usr.getEnabled());
    // process SMTP after POP3
      intCode = usr.getSMTP_after_POP3();
      // setState(true) on a grouped checkbox makes it the group's selection and clears the others.
      // That is why only the matching box is set and the rest are never set to false.
      if(intCode == UserRecord.SMTP_AFTER_POP3_NO) ivjchkSMTP_after_POP3_No.setState(true);
      if(intCode == UserRecord.SMTP_AFTER_POP3_USE_DOMAIN_SETUP) ivjchkSMTP_after_POP3_Default.setState(true);
      if(intCode == UserRecord.SMTP_AFTER_POP3_YES) ivjchkSMTP_after_POP3_Yes.setState(true);

    // The timeout is written back as plain digits, so the next save can parse it again without
    // change.
    ivjtxtSessionTimeout.setText(String.valueOf(usr.getSessionTimeout()));
   
   // Restrict POP3
	intCode = usr.getRestrictIP_POP3();
	// POP3 restriction codes map back onto their boxes. A code matching none of the four leaves
	// the earlier selection on screen.
	if(intCode == UserRecord.RESTRICT_IP_NONE) ivjchkRestrict_POP3_No.setState(true);
	if(intCode == UserRecord.RESTRICT_IP_TO_USER_SETUP) ivjchkRestrict_POP3_User.setState(true);
	if(intCode == UserRecord.RESTRICT_IP_TO_DOMAIN_SETUP) ivjchkRestrict_POP3_Domain.setState(true);
	if(intCode == UserRecord.RESTRICT_IP_TO_DOMAIN_AND_USER_SETUP) ivjchkRestrict_POP3_Both.setState(true);
	// Restrict SMTP
	 intCode = usr.getRestrictIP_SMTP();
	// The same reverse mapping for SMTP restriction, using the SMTP group's boxes.
	if(intCode == UserRecord.RESTRICT_IP_NONE) ivjchkRestrict_SMTP_No.setState(true);
	if(intCode == UserRecord.RESTRICT_IP_TO_USER_SETUP) ivjchkRestrict_SMTP_User.setState(true);
	if(intCode == UserRecord.RESTRICT_IP_TO_DOMAIN_SETUP) ivjchkRestrict_SMTP_Domain.setState(true);
	if(intCode == UserRecord.RESTRICT_IP_TO_DOMAIN_AND_USER_SETUP) ivjchkRestrict_SMTP_Both.setState(true);

    // conv_networks2string gives ';' separated entries, which are split here into one network per
    // line for editing.
    ivjtxtNetworks.setText(StorageRecord.conv_networks2string(usr.getIP_Networks()).replace(';', '\n'));

    ivjchkAllowXREN.setState(usr.getAllowXREN());
    ivjtxtMemo.setText(usr.getMemo());
    // A privilege outside the five listed cases, for example PRIVILEGE_NONE, leaves the previously
    // ticked level showing.
    switch(usr.getPrivilege())
    {
      case UserRecord.PRIVILEGE_USER: 
        ivjchkAdvanced_UserLevel_User.setState(true);  
        break;
      case UserRecord.PRIVILEGE_POWERUSER:
        ivjchkAdvanced_UserLevel_PowerUser.setState(true);
        break;
      case UserRecord.PRIVILEGE_DOMAINADMIN:
        ivjchkAdvanced_UserLevel_DomainAdmin.setState(true);
        break;
      case UserRecord.PRIVILEGE_SYSTEMADMIN:
        ivjchkAdvanced_UserLevel_SysAdmin.setState(true);
        break;
      case UserRecord.PRIVILEGE_SUPERUSER:
        ivjchkAdvanced_UserLevel_Supervisor.setState(true);
        break;
    }
    // Quota usage is restored before the limits. The enabled flag of the quota panel is updated
    // only at the end of the method.
    intCode = usr.getQuota_Usage();
    if(intCode == UserRecord.QUOTA_DOMAIN) ivjchkAdvanced_Quota_UsageDomain.setState(true);
    if(intCode == UserRecord.QUOTA_INDIVIDUAL) ivjchkAdvanced_Quota_UsageUser.setState(true);
    if(intCode == UserRecord.QUOTA_NONE) ivjchkAdvanced_Quota_UsageNone.setState(true);

    // All three limits are written as plain integers, even when quota usage is none or domain, so
    // the next save can parse them.
    ivjtxtAdvanced_Quota_Days.setText(String.valueOf(usr.getQuota_Days()));
    ivjtxtAdvanced_Quota_Mails.setText(String.valueOf(usr.getQuota_Mails()));
    ivjtxtAdvanced_Quota_MB.setText(String.valueOf(usr.getQuota_MB()));
    // Setting a checkbox from code does not fire an AWT item event, so the quota panel's enabled
    // flag is updated by calling the handler directly. Without this call, the panel would keep the
    // flag of the previous user.
    chkAdvanced_Quota_Usage_ItemStateChanged();
}
/**
 * Only delegates to the superclass. The sub-frames built here are separate Frame objects, and this
 * override does not dispose them.
 */
public void dispose() {
	super.dispose();
}
public void frmAdvanced_MailCopy_WindowClosing() {
	// The position is saved before the frame is hidden, so the next windowPos_load reopens it
	// where it was left. The frame is hidden rather than disposed, so reopening shows the same
	// widgets with their current values. These methods use the fields directly because
	// initConnections has already built all four frames.
	windowPos_save(ivjfrmAdvanced_MailCopy);
  ivjfrmAdvanced_MailCopy.setVisible(false);
}
public void frmAdvanced_Quota_WindowClosing() {
	windowPos_save(ivjfrmAdvanced_Quota);
  ivjfrmAdvanced_Quota.setVisible(false);
}
public void frmAdvanced_Security_WindowClosing() {
    // Hides the security sub-frame after saving its position. Values typed there stay in the
    // widgets until the next load or save.
    windowPos_save(ivjfrmAdvancedUser_Security);
    ivjfrmAdvancedUser_Security.setVisible(false);
}
public void frmAdvanced_UserLevel_WindowClosing() {
    // Hides the user-level sub-frame after saving its position. The ticked level stays and is read
    // by the next save.
    windowPos_save(ivjfrmAdvanced_UserLevel);
    ivjfrmAdvanced_UserLevel.setVisible(false);
}
/**
 * Like every getter in this class, it builds the component on the first call and returns the same
 * object afterwards. A Throwable goes to handleException. If it happened before the field was
 * assigned, the field stays null and the next call tries again.
 */
private java.awt.Button getbtnAdvanced_MailCopy_Help() {
  if (ivjbtnAdvanced_MailCopy_Help == null) {
    try {
      ivjbtnAdvanced_MailCopy_Help = new java.awt.Button();
      ivjbtnAdvanced_MailCopy_Help.setName("btnAdvanced_MailCopy_Help");
      ivjbtnAdvanced_MailCopy_Help.setLabel("Help");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnAdvanced_MailCopy_Help;
}
private java.awt.Button getbtnAdvanced_Quota_Help() {
	if (ivjbtnAdvanced_Quota_Help == null) {
	try {
	ivjbtnAdvanced_Quota_Help = new java.awt.Button();
	ivjbtnAdvanced_Quota_Help.setName("btnAdvanced_Quota_Help");
	ivjbtnAdvanced_Quota_Help.setLabel("Help");
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjbtnAdvanced_Quota_Help;
}
private java.awt.Button getbtnAdvanced_Security_Close() {
  if (ivjbtnAdvanced_Security_Close == null) {
    try {
      ivjbtnAdvanced_Security_Close = new java.awt.Button();
      ivjbtnAdvanced_Security_Close.setName("btnAdvanced_Security_Close");
      ivjbtnAdvanced_Security_Close.setLabel("Close");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnAdvanced_Security_Close;
}
private java.awt.Button getbtnAdvanced_Security_Help() {
  if (ivjbtnAdvanced_Security_Help == null) {
    try {
      ivjbtnAdvanced_Security_Help = new java.awt.Button();
      ivjbtnAdvanced_Security_Help.setName("btnAdvanced_Security_Help");
      ivjbtnAdvanced_Security_Help.setLabel("Help");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnAdvanced_Security_Help;
}
private java.awt.Button getbtnAdvanced_UserLevel_Help() {
	if (ivjbtnAdvanced_UserLevel_Help == null) {
	try {
	ivjbtnAdvanced_UserLevel_Help = new java.awt.Button();
	ivjbtnAdvanced_UserLevel_Help.setName("btnAdvanced_UserLevel_Help");
	ivjbtnAdvanced_UserLevel_Help.setLabel("Help");
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjbtnAdvanced_UserLevel_Help;
}
/**
 * The Cancel, Delete, New, Store and Help buttons get no listener here. init gives them to stchng,
 * which decides when each is active and reports clicks through stateChanged.
 */
private java.awt.Button getbtnCancel() {
	if (ivjbtnCancel == null) {
	try {
	ivjbtnCancel = new java.awt.Button();
	ivjbtnCancel.setName("btnCancel");
	ivjbtnCancel.setLabel("Cancel");
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjbtnCancel;
}
private java.awt.Button getbtnDelete() {
  if (ivjbtnDelete == null) {
    try {
      ivjbtnDelete = new java.awt.Button();
      ivjbtnDelete.setName("btnDelete");
      ivjbtnDelete.setLabel("Delete");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnDelete;
}
private java.awt.Button getbtnHelp() {
  if (ivjbtnHelp == null) {
    try {
      ivjbtnHelp = new java.awt.Button();
      ivjbtnHelp.setName("btnHelp");
      ivjbtnHelp.setLabel("Help");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnHelp;
}
private java.awt.Button getbtnNew() {
  if (ivjbtnNew == null) {
    try {
      ivjbtnNew = new java.awt.Button();
      ivjbtnNew.setName("btnNew");
      ivjbtnNew.setLabel("New");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnNew;
}
private java.awt.Button getbtnStore() {
  if (ivjbtnStore == null) {
    try {
      ivjbtnStore = new java.awt.Button();
      ivjbtnStore.setName("btnStore");
      ivjbtnStore.setLabel("Store");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnStore;
}
private static void getBuilderData() {
	
}
/**
 * Created empty. The connPtoP methods add the three quota usage boxes later.
 */
private CheckboxGroup getcbgAdvanced_QuotaUsage() {
	if (ivjcbgAdvanced_QuotaUsage == null) {
	try {
	ivjcbgAdvanced_QuotaUsage = new CheckboxGroup();
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjcbgAdvanced_QuotaUsage;
}
/**
 * Shared by the four POP3 restriction boxes. It is created on the first connPtoP call that asks
 * for it.
 */
private CheckboxGroup getcbgRestrict_POP3() {
  if (ivjcbgRestrict_POP3 == null) {
    try {
      ivjcbgRestrict_POP3 = new CheckboxGroup();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjcbgRestrict_POP3;
}
private CheckboxGroup getcbgRestrict_SMTP() {
  if (ivjcbgRestrict_SMTP == null) {
    try {
      ivjcbgRestrict_SMTP = new CheckboxGroup();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjcbgRestrict_SMTP;
}
private CheckboxGroup getcbgSMTP_after_POP3() {
  if (ivjcbgSMTP_after_POP3 == null) {
    try {
      ivjcbgSMTP_after_POP3 = new CheckboxGroup();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjcbgSMTP_after_POP3;
}
/**
 * Part of the quota usage group. Choosing it disables the quota panel and saves QUOTA_DOMAIN.
 */
private java.awt.Checkbox getchkAdvanced_Quota_UsageDomain() {
  if (ivjchkAdvanced_Quota_UsageDomain == null) {
    try {
      ivjchkAdvanced_Quota_UsageDomain = new java.awt.Checkbox();
      ivjchkAdvanced_Quota_UsageDomain.setName("chkAdvanced_Quota_UsageDomain");
      ivjchkAdvanced_Quota_UsageDomain.setLabel("Use domain defaults");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjchkAdvanced_Quota_UsageDomain;
}
/**
 * Part of the quota usage group. Choosing it disables the quota panel and saves QUOTA_NONE.
 */
private java.awt.Checkbox getchkAdvanced_Quota_UsageNone() {
  if (ivjchkAdvanced_Quota_UsageNone == null) {
    try {
      ivjchkAdvanced_Quota_UsageNone = new java.awt.Checkbox();
      ivjchkAdvanced_Quota_UsageNone.setName("chkAdvanced_Quota_UsageNone");
      ivjchkAdvanced_Quota_UsageNone.setLabel("No quota");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjchkAdvanced_Quota_UsageNone;
}
/**
 * Part of the quota usage group. Choosing it is the only way the quota panel is enabled, and it
 * saves QUOTA_INDIVIDUAL.
 */
private java.awt.Checkbox getchkAdvanced_Quota_UsageUser() {
  if (ivjchkAdvanced_Quota_UsageUser == null) {
    try {
      ivjchkAdvanced_Quota_UsageUser = new java.awt.Checkbox();
      ivjchkAdvanced_Quota_UsageUser.setName("chkAdvanced_Quota_UsageUser");
      ivjchkAdvanced_Quota_UsageUser.setLabel("Individual setting");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjchkAdvanced_Quota_UsageUser;
}
/**
 * The caption only. The box stands for PRIVILEGE_DOMAINADMIN in copyGUItoUSR and copyUSRtoGUI, and
 * its panel is shown for domain admins and higher.
 */
private java.awt.Checkbox getchkAdvanced_UserLevel_DomainAdmin() {
	if (ivjchkAdvanced_UserLevel_DomainAdmin == null) {
	try {
	ivjchkAdvanced_UserLevel_DomainAdmin = new java.awt.Checkbox();
	ivjchkAdvanced_UserLevel_DomainAdmin.setName("chkAdvanced_UserLevel_DomainAdmin");
	ivjchkAdvanced_UserLevel_DomainAdmin.setLabel("Domain administrator");
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjchkAdvanced_UserLevel_DomainAdmin;
}
private java.awt.Checkbox getchkAdvanced_UserLevel_PowerUser() {
	if (ivjchkAdvanced_UserLevel_PowerUser == null) {
	try {
	ivjchkAdvanced_UserLevel_PowerUser = new java.awt.Checkbox();
	ivjchkAdvanced_UserLevel_PowerUser.setName("chkAdvanced_UserLevel_PowerUser");
	ivjchkAdvanced_UserLevel_PowerUser.setLabel("Power user");
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjchkAdvanced_UserLevel_PowerUser;
}
private java.awt.Checkbox getchkAdvanced_UserLevel_Supervisor() {
	if (ivjchkAdvanced_UserLevel_Supervisor == null) {
	try {
	ivjchkAdvanced_UserLevel_Supervisor = new java.awt.Checkbox();
	ivjchkAdvanced_UserLevel_Supervisor.setName("chkAdvanced_UserLevel_Supervisor");
	ivjchkAdvanced_UserLevel_Supervisor.setLabel("Supervisor");
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjchkAdvanced_UserLevel_Supervisor;
}
/**
 * Gets the chkAdvanced_UserLevel_SysAdmin property (java.awt.Checkbox) value.
 * @return The chkAdvanced_UserLevel_SysAdmin property value.
 */
private Checkbox getchkAdvanced_UserLevel_SysAdmin() {
	// Stands for PRIVILEGE_SYSTEMADMIN. mtaEvent shows its row only when the current privilege is
	// system admin or superuser.
	if (ivjchkAdvanced_UserLevel_SysAdmin == null) {
		try {
			ivjchkAdvanced_UserLevel_SysAdmin = new java.awt.Checkbox();
			ivjchkAdvanced_UserLevel_SysAdmin.setName("chkAdvanced_UserLevel_SysAdmin");
			ivjchkAdvanced_UserLevel_SysAdmin.setLabel("System administrator");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkAdvanced_UserLevel_SysAdmin;
}
/**
 * Gets the chkAdvanced_UserLevel_User property (java.awt.Checkbox) value.
 * @return The chkAdvanced_UserLevel_User property value.
 */
private Checkbox getchkAdvanced_UserLevel_User() {
	// Stands for PRIVILEGE_USER. Its row is shown for every privilege handled in mtaEvent.
	if (ivjchkAdvanced_UserLevel_User == null) {
		try {
			ivjchkAdvanced_UserLevel_User = new java.awt.Checkbox();
			ivjchkAdvanced_UserLevel_User.setName("chkAdvanced_UserLevel_User");
			ivjchkAdvanced_UserLevel_User.setLabel("User");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkAdvanced_UserLevel_User;
}
/**
 * Gets the chkAllowXREN property (java.awt.Checkbox) value.
 * @return The chkAllowXREN property value.
 */
private Checkbox getchkAllowXREN() {
	// Placed alone in the Other panel of the security sub-frame. Its state is saved through
	// setAllowXREN.
	if (ivjchkAllowXREN == null) {
		try {
			ivjchkAllowXREN = new java.awt.Checkbox();
			ivjchkAllowXREN.setName("chkAllowXREN");
			ivjchkAllowXREN.setLabel("Allow XREN in POP3");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkAllowXREN;
}

/**
 * Gets the chkbgAdvanced_UserLevel property (java.awt.CheckboxGroup) value.
 * @return The chkbgAdvanced_UserLevel property value.
 */
private CheckboxGroup getchkbgAdvanced_UserLevel() {
	// One group for all five user-level boxes. The connPtoP23 to connPtoP27 methods add each box
	// to it.
	if (ivjchkbgAdvanced_UserLevel == null) {
		try {
			ivjchkbgAdvanced_UserLevel = new java.awt.CheckboxGroup();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkbgAdvanced_UserLevel;
}
/**
 * Gets the chkEnabled property (java.awt.Checkbox) value.
 * @return The chkEnabled property value.
 */
private Checkbox getchkEnabled() {
	if (ivjchkEnabled == null) {
		try {
			ivjchkEnabled = new java.awt.Checkbox();
			ivjchkEnabled.setName("chkEnabled");
			ivjchkEnabled.setLabel("Account enabled ?");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkEnabled;
}
/**
 * Gets the chkRestrict_POP3_Both property (java.awt.Checkbox) value.
 * @return The chkRestrict_POP3_Both property value.
 */
private Checkbox getchkRestrict_POP3_Both() {
	if (ivjchkRestrict_POP3_Both == null) {
		try {
			ivjchkRestrict_POP3_Both = new java.awt.Checkbox();
			ivjchkRestrict_POP3_Both.setName("chkRestrict_POP3_Both");
			ivjchkRestrict_POP3_Both.setLabel("Use netblock(s) from domain & user");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkRestrict_POP3_Both;
}
/**
 * Gets the chkRestrict_POP3_Domain property (java.awt.Checkbox) value.
 * @return The chkRestrict_POP3_Domain property value.
 */
private Checkbox getchkRestrict_POP3_Domain() {
	if (ivjchkRestrict_POP3_Domain == null) {
		try {
			ivjchkRestrict_POP3_Domain = new java.awt.Checkbox();
			ivjchkRestrict_POP3_Domain.setName("chkRestrict_POP3_Domain");
			ivjchkRestrict_POP3_Domain.setLabel("Use netblock(s) from domain");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkRestrict_POP3_Domain;
}
/**
 * Gets the chkRestrict_POP3_No property (java.awt.Checkbox) value.
 * @return The chkRestrict_POP3_No property value.
 */
private Checkbox getchkRestrict_POP3_No() {
	if (ivjchkRestrict_POP3_No == null) {
		try {
			ivjchkRestrict_POP3_No = new java.awt.Checkbox();
			ivjchkRestrict_POP3_No.setName("chkRestrict_POP3_No");
			ivjchkRestrict_POP3_No.setLabel("Don't restrict");
			// An explicit false, the same as a new Checkbox's default. The real selection comes
			// from copyUSRtoGUI.
			ivjchkRestrict_POP3_No.setState(false);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkRestrict_POP3_No;
}
/**
 * Gets the chkRestrict_POP3_User property (java.awt.Checkbox) value.
 * @return The chkRestrict_POP3_User property value.
 */
private Checkbox getchkRestrict_POP3_User() {
	if (ivjchkRestrict_POP3_User == null) {
		try {
			ivjchkRestrict_POP3_User = new java.awt.Checkbox();
			ivjchkRestrict_POP3_User.setName("chkRestrict_POP3_User");
			ivjchkRestrict_POP3_User.setLabel("Use netblock(s) from user");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkRestrict_POP3_User;
}
/**
 * Gets the chkRestrict_SMTP_Both property (java.awt.Checkbox) value.
 * @return The chkRestrict_SMTP_Both property value.
 */
private Checkbox getchkRestrict_SMTP_Both() {
	if (ivjchkRestrict_SMTP_Both == null) {
		try {
			ivjchkRestrict_SMTP_Both = new java.awt.Checkbox();
			ivjchkRestrict_SMTP_Both.setName("chkRestrict_SMTP_Both");
			ivjchkRestrict_SMTP_Both.setLabel("Use netblock(s) from domain & user");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkRestrict_SMTP_Both;
}
/**
 * Gets the chkRestrict_SMTP_Domain property (java.awt.Checkbox) value.
 * @return The chkRestrict_SMTP_Domain property value.
 */
private Checkbox getchkRestrict_SMTP_Domain() {
	if (ivjchkRestrict_SMTP_Domain == null) {
		try {
			ivjchkRestrict_SMTP_Domain = new java.awt.Checkbox();
			ivjchkRestrict_SMTP_Domain.setName("chkRestrict_SMTP_Domain");
			ivjchkRestrict_SMTP_Domain.setLabel("Use netblock(s) from domain");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkRestrict_SMTP_Domain;
}
/**
 * Gets the chkRestrict_SMTP_No property (java.awt.Checkbox) value.
 * @return The chkRestrict_SMTP_No property value.
 */
private Checkbox getchkRestrict_SMTP_No() {
	if (ivjchkRestrict_SMTP_No == null) {
		try {
			ivjchkRestrict_SMTP_No = new java.awt.Checkbox();
			ivjchkRestrict_SMTP_No.setName("chkRestrict_SMTP_No");
			ivjchkRestrict_SMTP_No.setLabel("Don't restrict");
			ivjchkRestrict_SMTP_No.setState(false);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkRestrict_SMTP_No;
}
/**
 * Gets the chkRestrict_SMTP_User property (java.awt.Checkbox) value.
 * @return The chkRestrict_SMTP_User property value.
 */
private Checkbox getchkRestrict_SMTP_User() {
	if (ivjchkRestrict_SMTP_User == null) {
		try {
			ivjchkRestrict_SMTP_User = new java.awt.Checkbox();
			ivjchkRestrict_SMTP_User.setName("chkRestrict_SMTP_User");
			ivjchkRestrict_SMTP_User.setLabel("Use netblock(s) from user");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkRestrict_SMTP_User;
}
/**
 * Gets the chkSMTP_after_POP3_Default property (java.awt.Checkbox) value.
 * @return The chkSMTP_after_POP3_Default property value.
 */
private Checkbox getchkSMTP_after_POP3_Default() {
	if (ivjchkSMTP_after_POP3_Default == null) {
		try {
			ivjchkSMTP_after_POP3_Default = new java.awt.Checkbox();
			ivjchkSMTP_after_POP3_Default.setName("chkSMTP_after_POP3_Default");
			ivjchkSMTP_after_POP3_Default.setLabel("Use Domain default");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkSMTP_after_POP3_Default;
}
/**
 * Gets the chkSMTP_after_POP3_No property (java.awt.Checkbox) value.
 * @return The chkSMTP_after_POP3_No property value.
 */
private Checkbox getchkSMTP_after_POP3_No() {
	if (ivjchkSMTP_after_POP3_No == null) {
		try {
			ivjchkSMTP_after_POP3_No = new java.awt.Checkbox();
			ivjchkSMTP_after_POP3_No.setName("chkSMTP_after_POP3_No");
			ivjchkSMTP_after_POP3_No.setLabel("No");
			ivjchkSMTP_after_POP3_No.setState(false);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkSMTP_after_POP3_No;
}
/**
 * Gets the chkSMTP_after_POP3_Yes property (java.awt.Checkbox) value.
 * @return The chkSMTP_after_POP3_Yes property value.
 */
private Checkbox getchkSMTP_after_POP3_Yes() {
	if (ivjchkSMTP_after_POP3_Yes == null) {
		try {
			ivjchkSMTP_after_POP3_Yes = new java.awt.Checkbox();
			ivjchkSMTP_after_POP3_Yes.setName("chkSMTP_after_POP3_Yes");
			ivjchkSMTP_after_POP3_Yes.setLabel("Yes");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkSMTP_after_POP3_Yes;
}
/**
 * Gets the ConfigUserMenuBar property (java.awt.MenuBar) value.
 * @return The ConfigUserMenuBar property value.
 */
private MenuBar getConfigUserMenuBar() {
	// Font style 1 is Font.BOLD. The File menu is added before the Advanced menu, which fixes
	// their order in the bar. init passes this menu bar to stchng.
	if (ivjConfigUserMenuBar == null) {
		try {
			ivjConfigUserMenuBar = new java.awt.MenuBar();
			ivjConfigUserMenuBar.setFont(new java.awt.Font("dialog", 1, 12));
			ivjConfigUserMenuBar.add(getmnuFile());
			ivjConfigUserMenuBar.add(getmnuAdvanced());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConfigUserMenuBar;
}

/**
 * Layout of the security frame, as column and row: the enabled box at 0,0; the SMTP-after-POP3
 * panel at 0,1 and the POP3 panel at 1,1; the networks panel at 0,2 and the SMTP panel at 1,2; the
 * Other panel at 0,3 and the Close and Help buttons at 1,3. All weights are 0, so the cells keep
 * their preferred sizes.
 */
private Frame getfrmAdvancedUser_Security() {
	if (ivjfrmAdvancedUser_Security == null) {
		GridBagConstraints constraintsspnlSMTP_after_POP3 = new GridBagConstraints();
		GridBagConstraints constraintsspnlPOP3 = new GridBagConstraints();
		GridBagConstraints constraintschkEnabled = new GridBagConstraints();
		GridBagConstraints constraintsspnlNetworks = new GridBagConstraints();
		GridBagConstraints constraintsspnlSMTP = new GridBagConstraints();
		GridBagConstraints constraintspnlAdvanced_Security_Action = new GridBagConstraints();
		GridBagConstraints constraintsspnlOther = new GridBagConstraints();
		try {
			ivjfrmAdvancedUser_Security = new Frame();
			ivjfrmAdvancedUser_Security.setName("frmAdvancedUser_Security");
			ivjfrmAdvancedUser_Security.setMenuBar(getfrmAdvancedUser_SecurityMenuBar());
			ivjfrmAdvancedUser_Security.setLayout(new java.awt.GridBagLayout());
			// Initial position and size in pixels. windowPos_load is called whenever the frame is
			// opened from the menu.
			ivjfrmAdvancedUser_Security.setBounds(499, 610, 554, 401);
			ivjfrmAdvancedUser_Security.setTitle("Advanced: Security");

			constraintsspnlSMTP_after_POP3.gridx = 0;
			constraintsspnlSMTP_after_POP3.gridy = 1;
			constraintsspnlSMTP_after_POP3.gridwidth = 1;
			constraintsspnlSMTP_after_POP3.gridheight = 1;
			constraintsspnlSMTP_after_POP3.fill = GridBagConstraints.BOTH;
			constraintsspnlSMTP_after_POP3.anchor = GridBagConstraints.WEST;
			constraintsspnlSMTP_after_POP3.weightx = 0;
			constraintsspnlSMTP_after_POP3.weighty = 0;

			// The getter calls itself here, but the field was assigned just above, so the nested
			// call returns the frame being built rather than recursing. Every frame and panel
			// getter in this class depends on that order.
			getfrmAdvancedUser_Security().add(getspnlSMTP_after_POP3(), constraintsspnlSMTP_after_POP3);

			constraintsspnlPOP3.gridx = 1;
			constraintsspnlPOP3.gridy = 1;
			constraintsspnlPOP3.gridwidth = 1;
			constraintsspnlPOP3.gridheight = 1;
			constraintsspnlPOP3.fill = GridBagConstraints.BOTH;
			constraintsspnlPOP3.anchor = GridBagConstraints.WEST;
			constraintsspnlPOP3.weightx = 0;
			constraintsspnlPOP3.weighty = 0;

			getfrmAdvancedUser_Security().add(getspnlPOP3(), constraintsspnlPOP3);

			constraintschkEnabled.gridx = 0;
			constraintschkEnabled.gridy = 0;
			constraintschkEnabled.gridwidth = 1;
			constraintschkEnabled.gridheight = 1;
			constraintschkEnabled.fill = GridBagConstraints.HORIZONTAL;
			constraintschkEnabled.anchor = GridBagConstraints.WEST;
			constraintschkEnabled.weightx = 0;
			constraintschkEnabled.weighty = 0;
			// Insets are top, left, bottom and right. The box is indented 17 pixels from the left
			// and 5 from the top.
			constraintschkEnabled.insets = new Insets(5, 17, 0, 0);

			getfrmAdvancedUser_Security().add(getchkEnabled(), constraintschkEnabled);

			constraintsspnlNetworks.gridx = 0;
			constraintsspnlNetworks.gridy = 2;
			constraintsspnlNetworks.gridwidth = 1;
			constraintsspnlNetworks.gridheight = 1;
			constraintsspnlNetworks.fill = GridBagConstraints.BOTH;
			constraintsspnlNetworks.anchor = GridBagConstraints.WEST;
			constraintsspnlNetworks.weightx = 0;
			constraintsspnlNetworks.weighty = 0;

			getfrmAdvancedUser_Security().add(getspnlNetworks(), constraintsspnlNetworks);

			constraintsspnlSMTP.gridx = 1;
			constraintsspnlSMTP.gridy = 2;
			constraintsspnlSMTP.gridwidth = 1;
			constraintsspnlSMTP.gridheight = 1;
			constraintsspnlSMTP.fill = GridBagConstraints.BOTH;
			constraintsspnlSMTP.anchor = GridBagConstraints.WEST;
			constraintsspnlSMTP.weightx = 0;
			constraintsspnlSMTP.weighty = 0;

			getfrmAdvancedUser_Security().add(getspnlSMTP(), constraintsspnlSMTP);

			constraintspnlAdvanced_Security_Action.gridx = 1;
			constraintspnlAdvanced_Security_Action.gridy = 3;
			constraintspnlAdvanced_Security_Action.gridwidth = 1;
			constraintspnlAdvanced_Security_Action.gridheight = 1;
			// The action panel has no fill and anchors EAST, so the buttons sit at the right edge
			// of their cell.
			constraintspnlAdvanced_Security_Action.anchor = GridBagConstraints.EAST;
			constraintspnlAdvanced_Security_Action.weightx = 0;
			constraintspnlAdvanced_Security_Action.weighty = 0;

			getfrmAdvancedUser_Security().add(getpnlAdvanced_Security_Action(), constraintspnlAdvanced_Security_Action);

			constraintsspnlOther.gridx = 0;
			constraintsspnlOther.gridy = 3;
			constraintsspnlOther.gridwidth = 1;
			constraintsspnlOther.gridheight = 1;
			constraintsspnlOther.fill = GridBagConstraints.BOTH;
			constraintsspnlOther.anchor = GridBagConstraints.NORTHWEST;
			constraintsspnlOther.weightx = 0;
			constraintsspnlOther.weighty = 0;

			getfrmAdvancedUser_Security().add(getspnlOther(), constraintsspnlOther);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfrmAdvancedUser_Security;
}
/**
 * Gets the frmAdvancedUser_SecurityMenuBar property (java.awt.MenuBar) value.
 * @return The frmAdvancedUser_SecurityMenuBar property value.
 */
private MenuBar getfrmAdvancedUser_SecurityMenuBar() {
	if (ivjfrmAdvancedUser_SecurityMenuBar == null) {
		try {
			ivjfrmAdvancedUser_SecurityMenuBar = new java.awt.MenuBar();

			ivjfrmAdvancedUser_SecurityMenuBar.add(getmnuAdvanced_Security_File());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfrmAdvancedUser_SecurityMenuBar;
}

/**
 * Gets the frmAdvanced_MailCopy property (java.awt.Frame) value.
 * @return The frmAdvanced_MailCopy property value.
 */
private Frame getfrmAdvanced_MailCopy() {
	// Holds the mail panel above a row with only a Help button. Close is reached through the File
	// menu or the window's close button.
	if (ivjfrmAdvanced_MailCopy == null) {
		GridBagConstraints constraintsspnlMail = new GridBagConstraints();
		GridBagConstraints constraintspnlAdvanced_MailCopy_Action = new GridBagConstraints();
		try {
			ivjfrmAdvanced_MailCopy = new Frame();
			ivjfrmAdvanced_MailCopy.setName("frmAdvanced_MailCopy");
			ivjfrmAdvanced_MailCopy.setMenuBar(getfrmAdvanced_MailCopyMenuBar());
			ivjfrmAdvanced_MailCopy.setLayout(new java.awt.GridBagLayout());
			ivjfrmAdvanced_MailCopy.setBounds(500, 1061, 293, 229);
			ivjfrmAdvanced_MailCopy.setTitle("Advanced: Mail copy");

			constraintsspnlMail.gridx = 1;
			constraintsspnlMail.gridy = 1;
			constraintsspnlMail.gridwidth = 1;
			constraintsspnlMail.gridheight = 1;
			constraintsspnlMail.anchor = GridBagConstraints.CENTER;
			constraintsspnlMail.weightx = 0;
			constraintsspnlMail.weighty = 0;
			getfrmAdvanced_MailCopy().add(getspnlMail(), constraintsspnlMail);

			constraintspnlAdvanced_MailCopy_Action.gridx = 1;
			constraintspnlAdvanced_MailCopy_Action.gridy = 2;
			constraintspnlAdvanced_MailCopy_Action.gridwidth = 1;
			constraintspnlAdvanced_MailCopy_Action.gridheight = 1;
			constraintspnlAdvanced_MailCopy_Action.anchor = GridBagConstraints.EAST;
			constraintspnlAdvanced_MailCopy_Action.weightx = 0;
			constraintspnlAdvanced_MailCopy_Action.weighty = 0;
			getfrmAdvanced_MailCopy().add(getpnlAdvanced_MailCopy_Action(), constraintspnlAdvanced_MailCopy_Action);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfrmAdvanced_MailCopy;
}

/**
 * Gets the frmAdvanced_MailCopyMenuBar property (java.awt.MenuBar) value.
 * @return The frmAdvanced_MailCopyMenuBar property value.
 */
private MenuBar getfrmAdvanced_MailCopyMenuBar() {
	if (ivjfrmAdvanced_MailCopyMenuBar == null) {
		try {
			ivjfrmAdvanced_MailCopyMenuBar = new java.awt.MenuBar();
			ivjfrmAdvanced_MailCopyMenuBar.add(getmnuAdvanced_MailCopy_File());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfrmAdvanced_MailCopyMenuBar;
}

/**
 * Layout of the quota frame: the usage panel at column 0, row 0; the limits panel at column 2, row
 * 0, spanning two columns; and the help row at row 1 across all four columns.
 */
private Frame getfrmAdvanced_Quota() {
	if (ivjfrmAdvanced_Quota == null) {
		GridBagConstraints constraintsspnlAdvanced_Quota = new GridBagConstraints();
		GridBagConstraints constraintspnlAdvanced_MailStorage_Action = new GridBagConstraints();
		GridBagConstraints constraintsspnlAdvanced_Quota_Usage = new GridBagConstraints();
		try {
			ivjfrmAdvanced_Quota = new Frame();
			ivjfrmAdvanced_Quota.setName("frmAdvanced_Quota");
			ivjfrmAdvanced_Quota.setMenuBar(getfrmAdvanced_QuotaMenuBar());
			ivjfrmAdvanced_Quota.setLayout(new java.awt.GridBagLayout());
			ivjfrmAdvanced_Quota.setBounds(486, 1838, 454, 175);
			ivjfrmAdvanced_Quota.setTitle("Advanced: Quota");

			constraintsspnlAdvanced_Quota.gridx = 2;
			constraintsspnlAdvanced_Quota.gridy = 0;
			constraintsspnlAdvanced_Quota.gridwidth = 2;
			constraintsspnlAdvanced_Quota.gridheight = 1;
			constraintsspnlAdvanced_Quota.fill = GridBagConstraints.BOTH;
			constraintsspnlAdvanced_Quota.anchor = GridBagConstraints.WEST;
			constraintsspnlAdvanced_Quota.weightx = 0;
			constraintsspnlAdvanced_Quota.weighty = 0;
			getfrmAdvanced_Quota().add(getspnlAdvanced_Quota(), constraintsspnlAdvanced_Quota);

			constraintspnlAdvanced_MailStorage_Action.gridx = 0;
			constraintspnlAdvanced_MailStorage_Action.gridy = 1;
			constraintspnlAdvanced_MailStorage_Action.gridwidth = 4;
			constraintspnlAdvanced_MailStorage_Action.gridheight = 1;
			constraintspnlAdvanced_MailStorage_Action.fill = GridBagConstraints.HORIZONTAL;
			constraintspnlAdvanced_MailStorage_Action.anchor = GridBagConstraints.EAST;
			constraintspnlAdvanced_MailStorage_Action.weightx = 0;
			constraintspnlAdvanced_MailStorage_Action.weighty = 0;
			getfrmAdvanced_Quota().add(getpnlAdvanced_MailStorage_Action(), constraintspnlAdvanced_MailStorage_Action);

			constraintsspnlAdvanced_Quota_Usage.gridx = 0;
			constraintsspnlAdvanced_Quota_Usage.gridy = 0;
			constraintsspnlAdvanced_Quota_Usage.gridwidth = 1;
			constraintsspnlAdvanced_Quota_Usage.gridheight = 1;
			constraintsspnlAdvanced_Quota_Usage.fill = GridBagConstraints.BOTH;
			constraintsspnlAdvanced_Quota_Usage.anchor = GridBagConstraints.NORTHWEST;
			constraintsspnlAdvanced_Quota_Usage.weightx = 0;
			constraintsspnlAdvanced_Quota_Usage.weighty = 0;
			getfrmAdvanced_Quota().add(getspnlAdvanced_Quota_Usage(), constraintsspnlAdvanced_Quota_Usage);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfrmAdvanced_Quota;
}
/**
 * Gets the frmAdvanced_QuotaMenuBar property (java.awt.MenuBar) value.
 * @return The frmAdvanced_QuotaMenuBar property value.
 */
private MenuBar getfrmAdvanced_QuotaMenuBar() {
	if (ivjfrmAdvanced_QuotaMenuBar == null) {
		try {
			ivjfrmAdvanced_QuotaMenuBar = new java.awt.MenuBar();
			ivjfrmAdvanced_QuotaMenuBar.add(getmnuAdvanced_Quota_File());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfrmAdvanced_QuotaMenuBar;
}
/**
 * The constraints are allocated on every call, even when the frame already exists, but they are
 * used only on the first build. The level rows go from User at row 0 to Supervisor at row 4, with
 * Help at row 5.
 */
private Frame getfrmAdvanced_UserLevel() {
	GridBagConstraints constraintsbtnAdvanced_UserLevel_Help = new GridBagConstraints();
	GridBagConstraints constraintspnlAdvanced_UserLevel_PowerUser = new GridBagConstraints();
	GridBagConstraints constraintspnlAdvanced_UserLevel_User = new GridBagConstraints();
	GridBagConstraints constraintspnlAdvanced_UserLevel_SystemAdmin = new GridBagConstraints();
	GridBagConstraints constraintspnlAdvanced_UserLevel_DomainAdmin = new GridBagConstraints();
	GridBagConstraints constraintspnlAdvanced_UserLevel_Supervisor = new GridBagConstraints();

	if (ivjfrmAdvanced_UserLevel == null) {
		try {
			ivjfrmAdvanced_UserLevel = new Frame();
			ivjfrmAdvanced_UserLevel.setName("frmAdvanced_UserLevel");
			ivjfrmAdvanced_UserLevel.setMenuBar(getfrmAdvanced_UserLevelMenuBar());
			ivjfrmAdvanced_UserLevel.setLayout(new GridBagLayout());
			ivjfrmAdvanced_UserLevel.setBounds(500, 1395, 385, 342);
			ivjfrmAdvanced_UserLevel.setTitle("Advanced: User level");
			constraintsbtnAdvanced_UserLevel_Help.gridx = 0;
			constraintsbtnAdvanced_UserLevel_Help.gridy = 5;
			constraintsbtnAdvanced_UserLevel_Help.gridwidth = 1;
			constraintsbtnAdvanced_UserLevel_Help.gridheight = 1;
			constraintsbtnAdvanced_UserLevel_Help.anchor = GridBagConstraints.EAST;
			constraintsbtnAdvanced_UserLevel_Help.weightx = 0.0;
			constraintsbtnAdvanced_UserLevel_Help.weighty = 0.0;
			// The frame field is set before this nested getter call, so it returns the frame under
			// construction.
			getfrmAdvanced_UserLevel().add(
				getbtnAdvanced_UserLevel_Help(),
				constraintsbtnAdvanced_UserLevel_Help);
			constraintspnlAdvanced_UserLevel_PowerUser.gridx = 0;
			constraintspnlAdvanced_UserLevel_PowerUser.gridy = 1;
			constraintspnlAdvanced_UserLevel_PowerUser.gridwidth = 1;
			constraintspnlAdvanced_UserLevel_PowerUser.gridheight = 1;
			constraintspnlAdvanced_UserLevel_PowerUser.fill = GridBagConstraints.BOTH;
			constraintspnlAdvanced_UserLevel_PowerUser.anchor = GridBagConstraints.WEST;
			constraintspnlAdvanced_UserLevel_PowerUser.weightx = 0.0;
			constraintspnlAdvanced_UserLevel_PowerUser.weighty = 0.0;
			getfrmAdvanced_UserLevel().add(
				getpnlAdvanced_UserLevel_PowerUser(),
				constraintspnlAdvanced_UserLevel_PowerUser);
			constraintspnlAdvanced_UserLevel_User.gridx = 0;
			constraintspnlAdvanced_UserLevel_User.gridy = 0;
			constraintspnlAdvanced_UserLevel_User.gridwidth = 1;
			constraintspnlAdvanced_UserLevel_User.gridheight = 1;
			constraintspnlAdvanced_UserLevel_User.fill = GridBagConstraints.BOTH;
			constraintspnlAdvanced_UserLevel_User.anchor = GridBagConstraints.WEST;
			constraintspnlAdvanced_UserLevel_User.weightx = 0.0;
			constraintspnlAdvanced_UserLevel_User.weighty = 0.0;
			getfrmAdvanced_UserLevel().add(
				getpnlAdvanced_UserLevel_User(),
				constraintspnlAdvanced_UserLevel_User);
			constraintspnlAdvanced_UserLevel_SystemAdmin.gridx = 0;
			constraintspnlAdvanced_UserLevel_SystemAdmin.gridy = 3;
			constraintspnlAdvanced_UserLevel_SystemAdmin.gridwidth = 1;
			constraintspnlAdvanced_UserLevel_SystemAdmin.gridheight = 1;
			constraintspnlAdvanced_UserLevel_SystemAdmin.fill = GridBagConstraints.BOTH;
			constraintspnlAdvanced_UserLevel_SystemAdmin.anchor = GridBagConstraints.WEST;
			constraintspnlAdvanced_UserLevel_SystemAdmin.weightx = 0.0;
			constraintspnlAdvanced_UserLevel_SystemAdmin.weighty = 0.0;
			getfrmAdvanced_UserLevel().add(
				getpnlAdvanced_UserLevel_SystemAdmin(),
				constraintspnlAdvanced_UserLevel_SystemAdmin);
			constraintspnlAdvanced_UserLevel_DomainAdmin.gridx = 0;
			constraintspnlAdvanced_UserLevel_DomainAdmin.gridy = 2;
			constraintspnlAdvanced_UserLevel_DomainAdmin.gridwidth = 1;
			constraintspnlAdvanced_UserLevel_DomainAdmin.gridheight = 1;
			// Only the domain-admin row uses horizontal fill, while the other rows fill both ways.
			// All rows anchor WEST.
			constraintspnlAdvanced_UserLevel_DomainAdmin.fill = GridBagConstraints.HORIZONTAL;
			constraintspnlAdvanced_UserLevel_DomainAdmin.anchor = GridBagConstraints.WEST;
			constraintspnlAdvanced_UserLevel_DomainAdmin.weightx = 0.0;
			constraintspnlAdvanced_UserLevel_DomainAdmin.weighty = 0.0;
			getfrmAdvanced_UserLevel().add(
				getpnlAdvanced_UserLevel_DomainAdmin(),
				constraintspnlAdvanced_UserLevel_DomainAdmin);
			constraintspnlAdvanced_UserLevel_Supervisor.gridx = 0;
			constraintspnlAdvanced_UserLevel_Supervisor.gridy = 4;
			constraintspnlAdvanced_UserLevel_Supervisor.gridwidth = 1;
			constraintspnlAdvanced_UserLevel_Supervisor.gridheight = 1;
			constraintspnlAdvanced_UserLevel_Supervisor.fill = GridBagConstraints.BOTH;
			constraintspnlAdvanced_UserLevel_Supervisor.anchor = GridBagConstraints.WEST;
			constraintspnlAdvanced_UserLevel_Supervisor.weightx = 0.0;
			constraintspnlAdvanced_UserLevel_Supervisor.weighty = 0.0;
			getfrmAdvanced_UserLevel().add(getpnlAdvanced_UserLevel_Supervisor(), constraintspnlAdvanced_UserLevel_Supervisor);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfrmAdvanced_UserLevel;
}
/**
 * Return the frmAdvanced_UserLevelMenuBar property value.
 *
 * @return java.awt.MenuBar
 */
private MenuBar getfrmAdvanced_UserLevelMenuBar() {
	if (ivjfrmAdvanced_UserLevelMenuBar == null) {
		try {
			ivjfrmAdvanced_UserLevelMenuBar = new MenuBar();
			ivjfrmAdvanced_UserLevelMenuBar.add(getmnuAdvanced_UserLevel_File());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfrmAdvanced_UserLevelMenuBar;
}
/**
 * Return the Label property value.
 * @return java.awt.Label
 */
private Label getLabel() {
	// Caption for the name field. The domain label sits to its right, because the name field holds
	// only the user part.
	if (ivjLabel == null) {
		try {
			ivjLabel = new Label();
			ivjLabel.setName("Label");
			ivjLabel.setText("User name");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel;
}
/**
 * Return the Label1 property value.
 * @return java.awt.Label
 */
private Label getLabel1() {
	if (ivjLabel1 == null) {
		try {
			ivjLabel1 = new Label();
			ivjLabel1.setName("Label1");
			// Shown under the domain-admin box in its row panel.
			ivjLabel1.setText("Can add / delete users");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel1;
}
/**
 * Return the Label10 property value.
 * @return java.awt.Label
 */
private Label getLabel10() {
	if (ivjLabel10 == null) {
		try {
			ivjLabel10 = new Label();
			ivjLabel10.setName("Label10");
			// The two trailing spaces keep the caption apart from the count label next to it.
			ivjLabel10.setText("Mailcopies" + "  ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel10;
}
/**
 * Return the Label12 property value.
 * @return java.awt.Label
 */
private Label getLabel12() {
	if (ivjLabel12 == null) {
		try {
			ivjLabel12 = new Label();
			ivjLabel12.setName("Label12");
			// The trailing spaces separate this caption from the last-access value in the
			// statistics panel.
			ivjLabel12.setText("Last POP3 access" + "  ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel12;
}
/**
 * Return the Label2 property value.
 * @return java.awt.Label
 */
private Label getLabel2() {
	if (ivjLabel2 == null) {
		try {
			ivjLabel2 = new Label();
			ivjLabel2.setName("Label2");
			// Shown under the User box.
			ivjLabel2.setText("Can change password and memo");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel2;
}
/**
 * Return the Label3 property value.
 * @return java.awt.Label
 */
private Label getLabel3() {
	if (ivjLabel3 == null) {
		try {
			ivjLabel3 = new Label();
			ivjLabel3.setName("Label3");
			// Shown under the power-user box.
			ivjLabel3.setText("Can change all user options");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel3;
}
/**
 * Return the Label4 property value.
 * @return java.awt.Label
 */
private Label getLabel4() {
	if (ivjLabel4 == null) {
		try {
			ivjLabel4 = new Label();
			ivjLabel4.setName("Label4");
			// Shown under the system-admin box.
			ivjLabel4.setText("Can add / delete domains");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel4;
}
/**
 * Return the Label5 property value.
 * @return java.awt.Label
 */
private Label getLabel5() {
	if (ivjLabel5 == null) {
		try {
			ivjLabel5 = new Label();
			ivjLabel5.setName("Label5");
			// Shown under the supervisor box.
			ivjLabel5.setText("Full access");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel5;
}
/**
 * Return the Label51 property value.
 * @return java.awt.Label
 */
private Label getLabel51() {
	if (ivjLabel51 == null) {
		try {
			ivjLabel51 = new Label();
			ivjLabel51.setName("Label51");
			// Caption for the session timeout field, which must hold a whole number for saving to
			// pass.
			ivjLabel51.setText("SessionTimeout (sec)");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel51;
}
/**
 * Return the Label6 property value.
 * @return java.awt.Label
 */
private Label getLabel6() {
	if (ivjLabel6 == null) {
		try {
			ivjLabel6 = new Label();
			ivjLabel6.setName("Label6");
			ivjLabel6.setText("Password");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel6;
}
/**
 * Return the Label7 property value.
 * @return java.awt.Label
 */
private Label getLabel7() {
	if (ivjLabel7 == null) {
		try {
			ivjLabel7 = new Label();
			ivjLabel7.setName("Label7");
			ivjLabel7.setText("Redirect incoming mails to");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel7;
}
/**
 * Return the Label71 property value.
 * @return java.awt.Label
 */
private Label getLabel71() {
	if (ivjLabel71 == null) {
		try {
			ivjLabel71 = new Label();
			ivjLabel71.setName("Label71");
			// Caption for the mails limit. A value of 0 is described to the user as no limit.
			ivjLabel71.setText(" Mails on server (0 = no limit)");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel71;
}
/**
 * Return the Label8 property value.
 * @return java.awt.Label
 */
private Label getLabel8() {
	if (ivjLabel8 == null) {
		try {
			ivjLabel8 = new Label();
			ivjLabel8.setName("Label8");
			ivjLabel8.setText("Copy incoming mails to");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel8;
}
/**
 * Return the Label81 property value.
 * @return java.awt.Label
 */
private Label getLabel81() {
	if (ivjLabel81 == null) {
		try {
			ivjLabel81 = new Label();
			ivjLabel81.setName("Label81");
			// Caption for the MB limit. A value of 0 is described to the user as no limit.
			ivjLabel81.setText(" MB on server (0 = no limit)");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel81;
}
/**
 * Return the Label9 property value.
 * @return java.awt.Label
 */
private Label getLabel9() {
	if (ivjLabel9 == null) {
		try {
			ivjLabel9 = new Label();
			ivjLabel9.setName("Label9");
			// Caption for the days limit, next to the days field at the top of the quota panel.
			ivjLabel9.setText("Keep days (0 =no limit)");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel9;
}
/**
 * Return the lblCurrentDomain property value.
 * @return java.awt.Label
 */
private Label getlblCurrentDomain() {
	if (ivjlblCurrentDomain == null) {
		try {
			ivjlblCurrentDomain = new Label();
			ivjlblCurrentDomain.setName("lblCurrentDomain");
			// This "@" appears only until the first domain event replaces it with "(@domain)" or
			// an empty string.
			ivjlblCurrentDomain.setText("@");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblCurrentDomain;
}
/**
 * Return the lblLastPOP3 property value.
 * @return java.awt.Label
 */
private Label getlblLastPOP3() {
	if (ivjlblLastPOP3 == null) {
		try {
			ivjlblLastPOP3 = new Label();
			ivjlblLastPOP3.setName("lblLastPOP3");
			// A fixed placeholder shown until copyUSRtoGUI writes a real time or "Never".
			ivjlblLastPOP3.setText("00-00-00 00:00");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblLastPOP3;
}
/**
 * Return the lblMailCopies property value.
 * @return java.awt.Label
 */
private Label getlblMailCopies() {
	if (ivjlblMailCopies == null) {
		try {
			ivjlblMailCopies = new Label();
			ivjlblMailCopies.setName("lblMailCopies");
			// Starts at "0". copyUSRtoGUI replaces it with the loaded record's number of copy
			// entries.
			ivjlblMailCopies.setText("0");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblMailCopies;
}
/**
 * Return the lstDomains property value.
 * @return java.awt.List
 */
private java.awt.List getlstDomains() {
	if (ivjlstDomains == null) {
		try {
			// The domain and user lists use a monospaced font and allow a single selection, since
			// getSelectedItem is all the handlers read.
			ivjlstDomains = new java.awt.List(0);
			ivjlstDomains.setName("lstDomains");
			ivjlstDomains.setFont(new java.awt.Font("monospaced", java.awt.Font.PLAIN, 12));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlstDomains;
}
/**
 * Return the lstUsers property value.
 * @return java.awt.List
 */
private java.awt.List getlstUsers() {
	if (ivjlstUsers == null) {
		try {
			ivjlstUsers = new java.awt.List(0);
			ivjlstUsers.setName("lstUsers");
			ivjlstUsers.setFont(new java.awt.Font("monospaced", java.awt.Font.PLAIN, 12));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlstUsers;
}
/**
 * Return the mniAdvanced_MailCopy_Quit property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniAdvanced_MailCopy_Quit() {
	if (ivjmniAdvanced_MailCopy_Quit == null) {
		try {
			ivjmniAdvanced_MailCopy_Quit = new MenuItem();
			ivjmniAdvanced_MailCopy_Quit.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmniAdvanced_MailCopy_Quit.setLabel("Quit");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniAdvanced_MailCopy_Quit;
}

/**
 * Return the mniAdvanced_Quota_Quit property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniAdvanced_Quota_Quit() {
	// Closing the quota frame goes through mniAdvanced_Quota_Quit_ActionEvents. Unlike the other
	// Quit items, this one sets no font.
	if (ivjmniAdvanced_Quota_Quit == null) {
		try {
			ivjmniAdvanced_Quota_Quit = new MenuItem();
			ivjmniAdvanced_Quota_Quit.setLabel("Quit");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniAdvanced_Quota_Quit;
}

/**
 * Return the mniAvanced_Security_Quit property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniAvanced_Security_Quit() {
	if (ivjmniAvanced_Security_Quit == null) {
		try {
			ivjmniAvanced_Security_Quit = new MenuItem();
			ivjmniAvanced_Security_Quit.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmniAvanced_Security_Quit.setLabel("Quit");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniAvanced_Security_Quit;
}

/**
 * Return the mniQuotas property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniQuotas() {
	if (ivjmniQuotas == null) {
		try {
			ivjmniQuotas = new MenuItem();
			ivjmniQuotas.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmniQuotas.setLabel("Quotas");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniQuotas;
}
/**
 * Return the mniUserLevel property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniUserLevel() {
	if (ivjmniUserLevel == null) {
		try {
			ivjmniUserLevel = new MenuItem();
			ivjmniUserLevel.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmniUserLevel.setLabel("User level");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniUserLevel;
}

/**
 * Return the mniUserLevel_Quit property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniUserLevel_Quit() {
	if (ivjmniUserLevel_Quit == null) {
		try {
			ivjmniUserLevel_Quit = new MenuItem();
			ivjmniUserLevel_Quit.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmniUserLevel_Quit.setLabel("Quit");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniUserLevel_Quit;
}
/**
 * Return the mnuAdvanced property value.
 * @return java.awt.Menu
 */
private Menu getmnuAdvanced() {
	// The order in which items are added here is the order shown in the menu. Each item is wired
	// to actionPerformed in initConnections.
	if (ivjmnuAdvanced == null) {
		try {
			ivjmnuAdvanced = new Menu();
			ivjmnuAdvanced.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuAdvanced.setLabel("Advanced");
			ivjmnuAdvanced.add(getmnuBayesianSpamFilter());
			ivjmnuAdvanced.add(getmnuSecurity());
			ivjmnuAdvanced.add(getmnuMailCopy());
			ivjmnuAdvanced.add(getmniUserLevel());
			ivjmnuAdvanced.add(getmniQuotas());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuAdvanced;
}
/**
 * Return the mnuAdvanced_MailCopy_File property value.
 * @return java.awt.Menu
 */
private Menu getmnuAdvanced_MailCopy_File() {
	if (ivjmnuAdvanced_MailCopy_File == null) {
		try {
			ivjmnuAdvanced_MailCopy_File = new Menu();
			ivjmnuAdvanced_MailCopy_File.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuAdvanced_MailCopy_File.setLabel("File");
			ivjmnuAdvanced_MailCopy_File.add(getmniAdvanced_MailCopy_Quit());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuAdvanced_MailCopy_File;
}
/**
 * Return the mnuAdvanced_Quota_File property value.
 * @return java.awt.Menu
 */
private Menu getmnuAdvanced_Quota_File() {
	if (ivjmnuAdvanced_Quota_File == null) {
		try {
			ivjmnuAdvanced_Quota_File = new Menu();
			ivjmnuAdvanced_Quota_File.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuAdvanced_Quota_File.setLabel("File");
			ivjmnuAdvanced_Quota_File.add(getmniAdvanced_Quota_Quit());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuAdvanced_Quota_File;
}
/**
 * Return the mnuAdvanced_Security_File property value.
 * @return java.awt.Menu
 */
private Menu getmnuAdvanced_Security_File() {
	if (ivjmnuAdvanced_Security_File == null) {
		try {
			ivjmnuAdvanced_Security_File = new Menu();
			ivjmnuAdvanced_Security_File.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuAdvanced_Security_File.setLabel("File");
			ivjmnuAdvanced_Security_File.add(getmniAvanced_Security_Quit());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuAdvanced_Security_File;
}

/**
 * Return the mnuAdvanced_UserLevel_File property value.
 * @return java.awt.Menu
 */
private Menu getmnuAdvanced_UserLevel_File() {
	if (ivjmnuAdvanced_UserLevel_File == null) {
		try {
			ivjmnuAdvanced_UserLevel_File = new Menu();
			ivjmnuAdvanced_UserLevel_File.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuAdvanced_UserLevel_File.setLabel("File");
			ivjmnuAdvanced_UserLevel_File.add(getmniUserLevel_Quit());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuAdvanced_UserLevel_File;
}
/**
 * Return the mnuBayesianSpamFilter property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmnuBayesianSpamFilter() {
	if (ivjmnuBayesianSpamFilter == null) {
		try {
			ivjmnuBayesianSpamFilter = new MenuItem();
			ivjmnuBayesianSpamFilter.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuBayesianSpamFilter.setLabel("Bayesian Spamfilter");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuBayesianSpamFilter;
}
/**
 * Return the mnuFile property value.
 * @return java.awt.Menu
 */
private Menu getmnuFile() {
	// Holds only Quit, whose handler hides this window rather than disposing it.
	if (ivjmnuFile == null) {
		try {
			ivjmnuFile = new Menu();
			ivjmnuFile.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuFile.setLabel("File");
			ivjmnuFile.add(getmnuQuit());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuFile;
}
	/**
	 * Return the mnuMailCopy property value.
	 * @return MenuItem
	 */
	private MenuItem getmnuMailCopy() {
		if (ivjmnuMailCopy == null) {
			try {
				ivjmnuMailCopy = new MenuItem();
				ivjmnuMailCopy.setFont(new Font("dialog", Font.BOLD, 12));
				ivjmnuMailCopy.setLabel("Mail copy");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmnuMailCopy;
	}

	/**
	 * Return the mnuQuit property value.
	 * @return MenuItem
	 */
	private MenuItem getmnuQuit() {
		if (ivjmnuQuit == null) {
			try {
				ivjmnuQuit = new MenuItem();
				ivjmnuQuit.setFont(new Font("dialog", Font.BOLD, 12));
				ivjmnuQuit.setLabel("Quit");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmnuQuit;
	}

	/**
	 * Return the mnuSecurity property value.
	 * @return MenuItem
	 */
	private MenuItem getmnuSecurity() {
		if (ivjmnuSecurity == null) {
			try {
				ivjmnuSecurity = new MenuItem();
				ivjmnuSecurity.setFont(new Font("dialog", Font.BOLD, 12));
				ivjmnuSecurity.setLabel("Security");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmnuSecurity;
	}

	/**
	 * Return the pnlAdvanced_MailCopy_Action property value.
	 * @return Panel
	 */
	private Panel getpnlAdvanced_MailCopy_Action() {
		// The constraints object is allocated on every call but used only on the first build. The
		// panel holds a single Help button.
		GridBagConstraints constraintsbtnAdvanced_MailCopy_Help = new GridBagConstraints();

		if (ivjpnlAdvanced_MailCopy_Action == null) {
			try {
				ivjpnlAdvanced_MailCopy_Action = new Panel();
				ivjpnlAdvanced_MailCopy_Action.setName("pnlAdvanced_MailCopy_Action");
				ivjpnlAdvanced_MailCopy_Action.setLayout(new GridBagLayout());

				constraintsbtnAdvanced_MailCopy_Help.gridx = 0;
				constraintsbtnAdvanced_MailCopy_Help.gridy = 0;
				constraintsbtnAdvanced_MailCopy_Help.gridwidth = 1;
				constraintsbtnAdvanced_MailCopy_Help.gridheight = 1;
				constraintsbtnAdvanced_MailCopy_Help.fill = GridBagConstraints.HORIZONTAL;
				constraintsbtnAdvanced_MailCopy_Help.anchor = GridBagConstraints.WEST;
				constraintsbtnAdvanced_MailCopy_Help.weightx = 0.0;
				constraintsbtnAdvanced_MailCopy_Help.weighty = 0.0;
				getpnlAdvanced_MailCopy_Action().add(getbtnAdvanced_MailCopy_Help(), constraintsbtnAdvanced_MailCopy_Help);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjpnlAdvanced_MailCopy_Action;
	}

	/**
	 * Return the pnlAdvanced_MailStorage_Action property value.
	 * @return Panel
	 */
	private Panel getpnlAdvanced_MailStorage_Action() {
		// The action panel of the quota frame, with only a Help button. Its name refers to mail
		// storage, not quota.
		GridBagConstraints constraintsbtnAdvanced_Quota_Help = new GridBagConstraints();

		if (ivjpnlAdvanced_MailStorage_Action == null) {
			try {
				ivjpnlAdvanced_MailStorage_Action = new Panel();
				ivjpnlAdvanced_MailStorage_Action.setName("pnlAdvanced_MailStorage_Action");
				ivjpnlAdvanced_MailStorage_Action.setLayout(new GridBagLayout());

				constraintsbtnAdvanced_Quota_Help.gridx = 0;
				constraintsbtnAdvanced_Quota_Help.gridy = 0;
				constraintsbtnAdvanced_Quota_Help.gridwidth = 1;
				constraintsbtnAdvanced_Quota_Help.gridheight = 1;
				constraintsbtnAdvanced_Quota_Help.fill = GridBagConstraints.HORIZONTAL;
				constraintsbtnAdvanced_Quota_Help.anchor = GridBagConstraints.WEST;
				constraintsbtnAdvanced_Quota_Help.weightx = 0.0;
				constraintsbtnAdvanced_Quota_Help.weighty = 0.0;
				getpnlAdvanced_MailStorage_Action().add(getbtnAdvanced_Quota_Help(), constraintsbtnAdvanced_Quota_Help);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjpnlAdvanced_MailStorage_Action;
	}

	/**
	 * Return the pnlAdvanced_Security_Action property value.
	 * @return Panel
	 */
	private Panel getpnlAdvanced_Security_Action() {
		// Close is at column 0 and Help at column 1, both filling their cells horizontally.
		GridBagConstraints constraintsbtnAdvanced_Security_Close = new GridBagConstraints();
		GridBagConstraints constraintsbtnAdvanced_Security_Help = new GridBagConstraints();

		if (ivjpnlAdvanced_Security_Action == null) {
			try {
				ivjpnlAdvanced_Security_Action = new Panel();
				ivjpnlAdvanced_Security_Action.setName("pnlAdvanced_Security_Action");
				ivjpnlAdvanced_Security_Action.setLayout(new GridBagLayout());

				constraintsbtnAdvanced_Security_Close.gridx = 0;
				constraintsbtnAdvanced_Security_Close.gridy = 0;
				constraintsbtnAdvanced_Security_Close.gridwidth = 1;
				constraintsbtnAdvanced_Security_Close.gridheight = 1;
				constraintsbtnAdvanced_Security_Close.fill = GridBagConstraints.HORIZONTAL;
				constraintsbtnAdvanced_Security_Close.anchor = GridBagConstraints.WEST;
				constraintsbtnAdvanced_Security_Close.weightx = 0.0;
				constraintsbtnAdvanced_Security_Close.weighty = 0.0;
				getpnlAdvanced_Security_Action().add(getbtnAdvanced_Security_Close(), constraintsbtnAdvanced_Security_Close);

				constraintsbtnAdvanced_Security_Help.gridx = 1;
				constraintsbtnAdvanced_Security_Help.gridy = 0;
				constraintsbtnAdvanced_Security_Help.gridwidth = 1;
				constraintsbtnAdvanced_Security_Help.gridheight = 1;
				constraintsbtnAdvanced_Security_Help.fill = GridBagConstraints.HORIZONTAL;
				constraintsbtnAdvanced_Security_Help.anchor = GridBagConstraints.WEST;
				constraintsbtnAdvanced_Security_Help.weightx = 0.0;
				constraintsbtnAdvanced_Security_Help.weighty = 0.0;
				getpnlAdvanced_Security_Action().add(getbtnAdvanced_Security_Help(), constraintsbtnAdvanced_Security_Help);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjpnlAdvanced_Security_Action;
	}

	/**
	 * Return the pnlAdvanced_UserLevel_DomainAdmin property value.
	 * @return Panel
	 */
	private Panel getpnlAdvanced_UserLevel_DomainAdmin() {
		// The checkbox is at row 0 and its description at row 1, indented 20 pixels to the left. A
		// weightx of 0.1 gives the box the row's spare width. The other four level panels repeat
		// this pattern.
		GridBagConstraints constraintschkAdvanced_UserLevel_DomainAdmin = new GridBagConstraints();
		GridBagConstraints constraintsLabel1 = new GridBagConstraints();

		if (ivjpnlAdvanced_UserLevel_DomainAdmin == null) {
			try {
				ivjpnlAdvanced_UserLevel_DomainAdmin = new Panel();
				ivjpnlAdvanced_UserLevel_DomainAdmin.setName("pnlAdvanced_UserLevel_DomainAdmin");
				ivjpnlAdvanced_UserLevel_DomainAdmin.setLayout(new GridBagLayout());

				constraintschkAdvanced_UserLevel_DomainAdmin.gridx = 0;
				constraintschkAdvanced_UserLevel_DomainAdmin.gridy = 0;
				constraintschkAdvanced_UserLevel_DomainAdmin.gridwidth = 1;
				constraintschkAdvanced_UserLevel_DomainAdmin.gridheight = 1;
				constraintschkAdvanced_UserLevel_DomainAdmin.fill = GridBagConstraints.HORIZONTAL;
				constraintschkAdvanced_UserLevel_DomainAdmin.anchor = GridBagConstraints.WEST;
				constraintschkAdvanced_UserLevel_DomainAdmin.weightx = 0.1;
				constraintschkAdvanced_UserLevel_DomainAdmin.weighty = 0.0;
				getpnlAdvanced_UserLevel_DomainAdmin().add(getchkAdvanced_UserLevel_DomainAdmin(), constraintschkAdvanced_UserLevel_DomainAdmin);

				constraintsLabel1.gridx = 0;
				constraintsLabel1.gridy = 1;
				constraintsLabel1.gridwidth = 1;
				constraintsLabel1.gridheight = 1;
				constraintsLabel1.fill = GridBagConstraints.HORIZONTAL;
				constraintsLabel1.anchor = GridBagConstraints.WEST;
				constraintsLabel1.weightx = 0.0;
				constraintsLabel1.weighty = 0.0;
				constraintsLabel1.insets = new Insets( 0, 20, 0, 0 );
				getpnlAdvanced_UserLevel_DomainAdmin().add(getLabel1(), constraintsLabel1);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjpnlAdvanced_UserLevel_DomainAdmin;
	}

	/**
	 * Return the pnlAdvanced_UserLevel_PowerUser property value.
	 * @return Panel
	 */
	private Panel getpnlAdvanced_UserLevel_PowerUser() {
		GridBagConstraints constraintschkAdvanced_UserLevel_PowerUser = new GridBagConstraints();
		GridBagConstraints constraintsLabel3 = new GridBagConstraints();

		if (ivjpnlAdvanced_UserLevel_PowerUser == null) {
			try {
				ivjpnlAdvanced_UserLevel_PowerUser = new Panel();
				ivjpnlAdvanced_UserLevel_PowerUser.setName("pnlAdvanced_UserLevel_PowerUser");
				ivjpnlAdvanced_UserLevel_PowerUser.setLayout(new GridBagLayout());

				constraintschkAdvanced_UserLevel_PowerUser.gridx = 0;
				constraintschkAdvanced_UserLevel_PowerUser.gridy = 0;
				constraintschkAdvanced_UserLevel_PowerUser.gridwidth = 1;
				constraintschkAdvanced_UserLevel_PowerUser.gridheight = 1;
				constraintschkAdvanced_UserLevel_PowerUser.fill = GridBagConstraints.HORIZONTAL;
				constraintschkAdvanced_UserLevel_PowerUser.anchor = GridBagConstraints.WEST;
				constraintschkAdvanced_UserLevel_PowerUser.weightx = 0.1;
				constraintschkAdvanced_UserLevel_PowerUser.weighty = 0.0;
				getpnlAdvanced_UserLevel_PowerUser().add(getchkAdvanced_UserLevel_PowerUser(), constraintschkAdvanced_UserLevel_PowerUser);

				constraintsLabel3.gridx = 0;
				constraintsLabel3.gridy = 1;
				constraintsLabel3.gridwidth = 1;
				constraintsLabel3.gridheight = 1;
				constraintsLabel3.fill = GridBagConstraints.HORIZONTAL;
				constraintsLabel3.anchor = GridBagConstraints.WEST;
				constraintsLabel3.weightx = 0.0;
				constraintsLabel3.weighty = 0.0;
				constraintsLabel3.insets = new Insets( 0, 20, 0, 0 );
				getpnlAdvanced_UserLevel_PowerUser().add(getLabel3(), constraintsLabel3);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjpnlAdvanced_UserLevel_PowerUser;
	}

	/**
	 * Return the pnlAdvanced_UserLevel_Supervisor property value.
	 * @return Panel
	 */
	private Panel getpnlAdvanced_UserLevel_Supervisor() {
		GridBagConstraints constraintschkAdvanced_UserLevel_Supervisor = new GridBagConstraints();
		GridBagConstraints constraintsLabel5 = new GridBagConstraints();

		if (ivjpnlAdvanced_UserLevel_Supervisor == null) {
			try {
				ivjpnlAdvanced_UserLevel_Supervisor = new Panel();
				ivjpnlAdvanced_UserLevel_Supervisor.setName("pnlAdvanced_UserLevel_Supervisor");
				ivjpnlAdvanced_UserLevel_Supervisor.setLayout(new GridBagLayout());

				constraintschkAdvanced_UserLevel_Supervisor.gridx = 0;
				constraintschkAdvanced_UserLevel_Supervisor.gridy = 0;
				constraintschkAdvanced_UserLevel_Supervisor.gridwidth = 1;
				constraintschkAdvanced_UserLevel_Supervisor.gridheight = 1;
				constraintschkAdvanced_UserLevel_Supervisor.fill = GridBagConstraints.HORIZONTAL;
				constraintschkAdvanced_UserLevel_Supervisor.anchor = GridBagConstraints.WEST;
				constraintschkAdvanced_UserLevel_Supervisor.weightx = 0.1;
				constraintschkAdvanced_UserLevel_Supervisor.weighty = 0.0;
				getpnlAdvanced_UserLevel_Supervisor().add(getchkAdvanced_UserLevel_Supervisor(), constraintschkAdvanced_UserLevel_Supervisor);

				constraintsLabel5.gridx = 0;
				constraintsLabel5.gridy = 1;
				constraintsLabel5.gridwidth = 1;
				constraintsLabel5.gridheight = 1;
				constraintsLabel5.fill = GridBagConstraints.HORIZONTAL;
				constraintsLabel5.anchor = GridBagConstraints.WEST;
				constraintsLabel5.weightx = 0.0;
				constraintsLabel5.weighty = 0.0;
				constraintsLabel5.insets = new Insets( 0, 20, 0, 0 );
				getpnlAdvanced_UserLevel_Supervisor().add(getLabel5(), constraintsLabel5);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjpnlAdvanced_UserLevel_Supervisor;
	}

	/**
	 * Return the pnlAdvanced_UserLevel_SystemAdmin property value.
	 * @return Panel
	 */
	private Panel getpnlAdvanced_UserLevel_SystemAdmin() {
		GridBagConstraints constraintschkAdvanced_UserLevel_SysAdmin = new GridBagConstraints();
		GridBagConstraints constraintsLabel4 = new GridBagConstraints();

		if (ivjpnlAdvanced_UserLevel_SystemAdmin == null) {
			try {
				ivjpnlAdvanced_UserLevel_SystemAdmin = new Panel();
				ivjpnlAdvanced_UserLevel_SystemAdmin.setName("pnlAdvanced_UserLevel_SystemAdmin");
				ivjpnlAdvanced_UserLevel_SystemAdmin.setLayout(new GridBagLayout());

				constraintschkAdvanced_UserLevel_SysAdmin.gridx = 0;
				constraintschkAdvanced_UserLevel_SysAdmin.gridy = 0;
				constraintschkAdvanced_UserLevel_SysAdmin.gridwidth = 1;
				constraintschkAdvanced_UserLevel_SysAdmin.gridheight = 1;
				constraintschkAdvanced_UserLevel_SysAdmin.fill = GridBagConstraints.HORIZONTAL;
				constraintschkAdvanced_UserLevel_SysAdmin.anchor = GridBagConstraints.WEST;
				constraintschkAdvanced_UserLevel_SysAdmin.weightx = 0.1;
				constraintschkAdvanced_UserLevel_SysAdmin.weighty = 0.0;
				getpnlAdvanced_UserLevel_SystemAdmin().add(getchkAdvanced_UserLevel_SysAdmin(), constraintschkAdvanced_UserLevel_SysAdmin);

				constraintsLabel4.gridx = 0;
				constraintsLabel4.gridy = 1;
				constraintsLabel4.gridwidth = 1;
				constraintsLabel4.gridheight = 1;
				constraintsLabel4.fill = GridBagConstraints.HORIZONTAL;
				constraintsLabel4.anchor = GridBagConstraints.WEST;
				constraintsLabel4.weightx = 0.0;
				constraintsLabel4.weighty = 0.0;
				constraintsLabel4.insets = new Insets( 0, 20, 0, 0 );
				getpnlAdvanced_UserLevel_SystemAdmin().add(getLabel4(), constraintsLabel4);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjpnlAdvanced_UserLevel_SystemAdmin;
	}

	/**
	 * Return the pnlAdvanced_UserLevel_User property value.
	 * @return Panel
	 */
	private Panel getpnlAdvanced_UserLevel_User() {
		GridBagConstraints constraintschkAdvanced_UserLevel_User = new GridBagConstraints();
		GridBagConstraints constraintsLabel2 = new GridBagConstraints();

		if (ivjpnlAdvanced_UserLevel_User == null) {
			try {
				ivjpnlAdvanced_UserLevel_User = new Panel();
				ivjpnlAdvanced_UserLevel_User.setName("pnlAdvanced_UserLevel_User");
				ivjpnlAdvanced_UserLevel_User.setLayout(new GridBagLayout());

				constraintschkAdvanced_UserLevel_User.gridx = 0;
				constraintschkAdvanced_UserLevel_User.gridy = 0;
				constraintschkAdvanced_UserLevel_User.gridwidth = 1;
				constraintschkAdvanced_UserLevel_User.gridheight = 1;
				constraintschkAdvanced_UserLevel_User.fill = GridBagConstraints.HORIZONTAL;
				constraintschkAdvanced_UserLevel_User.anchor = GridBagConstraints.WEST;
				constraintschkAdvanced_UserLevel_User.weightx = 0.1;
				constraintschkAdvanced_UserLevel_User.weighty = 0.0;
				getpnlAdvanced_UserLevel_User().add(getchkAdvanced_UserLevel_User(), constraintschkAdvanced_UserLevel_User);

				constraintsLabel2.gridx = 0;
				constraintsLabel2.gridy = 1;
				constraintsLabel2.gridwidth = 1;
				constraintsLabel2.gridheight = 1;
				constraintsLabel2.fill = GridBagConstraints.HORIZONTAL;
				constraintsLabel2.anchor = GridBagConstraints.WEST;
				constraintsLabel2.weightx = 0.0;
				constraintsLabel2.weighty = 0.0;
				constraintsLabel2.insets = new Insets( 0, 20, 0, 0 );
				getpnlAdvanced_UserLevel_User().add(getLabel2(), constraintsLabel2);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjpnlAdvanced_UserLevel_User;
	}

	/**
	 * Return the spnlAdvanced_Quota property value.
	 * @return StructurePanel
	 */
	private StructurePanel getspnlAdvanced_Quota() {
		// Rows: days at 0, MB at 1, mails at 2, each a text field in column 0 followed by its
		// caption in column 1. Only the days field uses CENTER without fill, so it may be narrower
		// than the other two.
		GridBagConstraints constraintstxtAdvanced_Quota_MB = new GridBagConstraints();
		GridBagConstraints constraintsLabel81 = new GridBagConstraints();
		GridBagConstraints constraintstxtAdvanced_Quota_Mails = new GridBagConstraints();
		GridBagConstraints constraintsLabel71 = new GridBagConstraints();
		GridBagConstraints constraintsLabel9 = new GridBagConstraints();
		GridBagConstraints constraintstxtAdvanced_Quota_Days = new GridBagConstraints();

		if (ivjspnlAdvanced_Quota == null) {
			try {
				ivjspnlAdvanced_Quota = new StructurePanel();
				ivjspnlAdvanced_Quota.setName("spnlAdvanced_Quota");
				ivjspnlAdvanced_Quota.setLayout(new GridBagLayout());
				ivjspnlAdvanced_Quota.setBorderText("Quota");
				
				constraintstxtAdvanced_Quota_MB.gridx = 0;
				constraintstxtAdvanced_Quota_MB.gridy = 1;
				constraintstxtAdvanced_Quota_MB.gridwidth = 1;
				constraintstxtAdvanced_Quota_MB.gridheight = 1;
				constraintstxtAdvanced_Quota_MB.fill = GridBagConstraints.HORIZONTAL;
				constraintstxtAdvanced_Quota_MB.anchor = GridBagConstraints.WEST;
				constraintstxtAdvanced_Quota_MB.weightx = 0.0;
				constraintstxtAdvanced_Quota_MB.weighty = 0.0;
				getspnlAdvanced_Quota().add(gettxtAdvanced_Quota_MB(), constraintstxtAdvanced_Quota_MB);

				constraintsLabel81.gridx = 1;
				constraintsLabel81.gridy = 1;
				constraintsLabel81.gridwidth = 1;
				constraintsLabel81.gridheight = 1;
				constraintsLabel81.fill = GridBagConstraints.HORIZONTAL;
				constraintsLabel81.anchor = GridBagConstraints.WEST;
				constraintsLabel81.weightx = 0.0;
				constraintsLabel81.weighty = 0.0;
				getspnlAdvanced_Quota().add(getLabel81(), constraintsLabel81);

				constraintstxtAdvanced_Quota_Mails.gridx = 0;
				constraintstxtAdvanced_Quota_Mails.gridy = 2;
				constraintstxtAdvanced_Quota_Mails.gridwidth = 1;
				constraintstxtAdvanced_Quota_Mails.gridheight = 1;
				constraintstxtAdvanced_Quota_Mails.fill = GridBagConstraints.HORIZONTAL;
				constraintstxtAdvanced_Quota_Mails.anchor = GridBagConstraints.WEST;
				constraintstxtAdvanced_Quota_Mails.weightx = 0.0;
				constraintstxtAdvanced_Quota_Mails.weighty = 0.0;
				getspnlAdvanced_Quota().add(gettxtAdvanced_Quota_Mails(), constraintstxtAdvanced_Quota_Mails);

				constraintsLabel71.gridx = 1;
				constraintsLabel71.gridy = 2;
				constraintsLabel71.gridwidth = 1;
				constraintsLabel71.gridheight = 1;
				constraintsLabel71.fill = GridBagConstraints.HORIZONTAL;
				constraintsLabel71.anchor = GridBagConstraints.WEST;
				constraintsLabel71.weightx = 0.0;
				constraintsLabel71.weighty = 0.0;
				getspnlAdvanced_Quota().add(getLabel71(), constraintsLabel71);

				constraintsLabel9.gridx = 1;
				constraintsLabel9.gridy = 0;
				constraintsLabel9.gridwidth = 1;
				constraintsLabel9.gridheight = 1;
				constraintsLabel9.fill = GridBagConstraints.HORIZONTAL;
				constraintsLabel9.anchor = GridBagConstraints.WEST;
				constraintsLabel9.weightx = 0.0;
				constraintsLabel9.weighty = 0.0;
				getspnlAdvanced_Quota().add(getLabel9(), constraintsLabel9);

				constraintstxtAdvanced_Quota_Days.gridx = 0;
				constraintstxtAdvanced_Quota_Days.gridy = 0;
				constraintstxtAdvanced_Quota_Days.gridwidth = 1;
				constraintstxtAdvanced_Quota_Days.gridheight = 1;
				constraintstxtAdvanced_Quota_Days.anchor = GridBagConstraints.CENTER;
				constraintstxtAdvanced_Quota_Days.weightx = 0.0;
				constraintstxtAdvanced_Quota_Days.weighty = 0.0;
				getspnlAdvanced_Quota().add(gettxtAdvanced_Quota_Days(), constraintstxtAdvanced_Quota_Days);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlAdvanced_Quota;
	}
	/**
	 * The None, Domain and Individual boxes are stacked in rows 0 to 2, in the same order
	 * chkAdvanced_Quota_Usage_ItemStateChanged tests them.
	 */
	private StructurePanel getspnlAdvanced_Quota_Usage() {
		GridBagConstraints constraintschkAdvanced_Quota_UsageNone = new GridBagConstraints();
		GridBagConstraints constraintschkAdvanced_Quota_UsageDomain = new GridBagConstraints();
		GridBagConstraints constraintschkAdvanced_Quota_UsageUser = new GridBagConstraints();
	
		if (ivjspnlAdvanced_Quota_Usage == null) {
			try {
				ivjspnlAdvanced_Quota_Usage = new StructurePanel();
				ivjspnlAdvanced_Quota_Usage.setName("spnlAdvanced_Quota_Usage");
				ivjspnlAdvanced_Quota_Usage.setLayout(new GridBagLayout());
				ivjspnlAdvanced_Quota_Usage.setBorderText("Usage");

				constraintschkAdvanced_Quota_UsageNone.gridx = 0; constraintschkAdvanced_Quota_UsageNone.gridy = 0;
				constraintschkAdvanced_Quota_UsageNone.gridwidth = 1; constraintschkAdvanced_Quota_UsageNone.gridheight = 1;
				constraintschkAdvanced_Quota_UsageNone.fill = GridBagConstraints.HORIZONTAL;
				constraintschkAdvanced_Quota_UsageNone.anchor = GridBagConstraints.WEST;
				constraintschkAdvanced_Quota_UsageNone.weightx = 0.0;
				constraintschkAdvanced_Quota_UsageNone.weighty = 0.0;
				getspnlAdvanced_Quota_Usage().add(getchkAdvanced_Quota_UsageNone(), constraintschkAdvanced_Quota_UsageNone);

				constraintschkAdvanced_Quota_UsageDomain.gridx = 0; constraintschkAdvanced_Quota_UsageDomain.gridy = 1;
				constraintschkAdvanced_Quota_UsageDomain.gridwidth = 1; constraintschkAdvanced_Quota_UsageDomain.gridheight = 1;
				constraintschkAdvanced_Quota_UsageDomain.fill = GridBagConstraints.HORIZONTAL;
				constraintschkAdvanced_Quota_UsageDomain.anchor = GridBagConstraints.WEST;
				constraintschkAdvanced_Quota_UsageDomain.weightx = 0.0;
				constraintschkAdvanced_Quota_UsageDomain.weighty = 0.0;
				getspnlAdvanced_Quota_Usage().add(getchkAdvanced_Quota_UsageDomain(), constraintschkAdvanced_Quota_UsageDomain);

				constraintschkAdvanced_Quota_UsageUser.gridx = 0; constraintschkAdvanced_Quota_UsageUser.gridy = 2;
				constraintschkAdvanced_Quota_UsageUser.gridwidth = 1; constraintschkAdvanced_Quota_UsageUser.gridheight = 1;
				constraintschkAdvanced_Quota_UsageUser.fill = GridBagConstraints.HORIZONTAL;
				constraintschkAdvanced_Quota_UsageUser.anchor = GridBagConstraints.WEST;
				constraintschkAdvanced_Quota_UsageUser.weightx = 0.0;
				constraintschkAdvanced_Quota_UsageUser.weighty = 0.0;
				getspnlAdvanced_Quota_Usage().add(getchkAdvanced_Quota_UsageUser(), constraintschkAdvanced_Quota_UsageUser);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlAdvanced_Quota_Usage;
	}

	/**
	 * The domain list spans six columns, with weights of 0.1 so that it takes any extra room in
	 * the panel.
	 */
	private StructurePanel getspnlDomainList() {
		GridBagConstraints constraintslstDomains = new GridBagConstraints();

		if (ivjspnlDomainList == null) {
			try {
				ivjspnlDomainList = new StructurePanel();
				ivjspnlDomainList.setName("spnlDomainList");
				ivjspnlDomainList.setLayout(new GridBagLayout());
				ivjspnlDomainList.setBorderText("Domains");

				constraintslstDomains.gridx = 0; constraintslstDomains.gridy = 0;
				constraintslstDomains.gridwidth = 6; constraintslstDomains.gridheight = 1;
				constraintslstDomains.fill = GridBagConstraints.BOTH;
				constraintslstDomains.anchor = GridBagConstraints.WEST;
				constraintslstDomains.weightx = 0.1;
				constraintslstDomains.weighty = 0.1;
				constraintslstDomains.insets = new Insets(2, 0, 0, 0);
				getspnlDomainList().add(getlstDomains(), constraintslstDomains);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlDomainList;
	}

	/**
	 * A caption above a four-row copy list, which is the only content of the mail-copy sub-frame
	 * besides Help.
	 */
	private StructurePanel getspnlMail() {
		GridBagConstraints constraintsLabel8 = new GridBagConstraints();
		GridBagConstraints constraintstxtMailCopy = new GridBagConstraints();

		if (ivjspnlMail == null) {
			try {
				ivjspnlMail = new StructurePanel();
				ivjspnlMail.setName("spnlMail");
				ivjspnlMail.setLayout(new GridBagLayout());
				ivjspnlMail.setBorderText("Mails");

				constraintsLabel8.gridx = 0; constraintsLabel8.gridy = 0;
				constraintsLabel8.gridwidth = 1; constraintsLabel8.gridheight = 1;
				constraintsLabel8.fill = GridBagConstraints.HORIZONTAL;
				constraintsLabel8.anchor = GridBagConstraints.WEST;
				constraintsLabel8.weightx = 0.0;
				constraintsLabel8.weighty = 0.0;
				getspnlMail().add(getLabel8(), constraintsLabel8);

				constraintstxtMailCopy.gridx = 0; constraintstxtMailCopy.gridy = 1;
				constraintstxtMailCopy.gridwidth = 1; constraintstxtMailCopy.gridheight = 1;
				constraintstxtMailCopy.fill = GridBagConstraints.BOTH;
				constraintstxtMailCopy.anchor = GridBagConstraints.WEST;
				constraintstxtMailCopy.weightx = 0.0;
				constraintstxtMailCopy.weighty = 0.0;
				getspnlMail().add(gettxtMailCopy(), constraintstxtMailCopy);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlMail;
	}

	/**
	 * The memo text area alone. It sits in the main window at column 1, spanning rows 2 and 3.
	 */
	private StructurePanel getspnlMemo() {
		GridBagConstraints constraintstxtMemo = new GridBagConstraints();

		if (ivjspnlMemo == null) {
			try {
				ivjspnlMemo = new StructurePanel();
				ivjspnlMemo.setName("spnlMemo");
				ivjspnlMemo.setLayout(new GridBagLayout());
				ivjspnlMemo.setBorderText("Memo");

				constraintstxtMemo.gridx = 0; constraintstxtMemo.gridy = 0;
				constraintstxtMemo.gridwidth = 1; constraintstxtMemo.gridheight = 1;
				constraintstxtMemo.fill = GridBagConstraints.BOTH;
				constraintstxtMemo.anchor = GridBagConstraints.WEST;
				constraintstxtMemo.weightx = 0.0;
				constraintstxtMemo.weighty = 0.0;
				getspnlMemo().add(gettxtMemo(), constraintstxtMemo);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlMemo;
	}

	/**
	 * The border text gives the expected entry format. The text area is in column 1, row 3, and as
	 * the panel's only child that is its only cell.
	 */
	private StructurePanel getspnlNetworks() {
		GridBagConstraints constraintstxtNetworks = new GridBagConstraints();

		if (ivjspnlNetworks == null) {
			try {
				ivjspnlNetworks = new StructurePanel();
				ivjspnlNetworks.setName("spnlNetworks");
				ivjspnlNetworks.setLayout(new GridBagLayout());
				ivjspnlNetworks.setBorderText("Network, Netmask (1.2.3.4,255.255.255.0)");

				constraintstxtNetworks.gridx = 1; constraintstxtNetworks.gridy = 3;
				constraintstxtNetworks.gridwidth = 1; constraintstxtNetworks.gridheight = 1;
				constraintstxtNetworks.fill = GridBagConstraints.BOTH;
				constraintstxtNetworks.anchor = GridBagConstraints.WEST;
				constraintstxtNetworks.weightx = 0.1;
				constraintstxtNetworks.weighty = 0.0;
				constraintstxtNetworks.insets = new Insets(3, 0, 0, 0);
				getspnlNetworks().add(gettxtNetworks(), constraintstxtNetworks);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlNetworks;
	}

	/**
	 * The Other panel holds just the XREN checkbox, centred without fill.
	 */
	private StructurePanel getspnlOther() {
		GridBagConstraints constraintschkAllowXREN = new GridBagConstraints();

		if (ivjspnlOther == null) {
			try {
				ivjspnlOther = new StructurePanel();
				ivjspnlOther.setName("spnlOther");
				ivjspnlOther.setBorderText("Other");
				ivjspnlOther.setLayout(new GridBagLayout());

				constraintschkAllowXREN.gridx = 0; constraintschkAllowXREN.gridy = 0;
				constraintschkAllowXREN.gridwidth = 1; constraintschkAllowXREN.gridheight = 1;
				constraintschkAllowXREN.anchor = GridBagConstraints.CENTER;
				constraintschkAllowXREN.weightx = 0.0;
				constraintschkAllowXREN.weighty = 0.0;
				getspnlOther().add(getchkAllowXREN(), constraintschkAllowXREN);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlOther;
	}

	/**
	 * The User box starts at column 1 while the others start at column 0, so it sits one column to
	 * the right. The No box alone has a weightx of 0.1.
	 */
	private StructurePanel getspnlPOP3() {
		GridBagConstraints constraintschkRestrict_POP3_No = new GridBagConstraints();
		GridBagConstraints constraintschkRestrict_POP3_User = new GridBagConstraints();
		GridBagConstraints constraintschkRestrict_POP3_Domain = new GridBagConstraints();
		GridBagConstraints constraintschkRestrict_POP3_Both = new GridBagConstraints();

		if (ivjspnlPOP3 == null) {
			try {
				ivjspnlPOP3 = new StructurePanel();
				ivjspnlPOP3.setName("spnlPOP3");
				ivjspnlPOP3.setLayout(new GridBagLayout());
				ivjspnlPOP3.setBorderText("POP3 access");

				constraintschkRestrict_POP3_No.gridx = 0; constraintschkRestrict_POP3_No.gridy = 0;
				constraintschkRestrict_POP3_No.gridwidth = 2; constraintschkRestrict_POP3_No.gridheight = 1;
				constraintschkRestrict_POP3_No.fill = GridBagConstraints.BOTH;
				constraintschkRestrict_POP3_No.anchor = GridBagConstraints.WEST;
				constraintschkRestrict_POP3_No.weightx = 0.1;
				constraintschkRestrict_POP3_No.weighty = 0.0;
				getspnlPOP3().add(getchkRestrict_POP3_No(), constraintschkRestrict_POP3_No);

				constraintschkRestrict_POP3_User.gridx = 1; constraintschkRestrict_POP3_User.gridy = 1;
				constraintschkRestrict_POP3_User.gridwidth = 2; constraintschkRestrict_POP3_User.gridheight = 1;
				constraintschkRestrict_POP3_User.fill = GridBagConstraints.BOTH;
				constraintschkRestrict_POP3_User.anchor = GridBagConstraints.WEST;
				constraintschkRestrict_POP3_User.weightx = 0.0;
				constraintschkRestrict_POP3_User.weighty = 0.0;
				getspnlPOP3().add(getchkRestrict_POP3_User(), constraintschkRestrict_POP3_User);

				constraintschkRestrict_POP3_Domain.gridx = 0; constraintschkRestrict_POP3_Domain.gridy = 2;
				constraintschkRestrict_POP3_Domain.gridwidth = 2; constraintschkRestrict_POP3_Domain.gridheight = 1;
				constraintschkRestrict_POP3_Domain.fill = GridBagConstraints.BOTH;
				constraintschkRestrict_POP3_Domain.anchor = GridBagConstraints.WEST;
				constraintschkRestrict_POP3_Domain.weightx = 0.0;
				constraintschkRestrict_POP3_Domain.weighty = 0.0;
				getspnlPOP3().add(getchkRestrict_POP3_Domain(), constraintschkRestrict_POP3_Domain);

				constraintschkRestrict_POP3_Both.gridx = 0; constraintschkRestrict_POP3_Both.gridy = 3;
				constraintschkRestrict_POP3_Both.gridwidth = 2; constraintschkRestrict_POP3_Both.gridheight = 1;
				constraintschkRestrict_POP3_Both.fill = GridBagConstraints.BOTH;
				constraintschkRestrict_POP3_Both.anchor = GridBagConstraints.WEST;
				constraintschkRestrict_POP3_Both.weightx = 0.0;
				constraintschkRestrict_POP3_Both.weighty = 0.0;
				getspnlPOP3().add(getchkRestrict_POP3_Both(), constraintschkRestrict_POP3_Both);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlPOP3;
	}

	/**
	 * The same arrangement as the POP3 panel, built from the SMTP restriction boxes.
	 */
	private StructurePanel getspnlSMTP() {
		GridBagConstraints constraintschkRestrict_SMTP_No = new GridBagConstraints();
		GridBagConstraints constraintschkRestrict_SMTP_User = new GridBagConstraints();
		GridBagConstraints constraintschkRestrict_SMTP_Domain = new GridBagConstraints();
		GridBagConstraints constraintschkRestrict_SMTP_Both = new GridBagConstraints();

		if (ivjspnlSMTP == null) {
			try {
				ivjspnlSMTP = new StructurePanel();
				ivjspnlSMTP.setName("spnlSMTP");
				ivjspnlSMTP.setLayout(new GridBagLayout());
				ivjspnlSMTP.setBorderText("SMTP Access");

				constraintschkRestrict_SMTP_No.gridx = 0; constraintschkRestrict_SMTP_No.gridy = 0;
				constraintschkRestrict_SMTP_No.gridwidth = 2; constraintschkRestrict_SMTP_No.gridheight = 1;
				constraintschkRestrict_SMTP_No.fill = GridBagConstraints.BOTH;
				constraintschkRestrict_SMTP_No.anchor = GridBagConstraints.WEST;
				constraintschkRestrict_SMTP_No.weightx = 0.1;
				constraintschkRestrict_SMTP_No.weighty = 0.0;
				getspnlSMTP().add(getchkRestrict_SMTP_No(), constraintschkRestrict_SMTP_No);

				constraintschkRestrict_SMTP_User.gridx = 1; constraintschkRestrict_SMTP_User.gridy = 1;
				constraintschkRestrict_SMTP_User.gridwidth = 2; constraintschkRestrict_SMTP_User.gridheight = 1;
				constraintschkRestrict_SMTP_User.fill = GridBagConstraints.BOTH;
				constraintschkRestrict_SMTP_User.anchor = GridBagConstraints.WEST;
				constraintschkRestrict_SMTP_User.weightx = 0.0;
				constraintschkRestrict_SMTP_User.weighty = 0.0;
				getspnlSMTP().add(getchkRestrict_SMTP_User(), constraintschkRestrict_SMTP_User);

				constraintschkRestrict_SMTP_Domain.gridx = 0; constraintschkRestrict_SMTP_Domain.gridy = 2;
				constraintschkRestrict_SMTP_Domain.gridwidth = 2; constraintschkRestrict_SMTP_Domain.gridheight = 1;
				constraintschkRestrict_SMTP_Domain.fill = GridBagConstraints.BOTH;
				constraintschkRestrict_SMTP_Domain.anchor = GridBagConstraints.WEST;
				constraintschkRestrict_SMTP_Domain.weightx = 0.0;
				constraintschkRestrict_SMTP_Domain.weighty = 0.0;
				getspnlSMTP().add(getchkRestrict_SMTP_Domain(), constraintschkRestrict_SMTP_Domain);

				constraintschkRestrict_SMTP_Both.gridx = 0; constraintschkRestrict_SMTP_Both.gridy = 3;
				constraintschkRestrict_SMTP_Both.gridwidth = 2; constraintschkRestrict_SMTP_Both.gridheight = 1;
				constraintschkRestrict_SMTP_Both.fill = GridBagConstraints.BOTH;
				constraintschkRestrict_SMTP_Both.anchor = GridBagConstraints.WEST;
				constraintschkRestrict_SMTP_Both.weightx = 0.0;
				constraintschkRestrict_SMTP_Both.weighty = 0.0;
				getspnlSMTP().add(getchkRestrict_SMTP_Both(), constraintschkRestrict_SMTP_Both);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlSMTP;
	}

	/**
	 * Three radio rows, then the timeout caption and field side by side at row 3, so the timeout
	 * is edited in the same frame as the SMTP-after-POP3 choice.
	 */
	private StructurePanel getspnlSMTP_after_POP3() {
		GridBagConstraints constraintschkSMTP_after_POP3_Default = new GridBagConstraints();
		GridBagConstraints constraintschkSMTP_after_POP3_Yes = new GridBagConstraints();
		GridBagConstraints constraintschkSMTP_after_POP3_No = new GridBagConstraints();
		GridBagConstraints constraintsLabel51 = new GridBagConstraints();
		GridBagConstraints constraintstxtSessionTimeout = new GridBagConstraints();

		if (ivjspnlSMTP_after_POP3 == null) {
			try {
				ivjspnlSMTP_after_POP3 = new StructurePanel();
				ivjspnlSMTP_after_POP3.setName("spnlSMTP_after_POP3");
				ivjspnlSMTP_after_POP3.setLayout(new GridBagLayout());
				ivjspnlSMTP_after_POP3.setBorderText("SMTP after POP3");

				constraintschkSMTP_after_POP3_Default.gridx = 0; constraintschkSMTP_after_POP3_Default.gridy = 0;
				constraintschkSMTP_after_POP3_Default.gridwidth = 2; constraintschkSMTP_after_POP3_Default.gridheight = 1;
				constraintschkSMTP_after_POP3_Default.fill = GridBagConstraints.BOTH;
				constraintschkSMTP_after_POP3_Default.anchor = GridBagConstraints.WEST;
				constraintschkSMTP_after_POP3_Default.weightx = 0.0;
				constraintschkSMTP_after_POP3_Default.weighty = 0.0;
				getspnlSMTP_after_POP3().add(getchkSMTP_after_POP3_Default(), constraintschkSMTP_after_POP3_Default);

				constraintschkSMTP_after_POP3_Yes.gridx = 0; constraintschkSMTP_after_POP3_Yes.gridy = 1;
				constraintschkSMTP_after_POP3_Yes.gridwidth = 2; constraintschkSMTP_after_POP3_Yes.gridheight = 1;
				constraintschkSMTP_after_POP3_Yes.fill = GridBagConstraints.BOTH;
				constraintschkSMTP_after_POP3_Yes.anchor = GridBagConstraints.WEST;
				constraintschkSMTP_after_POP3_Yes.weightx = 0.0;
				constraintschkSMTP_after_POP3_Yes.weighty = 0.0;
				getspnlSMTP_after_POP3().add(getchkSMTP_after_POP3_Yes(), constraintschkSMTP_after_POP3_Yes);

				constraintschkSMTP_after_POP3_No.gridx = 0; constraintschkSMTP_after_POP3_No.gridy = 2;
				constraintschkSMTP_after_POP3_No.gridwidth = 2; constraintschkSMTP_after_POP3_No.gridheight = 1;
				constraintschkSMTP_after_POP3_No.fill = GridBagConstraints.BOTH;
				constraintschkSMTP_after_POP3_No.anchor = GridBagConstraints.WEST;
				constraintschkSMTP_after_POP3_No.weightx = 0.1;
				constraintschkSMTP_after_POP3_No.weighty = 0.0;
				getspnlSMTP_after_POP3().add(getchkSMTP_after_POP3_No(), constraintschkSMTP_after_POP3_No);

				constraintsLabel51.gridx = 0; constraintsLabel51.gridy = 3;
				constraintsLabel51.gridwidth = 1; constraintsLabel51.gridheight = 1;
				constraintsLabel51.fill = GridBagConstraints.BOTH;
				constraintsLabel51.anchor = GridBagConstraints.WEST;
				constraintsLabel51.weightx = 0.0;
				constraintsLabel51.weighty = 0.0;
				getspnlSMTP_after_POP3().add(getLabel51(), constraintsLabel51);

				constraintstxtSessionTimeout.gridx = 1; constraintstxtSessionTimeout.gridy = 3;
				constraintstxtSessionTimeout.gridwidth = 1; constraintstxtSessionTimeout.gridheight = 1;
				constraintstxtSessionTimeout.fill = GridBagConstraints.BOTH;
				constraintstxtSessionTimeout.anchor = GridBagConstraints.WEST;
				constraintstxtSessionTimeout.weightx = 0.0;
				constraintstxtSessionTimeout.weighty = 0.0;
				getspnlSMTP_after_POP3().add(gettxtSessionTimeout(), constraintstxtSessionTimeout);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlSMTP_after_POP3;
	}
	/**
	 * Read-only user info: last POP3 access at row 0 and the number of mail copies at row 1. Only
	 * the first row has weights.
	 */
	private StructurePanel getspnlStatistics() {
		java.awt.GridBagConstraints constraintsLabel12 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintslblLastPOP3 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel10 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintslblMailCopies = new java.awt.GridBagConstraints();

		if (ivjspnlStatistics == null) {
			try {
				ivjspnlStatistics = new net.welvora.admin.awt.StructurePanel();
				ivjspnlStatistics.setName("spnlStatistics");
				ivjspnlStatistics.setLayout(new java.awt.GridBagLayout());
				ivjspnlStatistics.setBorderText("User info");

				constraintsLabel12.gridx = 0;
				constraintsLabel12.gridy = 0;
				constraintsLabel12.gridwidth = 1;
				constraintsLabel12.gridheight = 1;
				constraintsLabel12.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel12.anchor = java.awt.GridBagConstraints.WEST;
				constraintsLabel12.weightx = 0.1;
				constraintsLabel12.weighty = 0.1;
				getspnlStatistics().add(getLabel12(),constraintsLabel12);
			
				constraintslblLastPOP3.gridx = 1;
				constraintslblLastPOP3.gridy = 0;
				constraintslblLastPOP3.gridwidth = 1;
				constraintslblLastPOP3.gridheight = 1;
				constraintslblLastPOP3.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintslblLastPOP3.anchor = java.awt.GridBagConstraints.WEST;
				constraintslblLastPOP3.weightx = 0.1;
				constraintslblLastPOP3.weighty = 0.1;
				getspnlStatistics().add(getlblLastPOP3(),constraintslblLastPOP3);
			
				constraintsLabel10.gridx = 0;
				constraintsLabel10.gridy = 1;
				constraintsLabel10.gridwidth = 1;
				constraintsLabel10.gridheight = 1;
				constraintsLabel10.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel10.anchor = java.awt.GridBagConstraints.WEST;
				constraintsLabel10.weightx = 0.0;
				constraintsLabel10.weighty = 0.0;
				getspnlStatistics().add(getLabel10(),constraintsLabel10);
			
				constraintslblMailCopies.gridx = 1;
				constraintslblMailCopies.gridy = 1;
				constraintslblMailCopies.gridwidth = 1;
				constraintslblMailCopies.gridheight = 1;
				constraintslblMailCopies.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintslblMailCopies.anchor = java.awt.GridBagConstraints.WEST;
				constraintslblMailCopies.weightx = 0.0;
				constraintslblMailCopies.weighty = 0.0;
				getspnlStatistics().add(getlblMailCopies(),constraintslblMailCopies);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlStatistics;
	}

	/**
	 * Name at row 1 with the domain label above it at column 2, the password caption and field at
	 * rows 2 and 3, and the redirect caption and field at rows 4 and 5. Most fields span three
	 * columns.
	 */
	private StructurePanel getspnlUser() {
		java.awt.GridBagConstraints constraintstxtName = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel6 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintstxtPassword = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintslblCurrentDomain = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel7 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintstxtMailRedirect = new java.awt.GridBagConstraints();

		if (ivjspnlUser == null) {
			try {
				ivjspnlUser = new net.welvora.admin.awt.StructurePanel();
				ivjspnlUser.setName("spnlUser");
				ivjspnlUser.setLayout(new java.awt.GridBagLayout());
				ivjspnlUser.setBorderText("User");

				constraintstxtName.gridx = 0;
				constraintstxtName.gridy = 1;
				constraintstxtName.gridwidth = 3;
				constraintstxtName.gridheight = 1;
				constraintstxtName.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintstxtName.anchor = java.awt.GridBagConstraints.WEST;
				constraintstxtName.weightx = 0.0;
				constraintstxtName.weighty = 0.0;
				getspnlUser().add(gettxtName(),constraintstxtName);
			
				constraintsLabel.gridx = 0;
				constraintsLabel.gridy = 0;
				constraintsLabel.gridwidth = 1;
				constraintsLabel.gridheight = 1;
				constraintsLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel.anchor = java.awt.GridBagConstraints.WEST;
				constraintsLabel.weightx = 0.0;
				constraintsLabel.weighty = 0.0;
				getspnlUser().add(getLabel(),constraintsLabel);
			
				constraintsLabel6.gridx = 0;
				constraintsLabel6.gridy = 2;
				constraintsLabel6.gridwidth = 3;
				constraintsLabel6.gridheight = 1;
				constraintsLabel6.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel6.anchor = java.awt.GridBagConstraints.WEST;
				constraintsLabel6.weightx = 0.0;
				constraintsLabel6.weighty = 0.0;
				getspnlUser().add(getLabel6(),constraintsLabel6);
			
				constraintstxtPassword.gridx = 0;
				constraintstxtPassword.gridy = 3;
				constraintstxtPassword.gridwidth = 3;
				constraintstxtPassword.gridheight = 1;
				constraintstxtPassword.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintstxtPassword.anchor = java.awt.GridBagConstraints.WEST;
				constraintstxtPassword.weightx = 0.0;
				constraintstxtPassword.weighty = 0.0;
				getspnlUser().add(gettxtPassword(),constraintstxtPassword);
			
				constraintslblCurrentDomain.gridx = 2;
				constraintslblCurrentDomain.gridy = 0;
				constraintslblCurrentDomain.gridwidth = 1;
				constraintslblCurrentDomain.gridheight = 1;
				constraintslblCurrentDomain.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintslblCurrentDomain.anchor = java.awt.GridBagConstraints.WEST;
				constraintslblCurrentDomain.weightx = 0.0;
				constraintslblCurrentDomain.weighty = 0.0;
				getspnlUser().add(getlblCurrentDomain(),constraintslblCurrentDomain);
			
				constraintsLabel7.gridx = 0;
				constraintsLabel7.gridy = 4;
				constraintsLabel7.gridwidth = 3;
				constraintsLabel7.gridheight = 1;
				constraintsLabel7.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel7.anchor = java.awt.GridBagConstraints.CENTER;
				constraintsLabel7.weightx = 0.0;
				constraintsLabel7.weighty = 0.0;
				getspnlUser().add(getLabel7(),constraintsLabel7);
			
				constraintstxtMailRedirect.gridx = 0;
				constraintstxtMailRedirect.gridy = 5;
				constraintstxtMailRedirect.gridwidth = 3;
				constraintstxtMailRedirect.gridheight = 1;
				constraintstxtMailRedirect.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintstxtMailRedirect.anchor = java.awt.GridBagConstraints.CENTER;
				constraintstxtMailRedirect.weightx = 0.0;
				constraintstxtMailRedirect.weighty = 0.0;
				getspnlUser().add(gettxtMailRedirect(),constraintstxtMailRedirect);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlUser;
	}

	/**
	 * The user list spans six columns at row 0. The buttons New, Store, Cancel, Delete and Help
	 * take columns 0, 2, 3, 4 and 5 of row 1, and column 1 stays empty.
	 */
	private StructurePanel getspnlUserList() {
		java.awt.GridBagConstraints constraintslstUsers = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsbtnNew = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsbtnStore = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsbtnCancel = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsbtnDelete = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsbtnHelp = new java.awt.GridBagConstraints();

		if (ivjspnlUserList == null) {
			try {
				ivjspnlUserList = new net.welvora.admin.awt.StructurePanel();
				ivjspnlUserList.setName("spnlUserList");
				ivjspnlUserList.setLayout(new java.awt.GridBagLayout());
				ivjspnlUserList.setBorderText("Users");

				constraintslstUsers.gridx = 0;
				constraintslstUsers.gridy = 0;
				constraintslstUsers.gridwidth = 6;
				constraintslstUsers.gridheight = 1;
				constraintslstUsers.fill = java.awt.GridBagConstraints.BOTH;
				constraintslstUsers.anchor = java.awt.GridBagConstraints.WEST;
				constraintslstUsers.weightx = 0.1;
				constraintslstUsers.weighty = 0.1;
				constraintslstUsers.insets = new java.awt.Insets(2, 0, 2, 0);
				getspnlUserList().add(getlstUsers(),constraintslstUsers);
			
				constraintsbtnNew.gridx = 0;
				constraintsbtnNew.gridy = 1;
				constraintsbtnNew.gridwidth = 1;
				constraintsbtnNew.gridheight = 1;
				constraintsbtnNew.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsbtnNew.anchor = java.awt.GridBagConstraints.WEST;
				constraintsbtnNew.weightx = 0.0;
				constraintsbtnNew.weighty = 0.0;
				getspnlUserList().add(getbtnNew(),constraintsbtnNew);
			
				constraintsbtnStore.gridx = 2;
				constraintsbtnStore.gridy = 1;
				constraintsbtnStore.gridwidth = 1;
				constraintsbtnStore.gridheight = 1;
				constraintsbtnStore.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsbtnStore.anchor = java.awt.GridBagConstraints.WEST;
				constraintsbtnStore.weightx = 0.0;
				constraintsbtnStore.weighty = 0.0;
				getspnlUserList().add(getbtnStore(),constraintsbtnStore);
			
				constraintsbtnCancel.gridx = 3;
				constraintsbtnCancel.gridy = 1;
				constraintsbtnCancel.gridwidth = 1;
				constraintsbtnCancel.gridheight = 1;
				constraintsbtnCancel.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsbtnCancel.anchor = java.awt.GridBagConstraints.WEST;
				constraintsbtnCancel.weightx = 0.0;
				constraintsbtnCancel.weighty = 0.0;
				getspnlUserList().add(getbtnCancel(),constraintsbtnCancel);
			
				constraintsbtnDelete.gridx = 4;
				constraintsbtnDelete.gridy = 1;
				constraintsbtnDelete.gridwidth = 1;
				constraintsbtnDelete.gridheight = 1;
				constraintsbtnDelete.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsbtnDelete.anchor = java.awt.GridBagConstraints.WEST;
				constraintsbtnDelete.weightx = 0.0;
				constraintsbtnDelete.weighty = 0.0;
				getspnlUserList().add(getbtnDelete(),constraintsbtnDelete);
			
				constraintsbtnHelp.gridx = 5;
				constraintsbtnHelp.gridy = 1;
				constraintsbtnHelp.gridwidth = 1;
				constraintsbtnHelp.gridheight = 1;
				constraintsbtnHelp.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsbtnHelp.anchor = java.awt.GridBagConstraints.WEST;
				constraintsbtnHelp.weightx = 0.0;
				constraintsbtnHelp.weighty = 0.0;
				getspnlUserList().add(getbtnHelp(),constraintsbtnHelp);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlUserList;
	}

	/**
	 * The width hint is five columns, but nothing limits input to digits. copyGUItoUSR rejects
	 * non-integers when saving.
	 */
	private TextField gettxtAdvanced_Quota_Days() {
		if (ivjtxtAdvanced_Quota_Days == null) {
			try {
				ivjtxtAdvanced_Quota_Days = new java.awt.TextField();
				ivjtxtAdvanced_Quota_Days.setName("txtAdvanced_Quota_Days");
				ivjtxtAdvanced_Quota_Days.setColumns(5);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtAdvanced_Quota_Days;
	}

	private TextField gettxtAdvanced_Quota_Mails() {
		if (ivjtxtAdvanced_Quota_Mails == null) {
			try {
				ivjtxtAdvanced_Quota_Mails = new java.awt.TextField();
				ivjtxtAdvanced_Quota_Mails.setName("txtAdvanced_Quota_Mails");
				ivjtxtAdvanced_Quota_Mails.setColumns(5);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtAdvanced_Quota_Mails;
	}

	private TextField gettxtAdvanced_Quota_MB() {
		if (ivjtxtAdvanced_Quota_MB == null) {
			try {
				ivjtxtAdvanced_Quota_MB = new java.awt.TextField();
				ivjtxtAdvanced_Quota_MB.setName("txtAdvanced_Quota_MB");
				ivjtxtAdvanced_Quota_MB.setColumns(5);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtAdvanced_Quota_MB;
	}

	private TextArea gettxtMailCopy() {
		if (ivjtxtMailCopy == null) {
			try {
				ivjtxtMailCopy = new java.awt.TextArea();
				ivjtxtMailCopy.setName("txtMailCopy");
				ivjtxtMailCopy.setRows(4);
				ivjtxtMailCopy.setFont(new java.awt.Font("monospaced", java.awt.Font.PLAIN, 12));
				ivjtxtMailCopy.setColumns(35);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtMailCopy;
	}

	private TextField gettxtMailRedirect() {
		if (ivjtxtMailRedirect == null) {
			try {
				ivjtxtMailRedirect = new java.awt.TextField();
				ivjtxtMailRedirect.setName("txtMailRedirect");
				ivjtxtMailRedirect.setFont(new java.awt.Font("monospaced", java.awt.Font.PLAIN, 12));
				ivjtxtMailRedirect.setColumns(35);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtMailRedirect;
	}

	private TextArea gettxtMemo() {
		if (ivjtxtMemo == null) {
			try {
				ivjtxtMemo = new java.awt.TextArea();
				ivjtxtMemo.setName("txtMemo");
				ivjtxtMemo.setRows(7);
				ivjtxtMemo.setFont(new java.awt.Font("monospaced", java.awt.Font.PLAIN, 12));
				ivjtxtMemo.setColumns(35);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtMemo;
	}

	private TextField gettxtName() {
		if (ivjtxtName == null) {
			try {
				ivjtxtName = new java.awt.TextField();
				ivjtxtName.setName("txtName");
				ivjtxtName.setFont(new java.awt.Font("monospaced", java.awt.Font.PLAIN, 12));
				ivjtxtName.setColumns(35);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtName;
	}

	private TextArea gettxtNetworks() {
		if (ivjtxtNetworks == null) {
			try {
				ivjtxtNetworks = new java.awt.TextArea();
				ivjtxtNetworks.setName("txtNetworks");
				ivjtxtNetworks.setRows(7);
				ivjtxtNetworks.setFont(new java.awt.Font("monospaced", java.awt.Font.PLAIN, 12));
				ivjtxtNetworks.setColumns(35);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtNetworks;
	}

	private TextField gettxtPassword() {
		if (ivjtxtPassword == null) {
			try {
				ivjtxtPassword = new java.awt.TextField();
				ivjtxtPassword.setName("txtPassword");
				ivjtxtPassword.setFont(new java.awt.Font("monospaced", java.awt.Font.PLAIN, 12));
				ivjtxtPassword.setColumns(35);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtPassword;
	}

	/**
	 * Four columns wide as a width hint. Non-numeric text is caught only when saving.
	 */
	private TextField gettxtSessionTimeout() {
		if (ivjtxtSessionTimeout == null) {
			try {
				ivjtxtSessionTimeout = new java.awt.TextField();
				ivjtxtSessionTimeout.setName("txtSessionTimeout");
				ivjtxtSessionTimeout.setColumns(4);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtSessionTimeout;
	}

	/**
	 * Delegates to ConfigFrame. Every getter and wrapper in this class sends its caught Throwable
	 * here.
	 */
	public void handleException(Throwable t) {
		super.handleException(t);
	}

	/**
	 * Runs at the end of initialize, after initConnections, so every field read directly here has
	 * already been built through its getter. Key fields are registered apart from change triggers,
	 * and all form fields, including those in the sub-frames, count as change triggers.
	 * cfgSpamBayesian is created only here, so handlers that use it rely on init having run.
	 */
	protected void init() {
		ConfigFrame.logContext.write("# User manager init");
		// The superclass init runs before any use of stchng in this method.
		super.init();
		stchng.setName("User Configuration");
		stchng.addStateChangeListener(this);
		stchng.registerMenuBar(ivjConfigUserMenuBar);
		stchng.registerBtnNew(ivjbtnNew);
		stchng.registerBtnStore(ivjbtnStore);
		stchng.registerBtnCancel(ivjbtnCancel);
		stchng.registerBtnDelete(ivjbtnDelete);
		stchng.registerBtnHelp(ivjbtnHelp);
		// The domain and user lists are registered as key fields rather than change triggers,
		// because they choose which record is shown instead of editing it.
		stchng.registerKeyField(ivjlstDomains);
		stchng.registerKeyField(ivjlstUsers);
		stchng.registerChangeTrigger(ivjtxtMailCopy);
		stchng.registerChangeTrigger(ivjtxtMailRedirect);
		stchng.registerChangeTrigger(ivjtxtMemo);
		stchng.registerChangeTrigger(ivjtxtName);
		stchng.registerChangeTrigger(ivjtxtNetworks);
		stchng.registerChangeTrigger(ivjtxtPassword);
		stchng.registerChangeTrigger(ivjtxtSessionTimeout);
		stchng.registerChangeTrigger(ivjchkEnabled);
		stchng.registerChangeTrigger(ivjchkRestrict_POP3_Both);
		stchng.registerChangeTrigger(ivjchkRestrict_POP3_Domain);
		stchng.registerChangeTrigger(ivjchkRestrict_POP3_No);
		stchng.registerChangeTrigger(ivjchkRestrict_POP3_User);
		stchng.registerChangeTrigger(ivjchkRestrict_SMTP_Both);
		stchng.registerChangeTrigger(ivjchkRestrict_SMTP_Domain);
		stchng.registerChangeTrigger(ivjchkRestrict_SMTP_No);
		stchng.registerChangeTrigger(ivjchkRestrict_SMTP_User);
		stchng.registerChangeTrigger(ivjchkSMTP_after_POP3_Default);
		stchng.registerChangeTrigger(ivjchkSMTP_after_POP3_No);
		stchng.registerChangeTrigger(ivjchkSMTP_after_POP3_Yes);
		// Advanced
		stchng.registerChangeTrigger(ivjchkAdvanced_UserLevel_DomainAdmin);
		stchng.registerChangeTrigger(ivjchkAdvanced_UserLevel_PowerUser);
		stchng.registerChangeTrigger(ivjchkAdvanced_UserLevel_Supervisor);
		stchng.registerChangeTrigger(ivjchkAdvanced_UserLevel_SysAdmin);
		stchng.registerChangeTrigger(ivjchkAdvanced_UserLevel_User);
		stchng.registerChangeTrigger(ivjchkAdvanced_Quota_UsageDomain);
		stchng.registerChangeTrigger(ivjchkAdvanced_Quota_UsageNone);
		stchng.registerChangeTrigger(ivjchkAdvanced_Quota_UsageUser);
		stchng.registerChangeTrigger(ivjtxtAdvanced_Quota_Days);
		stchng.registerChangeTrigger(ivjtxtAdvanced_Quota_Mails);
		stchng.registerChangeTrigger(ivjtxtAdvanced_Quota_MB);
		stchng.registerChangeTrigger(ivjchkAllowXREN);
		// After every widget is registered, stchng is asked to browse, before any user is loaded.
		stchng.doBrowse();
		cfgSpamBayesian = new ConfigSpamBayesian();
		ConfigFrame.logContext.write("# User manager ready");
	}
/**
 * Registers the listeners and sets up the property connections.
 */
private void initConnections() {
	getmnuQuit().addActionListener(this);
	this.addWindowListener(this);
	getlstDomains().addItemListener(this);
	getlstUsers().addItemListener(this);
	getmnuBayesianSpamFilter().addActionListener(this);
	getmnuSecurity().addActionListener(this);
	getbtnAdvanced_Security_Help().addActionListener(this);
	getfrmAdvancedUser_Security().addWindowListener(this);
	getbtnAdvanced_Security_Close().addActionListener(this);
	getmnuMailCopy().addActionListener(this);
	getfrmAdvanced_MailCopy().addWindowListener(this);
	getbtnAdvanced_MailCopy_Help().addActionListener(this);
	getmniAvanced_Security_Quit().addActionListener(this);
	getmniAdvanced_MailCopy_Quit().addActionListener(this);
	getmniUserLevel().addActionListener(this);
	getfrmAdvanced_UserLevel().addWindowListener(this);
	getmniUserLevel_Quit().addActionListener(this);
	getbtnAdvanced_UserLevel_Help().addActionListener(this);
	getbtnAdvanced_Quota_Help().addActionListener(this);
	getmniQuotas().addActionListener(this);
	getfrmAdvanced_Quota().addWindowListener(this);
	getmniAdvanced_Quota_Quit().addActionListener(this);
	getchkAdvanced_Quota_UsageNone().addItemListener(this);
	getchkAdvanced_Quota_UsageDomain().addItemListener(this);
	getchkAdvanced_Quota_UsageUser().addItemListener(this);
    connPtoP1SetTarget();
    connPtoP2SetTarget();
    connPtoP3SetTarget();
    connPtoP4SetTarget();
    connPtoP5SetTarget();
    connPtoP6SetTarget();
    connPtoP7SetTarget();
    connPtoP8SetTarget();
    connPtoP9SetTarget();
    connPtoP10SetTarget();
    connPtoP11SetTarget();
    connPtoP12SetTarget();
    connPtoP13SetTarget();
    connPtoP14SetTarget();
    connPtoP15SetTarget();
    connPtoP16SetTarget();
    connPtoP17SetTarget();
    connPtoP18SetTarget();
    connPtoP19SetTarget();
    connPtoP20SetTarget();
    connPtoP21SetTarget();
    connPtoP22SetTarget();
    connPtoP23SetTarget();
    connPtoP24SetTarget();
    connPtoP25SetTarget();
    connPtoP26SetTarget();
    connPtoP27SetTarget();
    connPtoP28SetTarget();
    connPtoP30SetTarget();
    connPtoP29SetTarget();
}
/**
 * Builds the frame layout and wires up the listeners.
 */
private void initialize() {
	java.awt.GridBagConstraints constraintsspnlDomainList = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsspnlUser = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsspnlMemo = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsspnlStatistics = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsspnlUserList = new java.awt.GridBagConstraints();
	setName("ConfigUser");
	// Building the menu bar first also builds both menus and every menu item they contain.
	setMenuBar(getConfigUserMenuBar());
	setLayout(new java.awt.GridBagLayout());
	setSize(568, 418);
	setTitle("User configuration");

	// Main layout: domains at 0,0; the user panel at 1,0 spanning two columns; the memo at 1,2
	// spanning two rows; statistics at 1,8; and the user list at 0,1 spanning eight rows. Every
	// weight is 0.
	constraintsspnlDomainList.gridx = 0; constraintsspnlDomainList.gridy = 0;
	constraintsspnlDomainList.gridwidth = 1; constraintsspnlDomainList.gridheight = 1;
	constraintsspnlDomainList.fill = java.awt.GridBagConstraints.BOTH;
	constraintsspnlDomainList.anchor = java.awt.GridBagConstraints.WEST;
	constraintsspnlDomainList.weightx = 0.0;
	constraintsspnlDomainList.weighty = 0.0;
	add(getspnlDomainList(), constraintsspnlDomainList);

	constraintsspnlUser.gridx = 1; constraintsspnlUser.gridy = 0;
	constraintsspnlUser.gridwidth = 2; constraintsspnlUser.gridheight = 1;
	constraintsspnlUser.fill = java.awt.GridBagConstraints.BOTH;
	constraintsspnlUser.anchor = java.awt.GridBagConstraints.WEST;
	constraintsspnlUser.weightx = 0.0;
	constraintsspnlUser.weighty = 0.0;
	add(getspnlUser(), constraintsspnlUser);

	constraintsspnlMemo.gridx = 1; constraintsspnlMemo.gridy = 2;
	constraintsspnlMemo.gridwidth = 1; constraintsspnlMemo.gridheight = 2;
	constraintsspnlMemo.fill = java.awt.GridBagConstraints.BOTH;
	constraintsspnlMemo.anchor = java.awt.GridBagConstraints.WEST;
	constraintsspnlMemo.weightx = 0.0;
	constraintsspnlMemo.weighty = 0.0;
	add(getspnlMemo(), constraintsspnlMemo);

	constraintsspnlStatistics.gridx = 1; constraintsspnlStatistics.gridy = 8;
	constraintsspnlStatistics.gridwidth = 1; constraintsspnlStatistics.gridheight = 1;
	constraintsspnlStatistics.fill = java.awt.GridBagConstraints.BOTH;
	constraintsspnlStatistics.anchor = java.awt.GridBagConstraints.WEST;
	constraintsspnlStatistics.weightx = 0.0;
	constraintsspnlStatistics.weighty = 0.0;
	add(getspnlStatistics(), constraintsspnlStatistics);

	constraintsspnlUserList.gridx = 0; constraintsspnlUserList.gridy = 1;
	constraintsspnlUserList.gridwidth = 1; constraintsspnlUserList.gridheight = 8;
	constraintsspnlUserList.fill = java.awt.GridBagConstraints.BOTH;
	constraintsspnlUserList.anchor = java.awt.GridBagConstraints.WEST;
	constraintsspnlUserList.weightx = 0.0;
	constraintsspnlUserList.weighty = 0.0;
	add(getspnlUserList(), constraintsspnlUserList);
	initConnections();
	init();
}
/**
 * Separate ifs, as in actionPerformed. The two lists lead to the domain and user loaders, and all
 * three quota boxes lead to the same enabled-flag update.
 */
public void itemStateChanged(java.awt.event.ItemEvent e) {
	if (e.getSource() == getlstDomains()) 
		connEtoC3(e);
	if (e.getSource() == getlstUsers()) 
		connEtoC4(e);
	if (e.getSource() == getchkAdvanced_Quota_UsageNone()) 
		connEtoC23(e);
	if (e.getSource() == getchkAdvanced_Quota_UsageDomain()) 
		connEtoC24(e);
	if (e.getSource() == getchkAdvanced_Quota_UsageUser()) 
		connEtoC25(e);
}
/**
 * Loads the selected domain and refills the user list for it. On success, strCurrentDomain and the
 * label change before refreshUserList runs, since that method reads the field.
 */
public void lstDomains_ItemStateChanged() {
	String strDomain = ivjlstDomains.getSelectedItem();
	// With no selection, the domain becomes empty and the label is cleared. The method returns
	// without refreshing the user list, so the list keeps whatever it held before.
	if ( strDomain == null ) { strCurrentDomain = ""; ivjlblCurrentDomain.setText(strCurrentDomain); stchng.setRecordExists( false ); return; }

	// A null result means the domain could not be read. strCurrentDomain then keeps its old value
	// and the user list is not touched.
	DomainRecord dom = smManager.domainRead( strDomain );
	if ( dom == null ) { stchng.setRecordExists( false ); net.welvora.admin.awt.MessageBox.OK( this,"","Cannot read domain '" + strDomain + "' !"); return; }
	
	strCurrentDomain = strDomain;
	// Writes the label text in the form "(@domain)".
	ivjlblCurrentDomain.setText("(@" + strCurrentDomain + ")");

	// Passing null keeps the default of selecting the first user in the refreshed list.
	refreshUserList( null );
}
/**
 * Loads the selected full user name from storage into the form. It also points the Bayesian window
 * at that user, so the window matches the form even when it is opened later.
 */
public void lstUsers_ItemStateChanged() {
	String strUser = ivjlstUsers.getSelectedItem();
	// With no selection, the record is marked as missing and the form keeps whatever it last
	// showed.
	if ( strUser == null ) { stchng.setRecordExists( false ); return; }

	// A null result is reported by name in a message box, and the form is left as it was.
	UserRecord usr = smManager.userRead( strUser );
	if ( usr == null ) { stchng.setRecordExists( false ); net.welvora.admin.awt.MessageBox.OK( this,"","Cannot read user '" + strUser + "' !"); return; }

	// Called before copyUSRtoGUI, so the Bayesian window gets the selected user even if loading
	// the form fails afterwards.
	cfgSpamBayesian.setUserDomain(strUser);

	copyUSRtoGUI( usr );
	// The record is marked as existing only after the form has been filled from it.
	stchng.setRecordExists( true );
}
/**
 * Standalone entry point. It builds the window, tries to attach an optional window-closer helper,
 * and shows the window.
 */
public static void main(java.lang.String[] args) {
	try {
		ConfigUser aConfigUser;	aConfigUser = new ConfigUser();
		try {
			// The helper class is looked up by name and built through reflection with this window
			// as its only argument. Any failure is swallowed by the empty catch, so a missing
			// helper does not stop the window from opening.
			Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			Class[] parmTypes = { java.awt.Window.class };
			Object[] parms = { aConfigUser };
			java.lang.reflect.Constructor aCtor = aCloserClass.getConstructor(parmTypes);
			aCtor.newInstance(parms);
		} catch (java.lang.Throwable exc) {
		}
		// Showing the window runs the setVisible override, which fills the domain list.
		aConfigUser.setVisible(true);	
	} catch (Throwable exception) {
		// Any other failure prints a message to standard error and the stack trace to standard
		// output.
		System.err.println("In main() von net.welvora.admin.awt.ConfigFrame trat" +
			" eine Ausnahmebedingung auf");
		exception.printStackTrace(System.out);
	}
}
/**
 * Quit in the quota frame's File menu takes the same path as closing that window.
 */
public void mniAdvanced_Quota_Quit_ActionEvents() {
	frmAdvanced_Quota_WindowClosing();
}
public void mniQuotas_ActionEvents() {
	// The getter is used for the position load and the field for showing the frame. This works
	// because the getter returns the built frame, which the field also holds.
	windowPos_load( getfrmAdvanced_Quota());
	ivjfrmAdvanced_Quota.setVisible( true );
}
public void mniUserLevel_ActionEvents() {
	// Loads the stored position of the user-level frame before showing it, in the same way as the
	// other sub-frames.
	windowPos_load( getfrmAdvanced_UserLevel());
	ivjfrmAdvanced_UserLevel.setVisible( true );
}
public void mnuBayesianSpamFilter_ActionEvents() {
	// Without a selected user the menu item does nothing. Otherwise the window is pointed at that
	// user again and shown.
	String strUser = ivjlstUsers.getSelectedItem();
	if ( strUser == null ) return;
	
	cfgSpamBayesian.setUserDomain(strUser);
	
	cfgSpamBayesian.setVisible(true);
}
public void mnuMailCopy_ActionEvents() {
	// Shows the mail-copy sub-frame at its stored position. Its text area was filled by the last
	// copyUSRtoGUI.
	windowPos_load( getfrmAdvanced_MailCopy());
	ivjfrmAdvanced_MailCopy.setVisible( true );
}
public void mnuQuit_ActionEvents() {
	// Only hides the window. No data is saved or discarded, and the next setVisible(true) reloads
	// the lists.
	this.setVisible(false);		// hide ourself
}
public void mnuSecurity_ActionEvents() {
	// Shows the security sub-frame at its stored position.
	windowPos_load( getfrmAdvancedUser_Security());
	ivjfrmAdvancedUser_Security.setVisible( true );
}
/**
 * Only PrivilegeChanged events are handled here, and every event is then passed to the superclass.
 * Rows are shown up to the current privilege: for example, PRIVILEGE_DOMAINADMIN shows the User,
 * power-user and domain-admin rows, and hides system admin and supervisor.
 */
public void mtaEvent(net.welvora.event.MTAEvent e) {
	if ( e instanceof PrivilegeChanged ) {
		// intRM_Privilege is read from the superclass. PRIVILEGE_NONE falls through to the User
		// case, so at least the User row is always shown for that value.
		switch ( intRM_Privilege ) {
			case UserRecord.PRIVILEGE_NONE:
			case UserRecord.PRIVILEGE_USER:
				ivjpnlAdvanced_UserLevel_User.setVisible( true );
				ivjpnlAdvanced_UserLevel_PowerUser.setVisible( false );
				ivjpnlAdvanced_UserLevel_DomainAdmin.setVisible( false );
				ivjpnlAdvanced_UserLevel_SystemAdmin.setVisible( false );
				ivjpnlAdvanced_UserLevel_Supervisor.setVisible( false );
			break;
			
			case UserRecord.PRIVILEGE_POWERUSER:
				ivjpnlAdvanced_UserLevel_User.setVisible( true );
				ivjpnlAdvanced_UserLevel_PowerUser.setVisible( true );
				ivjpnlAdvanced_UserLevel_DomainAdmin.setVisible( false );
				ivjpnlAdvanced_UserLevel_SystemAdmin.setVisible( false );
				ivjpnlAdvanced_UserLevel_Supervisor.setVisible( false );
			break;
			
			case UserRecord.PRIVILEGE_DOMAINADMIN:
				ivjpnlAdvanced_UserLevel_User.setVisible( true );
				ivjpnlAdvanced_UserLevel_PowerUser.setVisible( true );
				ivjpnlAdvanced_UserLevel_DomainAdmin.setVisible( true );
				ivjpnlAdvanced_UserLevel_SystemAdmin.setVisible( false );
				ivjpnlAdvanced_UserLevel_Supervisor.setVisible( false );
			break;
			
			case UserRecord.PRIVILEGE_SYSTEMADMIN:
				ivjpnlAdvanced_UserLevel_User.setVisible( true );
				ivjpnlAdvanced_UserLevel_PowerUser.setVisible( true );
				ivjpnlAdvanced_UserLevel_DomainAdmin.setVisible( true );
				ivjpnlAdvanced_UserLevel_SystemAdmin.setVisible( true );
				ivjpnlAdvanced_UserLevel_Supervisor.setVisible( false );
			break;
			
			case UserRecord.PRIVILEGE_SUPERUSER:
				ivjpnlAdvanced_UserLevel_User.setVisible( true );
				ivjpnlAdvanced_UserLevel_PowerUser.setVisible( true );
				ivjpnlAdvanced_UserLevel_DomainAdmin.setVisible( true );
				ivjpnlAdvanced_UserLevel_SystemAdmin.setVisible( true );
				ivjpnlAdvanced_UserLevel_Supervisor.setVisible( true );
			break;
			
			// A privilege matching none of the cases leaves row visibility as it was, but the
			// frame is still packed and the lists refilled.
			default:
			break;
		}
		// Packing resizes the user-level frame so that it fits the rows that are now visible.
		ivjfrmAdvanced_UserLevel.pack();
		// The lists are refilled because the set of visible domains and users depends on the new
		// privilege.
		refreshDomainList( null );
	}
	super.mtaEvent(e);
}
/**
 * Rebuilds the domain list for the current privilege. It selects either strDomainToSelect or the
 * first entry, then loads that domain and its users.
 */
void refreshDomainList( String strDomainToSelect ) {
	// The list is cleared first, so it stays empty when either of the early returns below is
	// taken.
	ivjlstDomains.removeAll();

	if ( intRM_Privilege == UserRecord.PRIVILEGE_NONE ) return;
	// A hidden window does not read from storage. setVisible(true) calls this method again after
	// the window is shown.
	if ( !this.isVisible()) return;
	
	java.util.Vector v = smManager.domainReadAll();
	// For users and power users, only the domain of the logged-in name strRM_UserName is listed.
	String strDomainMatch = net.welvora.util.Helper.splitUserName_getDomain(strRM_UserName);

	for ( int i = 0; i < v.size(); i++ ) {
		String strDomain = (String)v.elementAt(i);
		switch ( intRM_Privilege ) {
			case UserRecord.PRIVILEGE_USER:
			case UserRecord.PRIVILEGE_POWERUSER:
				// Exact string match. Every other domain is skipped for these two privileges.
				if ( strDomainMatch.equals( strDomain ) ) ivjlstDomains.addItem( strDomain );
			break;
			
			case UserRecord.PRIVILEGE_DOMAINADMIN:
			case UserRecord.PRIVILEGE_SYSTEMADMIN:
			case UserRecord.PRIVILEGE_SUPERUSER:
				// Domain admins and higher see every domain that domainReadAll returns.
				ivjlstDomains.addItem( strDomain );
			break;
			
			default:
			break;
		}
	}
	// With no visible domain, the record is marked missing and the form is blanked with a new
	// UserRecord. The user list is not refreshed, so it keeps its old entries.
	if ( ivjlstDomains.getItemCount() == 0  ) { stchng.setRecordExists( false ); copyUSRtoGUI( new UserRecord() ); return; }
	// The first entry is selected as a fallback. If strDomainToSelect matches an item exactly,
	// that item replaces it: for example, a list of x and y with "y" requested ends with index 1
	// selected.
	ivjlstDomains.select( 0 );
	if ( strDomainToSelect != null ) {
		for ( int i = 0; i < ivjlstDomains.getItemCount(); i++ ) {
			if ( ivjlstDomains.getItem(i).equals( strDomainToSelect ) ) {
				ivjlstDomains.select( i );
				break;
			}
		}
	}
	// A call to select does not fire an item event in AWT, so the domain handler is called
	// directly to load the chosen domain's users.
	lstDomains_ItemStateChanged();
}
/**
 * Rebuilds the user list of strCurrentDomain for the current privilege. It selects the entry whose
 * name starts with strUserToSelect plus '@', or the first entry, and then loads that user into the
 * form.
 */
void refreshUserList( String strUserToSelect ) {
	ivjlstUsers.removeAll();
	
	// Before any domain has been read there is nothing to list, and the list stays empty.
	if ( strCurrentDomain == null ) return;
	
	// As with the domain list, storage is not read while the window is hidden.
	if ( !this.isVisible()) return;

	java.util.Vector v = smManager.userReadAllByDomain( strCurrentDomain );	// everything for domain

	for ( int i = 0; i < v.size(); i++ ) {
		String strUser = (String)v.elementAt(i);
		switch ( intRM_Privilege ) {
			case UserRecord.PRIVILEGE_USER:
			case UserRecord.PRIVILEGE_POWERUSER:
				// Users and power users see only their own account, compared by the full name
				// including the domain.
				if ( strRM_UserName.equals( strUser ) ) ivjlstUsers.addItem( strUser );	// compare full username
			break;
			
			case UserRecord.PRIVILEGE_DOMAINADMIN:
			case UserRecord.PRIVILEGE_SYSTEMADMIN:
			case UserRecord.PRIVILEGE_SUPERUSER:
				ivjlstUsers.addItem( strUser );
			break;
			
			default:
			break;
		}
	}
	// An empty domain blanks the form with a new record and marks it as missing, so Store and
	// Delete do not act on the previous user.
	if ( ivjlstUsers.getItemCount() == 0  ) { stchng.setRecordExists( false ); copyUSRtoGUI( new UserRecord() ); return; }
	ivjlstUsers.select( 0 );
	if ( strUserToSelect != null ) {
		for ( int i = 0; i < ivjlstUsers.getItemCount(); i++ ) {
			// strUserToSelect is a bare name, and the added '@' keeps a prefix from matching a
			// longer name. For example, "jo" does not select "joe@" plus the domain, because "jo@"
			// is not its prefix.
			if ( ivjlstUsers.getItem(i).startsWith( strUserToSelect + "@" ) ) {
				ivjlstUsers.select( i );
				break;
			}
		}
	}
	// select does not fire an item event, so the user handler is called directly to fill the form.
	lstUsers_ItemStateChanged();
}
public void setVisible(boolean b) {
	// The superclass is called first, because refreshDomainList does nothing while isVisible() is
	// false.
	super.setVisible( b );	// show if b==true

	if ( b ) {
		// Each time the window is shown, the domain list is rebuilt, and through it the user list
		// and the form.
		refreshDomainList( null );	// via privilege
	}
}
/**
 * The numbered states are described by the comments beside each case. Saving fills a fresh record
 * from the form. Deleting and aborting ask for confirmation and call e.reset() when the user
 * declines. After delete and save, the lists are refreshed and stchng is asked to browse.
 */
public void stateChanged(net.welvora.admin.awt.StateChangeEvent e) {
	// A fresh record, so a failed save never touches the record that is already stored. Abort
	// replaces it with a record read from storage.
	UserRecord usr = new UserRecord();
	String strSelectedUser = null;

	switch ( e.getState() ) {
		case 3:	// adding
			// Adding starts from a blank record. The domain is taken from the current list
			// selection when saving.
			copyUSRtoGUI( new UserRecord() );						// fresh data	
			ivjtxtName.requestFocus();
		break;

		case 4:	// deleting: called when record still current (to be deleted)
			// The selected item is the full user name, which is used for the confirmation text,
			// the user delete and the mail delete.
			strSelectedUser = ivjlstUsers.getSelectedItem();
			if ( !MessageBox.OK_CANCEL( this,"","Are you sure to delete user '" + strSelectedUser + "' ?"))
				e.reset();
			else {
				setCursor( new Cursor(java.awt.Cursor.WAIT_CURSOR));
				smManager.userDelete(strSelectedUser);	// user record no longer valid!
				// The user's mails are deleted right after the user record, with the same full
				// name.
				smManager.mailDeleteAllByUser(strSelectedUser);	// mailrecords too
				
				// Refilling the list selects the first remaining user, or blanks the form if none
				// are left.
				refreshUserList(null);

				setCursor( new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				stchng.doBrowse();
			}
		break;

		case 5:	// saving
			// If validation fails, copyGUItoUSR has already shown the message and focused the
			// field. Resetting the event keeps the form in its editing state.
			if ( !copyGUItoUSR( usr )) { e.reset(); break; }								// form unfilled w/ needed data

			setCursor( new Cursor(java.awt.Cursor.WAIT_CURSOR));
			
			smManager.userWrite( usr );
			// Loads the saved record back into the form, so the widgets show the values as written
			// to storage.
			copyUSRtoGUI( usr );	// recreate data from its objects
			
			// The bare user part is passed because refreshUserList matches it against the full
			// names with an added '@'.
			refreshUserList(net.welvora.util.Helper.splitUserName_getUser(usr.getUserName()));
			stchng.doBrowse();

			setCursor( new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		break;

		case 6:	// aborting
			if ( !MessageBox.OK_CANCEL( this,"","Are you sure to abort this operation ?"))
				e.reset();
			else {
				setCursor( new Cursor(java.awt.Cursor.WAIT_CURSOR));
				// Abort rereads the selected user from storage, throwing away the unsaved edits in
				// the form and in the sub-frames.
				strSelectedUser = ivjlstUsers.getSelectedItem();
				usr = smManager.userRead( strSelectedUser );
				copyUSRtoGUI( usr );
				stchng.doBrowse();

				setCursor( new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			}
		break;

		case 7:	// help
			// Opens help for the main window. The sub-frames have their own help buttons.
			ConfigFrame.frmHelp.showHelp(this);
		break;

		default:
		break;
	}
	
	// This second switch does not check the outcome, so licenceCheck runs after every delete or
	// save state, including confirmations the user declined and saves that failed validation.
	switch ( e.getState() ) {
		case 4:
		case 5:
			licenceCheck();
		break;

		default:
		break;
	}
}
/**
 * The unused window events need empty bodies because this class implements WindowListener
 * directly, and it is registered on the main window and the four sub-frames.
 */
public void windowActivated(java.awt.event.WindowEvent e) {}
public void windowClosed(java.awt.event.WindowEvent e) {}
/**
 * Separate ifs compare the source with each window this class listens to. Each window is sent to
 * its own closing wrapper, and none of them disposes its window.
 */
public void windowClosing(java.awt.event.WindowEvent e) {
	if (e.getSource() == this) 
		connEtoC2(e);
	if (e.getSource() == getfrmAdvancedUser_Security()) 
		connEtoC8(e);
	if (e.getSource() == getfrmAdvanced_MailCopy()) 
		connEtoC11(e);
	if (e.getSource() == getfrmAdvanced_UserLevel()) 
		connEtoC16(e);
	if (e.getSource() == getfrmAdvanced_Quota()) 
		connEtoC21(e);
}
public void windowDeactivated(java.awt.event.WindowEvent e) {}
public void windowDeiconified(java.awt.event.WindowEvent e) {}
public void windowIconified(java.awt.event.WindowEvent e) {}
public void windowOpened(java.awt.event.WindowEvent e) {}
}
