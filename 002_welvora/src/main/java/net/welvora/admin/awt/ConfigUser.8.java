package net.welvora.admin.awt;

import java.awt.Cursor;

import net.welvora.storage.DomainRecord;
import net.welvora.storage.UserRecord;

/**
 * User administration window
 *
 * Administer all users of all domains, and set methods of spam handling,
 * set copy of destination mail to third party,
 * user levels (if administered user is privileged) and so on
 *
 */
public class ConfigUser extends ConfigFrame implements java.awt.event.ActionListener, java.awt.event.ItemListener, java.awt.event.WindowListener, net.welvora.admin.awt.StateChangeListener {
	ConfigSpamBayesian cfgSpamBayesian = null;
	
	String strCurrentDomain = null;
	
	private java.awt.List ivjlstDomains = null;
	private java.awt.List ivjlstUsers = null;
	private java.awt.TextField ivjtxtName = null;
	private java.awt.Label ivjlblCurrentDomain = null;
	private java.awt.Frame ivjfrmAdvanced_MailCopy = null;
	private java.awt.Frame ivjfrmAdvanced_UserLevel = null;
	private java.awt.Panel ivjpnlAdvanced_UserLevel_DomainAdmin = null;
	private java.awt.Panel ivjpnlAdvanced_UserLevel_PowerUser = null;
	private java.awt.Panel ivjpnlAdvanced_UserLevel_Supervisor = null;
	private java.awt.Panel ivjpnlAdvanced_UserLevel_SystemAdmin = null;
	private java.awt.Panel ivjpnlAdvanced_UserLevel_User = null;
	private java.awt.Frame ivjfrmAdvancedUser_Security = null;
	private java.awt.Frame ivjfrmAdvanced_Quota = null;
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
	setMenuBar(getConfigUserMenuBar());
	setLayout(new java.awt.GridBagLayout());
	// Fixed initial size. The panels use zero weights, so extra space is not distributed among
	// them.
	setSize(568, 418);
	setTitle("User configuration");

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
	// Listeners and property connections are set up before init() runs.
	initConnections();
	init();
}
/**
 * Routes item events by source. The three quota usage checkboxes each have their own handler.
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
 * Loads the selected domain and refreshes its users. With nothing selected, the label is cleared
 * and the current domain becomes "", not null.
 */
public void lstDomains_ItemStateChanged() {
	String strDomain = ivjlstDomains.getSelectedItem();
	if ( strDomain == null ) { strCurrentDomain = ""; ivjlblCurrentDomain.setText(strCurrentDomain); stchng.setRecordExists( false ); return; }

	DomainRecord dom = ((net.welvora.storage.StorageManager)smManager).domainRead( strDomain );
	// If the domain cannot be read, strCurrentDomain keeps its old value and the user list is left
	// unchanged.
	if ( dom == null ) { stchng.setRecordExists( false ); net.welvora.admin.awt.MessageBox.OK( this,"","Cannot read domain '" + strDomain + "' !"); return; }
	
	strCurrentDomain = strDomain;
	ivjlblCurrentDomain.setText("(@" + strCurrentDomain + ")");

	refreshUserList( null );
}
/**
 * Loads the selected user into the form. If no user is selected or the read fails, the record is
 * marked as missing.
 */
public void lstUsers_ItemStateChanged() {
	String strUser = ivjlstUsers.getSelectedItem();
	if ( strUser == null ) { stchng.setRecordExists( false ); return; }

	UserRecord usr = ((net.welvora.storage.StorageManager)smManager).userRead( strUser );
	if ( usr == null ) { stchng.setRecordExists( false ); net.welvora.admin.awt.MessageBox.OK( this,"","Cannot read user '" + strUser + "' !"); return; }

	// Keeps the Bayesian filter window bound to the user now shown in the form.
	cfgSpamBayesian.setUserDomain(strUser);

	copyUSRtoGUI( usr );
	stchng.setRecordExists( true );
}
public static void main(java.lang.String[] args) {
	try {
		ConfigUser aConfigUser;	aConfigUser = new ConfigUser();
		try {
			// The window-closer class is loaded by reflection and is optional. If it is absent,
			// the Throwable is swallowed and the window still opens.
			Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			Class[] parmTypes = { java.awt.Window.class };
			Object[] parms = { aConfigUser };
			java.lang.reflect.Constructor aCtor = aCloserClass.getConstructor(parmTypes);
			aCtor.newInstance(parms);
		} catch (java.lang.Throwable exc) {
		}
		aConfigUser.setVisible(true);	
	} catch (Throwable exception) {
		System.err.println("In main() von net.welvora.admin.awt.ConfigFrame trat" +
			" eine Ausnahmebedingung auf");
		exception.printStackTrace(System.out);
	}
}
public void mniAdvanced_Quota_Quit_ActionEvents() {
	frmAdvanced_Quota_WindowClosing();
}
public void mniQuotas_ActionEvents() {
	windowPos_load( getfrmAdvanced_Quota());
	ivjfrmAdvanced_Quota.setVisible( true );
}
public void mniUserLevel_ActionEvents() {
	windowPos_load( getfrmAdvanced_UserLevel());
	ivjfrmAdvanced_UserLevel.setVisible( true );
}
/**
 * Does nothing without a selected user, because the filter settings are kept per user.
 */
public void mnuBayesianSpamFilter_ActionEvents() {
	String strUser = ivjlstUsers.getSelectedItem();
	if ( strUser == null ) return;
	
	cfgSpamBayesian.setUserDomain(strUser);
	
	cfgSpamBayesian.setVisible(true);
}
public void mnuMailCopy_ActionEvents() {
	windowPos_load( getfrmAdvanced_MailCopy());
	ivjfrmAdvanced_MailCopy.setVisible( true );
}
public void mnuQuit_ActionEvents() {
	// Quit only hides the window. It is not disposed, so it can be shown again.
	this.setVisible(false);		// hide ourself
}
public void mnuSecurity_ActionEvents() {
	windowPos_load( getfrmAdvancedUser_Security());
	ivjfrmAdvancedUser_Security.setVisible( true );
}
/**
 * On a privilege change the user-level panels are shown cumulatively: each higher level adds one
 * panel, from User only (-1 and 0) to all five (5). Level 2 and unknown levels fall to default and
 * keep the previous panel visibility.
 */
public void mtaEvent(net.welvora.event.MTAEvent e) {
	if ( e instanceof PrivilegeChanged ) {
		switch ( intRM_Privilege ) {
			case -1:
			case 0:
				ivjpnlAdvanced_UserLevel_User.setVisible( true );
				ivjpnlAdvanced_UserLevel_PowerUser.setVisible( false );
				ivjpnlAdvanced_UserLevel_DomainAdmin.setVisible( false );
				ivjpnlAdvanced_UserLevel_SystemAdmin.setVisible( false );
				ivjpnlAdvanced_UserLevel_Supervisor.setVisible( false );
			break;
			
			case 1:
				ivjpnlAdvanced_UserLevel_User.setVisible( true );
				ivjpnlAdvanced_UserLevel_PowerUser.setVisible( true );
				ivjpnlAdvanced_UserLevel_DomainAdmin.setVisible( false );
				ivjpnlAdvanced_UserLevel_SystemAdmin.setVisible( false );
				ivjpnlAdvanced_UserLevel_Supervisor.setVisible( false );
			break;
			
			case 3:
				ivjpnlAdvanced_UserLevel_User.setVisible( true );
				ivjpnlAdvanced_UserLevel_PowerUser.setVisible( true );
				ivjpnlAdvanced_UserLevel_DomainAdmin.setVisible( true );
				ivjpnlAdvanced_UserLevel_SystemAdmin.setVisible( false );
				ivjpnlAdvanced_UserLevel_Supervisor.setVisible( false );
			break;
			
			case 4:
				ivjpnlAdvanced_UserLevel_User.setVisible( true );
				ivjpnlAdvanced_UserLevel_PowerUser.setVisible( true );
				ivjpnlAdvanced_UserLevel_DomainAdmin.setVisible( true );
				ivjpnlAdvanced_UserLevel_SystemAdmin.setVisible( true );
				ivjpnlAdvanced_UserLevel_Supervisor.setVisible( false );
			break;
			
			case 5:
				ivjpnlAdvanced_UserLevel_User.setVisible( true );
				ivjpnlAdvanced_UserLevel_PowerUser.setVisible( true );
				ivjpnlAdvanced_UserLevel_DomainAdmin.setVisible( true );
				ivjpnlAdvanced_UserLevel_SystemAdmin.setVisible( true );
				ivjpnlAdvanced_UserLevel_Supervisor.setVisible( true );
			break;
			
			default:
			break;
		}
		// Pack after changing panel visibility so the user-level frame resizes to the panels now
		// shown.
		ivjfrmAdvanced_UserLevel.pack();
		// The lists depend on the privilege, so they are rebuilt. This only takes effect while
		// this window is visible.
		refreshDomainList( null );
	}
	super.mtaEvent(e);
}
/**
 * Rebuilds the domain list for the current privilege and selects strDomainToSelect if present,
 * else the first entry. The list is cleared before the early returns, so an unprivileged (-1) or
 * hidden window is left with an empty list and nothing selected.
 */
void refreshDomainList( String strDomainToSelect ) {
	ivjlstDomains.removeAll();

	if ( intRM_Privilege == -1 ) return;
	if ( !this.isVisible()) return;
	
	java.util.Vector v = ((net.welvora.storage.StorageManager)smManager).domainReadAll();
	String strDomainMatch = net.welvora.util.Helper.splitUserName_getDomain(strRM_UserName);

	for ( int i = 0; i < v.size(); i++ ) {
		String strDomain = (String)v.elementAt(i);
		// Levels 0 and 1 see only the domain of their own login name; levels 3 to 5 see every
		// domain. Any other level, 2 included, adds nothing, which then takes the empty-list path
		// below.
		switch ( intRM_Privilege ) {
			case 0:
			case 1:
				if ( strDomainMatch.equals( strDomain ) ) ivjlstDomains.addItem( strDomain );
			break;
			
			case 3:
			case 4:
			case 5:
				ivjlstDomains.addItem( strDomain );
			break;
			
			default:
			break;
		}
	}
	// With no domain to show, the form is blanked with an empty UserRecord and marked as having no
	// record, so no stale user stays on screen.
	if ( ivjlstDomains.getItemCount() == 0  ) { stchng.setRecordExists( false ); copyUSRtoGUI( new UserRecord() ); return; }
	ivjlstDomains.select( 0 );
	if ( strDomainToSelect != null ) {
		for ( int i = 0; i < ivjlstDomains.getItemCount(); i++ ) {
			if ( ivjlstDomains.getItem(i).equals( strDomainToSelect ) ) {
				ivjlstDomains.select( i );
				break;
			}
		}
	}
	// Select() fires no ItemEvent, so the selection handler is called directly to load the users
	// of the chosen domain.
	lstDomains_ItemStateChanged();
}
/**
 * Rebuilds the user list of strCurrentDomain and selects the entry whose local part is
 * strUserToSelect, else the first entry. Like the domain list, it is cleared before the early
 * returns.
 */
void refreshUserList( String strUserToSelect ) {
	ivjlstUsers.removeAll();
	
	if ( strCurrentDomain == null ) return;
	
	if ( !this.isVisible()) return;

	java.util.Vector v = ((net.welvora.storage.StorageManager)smManager).userReadAllByDomain( strCurrentDomain );	// everything for domain

	for ( int i = 0; i < v.size(); i++ ) {
		String strUser = (String)v.elementAt(i);
		switch ( intRM_Privilege ) {
			case 0:
			case 1:
				// Levels 0 and 1 only see themselves; the full name, user and domain, has to match
				// the login name.
				if ( strRM_UserName.equals( strUser ) ) ivjlstUsers.addItem( strUser );	// compare full username
			break;
			
			case 3:
			case 4:
			case 5:
				ivjlstUsers.addItem( strUser );
			break;
			
			default:
			break;
		}
	}
	if ( ivjlstUsers.getItemCount() == 0  ) { stchng.setRecordExists( false ); copyUSRtoGUI( new UserRecord() ); return; }
	ivjlstUsers.select( 0 );
	if ( strUserToSelect != null ) {
		for ( int i = 0; i < ivjlstUsers.getItemCount(); i++ ) {
			if ( ivjlstUsers.getItem(i).startsWith( strUserToSelect + "@" ) ) {
				ivjlstUsers.select( i );
				break;
			}
		}
	}
	// Select() fires no ItemEvent, so the handler is called to load the selected user into the
	// form.
	lstUsers_ItemStateChanged();
}
public void setVisible(boolean b) {
	// The frame is shown before refreshing, because refreshDomainList returns early while
	// isVisible() is false.
	super.setVisible( b );	// show if b==true

	if ( b ) {
		refreshDomainList( null );	// via privilege
	}
}
/**
 * Handles the record-state buttons: 3 add, 4 delete, 5 save, 6 abort, 7 help. Calling e.reset() on
 * cancel or invalid input keeps the previous state.
 */
public void stateChanged(net.welvora.admin.awt.StateChangeEvent e) {
	UserRecord usr = new UserRecord();
	String strSelectedUser = null;

	switch ( e.getState() ) {
		case 3:	// adding
			copyUSRtoGUI( new UserRecord() );						// fresh data	
			ivjtxtName.requestFocus();
		break;

		case 4:	// deleting: called when record still current (to be deleted)
			// Deletion runs while the record to delete is still selected, so its name is taken
			// from the user list.
			strSelectedUser = ivjlstUsers.getSelectedItem();
			if ( !MessageBox.OK_CANCEL( this,"","Are you sure to delete user '" + strSelectedUser + "' ?"))
				e.reset();
			else {
				// The user record is deleted first, then all mail stored under the same user name.
				// The list is then reloaded without the deleted entry, and the first remaining
				// user is selected.
				setCursor( new Cursor(java.awt.Cursor.WAIT_CURSOR));
				((net.welvora.storage.StorageManager)smManager).userDelete(strSelectedUser);	// user record no longer valid!
				((net.welvora.storage.StorageManager)smManager).mailDeleteAllByUser(strSelectedUser);	// mailrecords too
				
				refreshUserList(null);

				setCursor( new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				stchng.doBrowse();
			}
		break;

		case 5:	// saving
			// If the form lacks required data, nothing is written and the state is reset to
			// editing.
			if ( !copyGUItoUSR( usr )) { e.reset(); break; }								// form unfilled w/ needed data

			setCursor( new Cursor(java.awt.Cursor.WAIT_CURSOR));
			
			((net.welvora.storage.StorageManager)smManager).userWrite( usr );
			// The form is reloaded from the written record so it shows exactly what was stored.
			copyUSRtoGUI( usr );	// recreate data from its objects
			
			// The list is reloaded and the saved user is reselected by its local part.
			refreshUserList(net.welvora.util.Helper.splitUserName_getUser(usr.getUserName()));
			stchng.doBrowse();

			setCursor( new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		break;

		case 6:	// aborting
			if ( !MessageBox.OK_CANCEL( this,"","Are you sure to abort this operation ?"))
				e.reset();
			else {
				setCursor( new Cursor(java.awt.Cursor.WAIT_CURSOR));
				// Abort discards the edits by rereading the still-selected user from storage.
				strSelectedUser = ivjlstUsers.getSelectedItem();
				usr = ((net.welvora.storage.StorageManager)smManager).userRead( strSelectedUser );
				copyUSRtoGUI( usr );
				stchng.doBrowse();

				setCursor( new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			}
		break;

		case 7:	// help
			ConfigFrame.frmHelp.showHelp(this);
		break;

		default:
		break;
	}
	
	// The licence check runs after every delete or save request, including ones that were
	// cancelled or reset.
	switch ( e.getState() ) {
		case 4:
		case 5:
			licenceCheck();
		break;

		default:
		break;
	}
}
public void windowActivated(java.awt.event.WindowEvent e) {}
public void windowClosed(java.awt.event.WindowEvent e) {}
/**
 * Routes window-closing events for this frame and its four advanced sub-frames, which all share
 * this listener.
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
