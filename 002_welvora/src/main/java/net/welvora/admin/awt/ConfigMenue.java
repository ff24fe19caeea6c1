/*
 * Main window of an AWT administration client. It shows a read-only log area and a connection
 * status label, and owns a second "Remote control" frame where named host records (name, host,
 * user, password) are browsed, edited, stored as files and used to log in through
 * RemoteStorageManager_Client. The constructor builds the widgets lazily through the get...
 * methods, registers this object as the single listener for every menu item, button, list and
 * window, and then runs init, which does the whole startup, including an optional connection to a
 * host named on the command line. Connecting and disconnecting set the inherited intRM_Privilege
 * (-1 on any failure and after disconnect), post a PrivilegeChanged event and enable or disable
 * the menus; mtaEvent then enables the three server commands only for privilege 5. The host editor
 * is driven by the inherited stchng state changer, which calls back into stateChanged for new,
 * store, cancel, delete and help.
 */
package net.welvora.admin.awt;

import de.norvania.gfx.SplashPanelGFX;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import net.welvora.event.MTAEvent;
import net.welvora.event.MTAEventQueue;
import net.welvora.storage.RemoteStorageManager_Client;
import net.welvora.storage.RemoteStorageManager_Const;
import net.welvora.util.Helper;

/**
 * Implements all four listener interfaces itself, so each callback below must compare the event
 * source with the components to tell which one fired.
 */
public class ConfigMenue
    extends ConfigFrame
    implements ActionListener, ItemListener, WindowListener, StateChangeListener {
	/**
	 * Each ivj field is created on the first call of its get... method and stays null until then;
	 * init and the event handlers use the fields directly and rely on initialize having called
	 * those getters first.
	 */
	private TextArea ivjtxtLogContext = null;
	private MenuBar ivjConfigMenueMenuBar = null;
	private MenuItem ivjMenuItem1 = null;
	private MenuItem ivjMenuItem11 = null;
	private MenuItem ivjmniClearLog = null;
	private MenuItem ivjmniFullRestart = null;
	private MenuItem ivjmniQuit = null;
	private MenuItem ivjmniRestart = null;
	private MenuItem ivjmniShutdown = null;
	private Menu ivjmnuConfigure = null;
	private Menu ivjmnuMain = null;

	private Button ivjbtnRM_Cancel = null;
	private Button ivjbtnRM_Connect = null;
	private Button ivjbtnRM_Delete = null;
	private Button ivjbtnRM_New = null;
	private Button ivjbtnRM_Store = null;

	private Label ivjLabel = null;
	private Label ivjLabel1 = null;
	private Label ivjLabel2 = null;
	private Label ivjLabel3 = null;

	private List ivjlstRM_Hosts = null;
	private MenuItem ivjMenuItem12 = null;
	private MenuItem ivjmniRemoteControl = null;
	private Panel ivjpnlRM_Action = null;

	private StructurePanel ivjspnlRM_Data = null;
	private StructurePanel ivjspnlRM_Hosts = null;
	private TextField ivjtxtRM_Host = null;
	private TextField ivjtxtRM_Name = null;
	private Frame ivjfrmRM = null;

	private TextField ivjtxtRM_Pass = null;
	private TextField ivjtxtRM_User = null;
	private MenuBar ivjfrmRMMenuBar = null;
	private MenuItem ivjmniRM_Quit = null;
	private Menu ivjmnuRM_File = null;
	private Menu ivjmnuTools = null;
	private MenuItem ivjmniHelp = null;
	private Menu ivjmnuHelp = null;
	private Button ivjbtnRM_Help = null;
	private StructurePanel ivjpnlStatus = null;
	private Label ivjlblStatus_connect = null;

	/**
	 * Name of the host record to connect to at startup, built by main from the command-line
	 * arguments; empty means none. It is static and shared by every instance, and init clears it
	 * when no record of that name exists, which switches mniRemoteControl_ActionEvents back to
	 * free choice.
	 */
	static private String strPreferredConnection = "";

	/**
	 * Each host record is one file in this directory, relative to the working directory, named
	 * after the record plus RM_HOST_EXT; a record named office is stored as remotehosts/office.rm.
	 */
	static final private String RM_HOST_DIR = "remotehosts";
	static final private String RM_HOST_EXT = ".rm";

/**
 * All setup runs inside this constructor through initialize and init, including the splash screen,
 * a possible startup connection and any modal message boxes.
 */
public ConfigMenue() {
	super();
	initialize();
}

/**
 * Dispatches by comparing the source with each item; the getters return the instance they already
 * built, so these comparisons create nothing once initialize has run. Each match goes through a
 * connEtoC wrapper.
 */
public void actionPerformed(ActionEvent e) {
	if (e.getSource() == getmniQuit())
		connEtoC2();
	if (e.getSource() == getmniClearLog())
		connEtoC3();
	if (e.getSource() == getmniRemoteControl())
		connEtoC4();
	if (e.getSource() == getmniRM_Quit())
		connEtoC7();
	if (e.getSource() == getmniRestart())
		connEtoC8();
	if (e.getSource() == getmniFullRestart())
		connEtoC9();
	if (e.getSource() == getmniShutdown())
		connEtoC10();
	if (e.getSource() == getbtnRM_Connect())
		connEtoC11();
	if (e.getSource() == getmniHelp())
		connEtoC12();
}
/**
 * Adds a menu item that opens the given slave frame.
 */
public void addSlave(Menu mnu, ConfigFrame cfSlave, String strTitle) {
	// The title is both the menu label and the key into the inherited hshSlaves map, and the
	// listener looks the frame up by the item's action command at click time. If two slaves are
	// added with the same title, the later put replaces the earlier frame, so both items open the
	// later one.
	final MenuItem mi = new MenuItem(strTitle);
	mi.setFont(MENUFONT);
	mi.setActionCommand(strTitle);
	mi.addActionListener(
		new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				ConfigFrame cf = (ConfigFrame) hshSlaves.get(mi.getActionCommand());
				cf.setVisible(true);
			}
		}
	);
	mnu.add(mi);
	// rm_disconnect walks hshSlaves to hide every slave frame.
	hshSlaves.put(strTitle, cfSlave);
}

/**
 * Connects with the values currently in the text fields, not with a stored record, so unsaved
 * edits are used. An empty name is refused with a message and the frame stays open.
 */
public void btnRM_Connect_ActionEvents() {
	if (ivjtxtRM_Name.getText().trim().length() == 0) {
		MessageBox.OK(ivjfrmRM, "", "Please select a host first");
		return;
	}
	// The frame is hidden before the connect attempt; on failure it is not reopened, and the error
	// box is shown over the main window instead.
	ivjfrmRM.setVisible(false);
	RemoteHostRecord rm = new RemoteHostRecord();
	rm.setName(ivjtxtRM_Name.getText().trim());
	rm.setHost(ivjtxtRM_Host.getText().trim());
	rm.setUser(ivjtxtRM_User.getText().trim());
	rm.setPass(ivjtxtRM_Pass.getText().trim());
	String strMsg = rm_connect(rm);
	// Failure is read from the privilege value that rm_connect leaves behind, -1 on every failure
	// path, not from the returned text.
	if (intRM_Privilege == -1)
		MessageBox.OK(this, "Error", "Cannot connect to " + rm.getName() + ": " + strMsg);
}
/**
 * connEtoC1:  (ConfigMenue.window.windowClosing(java.awt.event.WindowEvent) --> ConfigMenue.dispose()V)
 * @param arg1 java.awt.event.WindowEvent
 */
private void connEtoC1(WindowEvent arg1) {
	// Closing the main window ends in dispose, which also tears down the remote control frame and
	// the server connection.
	try {
		this.dispose();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC10() {
	// Like the other connEtoC wrappers, it catches every Throwable from the handler and passes it
	// to handleException, so a failing action does not propagate out of actionPerformed.
	try {
		mniShutdown_ActionEvents();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC11() {
	try {
		btnRM_Connect_ActionEvents();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC12() {
	try {
		mniHelp_ActionEvents();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC2() {
	// Quit from the File menu takes the same path as closing the main window.
	try {
		dispose();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC3() {
	try {
		mniClearLog_ActionEvents();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC4() {
	try {
		mniRemoteControl_ActionEvents();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC5:  (frmRM.window.windowClosing(java.awt.event.WindowEvent) --> ConfigMenue.frmRemoteControl_WindowClosing()V)
 * @param arg1 java.awt.event.WindowEvent
 */
private void connEtoC5(WindowEvent arg1) {
	try {
		// Closing frmRM and choosing Quit in its own menu (connEtoC7) both lead to
		// frmRemoteControl_WindowClosing, which hides the frame without disposing it.
		frmRemoteControl_WindowClosing();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC6(ItemEvent arg1) {
	try {
		// Reached for every item event from the host list, both select and deselect.
		lstRM_Hosts_ItemStateChanged();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC7() {
	try {
		frmRemoteControl_WindowClosing();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC8() {
	try {
		mniRestart_ActionEvents();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC9() {
	try {
		mniFullRestart_ActionEvents();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Imports the local system settings from welvora.ini once as a remote host record.
 */
void convert_local_system() {
	// The marker is kept in the inherited prpConfig, and once it is "1" the import is skipped. It
	// is set only after a record is written, so a missing welvora.ini or a missing user or
	// password lets the import run again on the next start.
	String strConfigDone = prpConfig.getProperty("localhost_converted");
	if (strConfigDone != null && strConfigDone.equals("1")) {
		// user already done all the stuff
		return;
	}

	// initialize
	String strRM_LocalHost = "localhost";
	String strRM_LocalPass = null;
	String strRM_LocalUser = null;

	// Relative path, so welvora.ini is looked up in the working directory.
	File fl = new File("welvora.ini");
	if (!fl.exists()) {
		// no welvora.ini file for localhost configuration is present
		return;
	}

	FileInputStream fis = null;
	Properties prp = null;
	// A read error is reported and ends the import without setting the marker; the stream is
	// closed in finally either way.
	try {
		prp = new Properties();
		fis = new FileInputStream(fl);
		prp.load(fis);
	} catch (IOException e) {
		handleException(e);
		return;
	} finally {
		Helper.close(fis);
	}
	String s = null;

	// read all system parameters
	s = prp.getProperty("remote_host");
	// The host falls back to localhost when remote_host is absent, but user and password have no
	// default: if either key is missing the import stops without writing a record.
	if (s != null)
		strRM_LocalHost = s;
	s = prp.getProperty("remote_admin_user");
	if (s != null)
		strRM_LocalUser = s;
	s = prp.getProperty("remote_admin_pass");
	if (s != null)
		strRM_LocalPass = s;

	if (strRM_LocalUser == null || strRM_LocalPass == null)
		return;

	// remote administration has been installed
	// now we can save all of them for accessing the local system later

	RemoteHostRecord rm = new RemoteHostRecord();
	// Fixed record name; rm_write replaces any existing record file of this name.
	rm.setName("--LocalSystem--");
	rm.setHost(strRM_LocalHost);
	rm.setUser(strRM_LocalUser);
	rm.setPass(strRM_LocalPass);
	rm_write(rm);

	// mark as done. We don't want to do that again
	prpConfig.put("localhost_converted", "1");
}

boolean copyGUItoRM(RemoteHostRecord rm) {
	// Validates before copying: with an empty name nothing in rm changes, the name field gets
	// focus, and false tells the store branch of stateChanged to reset the state. All values are
	// trimmed, so " office " becomes "office", which is also the file name rm_write uses.
	String s = ivjtxtRM_Name.getText().trim();
	if (s.length() == 0) {
		MessageBox.OK(ivjfrmRM, "Error", "You must enter a name for this record");
		ivjtxtRM_Name.requestFocus();
		return false;
	} else
		rm.setName(s);
	rm.setHost(ivjtxtRM_Host.getText().trim());
	rm.setUser(ivjtxtRM_User.getText().trim());
	rm.setPass(ivjtxtRM_Pass.getText().trim());
	return true;
}

void copyRMtoGUI(RemoteHostRecord rm) {
	// Writes all four fields unconditionally; callers clear the form by passing a new
	// RemoteHostRecord.
	ivjtxtRM_Name.setText(rm.getName());
	ivjtxtRM_Host.setText(rm.getHost());
	ivjtxtRM_User.setText(rm.getUser());
	ivjtxtRM_Pass.setText(rm.getPass());
}

public void dispose() {
	// The remote control frame goes first, then the server client and the log context. Each is
	// nulled after disposal so a second dispose call skips it, and the frame itself is disposed
	// last through super.
	ivjfrmRM.dispose();
	if (smManager != null) {
		smManager.dispose();
		smManager = null;
	}
	if (logContext != null) {
		logContext.dispose();
		logContext = null;
	}
	super.dispose();
}

public void frmRemoteControl_WindowClosing() {
	// The frame is passed to windowPos_save before it is hidden; mniRemoteControl_ActionEvents
	// passes it to windowPos_load before showing it again.
	windowPos_save(ivjfrmRM);
	ivjfrmRM.setVisible(false);
}
/**
 * Return the btnRM_Cancel property value.
 * @return java.awt.Button
 */
private Button getbtnRM_Cancel() {
	// Created once, on the first call. If creation throws, the error goes to handleException and
	// the method returns whatever the field holds, possibly null. Every other get... method
	// follows the same pattern.
	if (ivjbtnRM_Cancel == null) {
		try {
			ivjbtnRM_Cancel = new java.awt.Button();
			ivjbtnRM_Cancel.setName("btnRM_Cancel");
			ivjbtnRM_Cancel.setLabel("Cancel");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnRM_Cancel;
}
/**
 * Return the btnRM_Connect property value.
 * @return java.awt.Button
 */
private Button getbtnRM_Connect() {
	if (ivjbtnRM_Connect == null) {
		try {
			ivjbtnRM_Connect = new java.awt.Button();
			ivjbtnRM_Connect.setName("btnRM_Connect");
			// Style 1 is Font.BOLD; with the green background this sets the Connect button apart
			// from the record editing buttons.
			ivjbtnRM_Connect.setFont(new Font("dialog", 1, 12));
			ivjbtnRM_Connect.setBackground(Color.green);
			ivjbtnRM_Connect.setLabel("Connect");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnRM_Connect;
}
/**
 * Return the btnRM_Delete property value.
 * @return java.awt.Button
 */
private Button getbtnRM_Delete() {
	if (ivjbtnRM_Delete == null) {
		try {
			ivjbtnRM_Delete = new java.awt.Button();
			ivjbtnRM_Delete.setName("btnRM_Delete");
			ivjbtnRM_Delete.setLabel("Delete");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnRM_Delete;
}
/**
 * Return the btnRM_Help property value.
 * @return java.awt.Button
 */
private Button getbtnRM_Help() {
	if (ivjbtnRM_Help == null) {
		try {
			ivjbtnRM_Help = new java.awt.Button();
			ivjbtnRM_Help.setName("btnRM_Help");
			ivjbtnRM_Help.setLabel("Help");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnRM_Help;
}
/**
 * Return the btnRM_New property value.
 * @return java.awt.Button
 */
private Button getbtnRM_New() {
	if (ivjbtnRM_New == null) {
		try {
			ivjbtnRM_New = new java.awt.Button();
			ivjbtnRM_New.setName("btnRM_New");
			ivjbtnRM_New.setLabel("New");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnRM_New;
}
/**
 * Return the btnRM_Store property value.
 * @return java.awt.Button
 */
private Button getbtnRM_Store() {
	if (ivjbtnRM_Store == null) {
		try {
			ivjbtnRM_Store = new java.awt.Button();
			ivjbtnRM_Store.setName("btnRM_Store");
			ivjbtnRM_Store.setLabel("Store");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnRM_Store;
}

private static void getBuilderData() {
}
/**
 * Return the ConfigMenueMenuBar property value.
 * @return java.awt.MenuBar
 */
private MenuBar getConfigMenueMenuBar() {
	// The menus appear in the order File, Configure, Tools, Help. Configure and Tools start empty
	// and are filled by addSlave in init.
	if (ivjConfigMenueMenuBar == null) {
		try {
			ivjConfigMenueMenuBar = new MenuBar();
			ivjConfigMenueMenuBar.setFont(new Font("dialog", 1, 12));
			ivjConfigMenueMenuBar.add(getmnuMain());
			ivjConfigMenueMenuBar.add(getmnuConfigure());
			ivjConfigMenueMenuBar.add(getmnuTools());
			ivjConfigMenueMenuBar.add(getmnuHelp());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConfigMenueMenuBar;
}
/**
 * Return the frmRM property value.
 * @return java.awt.Frame
 */
private Frame getfrmRM() {
	// The constraint objects are built on every call but used only on the first one, while the
	// frame is still null.
	GridBagConstraints constraintsspnlRM_Hosts = new GridBagConstraints();
	GridBagConstraints constraintsspnlRM_Data = new GridBagConstraints();
	GridBagConstraints constraintspnlRM_Action = new GridBagConstraints();
	if (ivjfrmRM == null) {
		try {
			ivjfrmRM = new Frame();
			ivjfrmRM.setName("frmRM");
			ivjfrmRM.setMenuBar(getfrmRMMenuBar());
			ivjfrmRM.setLayout(new GridBagLayout());
			ivjfrmRM.setBounds(426, 480, 471, 175);
			ivjfrmRM.setTitle("Remote control");

			// Grid layout: the host list sits in column 1 spanning rows 0 to 2 and fills
			// vertically, the data panel is at column 2 row 2, and the button panel takes row 3
			// across both columns.
			constraintsspnlRM_Hosts.gridx = 1;
			constraintsspnlRM_Hosts.gridy = 0;
			constraintsspnlRM_Hosts.gridwidth = 1;
			constraintsspnlRM_Hosts.gridheight = 3;
			constraintsspnlRM_Hosts.fill = GridBagConstraints.VERTICAL;
			constraintsspnlRM_Hosts.anchor = GridBagConstraints.CENTER;
			constraintsspnlRM_Hosts.weightx = 0.0;
			constraintsspnlRM_Hosts.weighty = 0.0;
			// getfrmRM is called inside its own creation block. Because the field is already set,
			// the nested call skips the block and just returns the new frame, so the panels are
			// added only once.
			getfrmRM().add(getspnlRM_Hosts(), constraintsspnlRM_Hosts);

			constraintsspnlRM_Data.gridx = 2;
			constraintsspnlRM_Data.gridy = 2;
			constraintsspnlRM_Data.gridwidth = 1;
			constraintsspnlRM_Data.gridheight = 1;
			constraintsspnlRM_Data.anchor = GridBagConstraints.CENTER;
			constraintsspnlRM_Data.weightx = 0.0;
			constraintsspnlRM_Data.weighty = 0.0;
			getfrmRM().add(getspnlRM_Data(), constraintsspnlRM_Data);

			constraintspnlRM_Action.gridx = 1;
			constraintspnlRM_Action.gridy = 3;
			constraintspnlRM_Action.gridwidth = 2;
			constraintspnlRM_Action.gridheight = 1;
			constraintspnlRM_Action.fill = GridBagConstraints.HORIZONTAL;
			constraintspnlRM_Action.anchor = GridBagConstraints.CENTER;
			constraintspnlRM_Action.weightx = 0.0;
			constraintspnlRM_Action.weighty = 0.0;
			getfrmRM().add(getpnlRM_Action(), constraintspnlRM_Action);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfrmRM;
}
/**
 * Return the frmRMMenuBar property value.
 * @return java.awt.MenuBar
 */
private MenuBar getfrmRMMenuBar() {
	if (ivjfrmRMMenuBar == null) {
		try {
			ivjfrmRMMenuBar = new MenuBar();
			ivjfrmRMMenuBar.add(getmnuRM_File());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfrmRMMenuBar;
}
/**
 * Return the Label property value.
 * @return java.awt.Label
 */
private Label getLabel() {
	if (ivjLabel == null) {
		try {
			ivjLabel = new java.awt.Label();
			ivjLabel.setName("Label");
			ivjLabel.setText("Name");
		} catch (Throwable ivjExc) {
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
			ivjLabel1 = new java.awt.Label();
			ivjLabel1.setName("Label1");
			ivjLabel1.setText("Host:Port");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel1;
}
/**
 * Return the Label2 property value.
 * @return java.awt.Label
 */
private Label getLabel2() {
	if (ivjLabel2 == null) {
		try {
			ivjLabel2 = new java.awt.Label();
			ivjLabel2.setName("Label2");
			ivjLabel2.setText("POP3 User");
		} catch (Throwable ivjExc) {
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
			ivjLabel3 = new java.awt.Label();
			ivjLabel3.setName("Label3");
			ivjLabel3.setText("Password");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel3;
}
/**
 * Return the lblStatus_connect property value.
 * @return java.awt.Label
 */
private Label getlblStatus_connect() {
	if (ivjlblStatus_connect == null) {
		try {
			ivjlblStatus_connect = new java.awt.Label();
			ivjlblStatus_connect.setName("lblStatus_connect");
			ivjlblStatus_connect.setText("Not connected");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblStatus_connect;
}
/**
 * Return the lstRM_Hosts property value.
 * @return java.awt.List
 */
private List getlstRM_Hosts() {
	if (ivjlstRM_Hosts == null) {
		try {
			// Shows five visible rows; an AWT List is single-select by default, and the
			// getSelectedItem calls elsewhere rely on that.
			ivjlstRM_Hosts = new java.awt.List(5);
			ivjlstRM_Hosts.setName("lstRM_Hosts");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlstRM_Hosts;
}
/**
 * Return the MenuItem1 property value.
 * @return java.awt.MenuItem
 */
private MenuItem getMenuItem1() {
	if (ivjMenuItem1 == null) {
		try {
			ivjMenuItem1 = new java.awt.MenuItem();
			// In AWT a menu item labelled "-" is drawn as a separator line; MenuItem11 and
			// MenuItem12 are built the same way.
			ivjMenuItem1.setLabel("-");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMenuItem1;
}
/**
 * Return the MenuItem11 property value.
 * @return java.awt.MenuItem
 */
private MenuItem getMenuItem11() {
	if (ivjMenuItem11 == null) {
		try {
			ivjMenuItem11 = new java.awt.MenuItem();
			ivjMenuItem11.setLabel("-");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMenuItem11;
}
/**
 * Return the MenuItem12 property value.
 * @return java.awt.MenuItem
 */
private MenuItem getMenuItem12() {
	if (ivjMenuItem12 == null) {
		try {
			ivjMenuItem12 = new java.awt.MenuItem();
			ivjMenuItem12.setLabel("-");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMenuItem12;
}
/**
 * Return the mniClearLog property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniClearLog() {
	if (ivjmniClearLog == null) {
		try {
			ivjmniClearLog = new java.awt.MenuItem();
			ivjmniClearLog.setFont(new Font("dialog", 1, 12));
			ivjmniClearLog.setLabel("Clear Logwindow");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniClearLog;
}
/**
 * Return the mniFullRestart property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniFullRestart() {
	if (ivjmniFullRestart == null) {
		try {
			ivjmniFullRestart = new java.awt.MenuItem();
			ivjmniFullRestart.setFont(new Font("dialog", 1, 12));
			ivjmniFullRestart.setLabel("Restart Server (complete)");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniFullRestart;
}
/**
 * Return the mniHelp property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniHelp() {
	if (ivjmniHelp == null) {
		try {
			ivjmniHelp = new java.awt.MenuItem();
			ivjmniHelp.setFont(new Font("dialog", 1, 12));
			ivjmniHelp.setLabel("Show Help");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniHelp;
}
/**
 * Return the mniQuit property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniQuit() {
	if (ivjmniQuit == null) {
		try {
			ivjmniQuit = new java.awt.MenuItem();
			ivjmniQuit.setFont(new Font("dialog", 1, 12));
			ivjmniQuit.setLabel("Quit");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniQuit;
}
/**
 * Return the mniRemoteControl property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniRemoteControl() {
	if (ivjmniRemoteControl == null) {
		try {
			ivjmniRemoteControl = new java.awt.MenuItem();
			ivjmniRemoteControl.setFont(new Font("dialog", 1, 12));
			ivjmniRemoteControl.setLabel("Connect to ...");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniRemoteControl;
}
/**
 * Return the mniRestart property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniRestart() {
	if (ivjmniRestart == null) {
		try {
			ivjmniRestart = new java.awt.MenuItem();
			ivjmniRestart.setFont(new Font("dialog", 1, 12));
			ivjmniRestart.setLabel("Restart Server (intern)");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniRestart;
}
/**
 * Return the mniRM_Quit property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniRM_Quit() {
	if (ivjmniRM_Quit == null) {
		try {
			ivjmniRM_Quit = new java.awt.MenuItem();
			ivjmniRM_Quit.setLabel("Quit");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniRM_Quit;
}
/**
 * Return the mniShutdown property value.
 * @return java.awt.MenuItem
 */
private MenuItem getmniShutdown() {
	if (ivjmniShutdown == null) {
		try {
			ivjmniShutdown = new java.awt.MenuItem();
			ivjmniShutdown.setFont(new Font("dialog", 1, 12));
			ivjmniShutdown.setLabel("Shutdown Server");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniShutdown;
}
/**
 * Return the mnuConfigure property value.
 * @return java.awt.Menu
 */
private Menu getmnuConfigure() {
	if (ivjmnuConfigure == null) {
		try {
			ivjmnuConfigure = new java.awt.Menu();
			ivjmnuConfigure.setFont(new Font("dialog", 1, 12));
			ivjmnuConfigure.setActionCommand("Configure");
			ivjmnuConfigure.setLabel("Configure");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuConfigure;
}
/**
 * Return the mnuHelp property value.
 * @return java.awt.Menu
 */
private Menu getmnuHelp() {
	if (ivjmnuHelp == null) {
		try {
			ivjmnuHelp = new java.awt.Menu();
			ivjmnuHelp.setFont(new Font("dialog", 1, 12));
			ivjmnuHelp.setLabel("Help");
			ivjmnuHelp.add(getmniHelp());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuHelp;
}
/**
 * Return the mnuMain property value.
 * @return java.awt.Menu
 */
private Menu getmnuMain() {
	if (ivjmnuMain == null) {
		try {
			ivjmnuMain = new java.awt.Menu();
			ivjmnuMain.setFont(new Font("dialog", 1, 12));
			ivjmnuMain.setLabel("File");
			// File menu order: connect, separator, clear log, separator, the three server
			// commands, separator, quit.
			ivjmnuMain.add(getmniRemoteControl());
			ivjmnuMain.add(getMenuItem12());
			ivjmnuMain.add(getmniClearLog());
			ivjmnuMain.add(getMenuItem1());
			ivjmnuMain.add(getmniRestart());
			ivjmnuMain.add(getmniFullRestart());
			ivjmnuMain.add(getmniShutdown());
			ivjmnuMain.add(getMenuItem11());
			ivjmnuMain.add(getmniQuit());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuMain;
}
/**
 * Return the mnuRM_File property value.
 * @return java.awt.Menu
 */
private Menu getmnuRM_File() {
	if (ivjmnuRM_File == null) {
		try {
			ivjmnuRM_File = new java.awt.Menu();
			ivjmnuRM_File.setFont(new Font("dialog", 1, 12));
			ivjmnuRM_File.setLabel("File");
			// The remote control frame has its own menu bar holding only Quit; init registers that
			// bar with stchng.
			ivjmnuRM_File.add(getmniRM_Quit());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuRM_File;
}
/**
 * Return the mnuTools property value.
 * @return java.awt.Menu
 */
private Menu getmnuTools() {
	if (ivjmnuTools == null) {
		try {
			ivjmnuTools = new java.awt.Menu();
			ivjmnuTools.setFont(new Font("dialog", 1, 12));
			ivjmnuTools.setLabel("Tools");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuTools;
}
/**
 * Return the pnlRM_Action property value.
 * @return java.awt.Panel
 */
private Panel getpnlRM_Action() {
	// Six buttons in one row, in columns 0 to 5: Connect, New, Store, Cancel, Delete, Help.
	GridBagConstraints constraintsbtnRM_Connect = new GridBagConstraints();
	GridBagConstraints constraintsbtnRM_New = new GridBagConstraints();
	GridBagConstraints constraintsbtnRM_Store = new GridBagConstraints();
	GridBagConstraints constraintsbtnRM_Cancel = new GridBagConstraints();
	GridBagConstraints constraintsbtnRM_Delete = new GridBagConstraints();
	GridBagConstraints constraintsbtnRM_Help = new GridBagConstraints();
	if (ivjpnlRM_Action == null) {
		try {
			ivjpnlRM_Action = new java.awt.Panel();
			ivjpnlRM_Action.setName("pnlRM_Action");
			ivjpnlRM_Action.setLayout(new GridBagLayout());

			constraintsbtnRM_Connect.gridx = 0;
			constraintsbtnRM_Connect.gridy = 0;
			constraintsbtnRM_Connect.gridwidth = 1;
			constraintsbtnRM_Connect.gridheight = 1;
			constraintsbtnRM_Connect.anchor = GridBagConstraints.WEST;
			constraintsbtnRM_Connect.weightx = 0.0;
			constraintsbtnRM_Connect.weighty = 0.0;
			// A ten-pixel right inset separates Connect from the record editing buttons.
			constraintsbtnRM_Connect.insets = new Insets(0, 0, 0, 10);
			getpnlRM_Action().add(getbtnRM_Connect(), constraintsbtnRM_Connect);

			constraintsbtnRM_New.gridx = 1;
			constraintsbtnRM_New.gridy = 0;
			constraintsbtnRM_New.gridwidth = 1;
			constraintsbtnRM_New.gridheight = 1;
			constraintsbtnRM_New.fill = GridBagConstraints.HORIZONTAL;
			constraintsbtnRM_New.anchor = GridBagConstraints.WEST;
			constraintsbtnRM_New.weightx = 0.0;
			constraintsbtnRM_New.weighty = 0.0;
			getpnlRM_Action().add(getbtnRM_New(), constraintsbtnRM_New);

			constraintsbtnRM_Store.gridx = 2;
			constraintsbtnRM_Store.gridy = 0;
			constraintsbtnRM_Store.gridwidth = 1;
			constraintsbtnRM_Store.gridheight = 1;
			constraintsbtnRM_Store.fill = GridBagConstraints.HORIZONTAL;
			constraintsbtnRM_Store.anchor = GridBagConstraints.WEST;
			constraintsbtnRM_Store.weightx = 0.0;
			constraintsbtnRM_Store.weighty = 0.0;
			getpnlRM_Action().add(getbtnRM_Store(), constraintsbtnRM_Store);

			constraintsbtnRM_Cancel.gridx = 3;
			constraintsbtnRM_Cancel.gridy = 0;
			constraintsbtnRM_Cancel.gridwidth = 1;
			constraintsbtnRM_Cancel.gridheight = 1;
			constraintsbtnRM_Cancel.fill = GridBagConstraints.HORIZONTAL;
			constraintsbtnRM_Cancel.anchor = GridBagConstraints.WEST;
			constraintsbtnRM_Cancel.weightx = 0.0;
			constraintsbtnRM_Cancel.weighty = 0.0;
			getpnlRM_Action().add(getbtnRM_Cancel(), constraintsbtnRM_Cancel);

			constraintsbtnRM_Delete.gridx = 4;
			constraintsbtnRM_Delete.gridy = 0;
			constraintsbtnRM_Delete.gridwidth = 1;
			constraintsbtnRM_Delete.gridheight = 1;
			constraintsbtnRM_Delete.fill = GridBagConstraints.HORIZONTAL;
			constraintsbtnRM_Delete.anchor = GridBagConstraints.WEST;
			constraintsbtnRM_Delete.weightx = 0.0;
			constraintsbtnRM_Delete.weighty = 0.0;
			getpnlRM_Action().add(getbtnRM_Delete(), constraintsbtnRM_Delete);

			constraintsbtnRM_Help.gridx = 5;
			constraintsbtnRM_Help.gridy = 0;
			constraintsbtnRM_Help.gridwidth = 1;
			constraintsbtnRM_Help.gridheight = 1;
			constraintsbtnRM_Help.fill = GridBagConstraints.HORIZONTAL;
			constraintsbtnRM_Help.anchor = GridBagConstraints.WEST;
			constraintsbtnRM_Help.weightx = 0.0;
			constraintsbtnRM_Help.weighty = 0.0;
			getpnlRM_Action().add(getbtnRM_Help(), constraintsbtnRM_Help);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjpnlRM_Action;
}
/**
 * Return the pnlStatus property value.
 * @return StructurePanel
 */
private StructurePanel getpnlStatus() {
	GridBagConstraints constraintslblStatus_connect = new GridBagConstraints();
	if (ivjpnlStatus == null) {
		try {
			ivjpnlStatus = new StructurePanel();
			ivjpnlStatus.setName("pnlStatus");
			ivjpnlStatus.setLayout(new GridBagLayout());
			ivjpnlStatus.setSpacer(4);

			constraintslblStatus_connect.gridx = 0;
			constraintslblStatus_connect.gridy = 0;
			constraintslblStatus_connect.gridwidth = 1;
			constraintslblStatus_connect.gridheight = 1;
			constraintslblStatus_connect.fill = GridBagConstraints.HORIZONTAL;
			constraintslblStatus_connect.anchor = GridBagConstraints.WEST;
			// weightx gives the label the spare width, so longer status texts such as the client
			// description set by rm_connect fit. ipady -8 makes the row 8 pixels shorter than the
			// label's preferred height.
			constraintslblStatus_connect.weightx = 0.1;
			constraintslblStatus_connect.weighty = 0.0;
			constraintslblStatus_connect.ipady = -8;
			getpnlStatus().add(getlblStatus_connect(), constraintslblStatus_connect);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjpnlStatus;
}
/**
 * Return the spnlRM_Data property value.
 * @return StructurePanel
 */
private StructurePanel getspnlRM_Data() {
	GridBagConstraints constraintsLabel = new GridBagConstraints();
	GridBagConstraints constraintstxtRM_Name = new GridBagConstraints();
	GridBagConstraints constraintsLabel1 = new GridBagConstraints();
	GridBagConstraints constraintstxtRM_Host = new GridBagConstraints();
	GridBagConstraints constraintsLabel2 = new GridBagConstraints();
	GridBagConstraints constraintstxtRM_User = new GridBagConstraints();
	GridBagConstraints constraintsLabel3 = new GridBagConstraints();
	GridBagConstraints constraintstxtRM_Pass = new GridBagConstraints();
	if (ivjspnlRM_Data == null) {
		try {
			ivjspnlRM_Data = new StructurePanel();
			ivjspnlRM_Data.setName("spnlRM_Data");
			ivjspnlRM_Data.setBorderText("Data");
			ivjspnlRM_Data.setLayout(new GridBagLayout());

			// Four rows of label and field: Name, Host:Port, POP3 User, Password. The host field
			// spans one column and keeps its 20-column width, while the other three fields span
			// three columns and fill horizontally.
			constraintsLabel.gridx = 0;
			constraintsLabel.gridy = 0;
			constraintsLabel.gridwidth = 1;
			constraintsLabel.gridheight = 1;
			constraintsLabel.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel.anchor = GridBagConstraints.WEST;
			constraintsLabel.weightx = 0.0;
			constraintsLabel.weighty = 0.0;
			getspnlRM_Data().add(getLabel(), constraintsLabel);

			constraintstxtRM_Name.gridx = 1;
			constraintstxtRM_Name.gridy = 0;
			constraintstxtRM_Name.gridwidth = 3;
			constraintstxtRM_Name.gridheight = 1;
			constraintstxtRM_Name.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtRM_Name.anchor = GridBagConstraints.CENTER;
			constraintstxtRM_Name.weightx = 0.0;
			constraintstxtRM_Name.weighty = 0.0;
			getspnlRM_Data().add(gettxtRM_Name(), constraintstxtRM_Name);

			constraintsLabel1.gridx = 0;
			constraintsLabel1.gridy = 1;
			constraintsLabel1.gridwidth = 1;
			constraintsLabel1.gridheight = 1;
			constraintsLabel1.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel1.anchor = GridBagConstraints.WEST;
			constraintsLabel1.weightx = 0.0;
			constraintsLabel1.weighty = 0.0;
			getspnlRM_Data().add(getLabel1(), constraintsLabel1);

			constraintstxtRM_Host.gridx = 1;
			constraintstxtRM_Host.gridy = 1;
			constraintstxtRM_Host.gridwidth = 1;
			constraintstxtRM_Host.gridheight = 1;
			constraintstxtRM_Host.anchor = GridBagConstraints.CENTER;
			constraintstxtRM_Host.weightx = 0.0;
			constraintstxtRM_Host.weighty = 0.0;
			getspnlRM_Data().add(gettxtRM_Host(), constraintstxtRM_Host);

			constraintsLabel2.gridx = 0;
			constraintsLabel2.gridy = 2;
			constraintsLabel2.gridwidth = 1;
			constraintsLabel2.gridheight = 1;
			constraintsLabel2.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel2.anchor = GridBagConstraints.WEST;
			constraintsLabel2.weightx = 0.0;
			constraintsLabel2.weighty = 0.0;
			getspnlRM_Data().add(getLabel2(), constraintsLabel2);

			constraintstxtRM_User.gridx = 1;
			constraintstxtRM_User.gridy = 2;
			constraintstxtRM_User.gridwidth = 3;
			constraintstxtRM_User.gridheight = 1;
			constraintstxtRM_User.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtRM_User.anchor = GridBagConstraints.CENTER;
			constraintstxtRM_User.weightx = 0.0;
			constraintstxtRM_User.weighty = 0.0;
			getspnlRM_Data().add(gettxtRM_User(), constraintstxtRM_User);

			constraintsLabel3.gridx = 0;
			constraintsLabel3.gridy = 3;
			constraintsLabel3.gridwidth = 1;
			constraintsLabel3.gridheight = 1;
			constraintsLabel3.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel3.anchor = GridBagConstraints.WEST;
			constraintsLabel3.weightx = 0.0;
			constraintsLabel3.weighty = 0.0;
			getspnlRM_Data().add(getLabel3(), constraintsLabel3);

			constraintstxtRM_Pass.gridx = 1;
			constraintstxtRM_Pass.gridy = 3;
			constraintstxtRM_Pass.gridwidth = 3;
			constraintstxtRM_Pass.gridheight = 1;
			constraintstxtRM_Pass.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtRM_Pass.anchor = GridBagConstraints.WEST;
			constraintstxtRM_Pass.weightx = 0.0;
			constraintstxtRM_Pass.weighty = 0.0;
			getspnlRM_Data().add(gettxtRM_Pass(), constraintstxtRM_Pass);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjspnlRM_Data;
}
/**
 * Return the spnlRM_Hosts property value.
 * @return StructurePanel
 */
private StructurePanel getspnlRM_Hosts() {
	GridBagConstraints constraintslstRM_Hosts = new GridBagConstraints();
	if (ivjspnlRM_Hosts == null) {
		try {
			ivjspnlRM_Hosts = new StructurePanel();
			ivjspnlRM_Hosts.setName("spnlRM_Hosts");
			ivjspnlRM_Hosts.setBorderText("Hosts");
			ivjspnlRM_Hosts.setLayout(new GridBagLayout());

			constraintslstRM_Hosts.gridx = 0;
			constraintslstRM_Hosts.gridy = 0;
			constraintslstRM_Hosts.gridwidth = 1;
			constraintslstRM_Hosts.gridheight = 1;
			constraintslstRM_Hosts.fill = GridBagConstraints.BOTH;
			constraintslstRM_Hosts.anchor = GridBagConstraints.WEST;
			constraintslstRM_Hosts.weightx = 0.1;
			constraintslstRM_Hosts.weighty = 0.1;
			// A five-pixel margin on every side; the 0.1 weights let the list take up extra space
			// in its panel.
			constraintslstRM_Hosts.insets = new Insets(5, 5, 5, 5);
			getspnlRM_Hosts().add(getlstRM_Hosts(), constraintslstRM_Hosts);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjspnlRM_Hosts;
}
/**
 * Return the txtLogContext property value.
 * @return java.awt.TextArea
 */
private TextArea gettxtLogContext() {
	if (ivjtxtLogContext == null) {
		try {
			ivjtxtLogContext = new java.awt.TextArea();
			ivjtxtLogContext.setName("txtLogContext");
			// Read-only and monospaced. TextAreaLogContext, created in init, writes into it, and
			// mniClearLog_ActionEvents empties it.
			ivjtxtLogContext.setFont(new Font("monospaced", java.awt.Font.PLAIN, 12));
			ivjtxtLogContext.setEditable(false);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtLogContext;
}
/**
 * Return the txtRM_Host property value.
 * @return java.awt.TextField
 */
private TextField gettxtRM_Host() {
	if (ivjtxtRM_Host == null) {
		try {
			ivjtxtRM_Host = new java.awt.TextField();
			ivjtxtRM_Host.setName("txtRM_Host");
			ivjtxtRM_Host.setColumns(20);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtRM_Host;
}
/**
 * Return the txtRM_Name property value.
 * @return java.awt.TextField
 */
private TextField gettxtRM_Name() {
	if (ivjtxtRM_Name == null) {
		try {
			ivjtxtRM_Name = new java.awt.TextField();
			ivjtxtRM_Name.setName("txtRM_Name");
			// Zero columns leaves the width to the horizontal fill set in getspnlRM_Data; the user
			// and password fields are set up the same way.
			ivjtxtRM_Name.setColumns(0);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtRM_Name;
}
/**
 * Return the txtRM_Pass property value.
 * @return java.awt.TextField
 */
private TextField gettxtRM_Pass() {
	if (ivjtxtRM_Pass == null) {
		try {
			ivjtxtRM_Pass = new java.awt.TextField();
			ivjtxtRM_Pass.setName("txtRM_Pass");
			ivjtxtRM_Pass.setColumns(0);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtRM_Pass;
}
/**
 * Return the txtRM_User property value.
 * @return java.awt.TextField
 */
private TextField gettxtRM_User() {
	if (ivjtxtRM_User == null) {
		try {
			ivjtxtRM_User = new java.awt.TextField();
			ivjtxtRM_User.setName("txtRM_User");
			ivjtxtRM_User.setColumns(0);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtRM_User;
}

/**
 * Only forwards to the superclass; every catch block in this class funnels through here.
 */
public void handleException(Throwable exception) {
	super.handleException(exception);
}
/**
 * Initializes the system, the submenus and the optional startup connection.
 */
protected void init() {

	// Prepare the splash screen

	SplashPanelGFX spg = null;
	// Any failure while preparing the splash, for example a missing image resource, leaves spg
	// null, and startup continues without a splash.
	try {
		spg = new SplashPanelGFX(this);
		URL u = getClass().getResource("/toaster.gif");
		spg.setPicture(u);
		spg.setInfoMessage("Version 2.30", 6);
		spg.setDelay(5000L);

	} catch (Throwable e) {
		spg = null;
	}

	// -----------------
	// Initialize Frame
	// -----------------

	super.init();

	// Menus are disabled before the frame is shown and are enabled only after a successful
	// rm_connect.
	menu_disable();

	// ---------------------
	// Make frame visible
	// ---------------------

	setVisible(true);
	
	// Start splash display
	if (spg != null)
		spg.start();

	// ------------------
	// Initialize system
	// ------------------

	logContext = new TextAreaLogContext(ivjtxtLogContext);
	// The log context is created here, after super.init; rm_connect and rm_disconnect write
	// through it, so no connection may be attempted before this point.
	logContext.write("# Initializing");

	// ---------------------
	// Initialize StateChanger
	// ---------------------

	stchng.setName("Remote Control");
	// The state changer receives the remote control frame's menu bar, its buttons and the four
	// text fields, with Connect registered as key field and the text fields as change triggers,
	// and it calls back into stateChanged. These fields already exist because initConnections
	// built the frame before init runs.
	stchng.addStateChangeListener(this);
	stchng.registerMenuBar(ivjfrmRMMenuBar);
	stchng.registerBtnCancel(ivjbtnRM_Cancel);
	stchng.registerBtnDelete(ivjbtnRM_Delete);
	stchng.registerBtnNew(ivjbtnRM_New);
	stchng.registerBtnStore(ivjbtnRM_Store);
	stchng.registerBtnHelp(ivjbtnRM_Help);
	stchng.registerKeyField(ivjbtnRM_Connect);
	stchng.registerChangeTrigger(ivjtxtRM_Host);
	stchng.registerChangeTrigger(ivjtxtRM_Name);
	stchng.registerChangeTrigger(ivjtxtRM_Pass);
	stchng.registerChangeTrigger(ivjtxtRM_User);

	// ---------------------
	// Initialize Help
	// ---------------------

	frmHelp = new ConfigHelp();

	// --------------------------------
	// Initialize subframes (menues)
	// --------------------------------

	ConfigFrame cf = null;

	// Each slave frame is built now and kept in hshSlaves: Configure gets four entries and Tools
	// five, all unreachable until a connection enables both menus.
	cf = new ConfigDomains();
	addSlave(ivjmnuConfigure, cf, "Domains");

	cf = new ConfigUser();
	addSlave(ivjmnuConfigure, cf, "Users");

	cf = new ConfigFilter();
	addSlave(ivjmnuConfigure, cf, "Filters");

	cf = new ConfigFetchmail();
	addSlave(ivjmnuConfigure, cf, "Fetchmail");

	cf = new ConfigAccounting();
	addSlave(ivjmnuTools, cf, "Accounting");

	cf = new ConfigFilemanager();
	addSlave(ivjmnuTools, cf, "Filemanager");

	cf = new ConfigMonitor();
	addSlave(ivjmnuTools, cf, "Servermonitor");

	cf = new ConfigMailmanager();
	addSlave(ivjmnuTools, cf, "Mail viewer");

	cf = new ConfigNetmaskCalc();
	addSlave(ivjmnuTools, cf, "Netmask calculator");

	// ---------------------
	// Show all systems
	// ---------------------

	convert_local_system();

	// The os.name, os.version and os.arch properties form one text of the shape name vversion
	// (arch) for the startup log line.
	Properties properties = System.getProperties();
	String s = properties.getProperty("os.name");
	s += " v" + properties.getProperty("os.version");
	s += " (" + properties.getProperty("os.arch") + ")";

	logContext.write("# WelvoRa 2.30 " + s);
	logContext.write("# Initialized");

	// Force layout update (for the label field size)
	doLayout();

	// Connect if user has supplied a host on the Console
	if (strPreferredConnection.length() > 0) {
		// Runs only when main received arguments. The local system import has already run, so
		// --LocalSystem-- can be named on the command line.
		RemoteHostRecord rm = rm_read(strPreferredConnection);
		if (rm != null) {
			// All four fields must be non-empty. Otherwise no connect is tried, and the check at
			// the end of init can open the remote control frame, where the empty fields stay
			// editable.
			boolean blnOK = true;
			blnOK &= rm.getName().length() > 0;
			blnOK &= rm.getHost().length() > 0;
			blnOK &= rm.getUser().length() > 0;
			blnOK &= rm.getPass().length() > 0;
			if (blnOK) {
				String strMsg = rm_connect(rm);
				// Hide splash now (maybe we will display a messagebox)
				if (spg != null) {
					spg.dispose();
					spg = null;
				}
				if (intRM_Privilege == -1)
					MessageBox.OK(this, "Error", "Cannot connect to " + rm.getName() + ": " + strMsg);
			}
		} else {
			if (spg != null) {
				spg.dispose();
				spg = null;
			}
			MessageBox.OK(this, "Error", "Unknown system '" + strPreferredConnection + "'");
			// Clearing the name makes the remote control frame opened at the end of init offer the
			// full host list instead of the locked form.
			strPreferredConnection = "";
		}
	}

	// ---------------------
	// Hide Splash
	// ---------------------

	if (spg != null)
		spg.dispose();

	// With no working connection after startup, whether the attempt failed, was skipped or no host
	// was named, the remote control frame opens so a host can be chosen.
	if (intRM_Privilege == -1)
		mniRemoteControl_ActionEvents();
}
/**
 * Registers the listeners of all AWT components.
 */
private void initConnections() {
	// The same object listens to everything, and actionPerformed, itemStateChanged and
	// windowClosing sort the events by source. The getfrmRM call here builds the whole remote
	// control frame with its panels, fields and buttons.
	this.addWindowListener(this);
	getmniQuit().addActionListener(this);
	getmniClearLog().addActionListener(this);
	getmniRemoteControl().addActionListener(this);
	getfrmRM().addWindowListener(this);
	getlstRM_Hosts().addItemListener(this);
	getmniRM_Quit().addActionListener(this);
	getmniRestart().addActionListener(this);
	getmniFullRestart().addActionListener(this);
	getmniShutdown().addActionListener(this);
	getbtnRM_Connect().addActionListener(this);
	getmniHelp().addActionListener(this);
}
/**
 * Builds the frame and starts the initialization.
 */
private void initialize() {
	// Order matters: the getters for the menu bar, status panel and log area, and through
	// initConnections the remote control frame, must run before init, because init uses those
	// fields directly.
	setName("ConfigMenue");
	setMenuBar(getConfigMenueMenuBar());
	setLayout(new BorderLayout());
	setSize(640, 245);
	setTitle("Configuration menu");
	add(getpnlStatus(), "South");
	add(gettxtLogContext(), "Center");
	initConnections();
	
	// ---------------------
	// The initialization
	// ---------------------
	
	init();
}

public void itemStateChanged(ItemEvent e) {
	if (e.getSource() == getlstRM_Hosts())
		connEtoC6(e);
}
/**
 * To fill all input fields with values from current record
 */
public void lstRM_Hosts_ItemStateChanged() {
	// Called for list events and directly by refreshRM_HostList. With no selection, or when the
	// record file cannot be read, the form keeps its old values and stchng is told that no record
	// exists.
	String strRM_Name = ivjlstRM_Hosts.getSelectedItem();
	if (strRM_Name == null) {
		stchng.setRecordExists(false);
		return;
	}
	RemoteHostRecord rm = rm_read(strRM_Name);
	if (rm == null) {
		stchng.setRecordExists(false);
		MessageBox.OK(ivjfrmRM, "", "Cannot read remote host '" + strRM_Name + "' !");
		return;
	}
	copyRMtoGUI(rm);
	stchng.setRecordExists(true);
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Arguments are joined with single spaces and trimmed, so a name with spaces can be passed
	// unquoted: the args my and host give "my host".
	strPreferredConnection = "";
	for (int i = 0; i < args.length; i++)
		strPreferredConnection += args[i] + " ";
	strPreferredConnection = strPreferredConnection.trim();
	try {
		ConfigMenue aConfigMenue;
		// Constructing the frame runs the whole application startup.
		aConfigMenue = new ConfigMenue();
		try {
			// An optional window-closer class is looked up by name and given the frame. When it is
			// absent the failure is ignored, and windowClosing still handles closing.
			Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			Class[] parmTypes = { java.awt.Window.class };
			Object[] parms = { aConfigMenue };
			Constructor aCtor = aCloserClass.getConstructor(parmTypes);
			aCtor.newInstance(parms);
		} catch (Throwable exc) {
		}

	} catch (Throwable exception) {
		System.err.println("In main() von java.awt.Frame trat eine Ausnahmebedingung auf");
		exception.printStackTrace(System.out);
	}
}

void menu_disable() {
	// Disables both slave menus and the three server commands, while Connect, Clear Logwindow and
	// Quit stay usable.
	ivjmnuConfigure.setEnabled(false);
	ivjmnuTools.setEnabled(false);
	ivjmniFullRestart.setEnabled(false);
	ivjmniRestart.setEnabled(false);
	ivjmniShutdown.setEnabled(false);
}

void menu_enable() {
	// Restart and shutdown are left to mtaEvent, which enables them by privilege.
	ivjmnuConfigure.setEnabled(true);
	ivjmnuTools.setEnabled(true);
}

public void mniClearLog_ActionEvents() {
	// Clears only the visible text; logContext keeps appending to the same area afterwards.
	ivjtxtLogContext.setText("");
}

/**
 * The restart and shutdown actions always disconnect locally after sending the command.
 */
public void mniFullRestart_ActionEvents() {
	// Cancelling the confirmation leaves the connection untouched. After the command is sent,
	// rm_disconnect always drops the local session; the restart and shutdown handlers work the
	// same way.
	if (!MessageBox.OK_CANCEL(this, "", "Are you sure to do a full restart of the server ?"))
		return;
	smManager.adminFullRestart();
	rm_disconnect();
}

public void mniHelp_ActionEvents() {
	frmHelp.showHelp(this);
}
/**
 * Shows the remote control frame; with a preferred connection the fields are locked.
 */
public void mniRemoteControl_ActionEvents() {

	// The frame is passed to windowPos_load before either mode below shows it.
	windowPos_load(ivjfrmRM);

	// Free-choice mode: the list is refreshed with the first host selected, and stchng is put into
	// browse mode.
	if (strPreferredConnection.length() == 0) {
		// no preferred connection
		// we can make a choice

		refreshRM_HostList(null);
		ivjfrmRM.setVisible(true);
		ivjlstRM_Hosts.requestFocus();
		stchng.doBrowse();
		return;
	}

	// change form layout
	refreshRM_HostList(strPreferredConnection);
	stchng.doBrowse();
	ivjlstRM_Hosts.setEnabled(false);
	if (ivjtxtRM_Name.getText().length() != 0)
		ivjtxtRM_Name.setEnabled(false);
	// Host, user and password are checked in that order, and each empty one stays enabled and
	// requests focus in turn.
	if (ivjtxtRM_Host.getText().length() != 0)
		ivjtxtRM_Host.setEnabled(false);
	else
		ivjtxtRM_Host.requestFocus();
	if (ivjtxtRM_User.getText().length() != 0)
		ivjtxtRM_User.setEnabled(false);
	else
		ivjtxtRM_User.requestFocus();
	if (ivjtxtRM_Pass.getText().length() != 0)
		ivjtxtRM_Pass.setEnabled(false);
	else
		ivjtxtRM_Pass.requestFocus();
	// The four fields and the four edit buttons are also passed to stchng.eventDisable after
	// doBrowse, and the buttons are disabled directly as well, leaving only Connect and Help
	// active.
	stchng.eventDisable(ivjtxtRM_Name);
	stchng.eventDisable(ivjtxtRM_Host);
	stchng.eventDisable(ivjtxtRM_User);
	stchng.eventDisable(ivjtxtRM_Pass);
	ivjbtnRM_Cancel.setEnabled(false);
	ivjbtnRM_Delete.setEnabled(false);
	ivjbtnRM_New.setEnabled(false);
	ivjbtnRM_Store.setEnabled(false);
	stchng.eventDisable(ivjbtnRM_Cancel);
	stchng.eventDisable(ivjbtnRM_Delete);
	stchng.eventDisable(ivjbtnRM_New);
	stchng.eventDisable(ivjbtnRM_Store);
	ivjfrmRM.setVisible(true);
}

public void mniRestart_ActionEvents() {
	if (!MessageBox.OK_CANCEL(this, "", "Are you sure to restart the server ?"))
		return;
	smManager.adminRestart();
	rm_disconnect();
}

public void mniRM_Quit_ActionEvents() {
	ivjfrmRM.setVisible(false);
}

public void mniShutdown_ActionEvents() {
	if (!MessageBox.OK_CANCEL(this, "", "Are you sure to shutdown the server ?"))
		return;
	smManager.adminShutdown();
	rm_disconnect();
}

public void mtaEvent(MTAEvent event) {
	// set menue items enabled depending on user privilege
	if (event instanceof PrivilegeChanged) {
		// Only privilege 5 enables the three server commands, and -1, 0, 1, 3 and 4 disable them.
		// Any other value, for example 2, matches no case and leaves them as they were.
		switch (intRM_Privilege) {
			case -1 :
			case 0 :
			case 1 :
			case 3 :
			case 4 :
				ivjmniFullRestart.setEnabled(false);
				ivjmniRestart.setEnabled(false);
				ivjmniShutdown.setEnabled(false);
				break;
			case 5 :
				ivjmniFullRestart.setEnabled(true);
				ivjmniRestart.setEnabled(true);
				ivjmniShutdown.setEnabled(true);
				break;
		}
	}
	// The event reaches the superclass only after the menu items are set.
	super.mtaEvent(event);
}
/**
 * Fills the host list and selects the given host, or the first one.
 */
void refreshRM_HostList(String strSelected) {
	// The list is rebuilt from the directory on each call, in the order File.list returns the
	// names.
	ivjlstRM_Hosts.removeAll();
	Vector v = rm_read_all();
	for (int i = 0; i < v.size(); i++)
		ivjlstRM_Hosts.addItem((String) v.elementAt(i));
	// With no records the form is cleared and nothing is selected.
	if (ivjlstRM_Hosts.getItemCount() == 0) {
		stchng.setRecordExists(false);
		copyRMtoGUI(new RemoteHostRecord());
		return;
	}
	// The first entry is preselected, then replaced by the first entry that equals strSelected
	// exactly. For hosts a, b, c and strSelected b, index 1 ends up selected; an unknown name
	// keeps index 0.
	ivjlstRM_Hosts.select(0);
	if (strSelected != null) {
		for (int i = 0; i < ivjlstRM_Hosts.getItemCount(); i++) {
			if (ivjlstRM_Hosts.getItem(i).equals(strSelected)) {
				ivjlstRM_Hosts.select(i);
				break;
			}
		}
	}
	// In AWT, List.select does not fire an ItemEvent, so the form is filled by calling the handler
	// directly.
	lstRM_Hosts_ItemStateChanged();
}
/**
 * Connects to the given remote host and returns a status message.
 */
String rm_connect(RemoteHostRecord rm) {

	// Disconnect (just to be sure)
	rm_disconnect();

	// rm_disconnect runs first, so each attempt starts with menus disabled and privilege -1.
	String strMsg = "";

	// Try to connect
	logContext.write("# Connecting to " + rm.getName());
	try {
		// A new client is created for each attempt. connectToServer returns either one of the
		// three login failure codes handled below or, through the default branch, the privilege
		// level that is stored.
		smManager = new RemoteStorageManager_Client(logContext, null);
		int intResult = smManager.connectToServer(rm.getHost(), rm.getUser(), rm.getPass());
		switch (intResult) {
			case RemoteStorageManager_Const.LOGIN_REQUIRED :
				strMsg = "Undefined error while logging in";
				intRM_Privilege = -1;
				break;
			case RemoteStorageManager_Const.LOGIN_BAD_PASSWORD :
				strMsg = "Password Mismatch";
				intRM_Privilege = -1;
				break;
			case RemoteStorageManager_Const.LOGIN_NOT_FOUND :
				strMsg = "User Not Found";
				intRM_Privilege = -1;
				break;
			default :
				// On success the user name and status label are set, licenceCheck runs, and a
				// PrivilegeChanged event is posted, which mtaEvent uses to set the server command
				// items.
				intRM_Privilege = intResult;
				strRM_UserName = rm.getUser();
				strMsg = "Connected";
				ivjlblStatus_connect.setText(smManager.toString());

				licenceCheck();
				MTAEventQueue.postEvent(new PrivilegeChanged());
				break;
		}
	} catch (Throwable t) {
		// Any exception during the connect counts as a failure with privilege -1; the details go
		// to the log, and the caller only gets a pointer to it.
		intRM_Privilege = -1;
		logContext.write("? Error during logon", t);
		strMsg = "See error log";
	}

	// Write some messages
	if (intRM_Privilege == -1)
		logContext.write("? Connecting to remote: " + strMsg);
	else {
		// menu_enable only unlocks Configure and Tools; the server commands depend on mtaEvent.
		menu_enable();
		logContext.write("# " + strMsg);
	}
	return strMsg;
}

void rm_delete(String strName) {
	// The result of delete is ignored; the refreshRM_HostList call that follows simply lists
	// whatever files remain.
	File f = new File(RM_HOST_DIR, strName + RM_HOST_EXT);
	f.delete();
}

void rm_disconnect() {
	if (smManager != null)
		logContext.write("# Disconnecting from " + smManager);
	// The state is reset before the event is posted. Here it goes through postEventSync, unlike
	// the postEvent call in rm_connect, and mtaEvent reads -1 to disable the server commands
	// before the slave frames are hidden and the client is disposed.
	menu_disable();
	intRM_Privilege = -1;
	strRM_UserName = "";
	ivjlblStatus_connect.setText("Not connected");

	MTAEventQueue.postEventSync(new PrivilegeChanged());

	// Hide all ServerControl submenues
	Enumeration e = hshSlaves.elements();
	while (e.hasMoreElements()) {
		ConfigFrame cf = (ConfigFrame) e.nextElement();
		cf.setVisible(false);
	}

	// Errors while disposing the client are ignored, so a disconnect always finishes and logs
	// "Disconnected".
	try {
		if (smManager != null) {
			smManager.dispose();
			smManager = null;
		}
	} catch (Throwable t) {
	}

	logContext.write("# Disconnected");
}
/**
 * Read a host record by name.
 */
RemoteHostRecord rm_read(String strName) {
	FileReader fr = null;
	try {
		// A missing file gives null without a message. Read errors are reported through
		// handleException and also give null, and the reader is closed in finally.
		File f = new File(RM_HOST_DIR, strName + RM_HOST_EXT);
		if (!f.exists())
			return null;
		fr = new FileReader(f);
		// The buffer is sized from the file length in bytes and filled by one read call.
		// Characters that decode from several bytes need fewer chars, so only those read are used.
		char[] ch = new char[(int) f.length()];
		int intRead = fr.read(ch);
		RemoteHostRecord rm = new RemoteHostRecord();
		rm.recordImport(new String(ch, 0, intRead));
		return rm;
	} catch (Throwable t) {
		handleException(t);
		return null;
	} finally {
		Helper.close(fr);
	}
}
/**
 * Return all host names from the remotehost directory
 */
Vector rm_read_all() {
	Vector v = new Vector();
	try {
		// A missing directory makes list return null, which yields an empty Vector. For example,
		// the files office.rm and notes.txt give only office.
		File f = new File(RM_HOST_DIR);
		String[] strList = f.list();
		if (strList == null)
			return v;
		for (int i = 0; i < strList.length; i++) {
			String s = strList[i];
			if (s.endsWith(RM_HOST_EXT))
				v.addElement(s.substring(0, s.length() - RM_HOST_EXT.length()));
		}
		return v;
	} catch (Throwable t) {
		handleException(t);
		return null;
	}
}
/**
 * Save a host record.
 */
void rm_write(RemoteHostRecord rm) {
	FileWriter fw = null;
	try {
		// The directory is created on the first store, and an existing file of the same name is
		// overwritten, which is how Store updates a record.
		File f = new File(RM_HOST_DIR);
		if (!f.exists())
			f.mkdirs();
		fw = new FileWriter(new File(RM_HOST_DIR, rm.getName() + RM_HOST_EXT));
		fw.write(rm.recordExport());
	} catch (Throwable t) {
		handleException(t);
	} finally {
		Helper.close(fw);
	}
}
/**
 * Handles the state changes of the remote host editor.
 */
public void stateChanged(StateChangeEvent e) {
	// rm starts as an empty record; the store branch fills it from the form, and the cancel branch
	// replaces it with the selected record.
	String strRM = null;
	RemoteHostRecord rm = new RemoteHostRecord();
	switch (e.getState()) {
		// The state numbers come from stchng: 7 shows help, 3 clears the form for a new record, 6
		// cancels, 5 stores and 4 deletes. A branch calls e.reset() to undo the state change when
		// the user declines or the input is rejected.
		case 7 :
			ConfigFrame.frmHelp.showHelp(ivjfrmRM);
			break;
		case 3 :
			copyRMtoGUI(new RemoteHostRecord());
			ivjtxtRM_Name.requestFocus();
			break;
		case 6 :
			if (!MessageBox.OK_CANCEL(ivjfrmRM, "", "Are you sure to abort this operation ?")) {
				e.reset();
				break;
			}
			// With no selection, or if rm_read fails, the cancel branch shows an empty record.
			strRM = ivjlstRM_Hosts.getSelectedItem();
			if (strRM != null)
				rm = rm_read(strRM);
			if (rm == null)
				rm = new RemoteHostRecord();
			copyRMtoGUI(rm);
			stchng.doBrowse();
			break;
		case 5 :
			if (!copyGUItoRM(rm)) {
				e.reset();
				break;
			}
			// The record is saved under the name in the form; a record selected under a different
			// name keeps its own file.
			rm_write(rm);
			copyRMtoGUI(rm);
			// Refreshing with the stored name reselects that entry and reloads it from disk into
			// the form.
			refreshRM_HostList(rm.getName());
			stchng.doBrowse();
			break;
		case 4 :
			// Delete needs a selected entry. After deletion the list is rebuilt and the first
			// remaining host is selected.
			strRM = ivjlstRM_Hosts.getSelectedItem();
			if (strRM == null) {
				e.reset();
				break;
			}
			if (!MessageBox.OK_CANCEL(ivjfrmRM, "Warning", "Are you sure to delete remote host '" + strRM + "' ?")) {
				e.reset();
				break;
			}
			rm_delete(strRM);
			refreshRM_HostList(null);
			stchng.doBrowse();
			break;
	}
}

public void windowActivated(WindowEvent e) {
	
}

public void windowClosed(WindowEvent e) {
	
}
/**
 * Closes the application or the remote control frame.
 */
public void windowClosing(WindowEvent e) {
	// Both frames share this listener: closing the main window disposes everything, while closing
	// the remote control frame only hides it.
	if (e.getSource() == this)
		connEtoC1(e);
	if (e.getSource() == getfrmRM())
		connEtoC5(e);
}

public void windowDeactivated(WindowEvent e) {
	
}

public void windowDeiconified(WindowEvent e) {
	
}

public void windowIconified(WindowEvent e) {
	
}

public void windowOpened(WindowEvent e) {
	
}
}
