package net.welvora.admin.awt;

import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;

/**
 * User manager frame: edits the users of a domain and registers the
 * change-tracked controls with the state-change handler.
 */
public class ConfigUser extends ConfigFrame
		implements ActionListener, ItemListener, WindowListener, StateChangeListener {
	ConfigSpamBayesian cfgSpamBayesian = null;
	private java.awt.MenuBar ivjConfigUserMenuBar = null;
	private java.awt.Button ivjbtnCancel = null;
	private java.awt.Button ivjbtnDelete = null;
	private java.awt.Button ivjbtnNew = null;
	private java.awt.Button ivjbtnStore = null;
	private net.welvora.admin.awt.StructurePanel ivjspnlUser = null;
	private net.welvora.admin.awt.StructurePanel ivjspnlUserList = null;
	private java.awt.Checkbox ivjchkEnabled = null;
	private java.awt.Checkbox ivjchkRestrict_POP3_Both = null;
	private java.awt.Checkbox ivjchkRestrict_POP3_Domain = null;
	private java.awt.Checkbox ivjchkRestrict_POP3_No = null;
	private java.awt.Checkbox ivjchkRestrict_POP3_User = null;
	private java.awt.Checkbox ivjchkRestrict_SMTP_Both = null;
	private java.awt.Checkbox ivjchkRestrict_SMTP_Domain = null;
	private java.awt.Checkbox ivjchkRestrict_SMTP_No = null;
	private java.awt.Checkbox ivjchkRestrict_SMTP_User = null;
	private java.awt.Checkbox ivjchkSMTP_after_POP3_Default = null;
	private java.awt.Checkbox ivjchkSMTP_after_POP3_No = null;
	private java.awt.Checkbox ivjchkSMTP_after_POP3_Yes = null;
	private java.awt.List ivjlstDomains = null;
	private java.awt.List ivjlstUsers = null;
	private net.welvora.admin.awt.StructurePanel ivjspnlStatistics = null;
	private java.awt.TextArea ivjtxtMailCopy = null;
	private java.awt.TextField ivjtxtMailRedirect = null;
	private java.awt.TextArea ivjtxtMemo = null;
	private java.awt.TextField ivjtxtName = null;
	private java.awt.TextArea ivjtxtNetworks = null;
	private java.awt.TextField ivjtxtPassword = null;
	private java.awt.TextField ivjtxtSessionTimeout = null;
	private java.awt.Button ivjbtnHelp = null;
	private java.awt.Checkbox ivjchkAdvanced_UserLevel_DomainAdmin = null;
	private java.awt.Checkbox ivjchkAdvanced_UserLevel_PowerUser = null;
	private java.awt.Checkbox ivjchkAdvanced_UserLevel_SysAdmin = null;
	private java.awt.Checkbox ivjchkAdvanced_UserLevel_User = null;
	private java.awt.Checkbox ivjchkAdvanced_UserLevel_Supervisor = null;
	private java.awt.TextField ivjtxtAdvanced_Quota_Days = null;
	private java.awt.TextField ivjtxtAdvanced_Quota_Mails = null;
	private java.awt.TextField ivjtxtAdvanced_Quota_MB = null;
	private java.awt.Checkbox ivjchkAdvanced_Quota_UsageDomain = null;
	private java.awt.Checkbox ivjchkAdvanced_Quota_UsageNone = null;
	private java.awt.Checkbox ivjchkAdvanced_Quota_UsageUser = null;
	private java.awt.Checkbox ivjchkAllowXREN = null;

	/**
	 * Builds the "User info" panel once and caches it; later calls return the cached panel. The
	 * four constraint objects are allocated on every call, even when the panel already exists, and
	 * are then discarded.
	 */
	private StructurePanel getspnlStatistics() {
		java.awt.GridBagConstraints constraintsLabel12 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintslblLastPOP3 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel10 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintslblMailCopies = new java.awt.GridBagConstraints();

		if (ivjspnlStatistics == null) {
			try {
				// The field must be assigned before the add calls below. They reach the panel
				// through getspnlStatistics(), and that call returns the cached field instead of
				// recursing again only because it is no longer null here.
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
				// Only row 0 carries weight (0.1), so any extra height and width the panel gets
				// goes to the first row. Row 1 keeps its preferred size.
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
	 * Builds the "User" panel once: the label in row 0 with the current-domain label at column 2,
	 * the name in row 1, then the password label, password field, redirect label and redirect
	 * field in rows 2 to 5.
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
				// Assigned first so that the getspnlUser() calls below return this instance
				// instead of recursing.
				ivjspnlUser = new net.welvora.admin.awt.StructurePanel();
				ivjspnlUser.setName("spnlUser");
				ivjspnlUser.setLayout(new java.awt.GridBagLayout());
				ivjspnlUser.setBorderText("User");

				constraintstxtName.gridx = 0;
				constraintstxtName.gridy = 1;
				// A width of 3 spans columns 0 to 2, so the name field lines up under both the
				// row-0 label and the current-domain label.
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
				// With fill HORIZONTAL the cell is filled across its width anyway, so the CENTER
				// anchor here only matters vertically.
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
	 * Builds the "Users" panel once: the user list spans the top row, and the New, Store, Cancel,
	 * Delete and Help buttons sit below it.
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
				// Assigned first so that the getspnlUserList() calls below return this instance
				// instead of recursing.
				ivjspnlUserList = new net.welvora.admin.awt.StructurePanel();
				ivjspnlUserList.setName("spnlUserList");
				ivjspnlUserList.setLayout(new java.awt.GridBagLayout());
				ivjspnlUserList.setBorderText("Users");

				constraintslstUsers.gridx = 0;
				constraintslstUsers.gridy = 0;
				// A width of 6 covers columns 0 to 5, the full button row. Column 1 holds no
				// button, so New stands apart from Store.
				constraintslstUsers.gridwidth = 6;
				constraintslstUsers.gridheight = 1;
				constraintslstUsers.fill = java.awt.GridBagConstraints.BOTH;
				constraintslstUsers.anchor = java.awt.GridBagConstraints.WEST;
				constraintslstUsers.weightx = 0.1;
				// This is the only cell with weight in this panel, so the list takes all extra
				// space when the frame is resized.
				constraintslstUsers.weighty = 0.1;
				// Adds 2 pixels above and below the list to separate it from the border and from
				// the buttons.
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
	 * Each quota field is created once with 5 columns of preferred width. The width only sizes the
	 * field; it does not limit the input length.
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

	/**
	 * The text areas and the wide text fields share a 12-point monospaced font at 35 columns, so
	 * they line up at the same preferred width.
	 */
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
	 * Sized for 4 characters. Nothing here restricts the field to digits.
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
	 * Delegates to the frame's handler. Every lazy getter in this class routes its Throwable
	 * through this method.
	 */
	public void handleException(Throwable t) {
		super.handleException(t);
	}

	/**
	 * Registration uses the ivj fields directly, not the lazy getters. Any control that has not
	 * been created before this point is passed as null, so construction has to finish before these
	 * calls, and super.init() runs first.
	 */
	protected void init() {
		ConfigFrame.logContext.write("# User manager init");
		super.init();
		stchng.setName("User Configuration");
		// This frame is added as a listener before any control is registered, so it is already
		// attached when doBrowse at the end fires state changes.
		stchng.addStateChangeListener(this);
		stchng.registerMenuBar(ivjConfigUserMenuBar);
		stchng.registerBtnNew(ivjbtnNew);
		stchng.registerBtnStore(ivjbtnStore);
		stchng.registerBtnCancel(ivjbtnCancel);
		stchng.registerBtnDelete(ivjbtnDelete);
		stchng.registerBtnHelp(ivjbtnHelp);
		// The domain and user lists are registered as key fields, not as change triggers.
		// Selecting in them picks the record, and every control registered after them marks that
		// record as edited.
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
		// Browse mode is entered only after every button, key field and trigger is registered, so
		// the initial state is applied to the complete set.
		stchng.doBrowse();
		// The Bayesian spam frame is created after the user manager is in browse mode. It is held
		// in a package-visible field for use elsewhere in the package.
		cfgSpamBayesian = new ConfigSpamBayesian();
		ConfigFrame.logContext.write("# User manager ready");
	}
}
