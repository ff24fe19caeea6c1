/*
 * Provides an AWT administration frame that lists the mail headers held on the server, shows the
 * selected header's fields and the start of its body, and lets the user edit and store that header
 * through smManager. The constructor builds every component through lazy getters in initialize(),
 * wires this frame as listener, and then init() hands the list, the edit fields and the Update and
 * Cancel buttons to the inherited state changer, which reports store and refresh requests back
 * through stateChanged. vecMails holds the records fetched by refreshMailList, and its indexes
 * match the list rows, which both the detail display and storing rely on. Showing the frame
 * triggers a fresh read, while privilege levels -1, 0, 1, 3 and 4 keep it hidden.
 */
package net.welvora.admin.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import net.welvora.event.MTAEvent;
import net.welvora.event.MTAEventListener;
import net.welvora.io.LineWriter;
import net.welvora.io.POP3OutputWriter;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.util.Helper;

/**
 * Manage mails on the server
 *
 */
public class ConfigMailmanager extends ConfigFrame implements java.awt.event.ActionListener, java.awt.event.ItemListener, java.awt.event.WindowListener, StateChangeListener, MTAEventListener {
	/**
	 * Header records from the last refreshMailList call; element i is the record shown as row i of
	 * ivjlstMails, so the two are always refilled together. It stays null until the first refresh,
	 * and lstMails_ItemStateChanged and stateChanged index into it only when a row is selected.
	 */
	private Vector vecMails = null;
	/**
	 * Each ivj component field below stays null until its getter creates it on first call;
	 * initialize() runs all getters, so later code such as init(), copyMHRtoGUI and
	 * refreshMailList can read the fields directly.
	 */
	private java.awt.Menu ivjmnuFile = null;
	private java.awt.MenuItem ivjmnuQuit = null;
	private java.awt.MenuBar ivjConfigMailmanagerMenuBar = null;
	private java.awt.List ivjlstMails = null;
	private java.awt.Checkbox ivjchkMH_Deleted = null;
	private java.awt.Checkbox ivjchkMH_ExternalMail = null;
	private java.awt.Checkbox ivjchkMH_Locked = null;
	private java.awt.Checkbox ivjchkMH_RelayMail = null;
	private java.awt.Label ivjLabel = null;
	private java.awt.Label ivjLabel1 = null;
	private java.awt.Label ivjLabel2 = null;
	private java.awt.Label ivjLabel3 = null;
	private java.awt.Label ivjLabel4 = null;
	private java.awt.Label ivjLabel5 = null;
	private java.awt.Label ivjLabel6 = null;
	private java.awt.Label ivjlblMH_LockedTimeStamp = null;
	private java.awt.Label ivjlblMH_RetryCount = null;
	private java.awt.Label ivjlblMH_Size = null;
	private java.awt.Label ivjlblMH_TimeFetched = null;
	private java.awt.Label ivjlblMH_TimeNextRetry = null;
	private java.awt.Label ivjlblMH_TimeReceived = null;
	private StructurePanel ivjspnlDetails = null;
	private StructurePanel ivjspnlContent = null;
	private StructurePanel ivjspnlMailList = null;
	private java.awt.TextArea ivjtxtMailBody = null;
	private java.awt.Label ivjLabel7 = null;
	private java.awt.Label ivjlblMH_UIDL = null;
	private java.awt.Button ivjbtnHelp = null;
	private java.awt.TextField ivjtxtMH_MailFrom = null;
	private java.awt.TextField ivjtxtMH_MailTo = null;
	private java.awt.Button ivjbtnUpdate = null;
	private java.awt.Button ivjbtnCancel = null;
	private java.awt.Panel ivjpnlAction = null;
	private java.awt.Checkbox ivjchkMH_HubMail = null;
	private java.awt.Button ivjbtnCleanup = null;
	private java.awt.Button ivjbtnReRead = null;
	private java.awt.Button ivjbtnForceFetchmail = null;
	private java.awt.Label ivjlblSummary = null;

	/**
	 * Construction builds and wires the whole frame but loads no mails; the list is only filled
	 * once the frame is made visible.
	 */
	public ConfigMailmanager() {
		super();
		initialize();
	}
	/**
	 * Dispatches action events to the matching handler.
	 */
	public void actionPerformed(ActionEvent e) {
		// The checks are separate ifs, but each source is a distinct component, so at most one
		// branch runs per event. Update and Cancel are not handled here because init() registers
		// them with the state changer, which answers through stateChanged instead.
		if (e.getSource() == getmnuQuit()) 
			connEtoC1();
		if (e.getSource() == getbtnHelp()) 
			connEtoC4();
		if (e.getSource() == getbtnReRead()) 
			connEtoC5();
		if (e.getSource() == getbtnCleanup()) 
			connEtoC6();
		if (e.getSource() == getbtnForceFetchmail()) 
			connEtoC7();
	}
	/**
	 * Starts the quota cleanup and cleanup on the server, then refreshes the list.
	 */
	public void btnCleanup_ActionEvents() {
		// The quota cleanup is requested before the general cleanup; the false argument is passed
		// to the manager unchanged.
		smManager.quotaCleanup();
		smManager.cleanup(false);
		// The refresh follows this call directly, which is why the text asks the user to wait
		// before pressing OK; the list only shows what the server returns at that moment.
		MessageBox.OK(this, "Info", "Cleanup was started on the server. Press 'OK' after a while to refresh list");
		refreshMailList();
	}
	/**
	 * Starts a rescan of the fetchmail queue on the server, then refreshes the list.
	 */
	public void btnForceFetchmail_ActionEvents() {
		// The list is reread right after the message box call, so the wait before pressing OK
		// decides how much of the rescan the refreshed list reflects.
		smManager.adminForceFetchmail();
		MessageBox.OK(this, "Info", "A rescan of the fetchmail queue was started on the server. Press 'OK' after a while to refresh list");
		refreshMailList();
	}
	public void btnHelp_ActionEvents() {   
		// Opens help through the inherited frmHelp object, passing this frame.
		frmHelp.showHelp(this);
		return;
	}
	public void btnReRead_ActionEvents() {   
		// Rereads all headers from the server, which also resets the selection to the first row
		// and puts the state changer back through doBrowse.
		refreshMailList();
		return;
	}
	/**
	 * connEtoC1 to connEtoC7 each forward one event to its handler inside a try/catch that passes
	 * any Throwable to handleException, so a failing server call ends there instead of escaping
	 * into the AWT event thread.
	 */
	private void connEtoC1() {
		try {
			this.mnuQuit_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * The window event itself is unused; closing the window takes the same path as File > Quit, so
	 * the frame is only hidden, not disposed.
	 */
	private void connEtoC2(WindowEvent e) {
		try {
			this.mnuQuit_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Selection changes of the mail list reach lstMails_ItemStateChanged only through this
	 * wrapper.
	 */
	private void connEtoC3(ItemEvent e) {
		try {
			this.lstMails_ItemStateChanged();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC4() {
		try {
			this.btnHelp_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC5() {
		try {
			this.btnReRead_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC6() {
		try {
			this.btnCleanup_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC7() {	
		try {	
			this.btnForceFetchmail_ActionEvents();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Copies the edited fields into the mail header record.
	 */
	void copyGUItoMHR(MailHeaderRecord mhr) {   
		// Only the editable fields are written back; UID, size, timestamps and retry count in the
		// record stay as they were. The record is changed in place, so when it comes from vecMails
		// the cached copy already holds the edits before the server write.
		mhr.setMailFrom(ivjtxtMH_MailFrom.getText());   
		mhr.setMailTo(ivjtxtMH_MailTo.getText());
		mhr.setIsRelayMail(ivjchkMH_RelayMail.getState());
		mhr.setExternalMail(ivjchkMH_ExternalMail.getState());
		mhr.setMailDeleted(ivjchkMH_Deleted.getState());
		mhr.setMailLocked(ivjchkMH_Locked.getState());
		mhr.setIsHubMail(ivjchkMH_HubMail.getState());
		return;
	}
	/**
	 * Shows the mail header record and its body in the dialogue.
	 */
	void copyMHRtoGUI(MailHeaderRecord mhr) {   
		// Fills every detail control from the record and then loads the body from the server; used
		// both for a selected row and for the empty record shown when nothing is selected.
		ivjlblMH_UIDL.setText(mhr.getUID());
		ivjtxtMH_MailFrom.setText(mhr.getMailFrom());   
		ivjtxtMH_MailTo.setText(mhr.getMailTo());   
		ivjchkMH_RelayMail.setState(mhr.getIsRelayMail());
		ivjchkMH_ExternalMail.setState(mhr.getExternalMail());
		ivjchkMH_Deleted.setState(mhr.getMailDeleted());
		ivjchkMH_Locked.setState(mhr.getMailLocked());
		// The lock timestamp is formatted and shown whether or not the Locked box is set.
		ivjlblMH_LockedTimeStamp.setText(Helper.formatDateTime(mhr.getMailLockedTimestamp()));
		ivjchkMH_HubMail.setState(mhr.getIsHubMail());
		ivjlblMH_Size.setText(Helper.formatMemoryString(mhr.getMailSize()));
		ivjlblMH_TimeReceived.setText(Helper.formatDateTime(mhr.getTimeReceived()));
		ivjlblMH_RetryCount.setText(String.valueOf(mhr.getRetryCount()));
		ivjlblMH_TimeNextRetry.setText(Helper.formatDateTime(mhr.getTimeNextRetry()));
		// A fetch time of 0 stands for a mail that has no fetch time recorded, so fixed text
		// replaces a formatted zero timestamp.
		if (mhr.getTimeFetched()==0) {
			ivjlblMH_TimeFetched.setText("Message not retrieved by user");
		} else {
			ivjlblMH_TimeFetched.setText(Helper.formatDateTime(mhr.getTimeFetched()));
		}
		// Fill details
		ivjtxtMailBody.setText("");
		try {
			// The body is written through a POP3OutputWriter over a LineWriter into an in-memory
			// buffer, and only then does the whole buffer become the text area's content;
			// toString() decodes the bytes with the platform default charset.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			LineWriter lw = new LineWriter(bos);
			POP3OutputWriter out = new POP3OutputWriter(lw);
			smManager.mailReadBody(mhr, out);
			ivjtxtMailBody.setText(bos.toString());
		} catch (Throwable t) {
			// Any failure while reading, of any Throwable type, is shown as this fixed text
			// instead of an error dialog, and the old body has already been cleared above.
			ivjtxtMailBody.setText("[Mail deleted on server]");
		}		
		// Moves the caret to the start so the text area shows the top of the body rather than the
		// end left by setText.
		ivjtxtMailBody.setCaretPosition(0);
		return;
	}
	public void dispose() {
		super.dispose();
	}
	/**
	 * Return the btnCancel property value.
	 * @return java.awt.Button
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
	/**
	 * Return the btnCleanup property value.
	 * @return java.awt.Button
	 */
	private java.awt.Button getbtnCleanup() {   
		if (ivjbtnCleanup == null) {
			try {
				ivjbtnCleanup = new java.awt.Button();
				ivjbtnCleanup.setName("btnCleanup");
				ivjbtnCleanup.setLabel("Start cleanup");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjbtnCleanup;
	}
	/**
	 * Return the btnForceFetchmail property value.
	 * @return java.awt.Button
	 */
	private java.awt.Button getbtnForceFetchmail() {   
		if (ivjbtnForceFetchmail == null) {
			try {
				ivjbtnForceFetchmail = new java.awt.Button();
				ivjbtnForceFetchmail.setName("btnForceFetchmail");
				ivjbtnForceFetchmail.setLabel("Force Fetchmail");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjbtnForceFetchmail;
	}
	/**
	 * Return the btnHelp property value.
	 * @return java.awt.Button
	 */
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
	/**
	 * Return the btnReRead property value.
	 * @return java.awt.Button
	 */
	private java.awt.Button getbtnReRead() {   
		if (ivjbtnReRead == null) {
			try {
				ivjbtnReRead = new java.awt.Button();
				ivjbtnReRead.setName("btnReRead");
				ivjbtnReRead.setLabel("Reread ");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjbtnReRead;
	}
	/**
	 * Return the btnUpdate property value.
	 * @return java.awt.Button
	 */
	private java.awt.Button getbtnUpdate() {   
		if (ivjbtnUpdate == null) {
			try {
				ivjbtnUpdate = new java.awt.Button();
				ivjbtnUpdate.setName("btnUpdate");
				ivjbtnUpdate.setLabel("Update");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjbtnUpdate;
	}
	private static void getBuilderData() {
		return;
	}
	/**
	 * Return the chkMH_Deleted property value.
	 * @return java.awt.Checkbox
	 */
	private java.awt.Checkbox getchkMH_Deleted() {
		if (ivjchkMH_Deleted == null) {
			try {
				ivjchkMH_Deleted = new java.awt.Checkbox();
				ivjchkMH_Deleted.setName("chkMH_Deleted");
				ivjchkMH_Deleted.setLabel("Deleted");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjchkMH_Deleted;
	}
	/**
	 * Return the chkMH_ExternalMail property value.
	 * @return java.awt.Checkbox
	 */
	private java.awt.Checkbox getchkMH_ExternalMail() {
		if (ivjchkMH_ExternalMail == null) {
			try {
				ivjchkMH_ExternalMail = new java.awt.Checkbox();
				ivjchkMH_ExternalMail.setName("chkMH_ExternalMail");
				ivjchkMH_ExternalMail.setLabel("External mail");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjchkMH_ExternalMail;
	}
	/**
	 * Return the chkMH_HubMail property value.
	 * @return java.awt.Checkbox
	 */
	private java.awt.Checkbox getchkMH_HubMail() {
		if (ivjchkMH_HubMail == null) {
			try {
				ivjchkMH_HubMail = new java.awt.Checkbox();
				ivjchkMH_HubMail.setName("chkMH_HubMail");
				ivjchkMH_HubMail.setLabel("Hub mail");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjchkMH_HubMail;
	}
	/**
	 * Return the chkMH_Locked property value.
	 * @return java.awt.Checkbox
	 */
	private java.awt.Checkbox getchkMH_Locked() {
		if (ivjchkMH_Locked == null) {
			try {
				ivjchkMH_Locked = new java.awt.Checkbox();
				ivjchkMH_Locked.setName("chkMH_Locked");
				ivjchkMH_Locked.setLabel("Locked");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjchkMH_Locked;
	}
	/**
	 * Return the chkMH_RelayMail property value.
	 * @return java.awt.Checkbox
	 */
	private java.awt.Checkbox getchkMH_RelayMail() {
		if (ivjchkMH_RelayMail == null) {
			try {
				ivjchkMH_RelayMail = new java.awt.Checkbox();
				ivjchkMH_RelayMail.setName("chkMH_RelayMail");
				ivjchkMH_RelayMail.setLabel("Relay mail");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjchkMH_RelayMail;
	}
	/**
	 * Return the ConfigMailmanagerMenuBar property value.
	 * @return java.awt.MenuBar
	 */
	private java.awt.MenuBar getConfigMailmanagerMenuBar() {
		if (ivjConfigMailmanagerMenuBar == null) {
			try {
				ivjConfigMailmanagerMenuBar = new java.awt.MenuBar();
				// Font style 1 is Font.BOLD, at 12 points, the same font the File menu and Quit
				// item use.
				ivjConfigMailmanagerMenuBar.setFont(new java.awt.Font("dialog", 1, 12));
				ivjConfigMailmanagerMenuBar.add(getmnuFile());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjConfigMailmanagerMenuBar;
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
				ivjLabel.setText("Mail to");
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
				ivjLabel1.setText("Size:");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLabel1;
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
				ivjLabel2.setText("Mail from");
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
				ivjLabel3.setText("Retry count:");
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
				ivjLabel4.setText("Next retry:");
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
				ivjLabel5.setText("Received:");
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
				ivjLabel6.setText("Fetched by user:");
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
				ivjLabel7.setText("UIDL");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLabel7;
	}
	/**
	 * Return the lblMH_LockedTimeStamp property value.
	 * @return java.awt.Label
	 */
	private java.awt.Label getlblMH_LockedTimeStamp() {
		// The value labels all start as "-" and are overwritten by copyMHRtoGUI whenever a record
		// is shown.
		if (ivjlblMH_LockedTimeStamp == null) {
			try {
				ivjlblMH_LockedTimeStamp = new java.awt.Label();
				ivjlblMH_LockedTimeStamp.setName("lblMH_LockedTimeStamp");
				ivjlblMH_LockedTimeStamp.setText("-");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjlblMH_LockedTimeStamp;
	}
	/**
	 * Return the lblMH_RetryCount property value.
	 * @return java.awt.Label
	 */
	private java.awt.Label getlblMH_RetryCount() {
		if (ivjlblMH_RetryCount == null) {
			try {
				ivjlblMH_RetryCount = new java.awt.Label();
				ivjlblMH_RetryCount.setName("lblMH_RetryCount");
				ivjlblMH_RetryCount.setText("-");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjlblMH_RetryCount;
	}
	/**
	 * Return the lblMH_Size property value.
	 * @return java.awt.Label
	 */
	private java.awt.Label getlblMH_Size() {
		if (ivjlblMH_Size == null) {
			try {
				ivjlblMH_Size = new java.awt.Label();
				ivjlblMH_Size.setName("lblMH_Size");
				ivjlblMH_Size.setText("-");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjlblMH_Size;
	}
	/**
	 * Return the lblMH_TimeFetched property value.
	 * @return java.awt.Label
	 */
	private java.awt.Label getlblMH_TimeFetched() {
		if (ivjlblMH_TimeFetched == null) {
			try {
				ivjlblMH_TimeFetched = new java.awt.Label();
				ivjlblMH_TimeFetched.setName("lblMH_TimeFetched");
				ivjlblMH_TimeFetched.setText("-");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjlblMH_TimeFetched;
	}
	/**
	 * Return the lblMH_TimeNextRetry property value.
	 * @return java.awt.Label
	 */
	private java.awt.Label getlblMH_TimeNextRetry() {
		if (ivjlblMH_TimeNextRetry == null) {
			try {
				ivjlblMH_TimeNextRetry = new java.awt.Label();
				ivjlblMH_TimeNextRetry.setName("lblMH_TimeNextRetry");
				ivjlblMH_TimeNextRetry.setText("-");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjlblMH_TimeNextRetry;
	}
	/**
	 * Return the lblMH_TimeReceived property value.
	 * @return java.awt.Label
	 */
	private java.awt.Label getlblMH_TimeReceived() {
		if (ivjlblMH_TimeReceived == null) {
			try {
				ivjlblMH_TimeReceived = new java.awt.Label();
				ivjlblMH_TimeReceived.setName("lblMH_TimeReceived");
				ivjlblMH_TimeReceived.setText("-");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjlblMH_TimeReceived;
	}
	/**
	 * Return the lblMH_UIDL property value.
	 * @return java.awt.Label
	 */
	private java.awt.Label getlblMH_UIDL() {
		if (ivjlblMH_UIDL == null) {
			try {
				ivjlblMH_UIDL = new java.awt.Label();
				ivjlblMH_UIDL.setName("lblMH_UIDL");
				ivjlblMH_UIDL.setText("-");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjlblMH_UIDL;
	}
	/**
	 * Return the lblSummary property value.
	 * @return java.awt.Label
	 */
	private java.awt.Label getlblSummary() {
		// The initial text is replaced by refreshMailList with the counted totals after each read.
		if (ivjlblSummary == null) {
			try {
				ivjlblSummary = new java.awt.Label();
				ivjlblSummary.setName("lblSummary");
				ivjlblSummary.setText("Summary:");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjlblSummary;
	}
	/**
	 * Return the lstMails property value.
	 * @return java.awt.List
	 */
	private java.awt.List getlstMails() {
		if (ivjlstMails == null) {
			try {
				// List(5) asks for five visible rows; the monospaced font gives every character
				// the same width, so text at the same position in different rows lines up.
				ivjlstMails = new java.awt.List(5);
				ivjlstMails.setName("lstMails");
				ivjlstMails.setFont(new java.awt.Font("monospaced", 0, 12));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjlstMails;
	}
	/**
	 * The File menu holds only the Quit item and is attached through getConfigMailmanagerMenuBar.
	 */
	private java.awt.Menu getmnuFile() {
		if (ivjmnuFile == null) {
			try {
				ivjmnuFile = new java.awt.Menu();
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
	 * Return the mnuQuit property value.
	 * @return java.awt.MenuItem
	 */
	private java.awt.MenuItem getmnuQuit() {
		if (ivjmnuQuit == null) {
			try {
				ivjmnuQuit = new java.awt.MenuItem();
				ivjmnuQuit.setFont(new java.awt.Font("dialog", 1, 12));
				ivjmnuQuit.setLabel("Quit");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmnuQuit;
	}
	/**
	 * Return the pnlAction property value.
	 * @return java.awt.Panel
	 */
	private java.awt.Panel getpnlAction() {
		// These constraint objects are created on every call but only used the first time, when
		// the panel is built.
		java.awt.GridBagConstraints constraintsbtnCancel = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsbtnUpdate = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsbtnHelp = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsbtnReRead = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsbtnCleanup = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsbtnForceFetchmail = new java.awt.GridBagConstraints();
		if (ivjpnlAction == null) {
			try {
				// The field is assigned before any component is added, so the getpnlAction() calls
				// inside this block return the new panel instead of entering the build again.
				ivjpnlAction = new java.awt.Panel();
				ivjpnlAction.setName("pnlAction");
				ivjpnlAction.setLayout(new java.awt.GridBagLayout());

				// Layout: row 0 holds Update, Cancel and Help in columns 0 to 2; row 1 holds
				// Reread in column 0, Cleanup across columns 1 and 2, and Force Fetchmail in
				// column 3.
				constraintsbtnCancel.gridx = 1; constraintsbtnCancel.gridy = 0;
				constraintsbtnCancel.gridwidth = 1; constraintsbtnCancel.gridheight = 1;
				constraintsbtnCancel.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsbtnCancel.anchor = java.awt.GridBagConstraints.WEST;
				constraintsbtnCancel.weightx = 0.0;
				constraintsbtnCancel.weighty = 0.0;
				getpnlAction().add(getbtnCancel(), constraintsbtnCancel);

				constraintsbtnUpdate.gridx = 0; constraintsbtnUpdate.gridy = 0;
				constraintsbtnUpdate.gridwidth = 1; constraintsbtnUpdate.gridheight = 1;
				constraintsbtnUpdate.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsbtnUpdate.anchor = java.awt.GridBagConstraints.WEST;
				constraintsbtnUpdate.weightx = 0.0;
				constraintsbtnUpdate.weighty = 0.0;
				getpnlAction().add(getbtnUpdate(), constraintsbtnUpdate);

				constraintsbtnHelp.gridx = 2; constraintsbtnHelp.gridy = 0;
				constraintsbtnHelp.gridwidth = 1; constraintsbtnHelp.gridheight = 1;
				constraintsbtnHelp.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsbtnHelp.anchor = java.awt.GridBagConstraints.WEST;
				constraintsbtnHelp.weightx = 0.0;
				constraintsbtnHelp.weighty = 0.0;
				getpnlAction().add(getbtnHelp(), constraintsbtnHelp);

				constraintsbtnReRead.gridx = 0; constraintsbtnReRead.gridy = 1;
				constraintsbtnReRead.gridwidth = 1; constraintsbtnReRead.gridheight = 1;
				constraintsbtnReRead.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsbtnReRead.anchor = java.awt.GridBagConstraints.WEST;
				constraintsbtnReRead.weightx = 0.0;
				constraintsbtnReRead.weighty = 0.0;
				getpnlAction().add(getbtnReRead(), constraintsbtnReRead);

				constraintsbtnCleanup.gridx = 1; constraintsbtnCleanup.gridy = 1;
				constraintsbtnCleanup.gridwidth = 2; constraintsbtnCleanup.gridheight = 1;
				constraintsbtnCleanup.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsbtnCleanup.anchor = java.awt.GridBagConstraints.WEST;
				constraintsbtnCleanup.weightx = 0.0;
				constraintsbtnCleanup.weighty = 0.0;
				getpnlAction().add(getbtnCleanup(), constraintsbtnCleanup);

				constraintsbtnForceFetchmail.gridx = 3; constraintsbtnForceFetchmail.gridy = 1;
				constraintsbtnForceFetchmail.gridwidth = 1; constraintsbtnForceFetchmail.gridheight = 1;
				// Unlike the other buttons, this one keeps the default fill NONE and sits centred
				// in its cell at its preferred width.
				constraintsbtnForceFetchmail.anchor = java.awt.GridBagConstraints.CENTER;
				constraintsbtnForceFetchmail.weightx = 0.0;
				constraintsbtnForceFetchmail.weighty = 0.0;
				getpnlAction().add(getbtnForceFetchmail(), constraintsbtnForceFetchmail);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjpnlAction;
	}
	/**
	 * Return the spnlContent property value.
	 * @return StructurePanel
	 */
	private StructurePanel getspnlContent() {
		if (ivjspnlContent == null) {
			try {
				ivjspnlContent = new StructurePanel();
				ivjspnlContent.setName("spnlContent");
				// The border text only labels the panel; the body shown below it is whatever
				// mailReadBody writes.
				ivjspnlContent.setBorderText("Content (First 50 lines)");
				ivjspnlContent.setLayout(new java.awt.BorderLayout());
				// As in the other panel getters, the field is already set, so this
				// getspnlContent() call returns the panel being built.
				getspnlContent().add(gettxtMailBody(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlContent;
	}
	/**
	 * Return the spnlDetails property value.
	 * @return StructurePanel
	 */
	private StructurePanel getspnlDetails() {
		java.awt.GridBagConstraints constraintschkMH_RelayMail = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintschkMH_ExternalMail = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintschkMH_Deleted = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintschkMH_Locked = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintslblMH_LockedTimeStamp = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintslblMH_Size = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel1 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintstxtMH_MailTo = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel2 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintstxtMH_MailFrom = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel3 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintslblMH_RetryCount = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel4 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintslblMH_TimeNextRetry = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel5 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintslblMH_TimeReceived = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel6 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintslblMH_TimeFetched = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel7 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintslblMH_UIDL = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintspnlAction = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintschkMH_HubMail = new java.awt.GridBagConstraints();
		if (ivjspnlDetails == null) {
			try {
				// The field is set first so the getspnlDetails() calls below return this panel
				// rather than recursing.
				ivjspnlDetails = new StructurePanel();
				ivjspnlDetails.setName("spnlDetails");
				ivjspnlDetails.setLayout(new java.awt.GridBagLayout());
				ivjspnlDetails.setBorderText("Details");

				// Grid of the details panel: row 0 UIDL, rows 1 and 2 sender and recipient fields
				// across columns 1 to 5, row 3 four flags plus the lock timestamp, row 4 the Hub
				// mail flag, rows 5 to 7 size, times and retry count, and row 8 the action panel.
				constraintschkMH_RelayMail.gridx = 0; constraintschkMH_RelayMail.gridy = 3;
				constraintschkMH_RelayMail.gridwidth = 1; constraintschkMH_RelayMail.gridheight = 1;
				constraintschkMH_RelayMail.fill = java.awt.GridBagConstraints.BOTH;
				constraintschkMH_RelayMail.anchor = java.awt.GridBagConstraints.EAST;
				constraintschkMH_RelayMail.weightx = 0.0;
				constraintschkMH_RelayMail.weighty = 0.0;
				getspnlDetails().add(getchkMH_RelayMail(), constraintschkMH_RelayMail);

				constraintschkMH_ExternalMail.gridx = 1; constraintschkMH_ExternalMail.gridy = 3;
				constraintschkMH_ExternalMail.gridwidth = 1; constraintschkMH_ExternalMail.gridheight = 1;
				constraintschkMH_ExternalMail.fill = java.awt.GridBagConstraints.BOTH;
				constraintschkMH_ExternalMail.anchor = java.awt.GridBagConstraints.EAST;
				constraintschkMH_ExternalMail.weightx = 0.0;
				constraintschkMH_ExternalMail.weighty = 0.0;
				getspnlDetails().add(getchkMH_ExternalMail(), constraintschkMH_ExternalMail);

				constraintschkMH_Deleted.gridx = 2; constraintschkMH_Deleted.gridy = 3;
				constraintschkMH_Deleted.gridwidth = 1; constraintschkMH_Deleted.gridheight = 1;
				constraintschkMH_Deleted.fill = java.awt.GridBagConstraints.BOTH;
				constraintschkMH_Deleted.anchor = java.awt.GridBagConstraints.EAST;
				constraintschkMH_Deleted.weightx = 0.0;
				constraintschkMH_Deleted.weighty = 0.0;
				getspnlDetails().add(getchkMH_Deleted(), constraintschkMH_Deleted);

				constraintschkMH_Locked.gridx = 3; constraintschkMH_Locked.gridy = 3;
				constraintschkMH_Locked.gridwidth = 1; constraintschkMH_Locked.gridheight = 1;
				constraintschkMH_Locked.fill = java.awt.GridBagConstraints.BOTH;
				constraintschkMH_Locked.anchor = java.awt.GridBagConstraints.EAST;
				constraintschkMH_Locked.weightx = 0.0;
				constraintschkMH_Locked.weighty = 0.0;
				getspnlDetails().add(getchkMH_Locked(), constraintschkMH_Locked);

				constraintslblMH_LockedTimeStamp.gridx = 4; constraintslblMH_LockedTimeStamp.gridy = 3;
				constraintslblMH_LockedTimeStamp.gridwidth = 2; constraintslblMH_LockedTimeStamp.gridheight = 1;
				constraintslblMH_LockedTimeStamp.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintslblMH_LockedTimeStamp.anchor = java.awt.GridBagConstraints.WEST;
				constraintslblMH_LockedTimeStamp.weightx = 0.0;
				constraintslblMH_LockedTimeStamp.weighty = 0.0;
				// ipadx adds 100 pixels of internal width padding, so the timestamp label keeps
				// room well beyond the "-" it starts with.
				constraintslblMH_LockedTimeStamp.ipadx = 100;
				getspnlDetails().add(getlblMH_LockedTimeStamp(), constraintslblMH_LockedTimeStamp);

				constraintslblMH_Size.gridx = 1; constraintslblMH_Size.gridy = 5;
				constraintslblMH_Size.gridwidth = 1; constraintslblMH_Size.gridheight = 1;
				constraintslblMH_Size.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintslblMH_Size.anchor = java.awt.GridBagConstraints.WEST;
				constraintslblMH_Size.weightx = 0.0;
				constraintslblMH_Size.weighty = 0.0;
				getspnlDetails().add(getlblMH_Size(), constraintslblMH_Size);

				constraintsLabel1.gridx = 0; constraintsLabel1.gridy = 5;
				constraintsLabel1.gridwidth = 1; constraintsLabel1.gridheight = 1;
				constraintsLabel1.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel1.anchor = java.awt.GridBagConstraints.WEST;
				constraintsLabel1.weightx = 0.0;
				constraintsLabel1.weighty = 0.0;
				getspnlDetails().add(getLabel1(), constraintsLabel1);

				constraintsLabel.gridx = 0; constraintsLabel.gridy = 2;
				constraintsLabel.gridwidth = 1; constraintsLabel.gridheight = 1;
				constraintsLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel.anchor = java.awt.GridBagConstraints.WEST;
				constraintsLabel.weightx = 0.0;
				constraintsLabel.weighty = 0.0;
				getspnlDetails().add(getLabel(), constraintsLabel);

				constraintstxtMH_MailTo.gridx = 1; constraintstxtMH_MailTo.gridy = 2;
				constraintstxtMH_MailTo.gridwidth = 5; constraintstxtMH_MailTo.gridheight = 1;
				constraintstxtMH_MailTo.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintstxtMH_MailTo.anchor = java.awt.GridBagConstraints.WEST;
				constraintstxtMH_MailTo.weightx = 0.0;
				constraintstxtMH_MailTo.weighty = 0.0;
				getspnlDetails().add(gettxtMH_MailTo(), constraintstxtMH_MailTo);

				constraintsLabel2.gridx = 0; constraintsLabel2.gridy = 1;
				constraintsLabel2.gridwidth = 1; constraintsLabel2.gridheight = 1;
				constraintsLabel2.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel2.anchor = java.awt.GridBagConstraints.WEST;
				constraintsLabel2.weightx = 0.0;
				constraintsLabel2.weighty = 0.0;
				getspnlDetails().add(getLabel2(), constraintsLabel2);

				constraintstxtMH_MailFrom.gridx = 1; constraintstxtMH_MailFrom.gridy = 1;
				constraintstxtMH_MailFrom.gridwidth = 5; constraintstxtMH_MailFrom.gridheight = 1;
				constraintstxtMH_MailFrom.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintstxtMH_MailFrom.anchor = java.awt.GridBagConstraints.WEST;
				// A nonzero horizontal weight, also set on the UIDL label, lets GridBagLayout hand
				// spare width to the columns these span instead of leaving the grid centred.
				constraintstxtMH_MailFrom.weightx = 0.1;
				constraintstxtMH_MailFrom.weighty = 0.0;
				getspnlDetails().add(gettxtMH_MailFrom(), constraintstxtMH_MailFrom);

				constraintsLabel3.gridx = 0; constraintsLabel3.gridy = 6;
				constraintsLabel3.gridwidth = 1; constraintsLabel3.gridheight = 1;
				constraintsLabel3.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel3.anchor = java.awt.GridBagConstraints.WEST;
				constraintsLabel3.weightx = 0.0;
				constraintsLabel3.weighty = 0.0;
				getspnlDetails().add(getLabel3(), constraintsLabel3);

				constraintslblMH_RetryCount.gridx = 1; constraintslblMH_RetryCount.gridy = 6;
				constraintslblMH_RetryCount.gridwidth = 1; constraintslblMH_RetryCount.gridheight = 1;
				constraintslblMH_RetryCount.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintslblMH_RetryCount.anchor = java.awt.GridBagConstraints.WEST;
				constraintslblMH_RetryCount.weightx = 0.0;
				constraintslblMH_RetryCount.weighty = 0.0;
				getspnlDetails().add(getlblMH_RetryCount(), constraintslblMH_RetryCount);

				constraintsLabel4.gridx = 2; constraintsLabel4.gridy = 6;
				constraintsLabel4.gridwidth = 1; constraintsLabel4.gridheight = 1;
				constraintsLabel4.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel4.anchor = java.awt.GridBagConstraints.WEST;
				constraintsLabel4.weightx = 0.0;
				constraintsLabel4.weighty = 0.0;
				getspnlDetails().add(getLabel4(), constraintsLabel4);

				constraintslblMH_TimeNextRetry.gridx = 3; constraintslblMH_TimeNextRetry.gridy = 6;
				constraintslblMH_TimeNextRetry.gridwidth = 3; constraintslblMH_TimeNextRetry.gridheight = 1;
				constraintslblMH_TimeNextRetry.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintslblMH_TimeNextRetry.anchor = java.awt.GridBagConstraints.WEST;
				constraintslblMH_TimeNextRetry.weightx = 0.0;
				constraintslblMH_TimeNextRetry.weighty = 0.0;
				getspnlDetails().add(getlblMH_TimeNextRetry(), constraintslblMH_TimeNextRetry);

				constraintsLabel5.gridx = 2; constraintsLabel5.gridy = 5;
				constraintsLabel5.gridwidth = 1; constraintsLabel5.gridheight = 1;
				constraintsLabel5.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel5.anchor = java.awt.GridBagConstraints.WEST;
				constraintsLabel5.weightx = 0.0;
				constraintsLabel5.weighty = 0.0;
				getspnlDetails().add(getLabel5(), constraintsLabel5);

				constraintslblMH_TimeReceived.gridx = 3; constraintslblMH_TimeReceived.gridy = 5;
				constraintslblMH_TimeReceived.gridwidth = 3; constraintslblMH_TimeReceived.gridheight = 1;
				constraintslblMH_TimeReceived.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintslblMH_TimeReceived.anchor = java.awt.GridBagConstraints.WEST;
				constraintslblMH_TimeReceived.weightx = 0.0;
				constraintslblMH_TimeReceived.weighty = 0.0;
				getspnlDetails().add(getlblMH_TimeReceived(), constraintslblMH_TimeReceived);

				constraintsLabel6.gridx = 0; constraintsLabel6.gridy = 7;
				constraintsLabel6.gridwidth = 1; constraintsLabel6.gridheight = 1;
				constraintsLabel6.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel6.anchor = java.awt.GridBagConstraints.WEST;
				constraintsLabel6.weightx = 0.0;
				constraintsLabel6.weighty = 0.0;
				getspnlDetails().add(getLabel6(), constraintsLabel6);

				constraintslblMH_TimeFetched.gridx = 1; constraintslblMH_TimeFetched.gridy = 7;
				constraintslblMH_TimeFetched.gridwidth = 2; constraintslblMH_TimeFetched.gridheight = 1;
				constraintslblMH_TimeFetched.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintslblMH_TimeFetched.anchor = java.awt.GridBagConstraints.WEST;
				constraintslblMH_TimeFetched.weightx = 0.0;
				constraintslblMH_TimeFetched.weighty = 0.0;
				getspnlDetails().add(getlblMH_TimeFetched(), constraintslblMH_TimeFetched);

				constraintsLabel7.gridx = 0; constraintsLabel7.gridy = 0;
				constraintsLabel7.gridwidth = 1; constraintsLabel7.gridheight = 1;
				constraintsLabel7.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsLabel7.anchor = java.awt.GridBagConstraints.CENTER;
				constraintsLabel7.weightx = 0.0;
				constraintsLabel7.weighty = 0.0;
				getspnlDetails().add(getLabel7(), constraintsLabel7);

				constraintslblMH_UIDL.gridx = 1; constraintslblMH_UIDL.gridy = 0;
				constraintslblMH_UIDL.gridwidth = 5; constraintslblMH_UIDL.gridheight = 1;
				constraintslblMH_UIDL.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintslblMH_UIDL.anchor = java.awt.GridBagConstraints.WEST;
				constraintslblMH_UIDL.weightx = 0.1;
				constraintslblMH_UIDL.weighty = 0.0;
				getspnlDetails().add(getlblMH_UIDL(), constraintslblMH_UIDL);

				// The action panel starts in column 1, leaving column 0 under the captions empty.
				constraintspnlAction.gridx = 1; constraintspnlAction.gridy = 8;
				constraintspnlAction.gridwidth = 5; constraintspnlAction.gridheight = 1;
				constraintspnlAction.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintspnlAction.anchor = java.awt.GridBagConstraints.CENTER;
				constraintspnlAction.weightx = 0.0;
				constraintspnlAction.weighty = 0.0;
				getspnlDetails().add(getpnlAction(), constraintspnlAction);

				constraintschkMH_HubMail.gridx = 0; constraintschkMH_HubMail.gridy = 4;
				constraintschkMH_HubMail.gridwidth = 1; constraintschkMH_HubMail.gridheight = 1;
				constraintschkMH_HubMail.fill = java.awt.GridBagConstraints.BOTH;
				constraintschkMH_HubMail.anchor = java.awt.GridBagConstraints.EAST;
				constraintschkMH_HubMail.weightx = 0.0;
				constraintschkMH_HubMail.weighty = 0.0;
				getspnlDetails().add(getchkMH_HubMail(), constraintschkMH_HubMail);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlDetails;
	}
	/**
	 * Return the spnlMailList property value.
	 * @return StructurePanel
	 */
	private StructurePanel getspnlMailList() {
		if (ivjspnlMailList == null) {
			try {
				ivjspnlMailList = new StructurePanel();
				ivjspnlMailList.setName("spnlMailList");
				ivjspnlMailList.setBorderText("Mails");
				ivjspnlMailList.setLayout(new java.awt.BorderLayout());
				// The list takes the centre and grows with the panel, while the summary label in
				// the south keeps its own height.
				getspnlMailList().add(getlstMails(), "Center");
				getspnlMailList().add(getlblSummary(), "South");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjspnlMailList;
	}
	/**
	 * Return the txtMailBody property value.
	 * @return java.awt.TextArea
	 */
	private java.awt.TextArea gettxtMailBody() {
		if (ivjtxtMailBody == null) {
			try {
				ivjtxtMailBody = new java.awt.TextArea();
				ivjtxtMailBody.setName("txtMailBody");
				// Monospaced like the list, so the body keeps its original column alignment.
				ivjtxtMailBody.setFont(new java.awt.Font("monospaced", 0, 12));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtMailBody;
	}
	/**
	 * Return the txtMH_MailFrom property value.
	 * @return java.awt.TextField
	 */
	private java.awt.TextField gettxtMH_MailFrom() {
		if (ivjtxtMH_MailFrom == null) {
			try {
				ivjtxtMH_MailFrom = new java.awt.TextField();
				ivjtxtMH_MailFrom.setName("txtMH_MailFrom");
				ivjtxtMH_MailFrom.setText("");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtMH_MailFrom;
	}
	/**
	 * Return the txtMH_MailTo property value.
	 * @return java.awt.TextField
	 */
	private java.awt.TextField gettxtMH_MailTo() {
		if (ivjtxtMH_MailTo == null) {
			try {
				ivjtxtMH_MailTo = new java.awt.TextField();
				ivjtxtMH_MailTo.setName("txtMH_MailTo");
				ivjtxtMH_MailTo.setText("");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjtxtMH_MailTo;
	}
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	public void handleException(java.lang.Throwable exception) {
		// Every getter and connEtoC wrapper routes its caught Throwable here, which passes it on
		// to ConfigFrame unchanged.
		super.handleException(exception);
	}
	protected void init() {
		// Runs at the end of initialize(), after all getters have run; it reads the ivj fields
		// directly, so calling it before the components exist would register nulls.
		logContext.write("# Mail manager init");
	
		// Always call
		super.init();
	
		// Configure the state changer
		stchng.setName("MailManager");
		// The list is registered as key field and the text fields and checkboxes as change
		// triggers, and the state changer is given the Update and Cancel buttons, so their clicks
		// arrive as states in stateChanged.
		stchng.addStateChangeListener(this);
		stchng.registerKeyField(ivjlstMails);
		stchng.registerChangeTrigger(ivjtxtMH_MailFrom);
		stchng.registerChangeTrigger(ivjtxtMH_MailTo);
		stchng.registerChangeTrigger(ivjchkMH_Deleted);
		stchng.registerChangeTrigger(ivjchkMH_ExternalMail);
		stchng.registerChangeTrigger(ivjchkMH_Locked);
		stchng.registerChangeTrigger(ivjchkMH_RelayMail);
		stchng.registerChangeTrigger(ivjchkMH_HubMail);
		stchng.registerBtnCancel(ivjbtnCancel);
		stchng.registerBtnStore(ivjbtnUpdate);
		// Every path that changes the shown record, here, in refreshMailList and in stateChanged,
		// ends with doBrowse().
		stchng.doBrowse();
	
		logContext.write("# Mail manager ready");
	}
	/**
	 * Registers this frame as listener on its components.
	 */
	private void initConnections() {
		// Every source registered here leads to actionPerformed, itemStateChanged or windowClosing
		// of this frame.
		this.getmnuQuit().addActionListener(this);
		this.addWindowListener(this);
		this.getlstMails().addItemListener(this);
		this.getbtnHelp().addActionListener(this);
		this.getbtnReRead().addActionListener(this);
		this.getbtnCleanup().addActionListener(this);
		this.getbtnForceFetchmail().addActionListener(this);
	}
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		java.awt.GridBagConstraints constraintsspnlDetails = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsspnlMailList = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsspnlContent = new java.awt.GridBagConstraints();
		this.setName("ConfigMailmanager");
		this.setMenuBar(getConfigMailmanagerMenuBar());
		this.setLayout(new java.awt.GridBagLayout());
		// The frame starts at 510 by 560 pixels before the layout places anything.
		this.setSize(510, 560);
		
		this.setTitle("Mail manager");

		// The frame is a single column of three rows: mail list in row 0, details in row 1, body
		// content in row 2.
		constraintsspnlDetails.gridx = 0; constraintsspnlDetails.gridy = 1;
		constraintsspnlDetails.gridwidth = 1; constraintsspnlDetails.gridheight = 1;
		constraintsspnlDetails.fill = java.awt.GridBagConstraints.BOTH;
		constraintsspnlDetails.anchor = java.awt.GridBagConstraints.WEST;
		constraintsspnlDetails.weightx = 0.1;
		constraintsspnlDetails.weighty = 0.0;
		add(getspnlDetails(), constraintsspnlDetails);

		constraintsspnlMailList.gridx = 0; constraintsspnlMailList.gridy = 0;
		constraintsspnlMailList.gridwidth = 1; constraintsspnlMailList.gridheight = 1;
		constraintsspnlMailList.fill = java.awt.GridBagConstraints.BOTH;
		constraintsspnlMailList.anchor = java.awt.GridBagConstraints.WEST;
		constraintsspnlMailList.weightx = 0.0;
		// Spare height is split between the list (0.1) and the body (0.15), while the details row
		// with weighty 0 keeps its preferred height; 100 extra pixels, for example, give about 40
		// to the list and 60 to the body.
		constraintsspnlMailList.weighty = 0.1;
		add(getspnlMailList(), constraintsspnlMailList);

		constraintsspnlContent.gridx = 0; constraintsspnlContent.gridy = 2;
		constraintsspnlContent.gridwidth = 1; constraintsspnlContent.gridheight = 1;
		constraintsspnlContent.fill = java.awt.GridBagConstraints.BOTH;
		constraintsspnlContent.anchor = java.awt.GridBagConstraints.WEST;
		constraintsspnlContent.weightx = 0.0;
		constraintsspnlContent.weighty = 0.15;
		add(getspnlContent(), constraintsspnlContent);
		
		// init() comes last because it reads the component fields that the getter calls above
		// created.
		initConnections();
		init();
	}
	/**
	 * Dispatches item events of the mail list.
	 */
	public void itemStateChanged(ItemEvent e) {  
		// Only the mail list sends item events here; any other source is ignored.
		if (e.getSource() == getlstMails()) 
			connEtoC3(e);
	}
	/**
	 * Shows the selected mail, or an empty record if none is selected.
	 */
	public void lstMails_ItemStateChanged() {   
		MailHeaderRecord mhr = null;
		// getSelectedIndex returns -1 when no row is selected.
		int i = ivjlstMails.getSelectedIndex();
		if (i==-1) {
			// With no selection a new empty record is shown, so the controls show its defaults,
			// and copyMHRtoGUI still asks the server for its body, falling back to the placeholder
			// text if that fails.
			mhr = new MailHeaderRecord();
		} else
			mhr = (MailHeaderRecord)vecMails.elementAt(i);
		copyMHRtoGUI(mhr);
		return;
	}
	/**
	 * Starts the application.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		// Standalone start: builds the frame, optionally attaches a window-closer helper looked up
		// by class name through reflection, and shows the frame.
		try {
			/* Create the frame */
	
			ConfigMailmanager aConfigMailmanager = new ConfigMailmanager();
			try {
				/* Create an instance of WindowCloser if it is available */
				Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
				Class[] parmTypes = new Class[] { java.awt.Window.class };
				Object[] parms = new Object[] { aConfigMailmanager };
				java.lang.reflect.Constructor aCtor = aCloserClass.getConstructor(parmTypes);
				aCtor.newInstance(parms);
			} catch (Throwable exc) {
			}		
			// This goes through the overridden setVisible, so the privilege check and the list
			// refresh apply here as well.
			aConfigMailmanager.setVisible(true);
		} catch (Throwable exception) {
			// Any failure while building the frame prints this fixed message to System.err and the
			// stack trace to System.out.
			System.err.println("In main() von net.welvora.admin.awt.ConfigFrame trat eine Ausnahmebedingung auf");
		   	exception.printStackTrace(System.out);
		}
	}
	/**
	 * Hides through the overridden setVisible; the frame is not disposed, so it keeps its
	 * components and can be shown again with a freshly read list.
	 */
	public void mnuQuit_ActionEvents() {   
		// Only set invisible
		this.setVisible(false);
		return;
	}
       
	public void mtaEvent(MTAEvent e) {
		// The if covers only the switch: for a PrivilegeChanged event at levels -1, 0, 1, 3 or 4
		// the frame is hidden and the event is not passed on. Any other event, or any other level,
		// reaches ConfigFrame.mtaEvent below.
		if (e instanceof PrivilegeChanged) 
			// Hide the dialogue for these privilege levels
			switch (intRM_Privilege) {
				case -1 :
				case 0 :
				case 1 :
				case 3 :
				case 4 :
					super.setVisible(false);
					return;
			}
		super.mtaEvent(e);
	}
	/**
	 * Reads all headers, fills the list and the summary, and shows the first mail. For example,
	 * three headers of which one is deleted and external and none is hub mail give "Summary: 3
	 * total, 1 deleted, 1 external, 0 hubmail".
	 */
	void refreshMailList() {
		// Get mails
		ivjlstMails.removeAll();
		if (!isVisible()) return;
		// vecMails is replaced as a whole, and the rows are then appended in the same order so row
		// i stays record i.
		vecMails = smManager.mailGetAllHeaders();
		// Fill list
		int intMailsTotal = 0;
		int intMailsDeleted = 0;
		int intMailsExternal = 0;
		int intMailsHub = 0;
		for (int i=0; i<vecMails.size();i++ ) {
			MailHeaderRecord mhr = (MailHeaderRecord)vecMails.elementAt(i);
			// intMailsTotal always ends equal to vecMails.size(); the three flags are counted
			// independently, so one mail can add to several counts.
			intMailsTotal++;
			if (mhr.getMailDeleted()) intMailsDeleted++;
			if (mhr.getExternalMail()) intMailsExternal++;
			if (mhr.getIsHubMail()) intMailsHub++;
			ivjlstMails.add(mhr.toString());
		}
		ivjlblSummary.setText("Summary: "+String.valueOf(intMailsTotal)+" total, "+String.valueOf(intMailsDeleted)+" deleted, "+String.valueOf(intMailsExternal)+" external, "+String.valueOf(intMailsHub)+" hubmail");
		// The first row is shown by calling lstMails_ItemStateChanged directly, because selecting
		// a row from code through List.select does not fire an ItemEvent.
		if (ivjlstMails.getItemCount()>0) {
			ivjlstMails.select(0);
			lstMails_ItemStateChanged();
			stchng.setRecordExists(true);
		} else {
			// With no mails the details keep whatever they showed before; only the state changer
			// learns that no record exists.
			stchng.setRecordExists(false);
		}
		stchng.doBrowse();
	}
	/**
	 * For privilege levels -1, 0, 1, 3 and 4 the frame is hidden whatever b is; otherwise it is
	 * shown or hidden as asked.
	 */
	public void setVisible(boolean b) {
		// Hide the dialogue for these privilege levels
		switch (intRM_Privilege) {
			case -1 :
			case 0 :
			case 1 :
			case 3 :
			case 4 :
				super.setVisible(false);
				return;
		}
		super.setVisible(b);
		// The refresh comes after super.setVisible because refreshMailList returns early unless
		// isVisible() is true; for example setVisible(true) at level 2 first shows the frame and
		// then loads the list, while the reverse order would leave it empty.
		if (b) refreshMailList();
		return;
	}
    
	/**
	 * Reacts on state changes of the state changer.
	 */
	public void stateChanged(StateChangeEvent e) {
		// Only states 5 and 6 are handled; any other state from the state changer is ignored here.
		switch  (e.getState()) {
			case 5 :  { // store selected mail
				// Which is the current mail?
				int i = ivjlstMails.getSelectedIndex();
				// Without a selected row nothing is stored and doBrowse is not called.
				if (i==-1) return;
				MailHeaderRecord mhr = (MailHeaderRecord)vecMails.elementAt(i);
				copyGUItoMHR(mhr);
				// The edited record is sent to the server; the list row still shows its text from
				// the last read until the next refresh.
				smManager.mailWriteHeader(mhr);
				stchng.doBrowse();
				break;
			}
			case 6 : // just refresh
				// Redisplays the selected record from vecMails; since edits reach that record only
				// in state 5, this drops unsaved changes on screen.
				lstMails_ItemStateChanged();
				stchng.doBrowse();
				break;
		}
	}
	/**
	 * The unused WindowListener methods are empty because the interface requires them.
	 */
	public void windowActivated(java.awt.event.WindowEvent e) {}
	public void windowClosed(java.awt.event.WindowEvent e) {}
	/**
	 * Hides the dialogue when the window is closed.
	 */
	public void windowClosing(java.awt.event.WindowEvent e) {
		// Only closing this frame itself is handled, and it behaves like File > Quit.
		if (e.getSource() == this) 
			connEtoC2(e);
	}
	public void windowDeactivated(java.awt.event.WindowEvent e) {}
	public void windowDeiconified(java.awt.event.WindowEvent e) {}
	public void windowIconified(java.awt.event.WindowEvent e) {}
	public void windowOpened(java.awt.event.WindowEvent e) {}
}
