package net.welvora.admin.awt;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;

/**
 * User configuration window. Builds the user-level advanced frame, its menu bar,
 * and the labels, lists and menu items used by the configuration window.
 */
public class ConfigUser extends ConfigFrame implements ActionListener, ItemListener, WindowListener, StateChangeListener {
	private Frame ivjfrmAdvanced_UserLevel = null;

	private Label ivjLabel = null;
	private Label ivjLabel1 = null;
	private Label ivjLabel12 = null;
	private Label ivjLabel2 = null;
	private Label ivjLabel3 = null;
	private Label ivjLabel4 = null;
	private Label ivjLabel5 = null;
	private Label ivjLabel51 = null;
	private Label ivjLabel6 = null;
	private Label ivjLabel7 = null;
	private Label ivjLabel8 = null;
	private Label ivjlblLastPOP3 = null;
	private java.awt.List ivjlstDomains = null;
	private java.awt.List ivjlstUsers = null;
	private Label ivjlblCurrentDomain = null;
	private Menu ivjmnuAdvanced = null;
	private MenuItem ivjmnuBayesianSpamFilter = null;
	private Label ivjLabel71 = null;
	private Label ivjLabel81 = null;
	private Label ivjLabel9 = null;
	private MenuItem ivjmniAdvanced_Quota_Quit = null;
	private Menu ivjmnuAdvanced_Quota_File = null;
	private Label ivjLabel10 = null;
	private Label ivjlblMailCopies = null;
	private Menu ivjmnuFile = null;

	private MenuBar ivjfrmAdvanced_UserLevelMenuBar = null;

	private MenuItem ivjmniUserLevel = null;

	private MenuItem ivjmniUserLevel_Quit = null;

	private Menu ivjmnuAdvanced_UserLevel_File = null;
	private Menu ivjmnuAdvanced_MailCopy_File = null;
	private MenuItem ivjmniAdvanced_MailCopy_Quit = null;
	private MenuItem ivjmniQuotas = null;
	private Menu ivjmnuAdvanced_Security_File = null;
	private MenuItem ivjmniAvanced_Security_Quit = null;

/**
 * Builds the user-level frame once and caches it; later calls return the same frame, even if an
 * earlier build failed partway.
 */
private Frame getfrmAdvanced_UserLevel() {
	GridBagConstraints constraintsbtnAdvanced_UserLevel_Help = new GridBagConstraints();
	GridBagConstraints constraintspnlAdvanced_UserLevel_PowerUser = new GridBagConstraints();
	GridBagConstraints constraintspnlAdvanced_UserLevel_User = new GridBagConstraints();
	GridBagConstraints constraintspnlAdvanced_UserLevel_SystemAdmin = new GridBagConstraints();
	GridBagConstraints constraintspnlAdvanced_UserLevel_DomainAdmin = new GridBagConstraints();
	GridBagConstraints constraintspnlAdvanced_UserLevel_Supervisor = new GridBagConstraints();

	// The frame is assigned before anything is added, so the getfrmAdvanced_UserLevel() calls
	// below return this same frame instead of recursing into a second build.
	if (ivjfrmAdvanced_UserLevel == null) {
		try {
			ivjfrmAdvanced_UserLevel = new Frame();
			ivjfrmAdvanced_UserLevel.setName("frmAdvanced_UserLevel");
			ivjfrmAdvanced_UserLevel.setMenuBar(getfrmAdvanced_UserLevelMenuBar());
			ivjfrmAdvanced_UserLevel.setLayout(new GridBagLayout());
			// Position and size are fixed here; only the 385 x 342 size affects how much room the
			// grid gets.
			ivjfrmAdvanced_UserLevel.setBounds(500, 1395, 385, 342);
			ivjfrmAdvanced_UserLevel.setTitle("Advanced: User level");
			// Panels are added out of order. Their rows come from gridy alone: User 0, PowerUser
			// 1, DomainAdmin 2, SystemAdmin 3, Supervisor 4, Help 5. To reorder rows, change
			// gridy, not the add order.
			constraintsbtnAdvanced_UserLevel_Help.gridx = 0;
			constraintsbtnAdvanced_UserLevel_Help.gridy = 5;
			constraintsbtnAdvanced_UserLevel_Help.gridwidth = 1;
			constraintsbtnAdvanced_UserLevel_Help.gridheight = 1;
			constraintsbtnAdvanced_UserLevel_Help.anchor = GridBagConstraints.EAST;
			// With every weight 0.0, GridBagLayout gives spare space to no cell and centers the
			// whole grid in the frame.
			constraintsbtnAdvanced_UserLevel_Help.weightx = 0.0;
			constraintsbtnAdvanced_UserLevel_Help.weighty = 0.0;
			// If this or any later add throws, handleException is called and the remaining panels
			// are skipped. The cached frame stays incomplete and is never rebuilt.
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
			// Unlike the other panels, this one stretches only horizontally, so it keeps its
			// preferred height inside its row.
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
			// The frame's File menu gets its own Menu and Quit item. An AWT menu component has
			// only one parent, so sharing one with another window's menu would move it there.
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
			// The two trailing spaces widen the label so its text does not touch the value shown
			// next to it.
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
			// The trailing spaces leave a gap before the last-access value label.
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
			// The leading space separates this text from the component placed before it on the
			// same row. A value of 0 means no limit.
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
			// The leading space separates this text from the preceding component. A value of 0
			// means no limit.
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
			// A value of 0 disables the day limit.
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
			// The initial text is only "@". This label follows the user name, so the domain part
			// is shown after it.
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
			// This placeholder sets the label's initial preferred width, which roughly matches a
			// date-time string of this length.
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
			// Starts at "0" until a count is set.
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
			// A row count of 0 makes AWT use its default of four visible rows.
			ivjlstDomains = new java.awt.List(0);
			ivjlstDomains.setName("lstDomains");
			// A monospaced font keeps the characters of each row in fixed-width columns, so padded
			// entries line up.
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
			// Font style 1 is Font.BOLD.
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
	if (ivjmniAdvanced_Quota_Quit == null) {
		try {
			ivjmniAdvanced_Quota_Quit = new MenuItem();
			// This item sets no font, so it uses the one inherited from its menu.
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
	if (ivjmnuAdvanced == null) {
		try {
			ivjmnuAdvanced = new Menu();
			ivjmnuAdvanced.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuAdvanced.setLabel("Advanced");
			// The spam filter, user level and quotas entries are plain items. Security and mail
			// copy come from getmnuSecurity and getmnuMailCopy.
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

};
