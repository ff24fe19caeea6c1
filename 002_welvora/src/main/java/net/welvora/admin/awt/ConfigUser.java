package net.welvora.admin.awt;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Frame;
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

public class ConfigUser extends ConfigFrame implements ActionListener,ItemListener,WindowListener,StateChangeListener {

	/////////////////////////////////////////////////////////////////
	// Member variables

	ConfigSpamBayesian cfgSpamBayesian = null;

	/**
	 * The field starts as null.
	 */
	String strCurrentDomain = null;

	private Menu ivjmnuFile = null;
	private MenuItem ivjmnuQuit = null;
	private MenuBar ivjConfigUserMenuBar = null;
	private Button ivjbtnCancel = null;
	private Button ivjbtnDelete = null;
	private Button ivjbtnNew = null;
	private Button ivjbtnStore = null;
	private Label ivjLabel = null;
	private Label ivjLabel12 = null;
	private Label ivjLabel51 = null;
	private Label ivjLabel6 = null;
	private Label ivjLabel7 = null;
	private Label ivjLabel8 = null;
	private StructurePanel ivjspnlDomainList = null;
	private StructurePanel ivjspnlMail = null;
	private StructurePanel ivjspnlMemo = null;
	private StructurePanel ivjspnlUser = null;
	private StructurePanel ivjspnlUserList = null;

	private Checkbox ivjchkEnabled = null;
	private Checkbox ivjchkRestrict_POP3_Both = null;
	private Checkbox ivjchkRestrict_POP3_Domain = null;
	private Checkbox ivjchkRestrict_POP3_No = null;
	private Checkbox ivjchkRestrict_POP3_User = null;
	private Checkbox ivjchkRestrict_SMTP_Both = null;
	private Checkbox ivjchkRestrict_SMTP_Domain = null;
	private Checkbox ivjchkRestrict_SMTP_No = null;
	private Checkbox ivjchkRestrict_SMTP_User = null;
	private Checkbox ivjchkSMTP_after_POP3_Default = null;
	private Checkbox ivjchkSMTP_after_POP3_No = null;
	private Checkbox ivjchkSMTP_after_POP3_Yes = null;

	private Label ivjlblLastPOP3 = null;
	private List ivjlstDomains = null;
	private List ivjlstUsers = null;

	private StructurePanel ivjspnlSMTP_after_POP3 = null;
	private StructurePanel ivjspnlStatistics = null;

	private TextArea ivjtxtMailCopy = null;
	private TextField ivjtxtMailRedirect = null;
	private TextArea ivjtxtMemo = null;
	private TextField ivjtxtName = null;
	private TextArea ivjtxtNetworks = null;
	private TextField ivjtxtPassword = null;
	private TextField ivjtxtSessionTimeout = null;
	private Label ivjlblCurrentDomain = null;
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
	private Panel ivjpnlAdvanced_UserLevel_DomainAdmin = null;
	private Panel ivjpnlAdvanced_UserLevel_PowerUser = null;
	private Panel ivjpnlAdvanced_UserLevel_Supervisor = null;
	private Panel ivjpnlAdvanced_UserLevel_SystemAdmin = null;
	private Panel ivjpnlAdvanced_UserLevel_User = null;

	private Frame ivjfrmAdvancedUser_Security = null;
	private MenuBar ivjfrmAdvancedUser_SecurityMenuBar = null;
	private Button ivjbtnAdvanced_Quota_Help = null;

	private Frame ivjfrmAdvanced_Quota = null;
	private MenuBar ivjfrmAdvanced_QuotaMenuBar = null;
	private Label ivjLabel71 = null;
	private Label ivjLabel81 = null;
	private Label ivjLabel9 = null;
	private MenuItem ivjmniAdvanced_Quota_Quit = null;
	private Menu ivjmnuAdvanced_Quota_File = null;
	private Panel ivjpnlAdvanced_MailStorage_Action = null;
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

	private Label ivjlblMailCopies = null;
	private Checkbox ivjchkAllowXREN = null;
	private StructurePanel ivjspnlOther = null;

	/**
	 * Building the whole window is left to initialize(); the constructor does nothing else.
	 */
	public ConfigUser() {
		initialize();
	}

	/**
	 * Dispatches menu and button actions to their handlers.
	 */
	public void actionPerformed(ActionEvent e) {
		// Sources are compared by reference, so each check matches only the exact component
		// instance returned by its getter. The checks are separate ifs, not else-ifs, so every one
		// is tested for each event.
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
		// The Quit item of the security window shares its handler with that window's Close button
		// and its window-closing event (connEtoC9, connEtoC8).
		if (e.getSource() == this.getmniAvanced_Security_Quit()) 
			connEtoC14();
		// The Quit item of the mail copy window ends up in the same handler as that window's
		// closing event (connEtoC11).
		if (e.getSource() == this.getmniAdvanced_MailCopy_Quit()) 
			connEtoC12();
		if (e.getSource() == this.getmniUserLevel()) 
			connEtoC15();
		// The user level window's Quit item and its window-closing event both go to
		// frmAdvanced_UserLevel_WindowClosing.
		if (e.getSource() == this.getmniUserLevel_Quit()) 
			connEtoC17();
		if (e.getSource() == this.getbtnAdvanced_UserLevel_Help()) 
			connEtoC18();
		if (e.getSource() == this.getbtnAdvanced_Quota_Help()) 
			connEtoC19();
		if (e.getSource() == this.getmniQuotas()) 
			connEtoC20();
		// The quota window's Quit item has its own handler, while its window-closing event goes to
		// frmAdvanced_Quota_WindowClosing through connEtoC21.
		if (e.getSource() == this.getmniAdvanced_Quota_Quit()) 
			connEtoC22();
	}

	public void btnAdvanced_MailCopy_Help_ActionEvents() {
		// The help window is given the frame the help was asked from, so the help it shows follows
		// the open dialog.
		ConfigFrame.frmHelp.showHelp(ivjfrmAdvanced_MailCopy);
	}

	public void btnAdvanced_Quota_Help_ActionEvents() {
		ConfigFrame.frmHelp.showHelp(ivjfrmAdvanced_Quota);
	}

	public void btnAdvanced_Security_Help_ActionEvents() {
		ConfigFrame.frmHelp.showHelp(ivjfrmAdvancedUser_Security);
	}

	public void btnAdvanced_UserLevel_Help_ActionEvents() {
		ConfigFrame.frmHelp.showHelp(ivjfrmAdvanced_UserLevel);
	}

	/**
	 * The quota fields are only editable when the user's own quota is used.
	 */
	public void chkAdvanced_Quota_Usage_ItemStateChanged() {
		// "None" and "Domain" both lock the quota fields, because no per-user limit applies in
		// either case.
		if (ivjchkAdvanced_Quota_UsageNone.getState()) {
			ivjspnlAdvanced_Quota.setEnabled(false);
			return;
		}
		if (ivjchkAdvanced_Quota_UsageDomain.getState()) {
			ivjspnlAdvanced_Quota.setEnabled(false);
			return;
		}
		// Only the "User" choice unlocks the days, mails and MB fields.
		if (ivjchkAdvanced_Quota_UsageUser.getState()) {
			ivjspnlAdvanced_Quota.setEnabled(true);
			return;
		}
	}

	private void connEtoC1() {
		// Each connEtoC wrapper catches every Throwable, including errors, and passes it to
		// handleException. A failing handler therefore never propagates out of the listener call
		// into AWT event dispatch.
		try {
			mnuQuit_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC10() {
		try {
			mnuMailCopy_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * The event argument is not used. Closing the mail copy window by its frame control does the
	 * same as its Quit menu item.
	 */
	private void connEtoC11(WindowEvent event) {
		try {
			frmAdvanced_MailCopy_WindowClosing();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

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

	private void connEtoC14() {
		try {
			frmAdvanced_Security_WindowClosing();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC15() {
		try {
			mniUserLevel_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * The event argument is not used. Closing the user level window does the same as its Quit menu
	 * item.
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
	 * Closing the main window goes through the same path as the Quit menu item, so both exits
	 * behave alike.
	 */
	private void connEtoC2(WindowEvent event) {
		try {
			mnuQuit_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC20() {
		try {
			mniQuotas_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * The event argument is not used. Closing the quota window by its frame control goes to the
	 * window-closing handler.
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
	 * connEtoC23, connEtoC24 and connEtoC25 are wired to the three quota usage boxes. All of them
	 * recompute the panel state from scratch.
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
	 * Selecting a domain is handled by lstDomains_ItemStateChanged. Any exception it throws is
	 * passed to handleException instead of escaping the listener.
	 */
	private void connEtoC3(ItemEvent event) {
		try {
			lstDomains_ItemStateChanged();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Selecting a user is handled by lstUsers_ItemStateChanged, with the same exception handling.
	 */
	private void connEtoC4(ItemEvent event) {
		try {
			lstUsers_ItemStateChanged();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC5() {
		try {
			mnuBayesianSpamFilter_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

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
	 * The event argument is not used. Closing the security window shares its handler with that
	 * window's Close button and Quit item.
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
		// Joining a CheckboxGroup makes the boxes mutually exclusive: selecting one clears the
		// others. Domain, Both, No and User make up the SMTP restriction choice.
		try {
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
			// Default, Yes and No form the SMTP-after-POP3 choice, so at most one of them can be
			// on.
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
			// No, User, Domain and Both form the POP3 restriction group.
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
			// The five user level boxes share one group, so a user holds exactly one level at a
			// time once one has been chosen.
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
			// None, Domain and User share one group. That is what lets
			// chkAdvanced_Quota_Usage_ItemStateChanged test them in turn and find at most one
			// selected.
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

}
