package net.welvora.admin.awt;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;

/**
 * The components are built lazily. Each one is null until its getter is first called, and the same
 * instance is returned after that. Because of this, code should reach the components through their
 * getters and not through the fields, which may still be null.
 */
public class ConfigUser extends ConfigFrame implements ActionListener, ItemListener, WindowListener, StateChangeListener {
	private MenuItem ivjmnuQuit = null;
	private MenuItem ivjmnuSecurity = null;

	private Panel ivjpnlAdvanced_MailCopy_Action = null;

	private Panel ivjpnlAdvanced_Security_Action = null;

	private MenuItem ivjmnuMailCopy = null;

	//Privileges
	private Panel ivjpnlAdvanced_UserLevel_DomainAdmin = null;
	private Panel ivjpnlAdvanced_UserLevel_PowerUser = null;
	private Panel ivjpnlAdvanced_UserLevel_Supervisor = null;
	private Panel ivjpnlAdvanced_UserLevel_SystemAdmin = null;
	private Panel ivjpnlAdvanced_UserLevel_User = null;
	private Panel ivjpnlAdvanced_MailStorage_Action = null;
	/**
	 * This is the bordered quota group. Its children are laid out by a GridBagLayout set in the
	 * getter.
	 */
	private StructurePanel ivjspnlAdvanced_Quota = null;

	/**
	 * Return the mnuMailCopy property value.
	 * @return MenuItem
	 */
	private MenuItem getmnuMailCopy() {
		if (ivjmnuMailCopy == null) {
			try {
				// If construction throws before this assignment completes, the field stays null,
				// so the next call tries to build the item again.
				ivjmnuMailCopy = new MenuItem();
				// All three menu items use the same bold 12-point dialog font. A new item should
				// match it so the menu looks consistent.
				ivjmnuMailCopy.setFont(new Font("dialog", Font.BOLD, 12));
				ivjmnuMailCopy.setLabel("Mail copy");
			} catch (Throwable ivjExc) {
				// The exception is handed to handleException and not rethrown, so this getter can
				// return null. Callers must allow for a null item.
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
		// The constraints object is created on every call, but it is only used the first time,
		// while the field is still null.
		GridBagConstraints constraintsbtnAdvanced_MailCopy_Help = new GridBagConstraints();

		if (ivjpnlAdvanced_MailCopy_Action == null) {
			try {
				// The field is assigned before any child is added. If a later step throws, the
				// caught Throwable leaves a non-null, partly filled panel, and later calls return
				// it as is without rebuilding.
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
				// The nested call to this getter does not recurse, because the field was assigned
				// above and is no longer null. It returns the panel being built, so the help
				// button is added to that same instance.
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
		// This panel holds only the quota help button. The quota fields are built separately in
		// getspnlAdvanced_Quota.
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
		GridBagConstraints constraintsbtnAdvanced_Security_Close = new GridBagConstraints();
		GridBagConstraints constraintsbtnAdvanced_Security_Help = new GridBagConstraints();

		if (ivjpnlAdvanced_Security_Action == null) {
			try {
				ivjpnlAdvanced_Security_Action = new Panel();
				ivjpnlAdvanced_Security_Action.setName("pnlAdvanced_Security_Action");
				ivjpnlAdvanced_Security_Action.setLayout(new GridBagLayout());

				// The close button goes in column 0 and the help button in column 1 of the same
				// row. With both weights at 0.0, the pair keeps its preferred width and is centred
				// as a group.
				constraintsbtnAdvanced_Security_Close.gridx = 0;
				constraintsbtnAdvanced_Security_Close.gridy = 0;
				constraintsbtnAdvanced_Security_Close.gridwidth = 1;
				constraintsbtnAdvanced_Security_Close.gridheight = 1;
				constraintsbtnAdvanced_Security_Close.fill = GridBagConstraints.HORIZONTAL;
				constraintsbtnAdvanced_Security_Close.anchor = GridBagConstraints.WEST;
				constraintsbtnAdvanced_Security_Close.weightx = 0.0;
				constraintsbtnAdvanced_Security_Close.weighty = 0.0;
				getpnlAdvanced_Security_Action().add(getbtnAdvanced_Security_Close(), constraintsbtnAdvanced_Security_Close);

				// This is placed in the column right after the close button. Reusing gridx 0 here
				// would put both buttons in the same cell.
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
		GridBagConstraints constraintschkAdvanced_UserLevel_DomainAdmin = new GridBagConstraints();
		GridBagConstraints constraintsLabel1 = new GridBagConstraints();

		if (ivjpnlAdvanced_UserLevel_DomainAdmin == null) {
			try {
				ivjpnlAdvanced_UserLevel_DomainAdmin = new Panel();
				ivjpnlAdvanced_UserLevel_DomainAdmin.setName("pnlAdvanced_UserLevel_DomainAdmin");
				ivjpnlAdvanced_UserLevel_DomainAdmin.setLayout(new GridBagLayout());

				// Every user-level panel uses the same two-row pattern: the checkbox in row 0 with
				// weightx 0.1, and an indented label in row 1. Changing one panel alone would
				// misalign them when they are shown together.
				constraintschkAdvanced_UserLevel_DomainAdmin.gridx = 0;
				constraintschkAdvanced_UserLevel_DomainAdmin.gridy = 0;
				constraintschkAdvanced_UserLevel_DomainAdmin.gridwidth = 1;
				constraintschkAdvanced_UserLevel_DomainAdmin.gridheight = 1;
				constraintschkAdvanced_UserLevel_DomainAdmin.fill = GridBagConstraints.HORIZONTAL;
				constraintschkAdvanced_UserLevel_DomainAdmin.anchor = GridBagConstraints.WEST;
				// This is the only nonzero horizontal weight in the panel, so column 0 takes any
				// spare width. With fill HORIZONTAL, the checkbox stretches across it.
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
				// The 20-pixel left inset indents the label under the checkbox in row 0, so it
				// reads as the description of that level.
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
				// The panel gets its own GridBagLayout, so its children are placed only by the
				// constraints below and not by any layout the StructurePanel might set.
				ivjspnlAdvanced_Quota.setLayout(new GridBagLayout());
				ivjspnlAdvanced_Quota.setBorderText("Quota");
				
				// The text fields go in column 0 and their labels in column 1, one pair per row.
				// All weights are 0.0, so extra space is not given to any cell and the grid stays
				// at its preferred size, centred in the panel.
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

				// The days field sits at row 0, above the MB field at row 1 and the mails field at
				// row 2. Its label is in column 1 of the same row, so the order in which these
				// adds run does not change the on-screen order.
				constraintstxtAdvanced_Quota_Days.gridx = 0;
				constraintstxtAdvanced_Quota_Days.gridy = 0;
				constraintstxtAdvanced_Quota_Days.gridwidth = 1;
				constraintstxtAdvanced_Quota_Days.gridheight = 1;
				// Unlike the other quota cells, this one leaves fill at its default of NONE and
				// anchors CENTER. The days field keeps its preferred width and is centred in
				// column 0 instead of being stretched to the column width.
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

}
