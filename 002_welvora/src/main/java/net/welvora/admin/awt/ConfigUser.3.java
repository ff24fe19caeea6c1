package net.welvora.admin.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;

/**
 * Configuration window for a single user account. Every widget and sub-frame is created lazily on
 * first access through its getter and then reused, so each getter always returns the same
 * instance.
 */
public class ConfigUser extends ConfigFrame implements ActionListener, ItemListener, WindowListener, StateChangeListener {
  private MenuBar ivjConfigUserMenuBar = null;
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
  private Frame ivjfrmAdvanced_MailCopy = null;
  private MenuBar ivjfrmAdvanced_MailCopyMenuBar = null;
  private Checkbox ivjchkAdvanced_UserLevel_SysAdmin = null;
  private Checkbox ivjchkAdvanced_UserLevel_User = null;
  private CheckboxGroup ivjchkbgAdvanced_UserLevel = null;
  private Frame ivjfrmAdvancedUser_Security = null;
  private MenuBar ivjfrmAdvancedUser_SecurityMenuBar = null;
  private Frame ivjfrmAdvanced_Quota = null;
  private MenuBar ivjfrmAdvanced_QuotaMenuBar = null;
  private Checkbox ivjchkAllowXREN = null;

/**
 * Gets the chkAdvanced_UserLevel_SysAdmin property (java.awt.Checkbox) value.
 * @return The chkAdvanced_UserLevel_SysAdmin property value.
 */
private Checkbox getchkAdvanced_UserLevel_SysAdmin() {
	// The checkbox is created on the first call only. If creation throws, the exception goes to
	// handleException and the field may still be null. The same applies to every getter below.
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
	// Only the group object is created here. Adding the user-level checkboxes to it is done
	// elsewhere, since their getters do not refer to the group.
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
			// The checkbox starts unchecked. A "Don't restrict" option exists separately for POP3
			// and SMTP. The two share the same label text and are told apart only by their
			// component names.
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
			// The SMTP labels repeat the POP3 labels word for word. Code that looks a box up by
			// label cannot tell the two protocols apart, so use getName instead.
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
			// This option lets the user follow the domain's setting instead of choosing Yes or No
			// directly.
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
	if (ivjConfigUserMenuBar == null) {
		try {
			ivjConfigUserMenuBar = new java.awt.MenuBar();
			// Style 1 is Font.BOLD, so the menu bar text is 12-point bold in the logical "dialog"
			// font.
			ivjConfigUserMenuBar.setFont(new java.awt.Font("dialog", 1, 12));
			// The menus are added in this order, so File appears before Advanced on the bar.
			ivjConfigUserMenuBar.add(getmnuFile());
			ivjConfigUserMenuBar.add(getmnuAdvanced());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConfigUserMenuBar;
}

/**
 * Builds the "Advanced: Security" frame once and caches it. The field is assigned right after
 * construction, before any child is added, so the getfrmAdvancedUser_Security() calls further down
 * return this same frame instead of building it again. If any step throws, handleException
 * receives it, and the frame stays cached as it was when the error happened. Later calls return
 * that frame and do not rebuild it.
 */
private Frame getfrmAdvancedUser_Security() {
	if (ivjfrmAdvancedUser_Security == null) {
		// One constraints object is used per component. GridBagLayout copies the constraints when
		// a component is added, so changing one of these objects afterwards does not move a
		// component that is already placed.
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
			// This sets the frame's screen position and initial size. Any pack() on this frame
			// would replace the size with the layout's preferred size.
			ivjfrmAdvancedUser_Security.setBounds(499, 610, 554, 401);
			ivjfrmAdvancedUser_Security.setTitle("Advanced: Security");

			// The layout is a two-column grid. Row 0 holds chkEnabled. Row 1 holds SMTP-after-POP3
			// on the left and POP3 on the right. Row 2 holds networks and SMTP. Row 3 holds other
			// options and the action panel. Two components given the same gridx and gridy would
			// overlap, so keep every cell unique when adding one.
			constraintsspnlSMTP_after_POP3.gridx = 0;
			constraintsspnlSMTP_after_POP3.gridy = 1;
			constraintsspnlSMTP_after_POP3.gridwidth = 1;
			constraintsspnlSMTP_after_POP3.gridheight = 1;
			constraintsspnlSMTP_after_POP3.fill = GridBagConstraints.BOTH;
			constraintsspnlSMTP_after_POP3.anchor = GridBagConstraints.WEST;
			// Every weight in this frame is 0, so no column or row takes extra space. When the
			// frame grows past its preferred size, the whole grid stays centred instead of
			// stretching.
			constraintsspnlSMTP_after_POP3.weightx = 0;
			constraintsspnlSMTP_after_POP3.weighty = 0;

			// Reads back the cached frame. This works only because the field was set above. Moving
			// this add before the assignment would make the call recurse into a fresh build on
			// every call.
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
			// Only this checkbox has insets: 5 pixels above and 17 on the left, none below or on
			// the right. They indent it away from the frame edge, because the panels below fill
			// their cells.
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

			// Unlike its neighbours, the action panel sets no fill. It keeps its preferred size
			// and sits at the right edge of its cell, under the SMTP panel.
			constraintspnlAdvanced_Security_Action.gridx = 1;
			constraintspnlAdvanced_Security_Action.gridy = 3;
			constraintspnlAdvanced_Security_Action.gridwidth = 1;
			constraintspnlAdvanced_Security_Action.gridheight = 1;
			constraintspnlAdvanced_Security_Action.anchor = GridBagConstraints.EAST;
			constraintspnlAdvanced_Security_Action.weightx = 0;
			constraintspnlAdvanced_Security_Action.weighty = 0;

			getfrmAdvancedUser_Security().add(getpnlAdvanced_Security_Action(), constraintspnlAdvanced_Security_Action);

			constraintsspnlOther.gridx = 0;
			constraintsspnlOther.gridy = 3;
			constraintsspnlOther.gridwidth = 1;
			constraintsspnlOther.gridheight = 1;
			constraintsspnlOther.fill = GridBagConstraints.BOTH;
			// NORTHWEST has no visible effect while fill is BOTH, because the panel already covers
			// the whole cell. The anchor matters only if fill is changed.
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

			// Each advanced frame has its own menu bar with its own File menu. A MenuBar can
			// belong to only one frame at a time, so this bar is not shared with the main window.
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
	// Builds the "Advanced: Mail copy" frame once and caches it. Its mail panel and action panel
	// both sit in column 1. Because column 0 is empty, GridBagLayout gives it no width.
	if (ivjfrmAdvanced_MailCopy == null) {
		GridBagConstraints constraintsspnlMail = new GridBagConstraints();
		GridBagConstraints constraintspnlAdvanced_MailCopy_Action = new GridBagConstraints();
		try {
			ivjfrmAdvanced_MailCopy = new Frame();
			ivjfrmAdvanced_MailCopy.setName("frmAdvanced_MailCopy");
			ivjfrmAdvanced_MailCopy.setMenuBar(getfrmAdvanced_MailCopyMenuBar());
			ivjfrmAdvanced_MailCopy.setLayout(new java.awt.GridBagLayout());
			// The arguments are x, y, width and height in screen pixels. Each advanced frame gets
			// its own position and size, so they open at different places.
			ivjfrmAdvanced_MailCopy.setBounds(500, 1061, 293, 229);
			ivjfrmAdvanced_MailCopy.setTitle("Advanced: Mail copy");

			constraintsspnlMail.gridx = 1;
			constraintsspnlMail.gridy = 1;
			constraintsspnlMail.gridwidth = 1;
			constraintsspnlMail.gridheight = 1;
			// With no fill and CENTER, the mail panel keeps its preferred size and is centred in
			// its cell. The action panel below uses EAST instead, so it lines up on the right.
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
 * Builds the "Advanced: Quota" frame once and caches it. It follows the same pattern as the
 * security frame, so the field must be assigned before the self-calls that add children.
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

			// The quota panel starts at column 2 and spans columns 2 and 3. Usage sits in column
			// 0, and nothing occupies column 1. GridBagLayout gives an empty column zero width, so
			// the two panels end up side by side.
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
			// A gridwidth of 4 makes the action row span columns 0 through 3, the full width used
			// by row 0. With fill HORIZONTAL the panel stretches across that width. As a result,
			// the EAST anchor only matters if the panel's preferred width is larger.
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
}
