package net.welvora.admin.awt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;

/**
 * Configuration window for a user. Each getspnl method builds one titled panel once, on first
 * call, and returns that same instance on every later call.
 */
public class ConfigUser extends ConfigFrame implements ActionListener, ItemListener, WindowListener, StateChangeListener
{
	private StructurePanel ivjspnlDomainList = null;
	private StructurePanel ivjspnlMail = null;
	private StructurePanel ivjspnlMemo = null;
	private StructurePanel ivjspnlSMTP_after_POP3 = null;
	private StructurePanel ivjspnlPOP3 = null;
	private StructurePanel ivjspnlSMTP = null;
	private StructurePanel ivjspnlNetworks = null;
	private StructurePanel ivjspnlAdvanced_Quota_Usage = null;
	private StructurePanel ivjspnlOther = null;

	/**
	 * Panel with the three quota usage choices stacked in one column, in the order None, Domain,
	 * User.
	 */
	private StructurePanel getspnlAdvanced_Quota_Usage() {
		// The constraint objects are created on every call, even when the cached panel is
		// returned. They are only read during the first build.
		GridBagConstraints constraintschkAdvanced_Quota_UsageNone = new GridBagConstraints();
		GridBagConstraints constraintschkAdvanced_Quota_UsageDomain = new GridBagConstraints();
		GridBagConstraints constraintschkAdvanced_Quota_UsageUser = new GridBagConstraints();
	
		// The field is assigned before any child is added. So the getspnlAdvanced_Quota_Usage()
		// calls below return this half-built panel instead of recursing. If the assignment moved
		// after the adds, every call would recurse without end.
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
				// GridBagLayout reads the constraints when the component is added, so each row
				// keeps its own constraint object and later changes to it have no effect.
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
	 * Panel holding only the domain list.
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
				// A gridwidth of 6 in an otherwise empty grid gives no extra room. Columns with no
				// components of their own take no space.
				constraintslstDomains.gridwidth = 6; constraintslstDomains.gridheight = 1;
				constraintslstDomains.fill = GridBagConstraints.BOTH;
				constraintslstDomains.anchor = GridBagConstraints.WEST;
				// The only component with non-zero weights takes all the extra width and height,
				// so the list grows with the window.
				constraintslstDomains.weightx = 0.1;
				constraintslstDomains.weighty = 0.1;
				// A 2 pixel top inset keeps the list off the border title.
				constraintslstDomains.insets = new Insets(2, 0, 0, 0);
				getspnlDomainList().add(getlstDomains(), constraintslstDomains);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlDomainList;
	}

	/**
	 * Panel with a label row above the mail copy text field.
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
				// The text field has zero weights, so BOTH only fills the cell's own size and does
				// not stretch the field when the window grows.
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
	 * Panel holding only the memo text field.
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
				// Both weights are zero, so GridBagLayout centres the whole grid in the panel
				// rather than stretching the memo field.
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
	 * Panel holding only the networks field. The border text is the only in-window hint of the
	 * expected "network,netmask" entry format.
	 */
	private StructurePanel getspnlNetworks() {
		GridBagConstraints constraintstxtNetworks = new GridBagConstraints();

		if (ivjspnlNetworks == null) {
			try {
				ivjspnlNetworks = new StructurePanel();
				ivjspnlNetworks.setName("spnlNetworks");
				ivjspnlNetworks.setLayout(new GridBagLayout());
				ivjspnlNetworks.setBorderText("Network, Netmask (1.2.3.4,255.255.255.0)");

				// Grid position (1,3) places the field at the top left anyway, because the empty
				// rows and columns before it take no space.
				constraintstxtNetworks.gridx = 1; constraintstxtNetworks.gridy = 3;
				constraintstxtNetworks.gridwidth = 1; constraintstxtNetworks.gridheight = 1;
				constraintstxtNetworks.fill = GridBagConstraints.BOTH;
				constraintstxtNetworks.anchor = GridBagConstraints.WEST;
				// Weight 0.1 lets the field take all extra width, since it is the only component
				// in the panel.
				constraintstxtNetworks.weightx = 0.1;
				constraintstxtNetworks.weighty = 0.0;
				// A 3 pixel top inset keeps the field off the border title.
				constraintstxtNetworks.insets = new Insets(3, 0, 0, 0);
				getspnlNetworks().add(gettxtNetworks(), constraintstxtNetworks);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlNetworks;
	}

	/**
	 * Panel holding only the XREN check box. Unlike the other panels, it sets the border text
	 * before the layout.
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
				// There is no fill, so the check box keeps its preferred size and sits centred in
				// its cell.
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
	 * Panel with the four POP3 restriction choices in rows 0 to 3: No, User, Domain, Both.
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
				// A gridwidth of 2 spans columns 0 and 1. The choices have no components of their
				// own in column 1.
				constraintschkRestrict_POP3_No.gridwidth = 2; constraintschkRestrict_POP3_No.gridheight = 1;
				constraintschkRestrict_POP3_No.fill = GridBagConstraints.BOTH;
				constraintschkRestrict_POP3_No.anchor = GridBagConstraints.WEST;
				// Only the first row carries a weightx. GridBagLayout takes each column's largest
				// weight, so this one value is enough to stretch the spanned columns for every
				// row.
				constraintschkRestrict_POP3_No.weightx = 0.1;
				constraintschkRestrict_POP3_No.weighty = 0.0;
				getspnlPOP3().add(getchkRestrict_POP3_No(), constraintschkRestrict_POP3_No);

				// This row starts at column 1, while the other rows start at column 0, so with a
				// span of 2 it reaches into column 2.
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
	 * Panel with the four SMTP restriction choices. Its grid matches the POP3 panel row for row,
	 * including the column 1 start of the User row.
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
				// As in the POP3 panel, the first row's weight alone lets the spanned columns take
				// the extra width.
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
	 * Panel with the three SMTP after POP3 choices (Default, Yes, No) in rows 0 to 2, and a label
	 * with the session timeout field side by side in row 3.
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
				// The choices span both columns, so they line up with the label and text field
				// pair in row 3.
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
				// Here the weight sits on the last choice rather than the first. A column takes
				// its largest weight from any row, so the stretch is the same.
				constraintschkSMTP_after_POP3_No.weightx = 0.1;
				constraintschkSMTP_after_POP3_No.weighty = 0.0;
				getspnlSMTP_after_POP3().add(getchkSMTP_after_POP3_No(), constraintschkSMTP_after_POP3_No);

				// The label takes column 0 and the timeout field takes column 1 of the same row,
				// so the field sits to the right of its label.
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
				// With zero weight, the timeout field keeps the width set by column 1's share. Any
				// extra width goes to the columns through the weighted No row.
				constraintstxtSessionTimeout.weightx = 0.0;
				constraintstxtSessionTimeout.weighty = 0.0;
				getspnlSMTP_after_POP3().add(gettxtSessionTimeout(), constraintstxtSessionTimeout);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlSMTP_after_POP3;
	}
}
