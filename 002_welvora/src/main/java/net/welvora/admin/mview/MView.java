/*
 * Runs a desktop POP3 mail viewer. An AWT frame lists the headers of the mails waiting in a chosen
 * account, shows one mail's header and first body lines, marks mails for deletion and sends a
 * selected mail on to another address. Account settings and window geometry live in an INI file
 * that is read and written through iniMgr. A background thread (run) polls the selected account's
 * message count at its configured interval and carries out one requested action at a time; UI
 * handlers post these actions through startAction. Each server conversation logs in afresh with
 * pop3Login, uses the single lsok field and ends with QUIT, and mails are matched to server
 * numbers by UIDL because the local list is sorted. The readdress action talks to the server on
 * the event thread, so it first freezes the polling thread with thread_lock.
 */
package net.welvora.admin.mview;

import net.welvora.admin.awt.MessageBox;
import net.welvora.admin.awt.StateChangeEvent;
import net.welvora.admin.awt.StateChangeListener;
import net.welvora.admin.awt.StateChanger;
import net.welvora.admin.awt.StructurePanel;
import de.norvania.gfx.SplashPanelGFX;
import de.norvania.sort.HelperSort;
import de.norvania.util.IniManager;
import de.norvania.util.LockObject;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuShortcut;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

import net.welvora.io.LineSocket;
import net.welvora.util.Helper;

/**
 * Acts as its own listener for every widget, window and state-change source it creates. The
 * dispatch methods compare the event source against the lazily built components and forward to a
 * named handler through a connEtoC wrapper.
 */
public class MView extends Frame implements java.awt.event.ItemListener, java.awt.event.ActionListener, java.awt.event.KeyListener, StateChangeListener, WindowListener, Runnable, SortOrder {
	/**
	 * Drives the New, Store, Cancel and Delete buttons of the accounts dialog; created in init(),
	 * it reports button states back through stateChanged().
	 */
	StateChanger stchng = null;

	// CONSTANTS
	static final String VERSION = "WelvoRa::MailView 1.06";
	/**
	 * Name of the INI file that init() reads at startup and that dispose() and the closing of the
	 * accounts dialog write back.
	 */
	static final String CONFIGFILE = "zt_mv.ini";
	// FIELDS
	IniManager iniMgr = null;

	// ACTION CONSTANTS
	static final int ACTION_NONE = 0;
	/**
	 * Action codes posted through startAction() into intCurrentAction and read by the refresh
	 * thread in run(); ACTION_NONE means no request is pending.
	 */
	static final int ACTION_SHUTDOWN = 1;
	static final int ACTION_REFRESH = 2;
	/**
	 * ACTION_RESET has no case in run()'s switch, so posting it only wakes the loop; the loop
	 * clears it and waits again with an interval recomputed from the account then selected.
	 */
	static final int ACTION_RESET = 3;
	static final int ACTION_RETRIEVE_MAIL = 4;

	/**
	 * Single request slot shared by the event thread and the refresh thread. startAction() fills
	 * it only while it holds ACTION_NONE, and run() puts ACTION_NONE back after handling any other
	 * action.
	 */
	int intCurrentAction = ACTION_NONE;

	/**
	 * Object of the refresh loop's timed wait; startAction() and thread_lock() notify it so the
	 * loop reacts without sleeping out the whole interval.
	 */
	LockObject objLock = new LockObject();

	/**
	 * Set by thread_lock() to ask the refresh thread to park at the top of its next pass; run()
	 * and thread_unlock() clear it again.
	 */
	boolean blnThreadLocked = false;
	/**
	 * The frozen refresh thread waits on this object until thread_unlock() notifies it.
	 */
	LockObject objThreadLocker = new LockObject();
	/**
	 * thread_lock() waits on this object until run() notifies it, which confirms the refresh
	 * thread has stopped before the caller uses lsok.
	 */
	LockObject objThreadLocked = new LockObject();

	/**
	 * Connection of the conversation in progress. pop3Login() sets it and sets it to null on each
	 * failure path it handles, so callers test it for null right after logging in.
	 */
	private LineSocket lsok = null;
	/**
	 * Thread that executes run(); init() starts it as its last step.
	 */
	private Thread thrdRefresh = null;

	/**
	 * Messages in display order. lstMails_ItemStateChanged() reads row i of lstMails as element i
	 * here, so any insert, removal or sort must be mirrored in the list; refreshList() rebuilds
	 * the list from this vector.
	 */
	private java.util.Vector vecMessages = new java.util.Vector();
	private java.awt.Button ivjbtnRefresh = null;
	private java.awt.List ivjlstMails = null;
	private java.awt.TextArea ivjtxtHeader = null;
	private java.awt.Label ivjlblStatus = null;
	private java.awt.Label ivjLabel6 = null;
	private java.awt.Label ivjLabel7 = null;
	private java.awt.Label ivjLabel8 = null;
	private java.awt.Label ivjLabel9 = null;
	private java.awt.TextField ivjtxtMsg_From = null;
	private java.awt.TextField ivjtxtMsg_Size = null;
	private java.awt.TextField ivjtxtMsg_Subject = null;
	private java.awt.TextField ivjtxtMsg_To = null;
	private java.awt.Button ivjbtnDelete = null;
	private java.awt.Button ivjbtnDeleteAll = null;
	private java.awt.Button ivjbtnUndelete = null;
	private java.awt.Checkbox ivjchkDeleted = null;
	private java.awt.MenuBar ivjHeaderViewMenuBar = null;
	private java.awt.MenuItem ivjMenuSeparator1 = null;
	private java.awt.MenuItem ivjmniQuit = null;
	private java.awt.MenuItem ivjmniServers = null;
	private java.awt.Menu ivjmnuFile = null;
	private java.awt.Menu ivjmnuEdit = null;
	private java.awt.MenuItem ivjMenuSeparator2 = null;
	private java.awt.MenuItem ivjmniDeleteAll = null;
	private java.awt.MenuItem ivjmniRefresh = null;
	private java.awt.MenuItem ivjmniToggleDelete = null;
	private java.awt.MenuItem ivjmniUnDeleteAll = null;
	private java.awt.Dialog ivjdlgServers = null;
	private java.awt.Label ivjLabel10 = null;
	private java.awt.Label ivjLabel11 = null;
	private java.awt.Label ivjLabel4 = null;
	private java.awt.Label ivjLabel5 = null;
	private java.awt.List ivjlstSrv_Servers = null;
	private java.awt.TextField ivjtxtSrv_Description = null;
	private java.awt.TextField ivjtxtSrv_Password = null;
	private java.awt.TextField ivjtxtSrv_POP3Server = null;
	private java.awt.TextField ivjtxtSrv_Username = null;
	private StructurePanel ivjspnlControl = null;
	private StructurePanel ivjspnlMessage = null;
	private StructurePanel ivjspnlServers = null;
	private java.awt.Button ivjbtnSrv_Cancel = null;
	private java.awt.Button ivjbtnSrv_Delete = null;
	private java.awt.Button ivjbtnSrv_New = null;
	private java.awt.Button ivjbtnSrv_Store = null;
	private java.awt.Panel ivjpnlSrv_Action = null;
	private java.awt.Label ivjLabel = null;
	private java.awt.Label ivjLabel1 = null;
	/**
	 * Refresh interval in seconds for the edited account; run() parses the stored text and falls
	 * back to 30 when it is not a number.
	 */
	private java.awt.TextField ivjtxtSrv_Refresh = null;
	private java.awt.Button ivjbtnRetrieve = null;
	private java.awt.Label ivjLabel2 = null;
	private java.awt.Label ivjLabel3 = null;
	/**
	 * Number of body lines requested by the Retrieve action; its text goes unchecked into the TOP
	 * command.
	 */
	private java.awt.TextField ivjtxtRetrieveLines = null;
	private java.awt.List ivjlstServers = null;
	private java.awt.Button ivjbtnReadress = null;
	private java.awt.Dialog ivjdlgReadress = null;
	private java.awt.Button ivjbtnReaddress_OK = null;
	private java.awt.Label ivjLabel12 = null;
	private java.awt.TextField ivjtxtReadress_Address = null;
	private java.awt.Label ivjLabel13 = null;
	private java.awt.Label ivjLabel14 = null;
	private java.awt.TextField ivjtxtSrv_ZT_Port = null;
	private java.awt.Choice ivjchsSorting = null;
	private java.awt.Label ivjLabel15 = null;
	private java.awt.Label ivjlblMsgCnt = null;
	private java.awt.Dialog ivjdlgAbout = null;
	private java.awt.Menu ivjmnuAbout = null;
	private java.awt.MenuItem ivjmniAboutZT = null;
	private de.norvania.gfx.ImagePanel ivjimgAbout = null;
	private TextArea ivjtxtAbout = null;
	private Label ivjResult = null;
	private TextField ivjtxtReadress_Result = null;
	private Button ivjbtnReaddress_Cancel = null;

/**
 * Building the frame does all the start-up work. initialize() lays out the widgets, wires the
 * listeners and calls init(), which reads the INI file, shows the window and splash, and starts
 * the refresh thread.
 */
public MView() {
	super();
	initialize();
}

/**
 * @param title java.lang.String
 */
public MView(String title) {
	super(title);
}

/**
 * Checks the source against every action-producing component in turn, using separate ifs rather
 * than else-if. After initialize() the getters only return their cached instances, so calling them
 * here creates nothing.
 */
public void actionPerformed(ActionEvent e) {
	if (e.getSource() == getmniQuit()) 
		connEtoC9();
	if (e.getSource() == getmniToggleDelete()) 
		connEtoC10(e);
	if (e.getSource() == getmniDeleteAll()) 
		connEtoC11(e);
	if (e.getSource() == getmniUnDeleteAll()) 
		connEtoC12(e);
	if (e.getSource() == getmniRefresh()) 
		connEtoC13(e);
	if (e.getSource() == getmniServers()) 
		connEtoC14();
	if (e.getSource() == getbtnRefresh()) 
		connEtoC2();
	if (e.getSource() == getbtnDeleteAll()) 
		connEtoC6();
	if (e.getSource() == getbtnUndelete()) 
		connEtoC7();
	if (e.getSource() == getbtnDelete()) 
		connEtoC5(e);
	if (e.getSource() == getbtnRetrieve()) 
		connEtoC1();
	if (e.getSource() == getbtnReadress()) 
		connEtoC18();
	if (e.getSource() == getbtnReaddress_OK()) 
		connEtoC20();
	if (e.getSource() == getmniAboutZT()) 
		connEtoC22(e);
	if (e.getSource() == getbtnReaddress_Cancel()) 
		connEtoC24(e);
}

/**
 * Marks every loaded message for deletion locally. Nothing reaches the server until the next
 * refresh, whose pop3Delete() pass sends DELE for each marked mail.
 */
public void btnDeleteAll_ActionEvents() {
	markMails(true);
}

/**
 * Shared by the toggle button and the Edit menu item: flips the selected mail's mark and steps
 * down to the next row.
 */
public void btnDelete_ActionPerformed() {
	toggleAndDown();
}

/**
 * Hides the readdress dialog without contacting the server.
 */
public void btnReaddress_Cancel_ActionPerformed() {
	ivjdlgReadress.setVisible(false);
}

/**
 * Moves the selected mail to the address typed in the readdress dialog. It logs in, finds the
 * mail's current server number by UIDL and sends XREN with that number and the address. Because
 * this runs on the event thread, the refresh thread is frozen first so that the two never use lsok
 * at the same time. On a '+' reply the mail is removed from both the list and vecMessages at the
 * same index and the dialog closes; otherwise the reply stays visible in the result field.
 */
public void btnReaddress_OK_ActionEvents() {
	
	int idx = 0;
	boolean blnWasOK = false;

	idx = ivjlstMails.getSelectedIndex();
	
	// With nothing selected the method returns before freezing the thread or changing the cursor,
	// so there is nothing to unlock.
	if ( idx == -1 ) return;

	// The wait cursor and the disabled dialog cover the blocking server conversation; both are
	// undone after thread_unlock().
	this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	ivjdlgReadress.setEnabled(false);
	
	// Blocks until run() reaches the freeze check at the top of a pass. If the refresh thread is
	// in the middle of an action, this waits until that action ends.
	thread_lock();

	try {
		// On failure pop3Login() leaves lsok null and has already put the reason in the status
		// label.
		pop3Login();
		if ( lsok != null ) {
			// Getting UIDL
			ivjlblStatus.setText("Retrieving UIDLs");
			// UIDL answers with one 'number uidl' line per mail, followed by a line holding only
			// '.'.
			if ( cmdSendVerify("UIDL") == false ) {
				cmdSend("QUIT");
			}
			else {
				// The server's numbering can differ from the local sorted order, so the mail is
				// located by its UIDL rather than by idx.
				Message msg = (Message)vecMessages.elementAt(idx);
				String strBuffer = null;
				String strIdx = null;
				String strUIDL = null;

				// find index
				while ( ( ( strBuffer = cmdReceive() ) == null ) == false ) {
					// The loop reads up to the terminating '.' even after a match, so the whole
					// UIDL listing is consumed before XREN goes out on the same connection.
					if ( strBuffer.equals(".") ) break;
					// parse
					strUIDL = Helper.getArg(strBuffer);
					// Both sides are lowercase: cmdReceive() lowercases every line, and
					// msg.strUIDL was filled from such lines in pop3Retrieve_Headers().
					if ( strUIDL.equals(msg.strUIDL) ) {
						strIdx = Helper.getCmd(strBuffer);
					}
				}
				if ( strIdx != null ) {
					// Example: server number 3 and an address typed as ' x@y ' produce 'XREN 3
					// x@y', because the address is trimmed.
					cmdSend(new StringBuffer("XREN ").append(strIdx).append(" ").append(ivjtxtReadress_Address.getText().trim()).toString());
					// read OK / Not OK...
					strBuffer = cmdReceive();
					// The reply shown here is the lowercased, trimmed line that cmdReceive()
					// returns.
					ivjtxtReadress_Result.setText(strBuffer);
					if ( strBuffer.startsWith("+") ) {
						// readress went fine, remove it from the maillist
						// because it is no longer on the pop3 server...
						ivjlstMails.delItem(idx);
						// Removes the element at the same index as the list row, which keeps the
						// rows and the messages aligned.
						vecMessages.removeElementAt(idx);
						blnWasOK = true;
					}

					cmdSend("QUIT");
				}
				else {
					ivjtxtReadress_Result.setText("Message not found on server");
					cmdSend("QUIT");
				}
			}
		}
	}
	catch (Throwable t) {
		// Network and parse failures are only logged. The finally block still closes the
		// connection, and because nothing is rethrown, the thread is unfrozen below.
		handleException(t);
	}
	finally {
		// Clearing lsok after the close keeps later code from reusing the closed connection.
		if ( lsok != null ) lsok.close();
		lsok = null;
	}

	thread_unlock();

	ivjdlgReadress.setEnabled(true);
	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

	// On failure the dialog stays open, showing the server reply or the not-found text in the
	// result field.
	if ( blnWasOK ) {
		// readress OKAY
		ivjdlgReadress.setVisible(false);
	}
}

/**
 * Opens the readdress dialog with the selected mail's envelope recipient filled in and the result
 * field empty. The dialog is modal, so setVisible(true) returns only once it is hidden.
 */
public void btnReadress_ActionEvents() {
	int idx = 0;
	
	// The dialog is packed and centred even when no mail is selected, but it is shown only when
	// one is.
	this.centerWindow(this.getdlgReadress());
	
	idx = this.ivjlstMails.getSelectedIndex();
	if ( idx == -1 ) return;
	
	Message msg = (Message)vecMessages.elementAt(idx);
	ivjtxtReadress_Address.setText(msg.strEnvelopeTo);
	ivjtxtReadress_Result.setText("");
	
	ivjdlgReadress.setVisible(true);
}

public void btnRefresh_ActionEvents() {
	// Posts a full header reload to the refresh thread; the request is refused with 'Busy' when
	// another action is pending.
	startAction(ACTION_REFRESH);
}

public void btnRetrieve_ActionEvents() {
	// Posts a fetch of the selected mail's header and first body lines to the refresh thread.
	startAction(ACTION_RETRIEVE_MAIL);
}

public void btnUndelete_ActionEvents() {
	// Clears every delete mark locally; nothing is sent to the server.
	markMails(false);
}

/**
 * Packs the given window and centers it over this frame.
 */
void centerWindow(java.awt.Window win) {
	// Packing first gives the window its preferred size, which the centring arithmetic below
	// depends on.
	win.pack();
	
	int intX = this.getLocation().x;
	int intY = this.getLocation().y;
	
	int intWidth = this.getSize().width;
	int intHeight = this.getSize().height;

	int intWinWidth = win.getSize().width;
	int intWinHeight = win.getSize().height;
	
	// Example: a frame at (100, 50) sized 900x500 and a 400x100 dialog give x = 100 + 450 - 200 =
	// 350 and y = 50 + 250 - 50 = 250. A dialog larger than the frame lands left of or above the
	// frame, possibly at negative coordinates.
	win.setLocation(intX + intWidth/2-intWinWidth/2, intY + intHeight/2-intWinHeight/2);
	
	win.pack();
}

/**
 * The chosen index sets the sort order. After vecMessages is resorted, refreshList() rebuilds the
 * rows so they match the new vector order.
 */
public void chsSorting_ItemStateChanged() {
	sortMessages();
	refreshList();
}

/**
 * Reads one reply line and normalises it by trimming and lowercasing, so every protocol comparison
 * here works on lowercase text. A closed stream becomes an IOException, so this method never
 * returns null. Header and TOP content is read through lsok.readln() directly instead, which keeps
 * its original case.
 */
String cmdReceive() throws java.io.IOException {
	java.lang.String strMsg = null;
	strMsg = lsok.readln();
	if ( strMsg == null ) 
		throw new IOException("Got NULL from input stream");
	strMsg = strMsg.trim().toLowerCase();
	return strMsg;
}

/**
 * @param strMsg java.lang.String
 */
void cmdSend(String strMsg) throws java.io.IOException {
	// Flushing after each line sends the command at once; callers then block reading the reply,
	// which would not arrive while the command sat in a buffer.
	lsok.println(strMsg);
	lsok.flush();
}

/**
 * @param strMsg java.lang.String
 */
boolean cmdSendVerify(String strMsg) throws java.io.IOException {
	// Sends one command and reads exactly one reply line; a reply starting with '+' counts as
	// success. On any other reply it tries QUIT, ignoring errors, puts the reply in the status
	// label and returns false, e.g. '-ERR bad pass' shows as 'Remote service error: -err bad
	// pass'. For multi-line replies such as UIDL or LIST, the caller reads the remaining lines.
	cmdSend(strMsg);
	java.lang.String str = cmdReceive();
	if ( ( str.startsWith("+") ) == false ) {
		try { cmdSend("QUIT"); }
		catch (Throwable t) {}
		ivjlblStatus.setText(new StringBuffer("Remote service error: ").append(str).toString());
		return false;
	}
	else return true;
}

/**
 * connEtoC1:  (btnRetrieve.action.actionPerformed(java.awt.event.ActionEvent) --> MView.btnRetrieve_ActionEvents()V)
 */
private void connEtoC1() {
	// Each connEtoC wrapper calls one handler and passes any Throwable to handleException(), so a
	// failing handler is logged to standard output and is not thrown back into AWT event dispatch.
	try {
		btnRetrieve_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC10:  (mniToggleDelete.action.actionPerformed(java.awt.event.ActionEvent) --> MView.btnDelete_ActionPerformed()V)
 * @param e java.awt.event.ActionEvent
 */
private void connEtoC10(ActionEvent e) {
	try {
		// The Edit-menu toggle reuses the delete button's handler, so the two act identically.
		btnDelete_ActionPerformed();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC11:  (mniDeleteAll.action.actionPerformed(java.awt.event.ActionEvent) --> MView.btnDeleteAll_ActionEvents()V)
 * @param e java.awt.event.ActionEvent
 */
private void connEtoC11(ActionEvent e) {
	try {
		// The Delete All menu item shares the button's handler: every mail is marked locally.
		btnDeleteAll_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC12:  (mniUnDeleteAll.action.actionPerformed(java.awt.event.ActionEvent) --> MView.btnUndelete_ActionEvents()V)
 * @param e java.awt.event.ActionEvent
 */
private void connEtoC12(ActionEvent e) {
	try {
		// The Undelete All menu item shares the button's handler: every mark is cleared locally.
		btnUndelete_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC13:  (mniRefresh.action.actionPerformed(java.awt.event.ActionEvent) --> MView.btnRefresh_ActionEvents()V)
 * @param e java.awt.event.ActionEvent
 */
private void connEtoC13(ActionEvent e) {
	try {
		// The Refresh menu item posts the same ACTION_REFRESH as the button, so it is also refused
		// while another action is pending.
		btnRefresh_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC14:  (mniServers.action.actionPerformed(java.awt.event.ActionEvent) --> MView.mniServers_ActionEvents()V)
 */
private void connEtoC14() {
	try {
		mniServers_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC15:  (dlgServers.window.windowClosing(java.awt.event.WindowEvent) --> MView.dlgServers_WindowClosing()V)
 * @param event java.awt.event.WindowEvent
 */
private void connEtoC15(WindowEvent event) {
	try {
		// Closing the accounts dialog through its window control hides it, saves the INI file and
		// wakes the refresh thread.
		dlgServers_WindowClosing();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC16:  (lstSrv_Servers.item.itemStateChanged(java.awt.event.ItemEvent) --> MView.lstSrv_Servers_ItemStateChanged()V)
 * @param event java.awt.event.ItemEvent
 */
private void connEtoC16(ItemEvent event) {
	try {
		lstSrv_Servers_ItemStateChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC17:  (lstServers.item.itemStateChanged(java.awt.event.ItemEvent) --> MView.lstServers_ItemStateChangedEvents()V)
 * @param event java.awt.event.ItemEvent
 */
private void connEtoC17(ItemEvent event) {
	try {
		// Picking a different account in the main list triggers a full reload of that account's
		// mails.
		lstServers_ItemStateChangedEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC18:  (btnReadress.action.actionPerformed(java.awt.event.ActionEvent) --> MView.btnReadress_ActionEvents()V)
 */
private void connEtoC18() {
	try {
		btnReadress_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC19:  (dlgReadress.window.windowClosing(java.awt.event.WindowEvent) --> MView.dlgReadress_WindowClosing()V)
 * @param event java.awt.event.WindowEvent
 */
private void connEtoC19(WindowEvent event) {
	try {
		dlgReadress_WindowClosing();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC2:  (btnRefresh.action.actionPerformed(java.awt.event.ActionEvent) --> MView.btnRefresh_ActionEvents()V)
 */
private void connEtoC2() {
	try {
		btnRefresh_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC20:  (btnReaddress_OK.action.actionPerformed(java.awt.event.ActionEvent) --> MView.btnReaddress_OK_ActionEvents()V)
 */
private void connEtoC20() {
	try {
		// Runs the readdress conversation on the event thread; the window does not respond until
		// it finishes.
		btnReaddress_OK_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC21:  (chsSorting.item.itemStateChanged(java.awt.event.ItemEvent) --> MView.chsSorting_ItemStateChanged()V)
 * @param event java.awt.event.ItemEvent
 */
private void connEtoC21(ItemEvent event) {
	try {
		// Changing the sort choice resorts the loaded messages without contacting the server.
		chsSorting_ItemStateChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC22:  (mniAboutZT.action.actionPerformed(java.awt.event.ActionEvent) --> MView.mniAboutZT_ActionPerformed()V)
 * @param event java.awt.event.ActionEvent
 */
private void connEtoC22(ActionEvent event) {
	try {
		mniAboutZT_ActionPerformed();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC23:  (dlgAbout.window.windowClosing(java.awt.event.WindowEvent) --> MView.dlgAbout_WindowClosing()V)
 * @param event java.awt.event.WindowEvent
 */
private void connEtoC23(WindowEvent event) {
	try {
		dlgAbout_WindowClosing();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC24:  (btnReaddress_Cancel.action.actionPerformed(java.awt.event.ActionEvent) --> MView.btnReaddress_Cancel_ActionPerformed()V)
 */
private void connEtoC24(ActionEvent event) {
	try {
		btnReaddress_Cancel_ActionPerformed();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC3:  (lstMails.item.itemStateChanged(java.awt.event.ItemEvent) --> MView.lstMails_ItemStateChanged()V)
 * @param event java.awt.event.ItemEvent
 */
private void connEtoC3(ItemEvent event) {
	try {
		lstMails_ItemStateChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC4:  (lstMails.key.keyPressed(java.awt.event.KeyEvent) --> MView.lstMails_KeyPressed(Ljava.awt.event.KeyEvent;)V)
 * @param event java.awt.event.KeyEvent
 */
private void connEtoC4(KeyEvent event) {
	try {
		// Only the key press is forwarded; lstMails_KeyPressed() decides which keys matter.
		lstMails_KeyPressed(event);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC5:  (btnDelete.action.actionPerformed(java.awt.event.ActionEvent) --> MView.btnDelete_ActionPerformed()V)
 * @param e java.awt.event.ActionEvent
 */
private void connEtoC5(ActionEvent e) {
	try {
		btnDelete_ActionPerformed();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC6:  (btnDeleteAll.action.actionPerformed(java.awt.event.ActionEvent) --> MView.btnDeleteAll_ActionEvents()V)
 */
private void connEtoC6() {
	try {
		btnDeleteAll_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC7:  (btnUndelete.action.actionPerformed(java.awt.event.ActionEvent) --> MView.btnUndelete_ActionEvents()V)
 */
private void connEtoC7() {
	try {
		btnUndelete_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC8:  (headerView.window.windowClosing(java.awt.event.WindowEvent) --> MView.headerView_WindowClosing()V)
 * @param event java.awt.event.WindowEvent
 */
private void connEtoC8(WindowEvent event) {
	try {
		// Closing the main frame ends the program through dispose().
		headerView_WindowClosing();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC9:  (mniQuit.action.actionPerformed(java.awt.event.ActionEvent) --> MView.mniQuit_ActionEvents()V)
 */
private void connEtoC9() {
	try {
		// Quit goes through dispose(), which saves the settings and exits the process.
		mniQuit_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Shuts the program down. It posts ACTION_SHUTDOWN so that run() returns on its next pass, and
 * saves the frame bounds, the selected account, the sort choice and the accounts-dialog bounds to
 * the INI file. It then disposes the frame and the lock objects and ends the JVM with
 * System.exit(0). If another action is still pending, startAction() drops the shutdown request,
 * but the exit call ends the process either way.
 */
public void dispose() {
	// my deinit part...
	startAction(ACTION_SHUTDOWN);
	
	// save windows configuration
	Rectangle r = getBounds();
	
	iniMgr.setPropertyInt("MAIN","x",r.x);
	iniMgr.setPropertyInt("MAIN","y",r.y);
	iniMgr.setPropertyInt("MAIN","w",r.width);
	iniMgr.setPropertyInt("MAIN","h",r.height);
	// Saves -1 when no account is selected; init() guards the restore with a bounds check and a
	// catch.
	iniMgr.setPropertyInt("MAIN","lastselected",ivjlstServers.getSelectedIndex());
	iniMgr.setPropertyInt("MAIN","sorting",ivjchsSorting.getSelectedIndex());
	
	// getdlgServers() returns the dialog built during initialize(), so its bounds are saved even
	// if it was never shown.
	r = getdlgServers().getBounds();
	
	iniMgr.setPropertyInt("SERVERS","x",r.x);
	iniMgr.setPropertyInt("SERVERS","y",r.y);
	iniMgr.setPropertyInt("SERVERS","w",r.width);
	iniMgr.setPropertyInt("SERVERS","h",r.height);
	
	// Written before System.exit(0) below, which ends the process.
	iniMgr.save();
	
	// finally call the origin dispose()
	super.dispose();
	
	objLock.dispose();
	objThreadLocked.dispose();
	objThreadLocker.dispose();
	
	// Ends the JVM, including the refresh thread, whether or not that thread has seen
	// ACTION_SHUTDOWN.
	System.exit(0);

}

public void dlgAbout_WindowClosing() {
	ivjdlgAbout.setVisible(false);
}

public void dlgReadress_WindowClosing() {
	ivjdlgReadress.setVisible(false);
}

/**
 * Hides the accounts dialog, writes any edits to the INI file and posts ACTION_RESET. That wakes
 * the refresh loop, so its next wait uses the interval of the account now selected.
 */
public void dlgServers_WindowClosing() {
	ivjdlgServers.setVisible(false);
	iniMgr.save();
	
	startAction(ACTION_RESET);
}

/**
 * Return the btnDelete property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnDelete() {
	// Each ivj getter creates its component on the first call, configures it and caches it in the
	// field, and later calls return the cached instance. If the constructor throws, the failure is
	// only logged, the field stays null and the next call tries again.
	if (ivjbtnDelete == null) {
		try {
			ivjbtnDelete = new java.awt.Button();
			ivjbtnDelete.setName("btnDelete");
			ivjbtnDelete.setLabel("Toggle 'Delete'");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnDelete;
}

/**
 * Return the btnDeleteAll property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnDeleteAll() {
	if (ivjbtnDeleteAll == null) {
		try {
			ivjbtnDeleteAll = new java.awt.Button();
			ivjbtnDeleteAll.setName("btnDeleteAll");
			ivjbtnDeleteAll.setLabel("Delete all");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnDeleteAll;
}

/**
 * Return the btnReaddress_Cancel property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnReaddress_Cancel() {
	if (ivjbtnReaddress_Cancel == null) {
		try {
			ivjbtnReaddress_Cancel = new java.awt.Button();
			ivjbtnReaddress_Cancel.setName("btnReaddress_Cancel");
			ivjbtnReaddress_Cancel.setLabel("Cancel");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnReaddress_Cancel;
}

/**
 * Return the btnReaddress_OK property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnReaddress_OK() {
	if (ivjbtnReaddress_OK == null) {
		try {
			ivjbtnReaddress_OK = new java.awt.Button();
			ivjbtnReaddress_OK.setName("btnReaddress_OK");
			// The OK button starts the readdress conversation in btnReaddress_OK_ActionEvents().
			ivjbtnReaddress_OK.setLabel("OK, Process");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnReaddress_OK;
}

/**
 * Return the btnReadress property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnReadress() {
	if (ivjbtnReadress == null) {
		try {
			ivjbtnReadress = new java.awt.Button();
			ivjbtnReadress.setName("btnReadress");
			ivjbtnReadress.setEnabled(true);
			ivjbtnReadress.setActionCommand("Readdress");
			ivjbtnReadress.setLabel("Readress");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnReadress;
}

/**
 * Return the btnRefresh property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnRefresh() {
	if (ivjbtnRefresh == null) {
		try {
			ivjbtnRefresh = new java.awt.Button();
			ivjbtnRefresh.setName("btnRefresh");
			ivjbtnRefresh.setBackground(java.awt.Color.green);
			ivjbtnRefresh.setLabel("Refresh list");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnRefresh;
}

/**
 * Return the btnRetrieve property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnRetrieve() {
	if (ivjbtnRetrieve == null) {
		try {
			ivjbtnRetrieve = new java.awt.Button();
			ivjbtnRetrieve.setName("btnRetrieve");
			ivjbtnRetrieve.setLabel("Retrieve");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnRetrieve;
}

/**
 * Return the btnSrv_Cancel property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnSrv_Cancel() {
	if (ivjbtnSrv_Cancel == null) {
		try {
			ivjbtnSrv_Cancel = new java.awt.Button();
			ivjbtnSrv_Cancel.setName("btnSrv_Cancel");
			ivjbtnSrv_Cancel.setLabel("Cancel");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnSrv_Cancel;
}

/**
 * Return the btnSrv_Delete property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnSrv_Delete() {
	if (ivjbtnSrv_Delete == null) {
		try {
			ivjbtnSrv_Delete = new java.awt.Button();
			ivjbtnSrv_Delete.setName("btnSrv_Delete");
			ivjbtnSrv_Delete.setLabel("Delete");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnSrv_Delete;
}

/**
 * Return the btnSrv_New property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnSrv_New() {
	if (ivjbtnSrv_New == null) {
		try {
			ivjbtnSrv_New = new java.awt.Button();
			ivjbtnSrv_New.setName("btnSrv_New");
			ivjbtnSrv_New.setLabel("New ...");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnSrv_New;
}

/**
 * Return the btnSrv_Store property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnSrv_Store() {
	if (ivjbtnSrv_Store == null) {
		try {
			ivjbtnSrv_Store = new java.awt.Button();
			ivjbtnSrv_Store.setName("btnSrv_Store");
			ivjbtnSrv_Store.setLabel("Store");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnSrv_Store;
}

/**
 * Return the btnUndelete property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnUndelete() {
	if (ivjbtnUndelete == null) {
		try {
			ivjbtnUndelete = new java.awt.Button();
			ivjbtnUndelete.setName("btnUndelete");
			ivjbtnUndelete.setLabel("Undelete all");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnUndelete;
}

private static void getBuilderData() {
}

/**
 * Return the chkDeleted property value.
 * @return java.awt.Checkbox
 */
private java.awt.Checkbox getchkDeleted() {
	if (ivjchkDeleted == null) {
		try {
			ivjchkDeleted = new java.awt.Checkbox();
			ivjchkDeleted.setName("chkDeleted");
			// Disabled so the checkbox only displays the mark; the mark changes through the toggle
			// and mark-all actions, and msg2gui() shows it.
			ivjchkDeleted.setEnabled(false);
			ivjchkDeleted.setLabel("Deleted?");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkDeleted;
}

/**
 * Return the chsSorting property value.
 * @return java.awt.Choice
 */
private java.awt.Choice getchsSorting() {
	if (ivjchsSorting == null) {
		try {
			// Filled with the SortOrder.SORT names in init(); sortMessages() uses the selected
			// index as the sort mode.
			ivjchsSorting = new java.awt.Choice();
			ivjchsSorting.setName("chsSorting");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchsSorting;
}

/**
 * Return the dlgAbout property value.
 * @return java.awt.Dialog
 */
private java.awt.Dialog getdlgAbout() {
	GridBagConstraints constraintsimgAbout = new GridBagConstraints();
	GridBagConstraints constraintstxtAbout = new GridBagConstraints();
	if (ivjdlgAbout == null) {
		try {
			ivjdlgAbout = new java.awt.Dialog(this);
			ivjdlgAbout.setName("dlgAbout");
			ivjdlgAbout.setLayout(new java.awt.GridBagLayout());
			// These initial bounds are replaced when centerWindow() packs and positions the dialog
			// before it is shown.
			ivjdlgAbout.setBounds(442, 1382, 443, 183);
			// Modal, so input to the frame is blocked while the about box is open.
			ivjdlgAbout.setModal(true);
			ivjdlgAbout.setTitle("About WelvoRa:MV");
			constraintsimgAbout.gridx = 0; constraintsimgAbout.gridy = 0;
			constraintsimgAbout.gridwidth = 2; constraintsimgAbout.gridheight = 2;
			constraintsimgAbout.fill = GridBagConstraints.BOTH;
			constraintsimgAbout.anchor = GridBagConstraints.CENTER;
			constraintsimgAbout.weightx = 0.0;
			constraintsimgAbout.weighty = 0.0;
			// ipadx and ipady of 150 add 150 pixels to the image cell's minimum width and height.
			constraintsimgAbout.ipadx = 150;
			constraintsimgAbout.ipady = 150;
			constraintsimgAbout.insets = new Insets(5, 15, 5, 0);
			// The nested getdlgAbout() call finds the field already assigned and returns it, so
			// the image is added to the dialog being built rather than starting a second build.
			getdlgAbout().add(getimgAbout(), constraintsimgAbout);
			constraintstxtAbout.gridx = 2; constraintstxtAbout.gridy = 1;
			constraintstxtAbout.gridwidth = 1; constraintstxtAbout.gridheight = 1;
			constraintstxtAbout.anchor = GridBagConstraints.CENTER;
			constraintstxtAbout.weightx = 0.0;
			constraintstxtAbout.weighty = 0.0;
			constraintstxtAbout.insets = new Insets(5, 0, 5, 5);
			getdlgAbout().add(gettxtAbout(), constraintstxtAbout);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjdlgAbout;
}

/**
 * Return the dlgReadress property value.
 * @return java.awt.Dialog
 */
private java.awt.Dialog getdlgReadress() {
	GridBagConstraints constraintsLabel12 = new GridBagConstraints();
	GridBagConstraints constraintstxtReadress_Address = new GridBagConstraints();
	GridBagConstraints constraintsResult = new GridBagConstraints();
	GridBagConstraints constraintsbtnReaddress_OK = new GridBagConstraints();
	GridBagConstraints constraintstxtReadress_Result = new GridBagConstraints();
	GridBagConstraints constraintsbtnReaddress_Cancel = new GridBagConstraints();
	if (ivjdlgReadress == null) {
		try {
			ivjdlgReadress = new java.awt.Dialog(this);
			ivjdlgReadress.setName("dlgReadress");
			ivjdlgReadress.setLayout(new java.awt.GridBagLayout());
			ivjdlgReadress.setBounds(440, 1189, 430, 88);
			// Modal: btnReadress_ActionEvents() stays inside setVisible(true) until the dialog is
			// hidden.
			ivjdlgReadress.setModal(true);
			ivjdlgReadress.setTitle("Readress Mail");
			// Layout: row 0 holds the label and the address field, row 1 the OK and Cancel buttons
			// in columns 1 and 2, and row 2 the result label and the reply field.
			constraintsLabel12.gridx = 0; constraintsLabel12.gridy = 0;
			constraintsLabel12.gridwidth = 1; constraintsLabel12.gridheight = 1;
			constraintsLabel12.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel12.anchor = GridBagConstraints.WEST;
			constraintsLabel12.weightx = 0.0;
			constraintsLabel12.weighty = 0.0;
			constraintsLabel12.insets = new Insets(5, 5, 0, 0);
			getdlgReadress().add(getLabel12(), constraintsLabel12);
			constraintstxtReadress_Address.gridx = 1; constraintstxtReadress_Address.gridy = 0;
			constraintstxtReadress_Address.gridwidth = 2; constraintstxtReadress_Address.gridheight = 1;
			constraintstxtReadress_Address.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtReadress_Address.anchor = GridBagConstraints.CENTER;
			constraintstxtReadress_Address.weightx = 0.0;
			constraintstxtReadress_Address.weighty = 0.0;
			constraintstxtReadress_Address.insets = new Insets(5, 0, 0, 5);
			getdlgReadress().add(gettxtReadress_Address(), constraintstxtReadress_Address);
			constraintsResult.gridx = 0; constraintsResult.gridy = 2;
			constraintsResult.gridwidth = 1; constraintsResult.gridheight = 1;
			constraintsResult.fill = GridBagConstraints.HORIZONTAL;
			constraintsResult.anchor = GridBagConstraints.NORTHWEST;
			constraintsResult.weightx = 0.0;
			constraintsResult.weighty = 0.0;
			constraintsResult.insets = new Insets(0, 5, 5, 0);
			getdlgReadress().add(getResult(), constraintsResult);
			constraintsbtnReaddress_OK.gridx = 1; constraintsbtnReaddress_OK.gridy = 1;
			constraintsbtnReaddress_OK.gridwidth = 1; constraintsbtnReaddress_OK.gridheight = 1;
			constraintsbtnReaddress_OK.anchor = GridBagConstraints.EAST;
			constraintsbtnReaddress_OK.weightx = 0.0;
			constraintsbtnReaddress_OK.weighty = 0.0;
			getdlgReadress().add(getbtnReaddress_OK(), constraintsbtnReaddress_OK);
			constraintstxtReadress_Result.gridx = 1; constraintstxtReadress_Result.gridy = 2;
			constraintstxtReadress_Result.gridwidth = 2; constraintstxtReadress_Result.gridheight = 1;
			constraintstxtReadress_Result.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtReadress_Result.anchor = GridBagConstraints.CENTER;
			constraintstxtReadress_Result.weightx = 0.0;
			constraintstxtReadress_Result.weighty = 0.0;
			constraintstxtReadress_Result.insets = new Insets(0, 0, 5, 5);
			getdlgReadress().add(gettxtReadress_Result(), constraintstxtReadress_Result);
			constraintsbtnReaddress_Cancel.gridx = 2; constraintsbtnReaddress_Cancel.gridy = 1;
			constraintsbtnReaddress_Cancel.gridwidth = 1; constraintsbtnReaddress_Cancel.gridheight = 1;
			constraintsbtnReaddress_Cancel.anchor = GridBagConstraints.EAST;
			constraintsbtnReaddress_Cancel.weightx = 0.0;
			constraintsbtnReaddress_Cancel.weighty = 0.0;
			constraintsbtnReaddress_Cancel.insets = new Insets(0, 0, 0, 5);
			getdlgReadress().add(getbtnReaddress_Cancel(), constraintsbtnReaddress_Cancel);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjdlgReadress;
}

/**
 * Return the dlgServers property value.
 * @return java.awt.Dialog
 */
private java.awt.Dialog getdlgServers() {
	GridBagConstraints constraintslstSrv_Servers = new GridBagConstraints();
	GridBagConstraints constraintsLabel4 = new GridBagConstraints();
	GridBagConstraints constraintstxtSrv_Description = new GridBagConstraints();
	GridBagConstraints constraintsLabel5 = new GridBagConstraints();
	GridBagConstraints constraintstxtSrv_POP3Server = new GridBagConstraints();
	GridBagConstraints constraintsLabel11 = new GridBagConstraints();
	GridBagConstraints constraintstxtSrv_Username = new GridBagConstraints();
	GridBagConstraints constraintsLabel10 = new GridBagConstraints();
	GridBagConstraints constraintstxtSrv_Password = new GridBagConstraints();
	GridBagConstraints constraintspnlSrv_Action = new GridBagConstraints();
	GridBagConstraints constraintsLabel = new GridBagConstraints();
	GridBagConstraints constraintstxtSrv_Refresh = new GridBagConstraints();
	GridBagConstraints constraintsLabel1 = new GridBagConstraints();
	GridBagConstraints constraintsLabel13 = new GridBagConstraints();
	GridBagConstraints constraintstxtSrv_ZT_Port = new GridBagConstraints();
	GridBagConstraints constraintsLabel14 = new GridBagConstraints();
	if (ivjdlgServers == null) {
		try {
			ivjdlgServers = new java.awt.Dialog(this);
			ivjdlgServers.setName("dlgServers");
			ivjdlgServers.setLayout(new java.awt.GridBagLayout());
			// At start-up init() replaces these bounds with the saved SERVERS bounds, or packs and
			// centres the dialog on a first run.
			ivjdlgServers.setBounds(441, 928, 617, 211);
			ivjdlgServers.setModal(true);
			ivjdlgServers.setTitle("Define accounts");
			// Layout: the account list fills column 0 over rows 0 to 4, with the
			// New/Store/Cancel/Delete panel below it in row 5. Columns 1 to 3 hold label and field
			// pairs for the description, server, username, password, refresh interval and remote
			// port.
			constraintslstSrv_Servers.gridx = 0; constraintslstSrv_Servers.gridy = 0;
			constraintslstSrv_Servers.gridwidth = 1; constraintslstSrv_Servers.gridheight = 5;
			constraintslstSrv_Servers.fill = GridBagConstraints.BOTH;
			constraintslstSrv_Servers.anchor = GridBagConstraints.WEST;
			constraintslstSrv_Servers.weightx = 0.0;
			constraintslstSrv_Servers.weighty = 0.0;
			constraintslstSrv_Servers.insets = new Insets(0, 0, 0, 5);
			getdlgServers().add(getlstSrv_Servers(), constraintslstSrv_Servers);
			constraintsLabel4.gridx = 1; constraintsLabel4.gridy = 0;
			constraintsLabel4.gridwidth = 1; constraintsLabel4.gridheight = 1;
			constraintsLabel4.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel4.anchor = GridBagConstraints.WEST;
			constraintsLabel4.weightx = 0.0;
			constraintsLabel4.weighty = 0.0;
			getdlgServers().add(getLabel4(), constraintsLabel4);
			constraintstxtSrv_Description.gridx = 2; constraintstxtSrv_Description.gridy = 0;
			constraintstxtSrv_Description.gridwidth = 2; constraintstxtSrv_Description.gridheight = 1;
			constraintstxtSrv_Description.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtSrv_Description.anchor = GridBagConstraints.WEST;
			constraintstxtSrv_Description.weightx = 0.0;
			constraintstxtSrv_Description.weighty = 0.0;
			getdlgServers().add(gettxtSrv_Description(), constraintstxtSrv_Description);
			constraintsLabel5.gridx = 1; constraintsLabel5.gridy = 1;
			constraintsLabel5.gridwidth = 1; constraintsLabel5.gridheight = 1;
			constraintsLabel5.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel5.anchor = GridBagConstraints.WEST;
			constraintsLabel5.weightx = 0.0;
			constraintsLabel5.weighty = 0.0;
			getdlgServers().add(getLabel5(), constraintsLabel5);
			constraintstxtSrv_POP3Server.gridx = 2; constraintstxtSrv_POP3Server.gridy = 1;
			constraintstxtSrv_POP3Server.gridwidth = 2; constraintstxtSrv_POP3Server.gridheight = 1;
			constraintstxtSrv_POP3Server.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtSrv_POP3Server.anchor = GridBagConstraints.WEST;
			constraintstxtSrv_POP3Server.weightx = 0.0;
			constraintstxtSrv_POP3Server.weighty = 0.0;
			getdlgServers().add(gettxtSrv_POP3Server(), constraintstxtSrv_POP3Server);
			constraintsLabel11.gridx = 1; constraintsLabel11.gridy = 2;
			constraintsLabel11.gridwidth = 1; constraintsLabel11.gridheight = 1;
			constraintsLabel11.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel11.anchor = GridBagConstraints.WEST;
			constraintsLabel11.weightx = 0.0;
			constraintsLabel11.weighty = 0.0;
			getdlgServers().add(getLabel11(), constraintsLabel11);
			constraintstxtSrv_Username.gridx = 2; constraintstxtSrv_Username.gridy = 2;
			constraintstxtSrv_Username.gridwidth = 2; constraintstxtSrv_Username.gridheight = 1;
			constraintstxtSrv_Username.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtSrv_Username.anchor = GridBagConstraints.CENTER;
			constraintstxtSrv_Username.weightx = 0.0;
			constraintstxtSrv_Username.weighty = 0.0;
			getdlgServers().add(gettxtSrv_Username(), constraintstxtSrv_Username);
			// Label10 reads 'Refresh' and sits in row 4 beside the refresh field; the label in row
			// 3 beside the password field is the one named Label.
			constraintsLabel10.gridx = 1; constraintsLabel10.gridy = 4;
			constraintsLabel10.gridwidth = 1; constraintsLabel10.gridheight = 1;
			constraintsLabel10.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel10.anchor = GridBagConstraints.WEST;
			constraintsLabel10.weightx = 0.0;
			constraintsLabel10.weighty = 0.0;
			getdlgServers().add(getLabel10(), constraintsLabel10);
			constraintstxtSrv_Password.gridx = 2; constraintstxtSrv_Password.gridy = 3;
			constraintstxtSrv_Password.gridwidth = 2; constraintstxtSrv_Password.gridheight = 1;
			constraintstxtSrv_Password.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtSrv_Password.anchor = GridBagConstraints.WEST;
			constraintstxtSrv_Password.weightx = 0.0;
			constraintstxtSrv_Password.weighty = 0.0;
			getdlgServers().add(gettxtSrv_Password(), constraintstxtSrv_Password);
			constraintspnlSrv_Action.gridx = 0; constraintspnlSrv_Action.gridy = 5;
			constraintspnlSrv_Action.gridwidth = 1; constraintspnlSrv_Action.gridheight = 1;
			constraintspnlSrv_Action.anchor = GridBagConstraints.CENTER;
			constraintspnlSrv_Action.weightx = 0.0;
			constraintspnlSrv_Action.weighty = 0.0;
			getdlgServers().add(getpnlSrv_Action(), constraintspnlSrv_Action);
			constraintsLabel.gridx = 1; constraintsLabel.gridy = 3;
			constraintsLabel.gridwidth = 1; constraintsLabel.gridheight = 1;
			constraintsLabel.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel.anchor = GridBagConstraints.WEST;
			constraintsLabel.weightx = 0.0;
			constraintsLabel.weighty = 0.0;
			getdlgServers().add(getLabel(), constraintsLabel);
			constraintstxtSrv_Refresh.gridx = 2; constraintstxtSrv_Refresh.gridy = 4;
			constraintstxtSrv_Refresh.gridwidth = 1; constraintstxtSrv_Refresh.gridheight = 1;
			constraintstxtSrv_Refresh.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtSrv_Refresh.anchor = GridBagConstraints.WEST;
			constraintstxtSrv_Refresh.weightx = 0.0;
			constraintstxtSrv_Refresh.weighty = 0.0;
			getdlgServers().add(gettxtSrv_Refresh(), constraintstxtSrv_Refresh);
			constraintsLabel1.gridx = 3; constraintsLabel1.gridy = 4;
			constraintsLabel1.gridwidth = 1; constraintsLabel1.gridheight = 1;
			constraintsLabel1.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel1.anchor = GridBagConstraints.WEST;
			constraintsLabel1.weightx = 0.0;
			constraintsLabel1.weighty = 0.0;
			getdlgServers().add(getLabel1(), constraintsLabel1);
			constraintsLabel13.gridx = 1; constraintsLabel13.gridy = 5;
			constraintsLabel13.gridwidth = 1; constraintsLabel13.gridheight = 1;
			constraintsLabel13.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel13.anchor = GridBagConstraints.WEST;
			constraintsLabel13.weightx = 0.0;
			constraintsLabel13.weighty = 0.0;
			getdlgServers().add(getLabel13(), constraintsLabel13);
			constraintstxtSrv_ZT_Port.gridx = 2; constraintstxtSrv_ZT_Port.gridy = 5;
			constraintstxtSrv_ZT_Port.gridwidth = 1; constraintstxtSrv_ZT_Port.gridheight = 1;
			constraintstxtSrv_ZT_Port.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtSrv_ZT_Port.anchor = GridBagConstraints.WEST;
			constraintstxtSrv_ZT_Port.weightx = 0.0;
			constraintstxtSrv_ZT_Port.weighty = 0.0;
			getdlgServers().add(gettxtSrv_ZT_Port(), constraintstxtSrv_ZT_Port);
			constraintsLabel14.gridx = 3; constraintsLabel14.gridy = 5;
			constraintsLabel14.gridwidth = 1; constraintsLabel14.gridheight = 1;
			constraintsLabel14.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel14.anchor = GridBagConstraints.WEST;
			constraintsLabel14.weightx = 0.0;
			constraintsLabel14.weighty = 0.0;
			getdlgServers().add(getLabel14(), constraintsLabel14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjdlgServers;
}

/**
 * Return the HeaderViewMenuBar property value.
 * @return java.awt.MenuBar
 */
private java.awt.MenuBar getHeaderViewMenuBar() {
	// Menus on the bar, from left to right: File, Edit, About.
	if (ivjHeaderViewMenuBar == null) {
		try {
			ivjHeaderViewMenuBar = new java.awt.MenuBar();
			ivjHeaderViewMenuBar.add(getmnuFile());
			ivjHeaderViewMenuBar.add(getmnuEdit());
			ivjHeaderViewMenuBar.add(getmnuAbout());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHeaderViewMenuBar;
}

/**
 * Return the imgAbout property value.
 * @return de.norvania.gfx.ImagePanel
 */
private de.norvania.gfx.ImagePanel getimgAbout() {
	if (ivjimgAbout == null) {
		try {
			ivjimgAbout = new de.norvania.gfx.ImagePanel();
			ivjimgAbout.setName("imgAbout");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjimgAbout;
}

/**
 * Return the Label property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel() {
	if (ivjLabel == null) {
		try {
			ivjLabel = new java.awt.Label();
			ivjLabel.setName("Label");
			ivjLabel.setText("Password");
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
private java.awt.Label getLabel1() {
	if (ivjLabel1 == null) {
		try {
			ivjLabel1 = new java.awt.Label();
			ivjLabel1.setName("Label1");
			ivjLabel1.setText(" seconds (0 = never)");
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
private java.awt.Label getLabel10() {
	if (ivjLabel10 == null) {
		try {
			ivjLabel10 = new java.awt.Label();
			ivjLabel10.setName("Label10");
			ivjLabel10.setText("Refresh");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel10;
}

/**
 * Return the Label11 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel11() {
	if (ivjLabel11 == null) {
		try {
			ivjLabel11 = new java.awt.Label();
			ivjLabel11.setName("Label11");
			ivjLabel11.setText("Username");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel11;
}

/**
 * Return the Label12 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel12() {
	if (ivjLabel12 == null) {
		try {
			ivjLabel12 = new java.awt.Label();
			ivjLabel12.setName("Label12");
			ivjLabel12.setText("Readress to:");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel12;
}

/**
 * Return the Label13 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel13() {
	if (ivjLabel13 == null) {
		try {
			ivjLabel13 = new java.awt.Label();
			ivjLabel13.setName("Label13");
			ivjLabel13.setText("Remoteport");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel13;
}

/**
 * Return the Label14 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel14() {
	if (ivjLabel14 == null) {
		try {
			ivjLabel14 = new java.awt.Label();
			ivjLabel14.setName("Label14");
			ivjLabel14.setText("leave empty if not a ZT server");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel14;
}

/**
 * Return the Label15 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel15() {
	if (ivjLabel15 == null) {
		try {
			ivjLabel15 = new java.awt.Label();
			ivjLabel15.setName("Label15");
			ivjLabel15.setText("Sort by");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel15;
}

/**
 * Return the Label2 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel2() {
	if (ivjLabel2 == null) {
		try {
			ivjLabel2 = new java.awt.Label();
			ivjLabel2.setName("Label2");
			ivjLabel2.setText(" first");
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
private java.awt.Label getLabel3() {
	if (ivjLabel3 == null) {
		try {
			ivjLabel3 = new java.awt.Label();
			ivjLabel3.setName("Label3");
			ivjLabel3.setText("lines from body");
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
private java.awt.Label getLabel4() {
	if (ivjLabel4 == null) {
		try {
			ivjLabel4 = new java.awt.Label();
			ivjLabel4.setName("Label4");
			ivjLabel4.setText("Description");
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
private java.awt.Label getLabel5() {
	if (ivjLabel5 == null) {
		try {
			ivjLabel5 = new java.awt.Label();
			ivjLabel5.setName("Label5");
			ivjLabel5.setText("POP3 Server");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel5;
}

/**
 * Return the Label6 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel6() {
	if (ivjLabel6 == null) {
		try {
			ivjLabel6 = new java.awt.Label();
			ivjLabel6.setName("Label6");
			ivjLabel6.setText("From:");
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
private java.awt.Label getLabel7() {
	if (ivjLabel7 == null) {
		try {
			ivjLabel7 = new java.awt.Label();
			ivjLabel7.setName("Label7");
			ivjLabel7.setText("To:");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel7;
}

/**
 * Return the Label8 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel8() {
	if (ivjLabel8 == null) {
		try {
			ivjLabel8 = new java.awt.Label();
			ivjLabel8.setName("Label8");
			ivjLabel8.setText("Subject");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel8;
}

/**
 * Return the Label9 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel9() {
	if (ivjLabel9 == null) {
		try {
			ivjLabel9 = new java.awt.Label();
			ivjLabel9.setName("Label9");
			ivjLabel9.setText("Size");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel9;
}

/**
 * Return the lblMsgCnt property value.
 * @return java.awt.Label
 */
private java.awt.Label getlblMsgCnt() {
	if (ivjlblMsgCnt == null) {
		try {
			ivjlblMsgCnt = new java.awt.Label();
			ivjlblMsgCnt.setName("lblMsgCnt");
			ivjlblMsgCnt.setText("Messages");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblMsgCnt;
}

/**
 * Return the lblStatus property value.
 * @return java.awt.Label
 */
private java.awt.Label getlblStatus() {
	if (ivjlblStatus == null) {
		try {
			ivjlblStatus = new java.awt.Label();
			ivjlblStatus.setName("lblStatus");
			ivjlblStatus.setText("Status");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblStatus;
}

/**
 * Return the lstMails property value.
 * @return java.awt.List
 */
private java.awt.List getlstMails() {
	if (ivjlstMails == null) {
		try {
			// Single selection with 30 visible rows. All handlers work on getSelectedIndex(),
			// which gives -1 when no row is selected.
			ivjlstMails = new java.awt.List(30);
			ivjlstMails.setName("lstMails");
			ivjlstMails.setFont(new java.awt.Font("monospaced", 0, 12));
			ivjlstMails.setBackground(java.awt.Color.white);
			ivjlstMails.setMultipleMode(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlstMails;
}

/**
 * Return the lstServers property value.
 * @return java.awt.List
 */
private java.awt.List getlstServers() {
	if (ivjlstServers == null) {
		try {
			ivjlstServers = new java.awt.List(5);
			ivjlstServers.setName("lstServers");
			ivjlstServers.setBackground(java.awt.Color.white);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlstServers;
}

/**
 * Return the lstSrv_Servers property value.
 * @return java.awt.List
 */
private java.awt.List getlstSrv_Servers() {
	if (ivjlstSrv_Servers == null) {
		try {
			ivjlstSrv_Servers = new java.awt.List();
			ivjlstSrv_Servers.setName("lstSrv_Servers");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlstSrv_Servers;
}

/**
 * Return the MenuSeparator1 property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getMenuSeparator1() {
	if (ivjMenuSeparator1 == null) {
		try {
			ivjMenuSeparator1 = new java.awt.MenuItem();
			// An AWT menu item labelled '-' is drawn as a separator line.
			ivjMenuSeparator1.setLabel("-");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMenuSeparator1;
}

/**
 * Return the MenuSeparator2 property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getMenuSeparator2() {
	if (ivjMenuSeparator2 == null) {
		try {
			ivjMenuSeparator2 = new java.awt.MenuItem();
			ivjMenuSeparator2.setLabel("-");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMenuSeparator2;
}

/**
 * Return the mniAboutZT property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getmniAboutZT() {
	if (ivjmniAboutZT == null) {
		try {
			ivjmniAboutZT = new java.awt.MenuItem();
			ivjmniAboutZT.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmniAboutZT.setLabel("About WelvoRa::MV");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniAboutZT;
}

/**
 * Return the mniDeleteAll property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getmniDeleteAll() {
	if (ivjmniDeleteAll == null) {
		try {
			ivjmniDeleteAll = new java.awt.MenuItem();
			ivjmniDeleteAll.setFont(new java.awt.Font("dialog", 1, 12));
			// The false argument means no Shift, so the platform's menu shortcut key plus A
			// triggers Delete All; the other File and Edit items get their single-letter shortcuts
			// the same way.
			ivjmniDeleteAll.setShortcut(new MenuShortcut(KeyEvent.VK_A, false));
			ivjmniDeleteAll.setLabel("Delete All");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniDeleteAll;
}

/**
 * Return the mniQuit property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getmniQuit() {
	if (ivjmniQuit == null) {
		try {
			ivjmniQuit = new java.awt.MenuItem();
			ivjmniQuit.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmniQuit.setShortcut(new MenuShortcut(KeyEvent.VK_Q, false));
			ivjmniQuit.setLabel("Quit");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniQuit;
}

/**
 * Return the mniRefresh property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getmniRefresh() {
	if (ivjmniRefresh == null) {
		try {
			ivjmniRefresh = new java.awt.MenuItem();
			ivjmniRefresh.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmniRefresh.setShortcut(new MenuShortcut(KeyEvent.VK_R, false));
			ivjmniRefresh.setLabel("Refresh");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniRefresh;
}

/**
 * Return the mniServers property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getmniServers() {
	if (ivjmniServers == null) {
		try {
			ivjmniServers = new java.awt.MenuItem();
			ivjmniServers.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmniServers.setShortcut(new MenuShortcut(KeyEvent.VK_S, false));
			ivjmniServers.setLabel("Define accounts");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniServers;
}

/**
 * Return the mniToggleDelete property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getmniToggleDelete() {
	if (ivjmniToggleDelete == null) {
		try {
			ivjmniToggleDelete = new java.awt.MenuItem();
			ivjmniToggleDelete.setFont(new java.awt.Font("dialog", 1, 12));
			// The label names DEL, but that key is handled in lstMails_KeyPressed(); the shortcut
			// for this item is D.
			ivjmniToggleDelete.setShortcut(new MenuShortcut(KeyEvent.VK_D, false));
			ivjmniToggleDelete.setLabel("Toggle Delete (DEL)");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniToggleDelete;
}

/**
 * Return the mniUnDeleteAll property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getmniUnDeleteAll() {
	if (ivjmniUnDeleteAll == null) {
		try {
			ivjmniUnDeleteAll = new java.awt.MenuItem();
			ivjmniUnDeleteAll.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmniUnDeleteAll.setShortcut(new MenuShortcut(KeyEvent.VK_U, false));
			ivjmniUnDeleteAll.setLabel("Undelete All");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmniUnDeleteAll;
}

/**
 * Return the mnuAbout property value.
 * @return java.awt.Menu
 */
private java.awt.Menu getmnuAbout() {
	if (ivjmnuAbout == null) {
		try {
			ivjmnuAbout = new java.awt.Menu();
			ivjmnuAbout.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuAbout.setLabel("About");
			ivjmnuAbout.add(getmniAboutZT());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuAbout;
}

/**
 * Return the mnuEdit property value.
 * @return java.awt.Menu
 */
private java.awt.Menu getmnuEdit() {
	if (ivjmnuEdit == null) {
		try {
			ivjmnuEdit = new java.awt.Menu();
			ivjmnuEdit.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuEdit.setLabel("Edit");
			ivjmnuEdit.add(getmniToggleDelete());
			ivjmnuEdit.add(getmniDeleteAll());
			ivjmnuEdit.add(getmniUnDeleteAll());
			ivjmnuEdit.add(getMenuSeparator2());
			ivjmnuEdit.add(getmniRefresh());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuEdit;
}

/**
 * Return the mnuFile property value.
 * @return java.awt.Menu
 */
private java.awt.Menu getmnuFile() {
	if (ivjmnuFile == null) {
		try {
			ivjmnuFile = new java.awt.Menu();
			ivjmnuFile.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuFile.setLabel("File");
			ivjmnuFile.add(getmniServers());
			ivjmnuFile.add(getMenuSeparator1());
			ivjmnuFile.add(getmniQuit());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuFile;
}

/**
 * Return the pnlSrv_Action property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getpnlSrv_Action() {
	GridBagConstraints constraintsbtnSrv_New = new GridBagConstraints();
	GridBagConstraints constraintsbtnSrv_Store = new GridBagConstraints();
	GridBagConstraints constraintsbtnSrv_Cancel = new GridBagConstraints();
	GridBagConstraints constraintsbtnSrv_Delete = new GridBagConstraints();
	if (ivjpnlSrv_Action == null) {
		try {
			ivjpnlSrv_Action = new java.awt.Panel();
			ivjpnlSrv_Action.setName("pnlSrv_Action");
			ivjpnlSrv_Action.setLayout(new java.awt.GridBagLayout());
			constraintsbtnSrv_New.gridx = 0; constraintsbtnSrv_New.gridy = 0;
			constraintsbtnSrv_New.gridwidth = 1; constraintsbtnSrv_New.gridheight = 1;
			constraintsbtnSrv_New.anchor = GridBagConstraints.CENTER;
			constraintsbtnSrv_New.weightx = 0.0;
			constraintsbtnSrv_New.weighty = 0.0;
			getpnlSrv_Action().add(getbtnSrv_New(), constraintsbtnSrv_New);
			constraintsbtnSrv_Store.gridx = 1; constraintsbtnSrv_Store.gridy = 0;
			constraintsbtnSrv_Store.gridwidth = 1; constraintsbtnSrv_Store.gridheight = 1;
			constraintsbtnSrv_Store.anchor = GridBagConstraints.CENTER;
			constraintsbtnSrv_Store.weightx = 0.0;
			constraintsbtnSrv_Store.weighty = 0.0;
			getpnlSrv_Action().add(getbtnSrv_Store(), constraintsbtnSrv_Store);
			constraintsbtnSrv_Cancel.gridx = 2; constraintsbtnSrv_Cancel.gridy = 0;
			constraintsbtnSrv_Cancel.gridwidth = 1; constraintsbtnSrv_Cancel.gridheight = 1;
			constraintsbtnSrv_Cancel.anchor = GridBagConstraints.CENTER;
			constraintsbtnSrv_Cancel.weightx = 0.0;
			constraintsbtnSrv_Cancel.weighty = 0.0;
			getpnlSrv_Action().add(getbtnSrv_Cancel(), constraintsbtnSrv_Cancel);
			constraintsbtnSrv_Delete.gridx = 3; constraintsbtnSrv_Delete.gridy = 0;
			constraintsbtnSrv_Delete.gridwidth = 1; constraintsbtnSrv_Delete.gridheight = 1;
			constraintsbtnSrv_Delete.anchor = GridBagConstraints.CENTER;
			constraintsbtnSrv_Delete.weightx = 0.0;
			constraintsbtnSrv_Delete.weighty = 0.0;
			getpnlSrv_Action().add(getbtnSrv_Delete(), constraintsbtnSrv_Delete);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjpnlSrv_Action;
}

/**
 * Return the Result property value.
 * @return java.awt.Label
 */
private java.awt.Label getResult() {
	if (ivjResult == null) {
		try {
			ivjResult = new java.awt.Label();
			ivjResult.setName("Result");
			ivjResult.setText("Result");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjResult;
}

/**
 * Return the spnlControl property value.
 * @return StructurePanel
 */
private StructurePanel getspnlControl() {
	GridBagConstraints constraintslstMails = new GridBagConstraints();
	GridBagConstraints constraintsbtnDelete = new GridBagConstraints();
	GridBagConstraints constraintsbtnDeleteAll = new GridBagConstraints();
	GridBagConstraints constraintsbtnUndelete = new GridBagConstraints();
	GridBagConstraints constraintsbtnRefresh = new GridBagConstraints();
	GridBagConstraints constraintslblStatus = new GridBagConstraints();
	GridBagConstraints constraintschsSorting = new GridBagConstraints();
	GridBagConstraints constraintsLabel15 = new GridBagConstraints();
	GridBagConstraints constraintslblMsgCnt = new GridBagConstraints();
	if (ivjspnlControl == null) {
		try {
			ivjspnlControl = new StructurePanel();
			ivjspnlControl.setName("spnlControl");
			ivjspnlControl.setLayout(new java.awt.GridBagLayout());
			ivjspnlControl.setBorderText("Message control");
			// Layout: toggle, refresh and the message count label in row 0, Delete All and
			// Undelete All in row 1, the sort label and choice in row 2, the mail list in row 3
			// spanning four columns and the status label in row 4. Only the list has weight, so it
			// takes any extra space.
			constraintslstMails.gridx = 0; constraintslstMails.gridy = 3;
			constraintslstMails.gridwidth = 4; constraintslstMails.gridheight = 1;
			constraintslstMails.fill = GridBagConstraints.BOTH;
			constraintslstMails.anchor = GridBagConstraints.NORTHWEST;
			constraintslstMails.weightx = 0.1;
			constraintslstMails.weighty = 0.1;
			constraintslstMails.insets = new Insets(5, 0, 0, 0);
			getspnlControl().add(getlstMails(), constraintslstMails);
			constraintsbtnDelete.gridx = 0; constraintsbtnDelete.gridy = 0;
			constraintsbtnDelete.gridwidth = 1; constraintsbtnDelete.gridheight = 1;
			constraintsbtnDelete.fill = GridBagConstraints.HORIZONTAL;
			constraintsbtnDelete.anchor = GridBagConstraints.WEST;
			constraintsbtnDelete.weightx = 0.0;
			constraintsbtnDelete.weighty = 0.0;
			getspnlControl().add(getbtnDelete(), constraintsbtnDelete);
			constraintsbtnDeleteAll.gridx = 0; constraintsbtnDeleteAll.gridy = 1;
			constraintsbtnDeleteAll.gridwidth = 1; constraintsbtnDeleteAll.gridheight = 1;
			constraintsbtnDeleteAll.fill = GridBagConstraints.HORIZONTAL;
			constraintsbtnDeleteAll.anchor = GridBagConstraints.WEST;
			constraintsbtnDeleteAll.weightx = 0.0;
			constraintsbtnDeleteAll.weighty = 0.0;
			getspnlControl().add(getbtnDeleteAll(), constraintsbtnDeleteAll);
			constraintsbtnUndelete.gridx = 2; constraintsbtnUndelete.gridy = 1;
			constraintsbtnUndelete.gridwidth = 1; constraintsbtnUndelete.gridheight = 1;
			constraintsbtnUndelete.fill = GridBagConstraints.HORIZONTAL;
			constraintsbtnUndelete.anchor = GridBagConstraints.WEST;
			constraintsbtnUndelete.weightx = 0.0;
			constraintsbtnUndelete.weighty = 0.0;
			getspnlControl().add(getbtnUndelete(), constraintsbtnUndelete);
			constraintsbtnRefresh.gridx = 2; constraintsbtnRefresh.gridy = 0;
			constraintsbtnRefresh.gridwidth = 1; constraintsbtnRefresh.gridheight = 1;
			constraintsbtnRefresh.fill = GridBagConstraints.HORIZONTAL;
			constraintsbtnRefresh.anchor = GridBagConstraints.WEST;
			constraintsbtnRefresh.weightx = 0.0;
			constraintsbtnRefresh.weighty = 0.0;
			getspnlControl().add(getbtnRefresh(), constraintsbtnRefresh);
			constraintslblStatus.gridx = 0; constraintslblStatus.gridy = 4;
			constraintslblStatus.gridwidth = 4; constraintslblStatus.gridheight = 1;
			constraintslblStatus.fill = GridBagConstraints.HORIZONTAL;
			constraintslblStatus.anchor = GridBagConstraints.CENTER;
			constraintslblStatus.weightx = 0.0;
			constraintslblStatus.weighty = 0.0;
			getspnlControl().add(getlblStatus(), constraintslblStatus);
			constraintschsSorting.gridx = 2; constraintschsSorting.gridy = 2;
			constraintschsSorting.gridwidth = 2; constraintschsSorting.gridheight = 1;
			constraintschsSorting.fill = GridBagConstraints.HORIZONTAL;
			constraintschsSorting.anchor = GridBagConstraints.WEST;
			constraintschsSorting.weightx = 0.0;
			constraintschsSorting.weighty = 0.0;
			getspnlControl().add(getchsSorting(), constraintschsSorting);
			constraintsLabel15.gridx = 0; constraintsLabel15.gridy = 2;
			constraintsLabel15.gridwidth = 1; constraintsLabel15.gridheight = 1;
			constraintsLabel15.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel15.anchor = GridBagConstraints.WEST;
			constraintsLabel15.weightx = 0.0;
			constraintsLabel15.weighty = 0.0;
			getspnlControl().add(getLabel15(), constraintsLabel15);
			constraintslblMsgCnt.gridx = 3; constraintslblMsgCnt.gridy = 0;
			constraintslblMsgCnt.gridwidth = 1; constraintslblMsgCnt.gridheight = 1;
			constraintslblMsgCnt.fill = GridBagConstraints.HORIZONTAL;
			constraintslblMsgCnt.anchor = GridBagConstraints.WEST;
			constraintslblMsgCnt.weightx = 0.0;
			constraintslblMsgCnt.weighty = 0.0;
			constraintslblMsgCnt.insets = new Insets(0, 5, 0, 0);
			getspnlControl().add(getlblMsgCnt(), constraintslblMsgCnt);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjspnlControl;
}

/**
 * Return the spnlMessage property value.
 * @return StructurePanel
 */
private StructurePanel getspnlMessage() {
	GridBagConstraints constraintsLabel9 = new GridBagConstraints();
	GridBagConstraints constraintsLabel8 = new GridBagConstraints();
	GridBagConstraints constraintstxtMsg_From = new GridBagConstraints();
	GridBagConstraints constraintstxtMsg_To = new GridBagConstraints();
	GridBagConstraints constraintstxtMsg_Subject = new GridBagConstraints();
	GridBagConstraints constraintsLabel7 = new GridBagConstraints();
	GridBagConstraints constraintsLabel6 = new GridBagConstraints();
	GridBagConstraints constraintstxtHeader = new GridBagConstraints();
	GridBagConstraints constraintstxtMsg_Size = new GridBagConstraints();
	GridBagConstraints constraintschkDeleted = new GridBagConstraints();
	GridBagConstraints constraintsbtnRetrieve = new GridBagConstraints();
	GridBagConstraints constraintsLabel2 = new GridBagConstraints();
	GridBagConstraints constraintstxtRetrieveLines = new GridBagConstraints();
	GridBagConstraints constraintsLabel3 = new GridBagConstraints();
	GridBagConstraints constraintsbtnReadress = new GridBagConstraints();
	if (ivjspnlMessage == null) {
		try {
			ivjspnlMessage = new StructurePanel();
			ivjspnlMessage.setName("spnlMessage");
			ivjspnlMessage.setLayout(new java.awt.GridBagLayout());
			ivjspnlMessage.setBorderText("Message view");
			// Layout: the From, To and Subject rows 0 to 2 have fields spanning seven columns. Row
			// 3 holds the size, the deleted mark, Retrieve, the line count and Readress. Row 4 is
			// the header text area, which spans all eight columns and takes any extra space.
			constraintsLabel9.gridx = 0; constraintsLabel9.gridy = 3;
			constraintsLabel9.gridwidth = 1; constraintsLabel9.gridheight = 1;
			constraintsLabel9.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel9.anchor = GridBagConstraints.WEST;
			constraintsLabel9.weightx = 0.0;
			constraintsLabel9.weighty = 0.0;
			getspnlMessage().add(getLabel9(), constraintsLabel9);
			constraintsLabel8.gridx = 0; constraintsLabel8.gridy = 2;
			constraintsLabel8.gridwidth = 1; constraintsLabel8.gridheight = 1;
			constraintsLabel8.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel8.anchor = GridBagConstraints.WEST;
			constraintsLabel8.weightx = 0.0;
			constraintsLabel8.weighty = 0.0;
			getspnlMessage().add(getLabel8(), constraintsLabel8);
			constraintstxtMsg_From.gridx = 1; constraintstxtMsg_From.gridy = 0;
			constraintstxtMsg_From.gridwidth = 7; constraintstxtMsg_From.gridheight = 1;
			constraintstxtMsg_From.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtMsg_From.anchor = GridBagConstraints.WEST;
			constraintstxtMsg_From.weightx = 0.0;
			constraintstxtMsg_From.weighty = 0.0;
			getspnlMessage().add(gettxtMsg_From(), constraintstxtMsg_From);
			constraintstxtMsg_To.gridx = 1; constraintstxtMsg_To.gridy = 1;
			constraintstxtMsg_To.gridwidth = 7; constraintstxtMsg_To.gridheight = 1;
			constraintstxtMsg_To.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtMsg_To.anchor = GridBagConstraints.WEST;
			constraintstxtMsg_To.weightx = 0.0;
			constraintstxtMsg_To.weighty = 0.0;
			getspnlMessage().add(gettxtMsg_To(), constraintstxtMsg_To);
			constraintstxtMsg_Subject.gridx = 1; constraintstxtMsg_Subject.gridy = 2;
			constraintstxtMsg_Subject.gridwidth = 7; constraintstxtMsg_Subject.gridheight = 1;
			constraintstxtMsg_Subject.fill = GridBagConstraints.HORIZONTAL;
			constraintstxtMsg_Subject.anchor = GridBagConstraints.WEST;
			constraintstxtMsg_Subject.weightx = 0.0;
			constraintstxtMsg_Subject.weighty = 0.0;
			getspnlMessage().add(gettxtMsg_Subject(), constraintstxtMsg_Subject);
			constraintsLabel7.gridx = 0; constraintsLabel7.gridy = 1;
			constraintsLabel7.gridwidth = 1; constraintsLabel7.gridheight = 1;
			constraintsLabel7.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel7.anchor = GridBagConstraints.WEST;
			constraintsLabel7.weightx = 0.0;
			constraintsLabel7.weighty = 0.0;
			getspnlMessage().add(getLabel7(), constraintsLabel7);
			constraintsLabel6.gridx = 0; constraintsLabel6.gridy = 0;
			constraintsLabel6.gridwidth = 1; constraintsLabel6.gridheight = 1;
			constraintsLabel6.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel6.anchor = GridBagConstraints.WEST;
			constraintsLabel6.weightx = 0.0;
			constraintsLabel6.weighty = 0.0;
			getspnlMessage().add(getLabel6(), constraintsLabel6);
			constraintstxtHeader.gridx = 0; constraintstxtHeader.gridy = 4;
			constraintstxtHeader.gridwidth = 8; constraintstxtHeader.gridheight = 1;
			constraintstxtHeader.fill = GridBagConstraints.BOTH;
			constraintstxtHeader.anchor = GridBagConstraints.WEST;
			constraintstxtHeader.weightx = 0.1;
			constraintstxtHeader.weighty = 0.1;
			constraintstxtHeader.insets = new Insets(5, 0, 0, 0);
			getspnlMessage().add(gettxtHeader(), constraintstxtHeader);
			constraintstxtMsg_Size.gridx = 1; constraintstxtMsg_Size.gridy = 3;
			constraintstxtMsg_Size.gridwidth = 1; constraintstxtMsg_Size.gridheight = 1;
			constraintstxtMsg_Size.anchor = GridBagConstraints.WEST;
			constraintstxtMsg_Size.weightx = 0.0;
			constraintstxtMsg_Size.weighty = 0.0;
			getspnlMessage().add(gettxtMsg_Size(), constraintstxtMsg_Size);
			constraintschkDeleted.gridx = 2; constraintschkDeleted.gridy = 3;
			constraintschkDeleted.gridwidth = 1; constraintschkDeleted.gridheight = 1;
			constraintschkDeleted.anchor = GridBagConstraints.WEST;
			constraintschkDeleted.weightx = 0.0;
			constraintschkDeleted.weighty = 0.0;
			getspnlMessage().add(getchkDeleted(), constraintschkDeleted);
			// Columns 3 to 6 of row 3 read together as 'Retrieve first N lines from body'.
			constraintsbtnRetrieve.gridx = 3; constraintsbtnRetrieve.gridy = 3;
			constraintsbtnRetrieve.gridwidth = 1; constraintsbtnRetrieve.gridheight = 1;
			constraintsbtnRetrieve.anchor = GridBagConstraints.WEST;
			constraintsbtnRetrieve.weightx = 0.0;
			constraintsbtnRetrieve.weighty = 0.0;
			getspnlMessage().add(getbtnRetrieve(), constraintsbtnRetrieve);
			constraintsLabel2.gridx = 4; constraintsLabel2.gridy = 3;
			constraintsLabel2.gridwidth = 1; constraintsLabel2.gridheight = 1;
			constraintsLabel2.anchor = GridBagConstraints.CENTER;
			constraintsLabel2.weightx = 0.0;
			constraintsLabel2.weighty = 0.0;
			getspnlMessage().add(getLabel2(), constraintsLabel2);
			constraintstxtRetrieveLines.gridx = 5; constraintstxtRetrieveLines.gridy = 3;
			constraintstxtRetrieveLines.gridwidth = 1; constraintstxtRetrieveLines.gridheight = 1;
			constraintstxtRetrieveLines.anchor = GridBagConstraints.WEST;
			constraintstxtRetrieveLines.weightx = 0.0;
			constraintstxtRetrieveLines.weighty = 0.0;
			getspnlMessage().add(gettxtRetrieveLines(), constraintstxtRetrieveLines);
			constraintsLabel3.gridx = 6; constraintsLabel3.gridy = 3;
			constraintsLabel3.gridwidth = 1; constraintsLabel3.gridheight = 1;
			constraintsLabel3.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel3.anchor = GridBagConstraints.WEST;
			constraintsLabel3.weightx = 0.0;
			constraintsLabel3.weighty = 0.0;
			getspnlMessage().add(getLabel3(), constraintsLabel3);
			constraintsbtnReadress.gridx = 7; constraintsbtnReadress.gridy = 3;
			constraintsbtnReadress.gridwidth = 1; constraintsbtnReadress.gridheight = 1;
			constraintsbtnReadress.anchor = GridBagConstraints.CENTER;
			constraintsbtnReadress.weightx = 0.0;
			constraintsbtnReadress.weighty = 0.0;
			getspnlMessage().add(getbtnReadress(), constraintsbtnReadress);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjspnlMessage;
}

/**
 * Return the spnlServers property value.
 * @return StructurePanel
 */
private StructurePanel getspnlServers() {
	GridBagConstraints constraintslstServers = new GridBagConstraints();
	if (ivjspnlServers == null) {
		try {
			ivjspnlServers = new StructurePanel();
			ivjspnlServers.setName("spnlServers");
			ivjspnlServers.setLayout(new java.awt.GridBagLayout());
			ivjspnlServers.setBorderText("Defined Servers");
			constraintslstServers.gridx = 0; constraintslstServers.gridy = 0;
			constraintslstServers.gridwidth = 2; constraintslstServers.gridheight = 1;
			constraintslstServers.fill = GridBagConstraints.BOTH;
			constraintslstServers.anchor = GridBagConstraints.WEST;
			constraintslstServers.weightx = 0.1;
			constraintslstServers.weighty = 0.0;
			getspnlServers().add(getlstServers(), constraintslstServers);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjspnlServers;
}

/**
 * Return the txtAbout property value.
 * @return java.awt.TextArea
 */
private java.awt.TextArea gettxtAbout() {
	if (ivjtxtAbout == null) {
		try {
			ivjtxtAbout = new java.awt.TextArea();
			ivjtxtAbout.setName("txtAbout");
			ivjtxtAbout.setBackground(java.awt.Color.white);
			ivjtxtAbout.setEditable(false);
			ivjtxtAbout.setEnabled(false);
			ivjtxtAbout.setColumns(0);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtAbout;
}

/**
 * Return the txtHeader property value.
 * @return java.awt.TextArea
 */
private java.awt.TextArea gettxtHeader() {
	if (ivjtxtHeader == null) {
		try {
			ivjtxtHeader = new java.awt.TextArea();
			ivjtxtHeader.setName("txtHeader");
			// Twenty rows set the preferred height of the header view.
			ivjtxtHeader.setRows(20);
			ivjtxtHeader.setFont(new java.awt.Font("monospaced", 0, 12));
			ivjtxtHeader.setBackground(java.awt.Color.white);
			// Read-only; its text is replaced only by msg2gui() and pop3Retrieve_Body().
			ivjtxtHeader.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtHeader;
}

/**
 * Return the txtMsg_From property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtMsg_From() {
	if (ivjtxtMsg_From == null) {
		try {
			ivjtxtMsg_From = new java.awt.TextField();
			ivjtxtMsg_From.setName("txtMsg_From");
			ivjtxtMsg_From.setBackground(java.awt.Color.white);
			ivjtxtMsg_From.setEditable(false);
			ivjtxtMsg_From.setColumns(40);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtMsg_From;
}

/**
 * Return the txtMsg_Size property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtMsg_Size() {
	if (ivjtxtMsg_Size == null) {
		try {
			ivjtxtMsg_Size = new java.awt.TextField();
			ivjtxtMsg_Size.setName("txtMsg_Size");
			ivjtxtMsg_Size.setBackground(java.awt.Color.white);
			ivjtxtMsg_Size.setEditable(false);
			ivjtxtMsg_Size.setColumns(9);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtMsg_Size;
}

/**
 * Return the txtMsg_Subject property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtMsg_Subject() {
	if (ivjtxtMsg_Subject == null) {
		try {
			ivjtxtMsg_Subject = new java.awt.TextField();
			ivjtxtMsg_Subject.setName("txtMsg_Subject");
			ivjtxtMsg_Subject.setBackground(java.awt.Color.white);
			ivjtxtMsg_Subject.setEditable(false);
			ivjtxtMsg_Subject.setColumns(40);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtMsg_Subject;
}

/**
 * Return the txtMsg_To property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtMsg_To() {
	if (ivjtxtMsg_To == null) {
		try {
			ivjtxtMsg_To = new java.awt.TextField();
			ivjtxtMsg_To.setName("txtMsg_To");
			ivjtxtMsg_To.setBackground(java.awt.Color.white);
			ivjtxtMsg_To.setEditable(false);
			ivjtxtMsg_To.setColumns(40);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtMsg_To;
}

/**
 * Return the txtReadress_Address property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtReadress_Address() {
	if (ivjtxtReadress_Address == null) {
		try {
			ivjtxtReadress_Address = new java.awt.TextField();
			ivjtxtReadress_Address.setName("txtReadress_Address");
			ivjtxtReadress_Address.setColumns(40);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtReadress_Address;
}

/**
 * Return the txtReadress_Result property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtReadress_Result() {
	if (ivjtxtReadress_Result == null) {
		try {
			ivjtxtReadress_Result = new java.awt.TextField();
			ivjtxtReadress_Result.setName("txtReadress_Result");
			ivjtxtReadress_Result.setColumns(40);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtReadress_Result;
}

/**
 * Return the txtRetrieveLines property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtRetrieveLines() {
	if (ivjtxtRetrieveLines == null) {
		try {
			ivjtxtRetrieveLines = new java.awt.TextField();
			ivjtxtRetrieveLines.setName("txtRetrieveLines");
			// Defaults to 100 body lines; the text goes unchecked into a command such as 'TOP 4
			// 100'.
			ivjtxtRetrieveLines.setText("100");
			ivjtxtRetrieveLines.setColumns(3);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtRetrieveLines;
}

/**
 * Return the txtSrv_Description property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtSrv_Description() {
	if (ivjtxtSrv_Description == null) {
		try {
			ivjtxtSrv_Description = new java.awt.TextField();
			ivjtxtSrv_Description.setName("txtSrv_Description");
			ivjtxtSrv_Description.setColumns(30);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtSrv_Description;
}

/**
 * Return the txtSrv_Password property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtSrv_Password() {
	if (ivjtxtSrv_Password == null) {
		try {
			ivjtxtSrv_Password = new java.awt.TextField();
			ivjtxtSrv_Password.setName("txtSrv_Password");
			ivjtxtSrv_Password.setColumns(30);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtSrv_Password;
}

/**
 * Return the txtSrv_POP3Server property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtSrv_POP3Server() {
	if (ivjtxtSrv_POP3Server == null) {
		try {
			ivjtxtSrv_POP3Server = new java.awt.TextField();
			ivjtxtSrv_POP3Server.setName("txtSrv_POP3Server");
			ivjtxtSrv_POP3Server.setColumns(30);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtSrv_POP3Server;
}

/**
 * Return the txtSrv_Refresh property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtSrv_Refresh() {
	if (ivjtxtSrv_Refresh == null) {
		try {
			ivjtxtSrv_Refresh = new java.awt.TextField();
			ivjtxtSrv_Refresh.setName("txtSrv_Refresh");
			ivjtxtSrv_Refresh.setColumns(3);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtSrv_Refresh;
}

/**
 * Return the txtSrv_Username property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtSrv_Username() {
	if (ivjtxtSrv_Username == null) {
		try {
			ivjtxtSrv_Username = new java.awt.TextField();
			ivjtxtSrv_Username.setName("txtSrv_Username");
			ivjtxtSrv_Username.setColumns(30);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtSrv_Username;
}

/**
 * Return the txtSrv_ZT_Port property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtSrv_ZT_Port() {
	if (ivjtxtSrv_ZT_Port == null) {
		try {
			ivjtxtSrv_ZT_Port = new java.awt.TextField();
			ivjtxtSrv_ZT_Port.setName("txtSrv_ZT_Port");
			ivjtxtSrv_ZT_Port.setColumns(5);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtSrv_ZT_Port;
}

/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
	// Every Throwable caught in this class ends up here: a fixed banner and the stack trace go to
	// standard output, nothing is rethrown and the caller carries on after its catch.
	System.out.println("--------- NICHT ABGEFANGENE AUSNAHMEBEDINGUNG ---------");
	exception.printStackTrace(System.out);
}

public void headerView_WindowClosing() {
	// Closing the main frame goes through dispose(), which saves the settings and exits.
	dispose();
}

/**
 * Finishes start-up once the widgets exist. It restores saved geometry, wires the StateChanger to
 * the accounts dialog, shows the frame, fills the sort choice and sets up the splash and about
 * content. It then loads the account lists, restores the last account and sort order, and finally
 * starts the refresh thread, which reads these widgets and iniMgr from its first pass on.
 */
void init() {
	setTitle(VERSION);
	
	// load the iniMgr
	iniMgr = new IniManager(CONFIGFILE);
	// dispose() writes MAIN and SERVERS together, so the SERVERS bounds are read whenever MAIN
	// exists.
	if ( iniMgr.sectionExists("MAIN") ) {
		int x = iniMgr.getPropertyInt("MAIN","x");
		int y = iniMgr.getPropertyInt("MAIN","y");
		int w = iniMgr.getPropertyInt("MAIN","w");
		int h = iniMgr.getPropertyInt("MAIN","h");
		
		this.setBounds(x,y,w,h);
		
		// init the servers dialog first
		this.getdlgServers();
		
		x = iniMgr.getPropertyInt("SERVERS","x");
		y = iniMgr.getPropertyInt("SERVERS","y");
		w = iniMgr.getPropertyInt("SERVERS","w");
		h = iniMgr.getPropertyInt("SERVERS","h");
		
		this.ivjdlgServers.setBounds(x,y,w,h);
	}
	else {
		// First run without saved geometry: the accounts dialog is packed and centred over the
		// frame, which still has the size set in initialize().
		centerWindow(ivjdlgServers);
	}
	
	stchng = new StateChanger("MVIEW");
	
	stchng.addStateChangeListener(this);
	
	// Registers the four dialog buttons in their roles; stateChanged() later receives states 3 to
	// 6 for new, delete, store and cancel.
	stchng.registerBtnCancel(ivjbtnSrv_Cancel);
	stchng.registerBtnDelete(ivjbtnSrv_Delete);
	stchng.registerBtnNew(ivjbtnSrv_New);
	stchng.registerBtnStore(ivjbtnSrv_Store);

	// An edit in any of these five fields counts as a change for the StateChanger.
	stchng.registerChangeTrigger(ivjtxtSrv_Description);
	stchng.registerChangeTrigger(ivjtxtSrv_Password);
	stchng.registerChangeTrigger(ivjtxtSrv_POP3Server);
	stchng.registerChangeTrigger(ivjtxtSrv_Username);
	stchng.registerChangeTrigger(ivjtxtSrv_Refresh);
	
	stchng.doBrowse();
	
	setVisible(true);
	
	// fill the sorting choice
	this.ivjchsSorting.removeAll();
	for ( int i = 0; i < SortOrder.SORT.length; i++ ) this.ivjchsSorting.addItem(SortOrder.SORT[i]);
	// SORT_BY_ENVELOPE_TO is only the initial choice; the saved choice from the INI file replaces
	// it further down.
	this.ivjchsSorting.select(SORT_BY_ENVELOPE_TO);
	
	{
		SplashPanelGFX spg = null;
		java.net.URL u = null;
		
		getdlgAbout();
		
		try {
			// The splash and the about image share one resource URL. A missing resource or a
			// splash failure is logged and start-up goes on.
			spg = new SplashPanelGFX(this);
			
			u = this.getClass().getResource("/toaster.gif");
			
			spg.setPicture(u);
			spg.setDelay(2500L);
			spg.start();
			
			ivjimgAbout.setPicture(u);
		} 
		catch (Throwable t) {
			handleException(t);
		}
	
		// The about text is built once at start-up and begins with VERSION.
		ivjtxtAbout.append(VERSION + "\n\n");
		ivjtxtAbout.append("This is part of the WelvoRa::MTA package\n");
		ivjtxtAbout.append("For more Information visit http://www.mta-project.example\n");
	}

	// trigger reloading of mailservers
	srv_refreshList();

	// load "lastselected" (List.select does not refuse an index past the end)
	try {
		// Restores the saved account only when its index is below the item count; otherwise the
		// first account, selected by srv_refreshList(), stays selected.
		int intLast = iniMgr.getPropertyInt("MAIN","lastselected");
		if ( intLast < ivjlstServers.getItemCount() ) ivjlstServers.select(intLast);
	}
	catch (RuntimeException re) {
	}
	
	// effective sorting
	this.ivjchsSorting.select(iniMgr.getPropertyInt("MAIN","sorting",SORT_BY_ENVELOPE_TO));
	
	// start the thread
	thrdRefresh = new Thread(this,"Refresh");
	// Started last, so the widgets, iniMgr and the account selection all exist before run() first
	// reads them.
	thrdRefresh.start();
}

/**
 * Initializes connections
 */
private void initConnections() {
	// Registers this object as listener on each interactive component. The dispatch methods
	// recognise components by identity, so every listener is added to the same cached instance
	// that the getters return.
	this.addWindowListener(this);
	this.getmniQuit().addActionListener(this);
	this.getmniToggleDelete().addActionListener(this);
	this.getmniDeleteAll().addActionListener(this);
	this.getmniUnDeleteAll().addActionListener(this);
	this.getmniRefresh().addActionListener(this);
	this.getmniServers().addActionListener(this);
	this.getbtnRefresh().addActionListener(this);
	this.getlstMails().addItemListener(this);
	this.getlstMails().addKeyListener(this);
	this.getbtnDeleteAll().addActionListener(this);
	this.getbtnUndelete().addActionListener(this);
	this.getbtnDelete().addActionListener(this);
	getdlgServers().addWindowListener(this);
	getlstSrv_Servers().addItemListener(this);
	getbtnRetrieve().addActionListener(this);
	getlstServers().addItemListener(this);
	getbtnReadress().addActionListener(this);
	getdlgReadress().addWindowListener(this);
	getbtnReaddress_OK().addActionListener(this);
	getchsSorting().addItemListener(this);
	getmniAboutZT().addActionListener(this);
	getdlgAbout().addWindowListener(this);
	getbtnReaddress_Cancel().addActionListener(this);
}

/**
 * Initialize the class.
 */
private void initialize() {
	GridBagConstraints constraintsspnlServers = new GridBagConstraints();
	GridBagConstraints constraintsspnlMessage = new GridBagConstraints();
	GridBagConstraints constraintsspnlControl = new GridBagConstraints();
	// Layout of the frame: the servers panel sits top-left with the control panel below it, and
	// the message panel on the right spans both rows with the larger horizontal weight (0.2
	// against 0.1).
	setName("HeaderView");
	setMenuBar(getHeaderViewMenuBar());
	setLayout(new java.awt.GridBagLayout());
	setBackground(java.awt.SystemColor.activeCaptionBorder);
	setSize(927, 549);
	setTitle("WelvoRa::MV");
	constraintsspnlServers.gridx = 0; constraintsspnlServers.gridy = 0;
	constraintsspnlServers.gridwidth = 1; constraintsspnlServers.gridheight = 1;
	constraintsspnlServers.fill = GridBagConstraints.BOTH;
	constraintsspnlServers.anchor = GridBagConstraints.WEST;
	constraintsspnlServers.weightx = 0.1;
	constraintsspnlServers.weighty = 0.0;
	constraintsspnlServers.insets = new Insets(5, 5, 5, 0);
	add(getspnlServers(), constraintsspnlServers);
	constraintsspnlMessage.gridx = 1; constraintsspnlMessage.gridy = 0;
	constraintsspnlMessage.gridwidth = 1; constraintsspnlMessage.gridheight = 2;
	constraintsspnlMessage.fill = GridBagConstraints.BOTH;
	constraintsspnlMessage.anchor = GridBagConstraints.NORTHWEST;
	constraintsspnlMessage.weightx = 0.2;
	constraintsspnlMessage.weighty = 0.1;
	constraintsspnlMessage.insets = new Insets(5, 10, 5, 5);
	add(getspnlMessage(), constraintsspnlMessage);
	constraintsspnlControl.gridx = 0; constraintsspnlControl.gridy = 1;
	constraintsspnlControl.gridwidth = 1; constraintsspnlControl.gridheight = 1;
	constraintsspnlControl.fill = GridBagConstraints.BOTH;
	constraintsspnlControl.anchor = GridBagConstraints.NORTHWEST;
	constraintsspnlControl.weightx = 0.1;
	constraintsspnlControl.weighty = 0.0;
	constraintsspnlControl.insets = new Insets(0, 5, 5, 0);
	add(getspnlControl(), constraintsspnlControl);
	// init() runs last because it starts the refresh thread, which expects the layout and the
	// listeners to be complete.
	initConnections();
	init();
}

/**
 * Dispatches list and choice item events by source; each matching handler runs through its
 * connEtoC wrapper.
 */
public void itemStateChanged(ItemEvent e) {
	if (e.getSource() == getlstMails()) 
		connEtoC3(e);
	if (e.getSource() == getlstSrv_Servers()) 
		connEtoC16(e);
	if (e.getSource() == getlstServers()) 
		connEtoC17(e);
	if (e.getSource() == getchsSorting()) 
		connEtoC21(e);
}

public void keyPressed(KeyEvent e) {
		// Only key presses in the mail list are handled.
		if (e.getSource() == getlstMails()) 
			connEtoC4(e);
}

/**
 * Required by KeyListener; released and typed keys are ignored.
 */
public void keyReleased(KeyEvent e) {
}

public void keyTyped(KeyEvent e) {
}

/**
 * Shows the message behind the selected row, or a fresh empty Message when nothing is selected so
 * that the view is cleared. Relies on row i matching element i of vecMessages.
 */
public void lstMails_ItemStateChanged() {
	Message msg = null;
	
	int idx = ivjlstMails.getSelectedIndex();
	
	if ( idx == -1 ) msg = new Message();
	else msg = (Message)vecMessages.elementAt(idx);
	
	msg2gui(msg);
}

/**
 * Toggles the delete mark when DEL is pressed.
 */
public void lstMails_KeyPressed(java.awt.event.KeyEvent keyEvent) {
	// Key character 127 is the ASCII DEL character.
	if ( keyEvent.getKeyChar() == 127 ) toggleAndDown();
}

public void lstServers_ItemStateChangedEvents() {
	// Selecting an account reloads its mail list on the refresh thread; when an action is already
	// pending the request is refused with 'Busy'.
	btnRefresh_ActionEvents();
}

/**
 * Loads the account picked in the accounts dialog from section 'ACCOUNT:<description>' into the
 * fields, with the refresh interval defaulting to '30' and the remote port to empty. With no
 * selection it clears the connection fields and tells the StateChanger that no record exists.
 */
public void lstSrv_Servers_ItemStateChanged() {
	int idx = ivjlstSrv_Servers.getSelectedIndex();
	
	if ( idx == -1 ) {
		ivjtxtSrv_POP3Server.setText("");
		ivjtxtSrv_Username.setText("");
		ivjtxtSrv_Password.setText("");
		ivjtxtSrv_Refresh.setText("");
		
		stchng.setRecordExists(false);
		return;
	}

	String strAccount = ivjlstSrv_Servers.getItem(idx);
	
	ivjtxtSrv_Description.setText(strAccount);

	// Example: the description 'home' reads section 'ACCOUNT:home'.
	strAccount = new StringBuffer("ACCOUNT:").append(strAccount).toString();
	
	iniMgr.getPropertyInt(strAccount,"port",110);
	ivjtxtSrv_POP3Server.setText(iniMgr.getPropertyString(strAccount,"server"));
	ivjtxtSrv_Username.setText(iniMgr.getPropertyString(strAccount,"username"));
	ivjtxtSrv_Password.setText(iniMgr.getPropertyString(strAccount,"password"));
	ivjtxtSrv_Refresh.setText(iniMgr.getPropertyString(strAccount,"refresh","30"));
	ivjtxtSrv_ZT_Port.setText(iniMgr.getPropertyString(strAccount,"zt_port",""));
	
	stchng.setRecordExists(true);
	stchng.doBrowse();
}

/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Constructing MView already shows the window and starts the refresh thread.
	try {
		MView aMView = new MView();
		try {
			// The window-closer class is loaded by name, so the program also runs where that class
			// is absent; any failure while loading or constructing it is ignored.
			Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			Class[] parmTypes = {java.awt.Window.class};
			Object[] parms = {aMView};
			java.lang.reflect.Constructor aCtor = aCloserClass.getConstructor(parmTypes);
			aCtor.newInstance(parms);
		} catch (java.lang.Throwable exc) {}
		aMView.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("In main() von java.awt.Frame trat eine Ausnahmebedingung auf");
		exception.printStackTrace(System.out);
	}
}

/**
 * mark all mails, undelete if blnDelete == false
 */
void markMails(boolean blnDelete) {
	// Sets the same mark on every message, then rebuilds the list so each row text reflects the
	// change and the first row is selected.
	Message msg = null;
	for ( int i = 0; i < vecMessages.size(); i++ ) {
		msg = (Message)vecMessages.elementAt(i);
		msg.blnDeleted = blnDelete;
	}
	refreshList();
}

public void mniAboutZT_ActionPerformed() {
	// Packs and centres the modal about box before showing it.
	centerWindow(this.getdlgAbout());
	this.getdlgAbout().setVisible(true);
}

public void mniQuit_ActionEvents() {
	dispose();
}

/**
 * Opens the modal accounts dialog. srv_refreshList() runs only after the dialog is hidden; it
 * reloads both account lists from the INI file and moves the main list back to its first account.
 */
public void mniServers_ActionEvents() {
	centerWindow(this.getdlgServers());
	this.getdlgServers().setVisible(true);
	srv_refreshList();
}

public void mnuAbout_ActionPerformed() {
}

/**
 * Shows the given message in the message view.
 * @param msg Message
 */
void msg2gui(Message msg) {
	// Fills the message view from msg. A size of 0, as in a blank Message, leaves the size field
	// empty instead of formatting it, and the caret goes to position 0 so the header shows from
	// its first line.
	ivjtxtMsg_From.setText(msg.strFromAddress);
	ivjtxtMsg_To.setText(msg.strToAddress);
	ivjtxtMsg_Subject.setText(msg.strSubject);
	if ( msg.lngSize != 0 ) ivjtxtMsg_Size.setText(Helper.formatMemoryString(msg.lngSize));
	else ivjtxtMsg_Size.setText("");
	ivjchkDeleted.setState(msg.blnDeleted);
	ivjtxtHeader.setText(msg.strbHeader.toString());
	ivjtxtHeader.setCaretPosition(0);
}

/**
 * Sends DELE for every locally marked message before a reload. A local scan first checks whether
 * any mark exists, and if none does, no login happens. Otherwise it logs in, maps each UIDL to the
 * server's current message number and deletes by that number, because the local order is sorted. A
 * negative DELE reply ends the pass, and marked mails whose UIDL the server no longer lists are
 * skipped.
 */
void pop3Delete() {
	boolean blnHasDeletedItem = false;
	String strBuffer = null;
	
	ivjlblStatus.setText("Synchronizing deleted mails");
	
	// check if there are mails to delete
	for ( int i = 0; i < vecMessages.size(); i++ ) {
		Message msg = (Message)vecMessages.elementAt(i);
		if ( msg.blnDeleted ) {
			blnHasDeletedItem = true;
			break;
		}
	}
	
	if ( blnHasDeletedItem == false ) {
		ivjlblStatus.setText("No mail to delete, ready");
		return;
	}
	
	try {
		pop3Login();
		// pop3Login() has failed and set the status; the finally block below still runs.
		if ( lsok == null ) return;

		// create lookup table UIDL -> message index
		Hashtable hshUIDL = new Hashtable();

		// Getting UIDL
		ivjlblStatus.setText("Retrieving UIDLs");
		if ( cmdSendVerify("UIDL") == false ) {
			cmdSend("QUIT");
			return;
		}

		// Gather UIDLs
		while ( ( ( strBuffer = cmdReceive() ) == null ) == false ) {
			if ( strBuffer.equals(".") ) break;

			String strIdx = Helper.getCmd(strBuffer);
			String strUIDL = Helper.getArg(strBuffer);
			// Example: the line '2 abc' maps UIDL 'abc' to server number '2'; the keys are
			// lowercase, like msg.strUIDL.
			hshUIDL.put(strUIDL,strIdx);
		}

		// delete every marked item on the server by 
		// comparing UIDL with the internal delete list
		for ( int i = 0; i < vecMessages.size(); i++ ) {
			Message msg = (Message)vecMessages.elementAt(i);

			if ( msg.blnDeleted ) {
				// A null number means the server no longer lists this mail, so no DELE is sent for
				// it.
				String strIdx = (String)hshUIDL.get(msg.strUIDL);
				ivjlblStatus.setText(new StringBuffer("Deleting Message ").append(strIdx).toString());
				if ( strIdx != null ) {
					if ( cmdSendVerify(new StringBuffer("DELE ").append(strIdx).toString()) == false )	{
						cmdSend("QUIT");
						return;
					}
				}
			}
		}

		// QUIT ends the session; in POP3 the server carries out the DELE marks at this point.
		cmdSend("QUIT");

	}
	catch (Throwable t) {
		handleException(t);
	}
	finally {
		// anyway make sure the socket is closed
		// on exit !
		Helper.close(lsok);
		lsok = null;
	}

	// Reached after a full pass or after a caught exception; the early returns inside the try
	// leave the method before this line.
	ivjlblStatus.setText("Finished deleting messages");
}

/**
 * Opens a POP3 session for the account selected in the main list. It reads the server, username,
 * password and port (default 110) from 'ACCOUNT:<name>', connects, checks the greeting and then
 * sends USER and PASS. Success leaves an open connection in lsok. Each handled failure sets lsok
 * to null, puts the reason in the status label and shows 'Error!' in the count label. I/O failures
 * after connecting, such as a dropped line, are thrown to the caller instead.
 */
void pop3Login() throws java.io.IOException {
	String strBuffer = null;
	
	// -2 shows 'Counting ..' in the message count label while the login runs.
	setBtnRefreshState(-2);
	
	String strAccount = ivjlstServers.getSelectedItem();
	
	if ( strAccount == null || strAccount.length() == 0 ) {
		ivjlblStatus.setText("Please select an account first");
		setBtnRefreshState(-1);
		return;
	}
	
	strAccount = new StringBuffer("ACCOUNT:").append(strAccount).toString();
	
	String strHost = iniMgr.getPropertyString(strAccount,"server");
	String strUser = iniMgr.getPropertyString(strAccount,"username");
	String strPass = iniMgr.getPropertyString(strAccount,"password");
	int intPort = iniMgr.getPropertyInt(strAccount,"port",110);
	InetAddress inaPOP3 = null;
	
	// update STATUS Line
	ivjlblStatus.setText(new StringBuffer("Connecting to ").append(strHost).toString());
	
	// Connect to POP3 Server
	try {
		inaPOP3 = InetAddress.getByName(strHost);
		// The port comes from the INI key 'port', which the store action always writes as 110.
		Socket sokTmp = new Socket(inaPOP3,intPort);
		ivjlblStatus.setText(new StringBuffer("Connected to ").append(strHost).toString());
		lsok = new LineSocket(sokTmp);
	}
	catch (java.io.IOException ioe) {
		ivjlblStatus.setText(new StringBuffer("Error: ").append(ioe.toString()).toString());
		Helper.close(lsok);
		lsok = null;
		setBtnRefreshState(-1);
		return;
	}
	strBuffer = cmdReceive();
	// Verify if the service is running
	if ( ( strBuffer.startsWith("+") ) == false ) {
		ivjlblStatus.setText(new StringBuffer("Remote service: ").append(strBuffer).toString());
		Helper.close(lsok);
		lsok = null;
		setBtnRefreshState(-1);

		return;
	}
	// send username, receive response
	ivjlblStatus.setText("Sending USER");
	if ( cmdSendVerify(new StringBuffer("USER ").append(strUser).toString()) == false ) {
		Helper.close(lsok);
		lsok = null;
		setBtnRefreshState(-1);
		return;
	}
	// send passwd, receive response
	ivjlblStatus.setText("Sending PASS");
	if ( cmdSendVerify(new StringBuffer("PASS ").append(strPass).toString()) == false ) {
		Helper.close(lsok);
		lsok = null;
		setBtnRefreshState(-1);
		return;
	}
}

/**
 * Replaces the selected message's stored header text with its header plus the first N body lines,
 * where N comes from txtRetrieveLines. It finds the mail's current server number by UIDL, sends
 * 'TOP number N', reads raw lines with their case kept up to the lone '.', and quits. It runs on
 * the refresh thread as ACTION_RETRIEVE_MAIL, and run() closes any connection still open when it
 * returns, including after the early returns.
 */
void pop3Retrieve_Body() throws java.io.IOException {
	String strBuffer = null;
	
	int idx = ivjlstMails.getSelectedIndex();
	if ( idx == -1 ) return;
	
	pop3Login();
	if ( lsok == null ) return;
	
	Message msg = (Message)vecMessages.elementAt(idx);
	
	// Getting UIDL
	ivjlblStatus.setText("Retrieving UIDLs");
	if ( cmdSendVerify("UIDL") == false ) return;
	
	int intMsgIdx = -1;
	
	// find index
	while ( ( ( strBuffer = cmdReceive() ) == null ) == false ) {
		if ( strBuffer.equals(".") ) break;
		// parse
		String strUIDL = Helper.getArg(strBuffer);
		if ( strUIDL.equals(msg.strUIDL) ) {
			// Example: the UIDL line '4 abc' matching msg.strUIDL gives server number 4. The loop
			// still reads to the '.' so the listing is fully consumed before TOP is sent.
			intMsgIdx = Integer.parseInt(Helper.getCmd(strBuffer));
		}
	}
	
	if ( intMsgIdx == -1 ) {
		ivjlblStatus.setText("Cannot find message on server");
		return;
	}
	
	// Sending retrieve command for header and first body lines
	if ( cmdSendVerify(new StringBuffer("TOP ").append(intMsgIdx).append(" ").append(ivjtxtRetrieveLines.getText()).toString()) == false ) return;
	
	StringBuffer strb = new StringBuffer();
	while ( ( strBuffer = lsok.readln() ).equals(".") == false ) {
		strb.append(strBuffer);
		strb.append("\n");
	}
	cmdSend("QUIT");
	ivjtxtHeader.setText(strb.toString());
	// Stored on the message, so selecting it again shows the fetched text; the next full reload
	// replaces it with the header only.
	msg.strbHeader = strb;

	ivjlblStatus.setText("Ready");
}

/**
 * Reloads the whole mail list. It first syncs deletions with pop3Delete() in a session of its own,
 * then clears the list, the view and vecMessages and logs in again. It builds one Message per mail
 * from STAT (the count), UIDL (the ids), LIST (the sizes) and 'TOP n 0' (the headers), then sorts
 * and rebuilds the list. A negative reply to UIDL, LIST or TOP returns early with the list left
 * empty, and run() closes the connection afterwards.
 */
void pop3Retrieve_Headers() throws java.io.IOException {
	String strCmp = null;
	String strBuffer = null;
	int intUpbMails = 0;
	int idx = 0;
	
	// Synchronize mails to delete
	pop3Delete();
	
	// reset vars
	ivjlstMails.removeAll();
	// Cleared only after pop3Delete() has read the delete marks; clearing earlier would lose them.
	vecMessages.removeAllElements();
	ivjtxtHeader.setText("");
	
	// Login to the pop3 server
	pop3Login();
	if ( lsok == null ) return;

	// Getting message count
	ivjlblStatus.setText("Sending STAT");
	cmdSend("STAT");
	strBuffer = cmdReceive();
	strBuffer = Helper.getArg(strBuffer);
	strBuffer = Helper.getCmd(strBuffer);
	// Example: the STAT reply '+ok 3 5120' gives 3, taking the argument part after '+ok' and then
	// its first word.
	intUpbMails = Integer.parseInt(strBuffer);
	
	// Shows the count in the label, e.g. '3 Messages waiting'.
	setBtnRefreshState(intUpbMails);
	
	// check if No mails on server
	if ( intUpbMails == 0 ) {
		// Empty mailbox: the session ends here and the list is rebuilt empty, which also clears
		// the message view.
		ivjlblStatus.setText("No mails on server");
		cmdSend("QUIT");
		lsok.close();
		lsok = null;
		refreshList();
		return;
	}

	// add mails to MessageList
	ivjlblStatus.setText(new StringBuffer().append(intUpbMails).append(" mails on server").toString());
	// One placeholder per server message, so server number n fills element n - 1 in the UIDL and
	// LIST loops below.
	for ( int i = 0; i < intUpbMails; i++ ) vecMessages.addElement(new Message());
	
	// fetch UIDL
	ivjlblStatus.setText("Retrieving UIDLs");
	if ( cmdSendVerify("UIDL") == false ) return;

	while ( ( ( strBuffer = cmdReceive() ) == null ) == false ) {
		if ( strBuffer.equals(".") ) break;

		idx = Integer.parseInt(Helper.getCmd(strBuffer));
		// Numbers outside 1 to the STAT count are skipped rather than indexed into the vector.
		if ( idx < 1 || idx > vecMessages.size() ) continue;

		Message msg = (Message)vecMessages.elementAt(idx - 1);
		msg.strUIDL = Helper.getArg(strBuffer);
	}

	// Fetch Mailsize
	ivjlblStatus.setText("Retrieving mail statistics");
	if ( cmdSendVerify("LIST") == false ) return;

	while ( ( ( strBuffer = cmdReceive() ) == null ) == false ) {
		if ( strBuffer.equals(".") ) break;

		idx = Integer.parseInt(Helper.getCmd(strBuffer));
		if ( idx < 1 || idx > vecMessages.size() ) continue;

		Message msg = (Message)vecMessages.elementAt(idx - 1);
		// Each line reads '<number> <size>'; parseInt limits a size to the int range.
		msg.lngSize = Integer.parseInt(Helper.getArg(strBuffer));
	}

	// fetch Message Headers
	for ( int i = 0; i < intUpbMails; i++ ) {
		
		Message msg = (Message)vecMessages.elementAt(i);
		
		// TOP with 0 body lines returns the header only; server numbers start at 1, hence i + 1.
		if ( cmdSendVerify(new StringBuffer("TOP ").append(i + 1).append(" 0").toString()) == false ) return;

		ivjlblStatus.setText(new StringBuffer("Fetching mailheader ").append(i + 1).append("/").append(intUpbMails).toString());
			
		strCmp = "";
		strBuffer = "";
			
		// readln keeps the header's case for display, and a lone '.' ends the reply.
		while ( ( strBuffer = lsok.readln() ).equals(".") == false ) {
			
			// store headerlines
			msg.strbHeader.append(strBuffer);
				
			// parse-relevant lowercase comparison buffer
			strBuffer = strBuffer.trim();
			// The lowercased copy is used only for the prefix tests, so 'Subject:' and 'SUBJECT:'
			// match alike, while strBuffer keeps its case for the stored values.
			strCmp = strBuffer.toLowerCase();
				
			// append line
			msg.strbHeader.append("\n");
				
			// parse envelope sender
			if ( strCmp.startsWith("x-envelope-from:") ) {
				strBuffer = Helper.getArg(strBuffer);
				msg.strEnvelopeFrom = Helper.getSMTPUser(strBuffer);
				continue;
			}
			else if ( strCmp.startsWith("x-envelope-to:") ) {
				strBuffer = Helper.getArg(strBuffer);
				msg.strEnvelopeTo = Helper.getSMTPUser(strBuffer);
				continue;
			}
			else if ( strCmp.startsWith("from:") ) {
				strBuffer = Helper.getArg(strBuffer);
				msg.strFromAddress = Helper.getSMTPUser(strBuffer);
				continue;
			}
			else if ( strCmp.startsWith("to:") ) {
				strBuffer = Helper.getArg(strBuffer);
				msg.strToAddress = Helper.getSMTPUser(strBuffer);
				continue;
			}
			else if ( strCmp.startsWith("subject:") ) {
				msg.strSubject = Helper.getArg(strBuffer);
				// A subject header with no value gives null from getArg, which is stored as empty
				// text.
				if ( msg.strSubject == null ) msg.strSubject = "";
				continue;
			}
			// parse out the originating IP address
			else if ( strCmp.startsWith("x-routed-ip:") && strCmp.endsWith(" *") ) {
				String strIP = Helper.getArg(strBuffer);
				if ( strIP == null ) {
					msg.strOrginatingIP = "";
				}
				else {
					strIP = strIP.substring(0,strIP.length() - 2);
					msg.strOrginatingIP = strIP;
				}
			}
		}
		// An empty envelope recipient falls back to the To address, which the readdress dialog
		// then offers as its default.
		if ( msg.strEnvelopeTo.length() == 0 ) msg.strEnvelopeTo = msg.strToAddress;
	}
	
	// finally close the pop3 connection
	cmdSend("QUIT");
	
	// Sorting happens after the session has ended, so vector positions no longer match server
	// numbers; later commands therefore find mails by UIDL.
	sortMessages();
	
	// adding all previous retrieved mail headers 
	refreshList();
}

/**
 * Rebuilds lstMails from vecMessages row by row. It then selects the first row, if any, and calls
 * lstMails_ItemStateChanged() directly so the message view follows the selection. Focus goes to
 * the list so that the DEL key acts on it right away.
 */
void refreshList() {
	
	ivjlstMails.removeAll();
	int intUpbMsg = vecMessages.size();
	for ( int i = 0; i < vecMessages.size(); i++ ) {
		Message msg = (Message)vecMessages.elementAt(i);
		// The status counts up as rows are added, e.g. 'Adding message 2 of 5', and is cleared
		// once the list is complete.
		ivjlblStatus.setText(new StringBuffer("Adding message ").append(i+1).append(" of ").append(intUpbMsg).toString());
		ivjlstMails.add(msg.toString());
	}

	ivjlblStatus.setText("");
	
	if ( ivjlstMails.getItemCount() > 0 ) ivjlstMails.select(0);
	
	lstMails_ItemStateChanged();
	ivjlstMails.requestFocus();
}

/**
 * Body of the refresh thread. Each pass works out its wait from the selected account and parks if
 * thread_lock() asked it to. It then performs the pending action, or with none pending runs a STAT
 * poll that only updates the count label, closes any open connection and waits. Only
 * ACTION_SHUTDOWN ends the loop; every other failure is logged and the loop goes on.
 */
public void run() {
	while ( true ) {
		int intUpbMails = 0;
		int intRefresh = 30;
		int intAction = ACTION_NONE;
		
		// first of all calculate new sleep time
		if ( ivjlstServers.getSelectedIndex() != -1 ) {
			String strAccount = new StringBuffer("ACCOUNT:").append(ivjlstServers.getSelectedItem()).toString();
			String strRefresh = iniMgr.getPropertyString(strAccount,"refresh");

			try { intRefresh = Integer.parseInt(strRefresh); }
			catch (NumberFormatException nfe) {}
		}
		
		// THREAD SYNCHRONOUS BLOCKING
		try {
			// Freeze handshake with thread_lock(): confirm the stop on objThreadLocked, then wait
			// on objThreadLocker until thread_unlock() notifies it.
			if ( blnThreadLocked == true ) {
				objThreadLocked.lo_notify();
				
				System.out.println("run() freezing");
				objThreadLocker.lo_wait();
				System.out.println("run() unfreezing");
				
				blnThreadLocked = false;
			}
			
			// Copied once, so the reset at the end of the pass applies only to the action this
			// pass handled.
			intAction = intCurrentAction;
			switch(intAction) {
				case ACTION_NONE:
					// check if we have a previously selected server
					// which needs refreshed !
					
					if ( ivjlstServers.getSelectedIndex() != -1 ) {
						// With no action pending, the pass only polls: login, STAT and QUIT update
						// the count label without touching the loaded list.
						pop3Login();
						if ( lsok == null ) break;
						cmdSend("STAT");
				
						String strBuffer = null;
						strBuffer = cmdReceive();
						strBuffer = Helper.getArg(strBuffer);
						strBuffer = Helper.getCmd(strBuffer);

						intUpbMails = Integer.parseInt(strBuffer);
			
						cmdSend("QUIT");
			
						setBtnRefreshState(intUpbMails);
						
						ivjlblStatus.setText("Ready");
					}
					break;
					
				// Returns straight away, skipping the close and the wait below; the thread ends
				// here.
				case ACTION_SHUTDOWN:
					return;
					
				case ACTION_REFRESH:
					pop3Retrieve_Headers();
					break;
					
				case ACTION_RETRIEVE_MAIL:
					pop3Retrieve_Body();
					break;
			}
		}
		catch (Throwable t) {
			handleException(t);
		}

		try {
			// Closes whatever connection the action left open, including after early returns and
			// exceptions.
			if ( lsok != null ) lsok.close();
		}
		catch (Throwable t) {}
		
		// an action requested during the periodic check stays for the next pass
		if ( intAction != ACTION_NONE ) intCurrentAction = ACTION_NONE;
		// Sleeps for up to the interval; startAction() and thread_lock() notify objLock to end the
		// wait early.
		objLock.lo_wait(intRefresh * 1000L);
	}
}

/**
 * Maps a number to the message count label: -1 gives 'Error!', -2 gives 'Counting ..', and any
 * other value N gives 'N Messages waiting', e.g. 0 gives '0 Messages waiting'.
 */
void setBtnRefreshState(int intAmount) {
	String strText = "";

	switch(intAmount) {
		case -1:
			strText = "Error!";
			break;
		case -2:
			strText = "Counting ..";
			break;
		default:
			strText = new StringBuffer(String.valueOf(intAmount)).append(" Messages waiting").toString();
	}
	
	ivjlblMsgCnt.setText(strText);
}

public void setVisible(boolean b) {
	// Sets the frame icon each time the frame is shown; a missing icon resource is ignored.
	super.setVisible(b);
	if ( b == true ) {
		try {
			setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/toaster.ico")));
		}
		catch (Throwable t) { }
	}
}

/**
 * Copies the sort choice index into the static intSorting of both Message and SortMessage, then
 * quick-sorts vecMessages with a SortMessage. The fields are static, so the mode applies to every
 * later comparison until it is changed again. Callers run refreshList() afterwards to realign the
 * list rows.
 */
void sortMessages() {
	ivjlblStatus.setText(new StringBuffer("Sorting ").append(vecMessages.size()).toString());
	Message.intSorting = this.ivjchsSorting.getSelectedIndex();
	SortMessage.intSorting = this.ivjchsSorting.getSelectedIndex();
	HelperSort.quick(vecMessages,new SortMessage());
	ivjlblStatus.setText("Ready");
}

/**
 * Rebuilds both account lists from the INI sections whose names begin with 'ACCOUNT:', cutting off
 * the 8-character prefix, e.g. 'ACCOUNT:home' is listed as 'home'. Both lists end with their first
 * entry selected and the dialog fields loaded for it; with no accounts both lists stay empty.
 */
void srv_refreshList() {
	ivjlstSrv_Servers.removeAll();
	ivjlstServers.removeAll();
	
	String strSection = null;
	
	Enumeration e = iniMgr.getSections();
	while ( e.hasMoreElements() ) {
		strSection = (String)e.nextElement();
		if ( ( strSection.startsWith("ACCOUNT:") == false ) ) continue;
		
		// cut off "ACCOUNT:"
		strSection = strSection.substring(8);
			
		ivjlstSrv_Servers.add(strSection);
		ivjlstServers.add(strSection);
	}
	
	// Selecting here replaces any earlier main-list selection, so init() restores the saved one
	// afterwards.
	if ( ivjlstServers.getItemCount() != 0 ) ivjlstServers.select(0);
	
	if ( ivjlstSrv_Servers.getItemCount() != 0 ) {
		ivjlstSrv_Servers.select(0);
		lstSrv_Servers_ItemStateChanged();
	}
}

/**
 * @param intAction int
 */
void startAction(int intAction) {
	// Posts one action for the refresh thread, and only one request can be pending: while
	// intCurrentAction is not ACTION_NONE a new request is dropped and the status shows 'Busy'.
	// Notifying objLock wakes the thread from its wait so the action starts without waiting out
	// the interval.
	if ( intCurrentAction != ACTION_NONE ) {
		ivjlblStatus.setText("Busy");
		return;
	}
	
	intCurrentAction = intAction;
	objLock.lo_notify();
}

/**
 * Handles the StateChanger states of the accounts dialog: 3 new, 4 delete, 5 store and 6 cancel;
 * other states are ignored. e.reset() is called when nothing is selected or the user declines a
 * confirmation.
 */
public void stateChanged(StateChangeEvent e) {
	String strAccount = null;
	
	switch(e.getState())
	{
		case 4: // delete
			strAccount = ivjlstSrv_Servers.getSelectedItem();
			
			if ( strAccount == null ) {
				e.reset();
				break;
			}
			
			// Declining the OK/Cancel box calls e.reset() and leaves the INI file unchanged.
			if ( MessageBox.OK_CANCEL(this,"Warning",new StringBuffer("Are you sure to delete domain '").append(strAccount).append("' ?").toString()) == false ) {
				e.reset();
				break;
			}
		
			// delete the selected account section
			iniMgr.dropSection(new StringBuffer("ACCOUNT:").append(strAccount).toString());
		
			// refresh server list
			srv_refreshList();
			
			// refresh fields
			stchng.doBrowse();
			break;
			
		case 3: // new
			// empty all fields
			ivjtxtSrv_Description.setText("");
			ivjtxtSrv_Password.setText("");
			ivjtxtSrv_POP3Server.setText("");
			ivjtxtSrv_Username.setText("");
			// A new account starts with a 30-second refresh interval.
			ivjtxtSrv_Refresh.setText("30");
			ivjtxtSrv_ZT_Port.setText("");
			ivjtxtSrv_Description.requestFocus();
			break;

		case 5: // store
			// store current account
			strAccount = new StringBuffer("ACCOUNT:").append(ivjtxtSrv_Description.getText()).toString();

			// The port is written as 110 on every store; no field in the dialog sets it.
			iniMgr.setPropertyInt(strAccount,"port",110);
			iniMgr.setPropertyString(strAccount,"server",ivjtxtSrv_POP3Server.getText());
			iniMgr.setPropertyString(strAccount,"username",ivjtxtSrv_Username.getText());
			iniMgr.setPropertyString(strAccount,"password",ivjtxtSrv_Password.getText());
			iniMgr.setPropertyString(strAccount,"refresh",ivjtxtSrv_Refresh.getText());
			iniMgr.setPropertyString(strAccount,"zt_port",ivjtxtSrv_ZT_Port.getText());
			
			// Reloading selects the first account in both lists, which need not be the one just
			// stored.
			srv_refreshList();
			stchng.doBrowse();
			break;
			
		case 6: // cancel
			if ( MessageBox.OK_CANCEL(this,"","Are you sure to abort this operation ?") == false ) {
				e.reset();
				break;
			}
		
			// Reloads the connection fields of the selected account from the INI file, dropping
			// any unsaved edits to them.
			strAccount = this.ivjlstSrv_Servers.getSelectedItem();
			if ( strAccount != null ) {
				strAccount = new StringBuffer("ACCOUNT:").append(strAccount).toString();
				
				iniMgr.getPropertyInt(strAccount,"port",110);
				ivjtxtSrv_POP3Server.setText(iniMgr.getPropertyString(strAccount,"server"));
				ivjtxtSrv_Username.setText(iniMgr.getPropertyString(strAccount,"username"));
				ivjtxtSrv_Password.setText(iniMgr.getPropertyString(strAccount,"password"));
				ivjtxtSrv_Refresh.setText(iniMgr.getPropertyString(strAccount,"refresh"));
				ivjtxtSrv_ZT_Port.setText(iniMgr.getPropertyString(strAccount,"zt_port"));
			}

			stchng.doBrowse();
			break;
		default:
			break;
	}
}

/**
 * Freezes the refresh thread until thread_unlock() is called.
 */
void thread_lock() {
	// Sets the flag, wakes the loop in case it is in its timed wait, and blocks until run()
	// confirms on objThreadLocked. Each call must be followed by thread_unlock(), or the refresh
	// thread stays frozen.
	blnThreadLocked = true;
	objLock.lo_notify();
	
	// wait for the thread to lock
	objThreadLocked.lo_wait();
	
	System.out.println("thread locked");
}

void thread_unlock() {
	// Clears the flag and releases the refresh thread, which then carries on with the rest of its
	// pass.
	blnThreadLocked = false;
	objThreadLocker.lo_notify();
	
	System.out.println("thread unlocked");
}

/**
 * Toggles the delete mark of the selected mail and moves the selection down.
 */
void toggleAndDown() {
	toggleSelected();
	int idx = ivjlstMails.getSelectedIndex();
	// Moves to the next row unless the last row is selected; the handler call below then shows the
	// message of the new row.
	if ( idx < ivjlstMails.getItemCount() - 1 ) ivjlstMails.select(idx + 1);
	lstMails_ItemStateChanged();
}

void toggleSelected() {
	
	// Flips the selected mail's delete mark and rebuilds only its row: the row is removed and
	// re-added at the same index from msg.toString(), then selected again.
	int idx = ivjlstMails.getSelectedIndex();
	if ( idx == -1 ) return;
	
	Message msg = (Message)vecMessages.elementAt(idx);
	msg.blnDeleted = !msg.blnDeleted;
	ivjlstMails.delItem(idx);
	ivjlstMails.addItem(msg.toString(),idx);
	ivjlstMails.select(idx);
	
	msg2gui(msg);
}

public void txtHeader_MouseClicked(MouseEvent e) {
	System.out.println(new StringBuffer(String.valueOf(ivjtxtHeader.getSelectedText())).append(" ").append(e).toString());
}

public void txtHeader_MouseDragged(MouseEvent e) {
	System.out.println(e);
}

/**
 * The empty WindowListener methods are required by the interface and do nothing.
 */
public void windowActivated(WindowEvent e) {
}

public void windowClosed(WindowEvent e) {
}

/**
 * Routes the close box of the main frame and of the three dialogs: the frame exits through
 * dispose(), while the dialogs only hide, and the accounts dialog also saves the settings and
 * wakes the refresh thread.
 */
public void windowClosing(WindowEvent e) {
	if (e.getSource() == this) 
		connEtoC8(e);
	if (e.getSource() == getdlgServers()) 
		connEtoC15(e);
	if (e.getSource() == getdlgReadress()) 
		connEtoC19(e);
	if (e.getSource() == getdlgAbout()) 
		connEtoC23(e);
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
