/*
 * Provides an AWT frame for keeping a per-user list of RBL server records, each holding a server,
 * a response text and a whole-number probability. Components are built lazily by getter methods
 * during construction. After that, init() hands the menu bar, buttons, server list and text fields
 * to the inherited stchng object and registers this frame as its listener. Selecting a list entry
 * reads the stored record through the inherited smManager and copies it into the fields, while
 * stateChanged() carries out the new, delete, store, cancel and help requests that stchng reports.
 * setUserDomain() sets the user whose records are listed, and the probability text field and
 * scrollbar are kept in step in both directions.
 */
package net.welvora.admin.awt;

import java.awt.Cursor;
import java.util.Vector;

import net.welvora.event.MTAEvent;
import net.welvora.mailfilters.BayesianRBLRecord;

/**
 * GUI for Spam RBL configuration.
 *
 */
public class ConfigSpamRBL extends ConfigFrame implements java.awt.event.ActionListener,
		java.awt.event.AdjustmentListener, java.awt.event.ItemListener,
		java.awt.event.TextListener, java.awt.event.WindowListener,
		StateChangeListener {
	/**
	 * Guards the probability text handler. copyRBLtoGUI() clears it so that the next handled text
	 * change, normally the one caused by loading a record, does not call stchng.doChange().
	 * txtProbability_TextValueChanged() sets it back to true after every run, so later edits are
	 * reported.
	 */
	private boolean blnChangeStateOnText = false;
	/**
	 * User whose records are read and written. It stays null until setUserDomain() is called and
	 * is passed unchanged as the second argument to every smManager call.
	 */
	private String strCurrentUser = null;

	/**
	 * Component fields start null and are filled on the first call of the matching get method;
	 * init() reads several of them directly, so it relies on those getters having run first.
	 */
	private java.awt.Menu ivjmnuFile = null;
	private java.awt.MenuItem ivjmnuQuit = null;
	private java.awt.MenuBar ivjConfigSpamRBLMenuBar = null;
	private java.awt.Label ivjLabel13 = null;
	private java.awt.Label ivjLabel16 = null;
	private java.awt.Label ivjLabel18 = null;
	private java.awt.Label ivjLabel19 = null;
	private java.awt.Label ivjLabel21 = null;
	private java.awt.Label ivjLabel22 = null;
	private StructurePanel ivjspnlRBL_Config = null;
	private StructurePanel ivjspnlRBL_Servers = null;
	private java.awt.Button ivjbtnCancel = null;
	private java.awt.Button ivjbtnDelete = null;
	private java.awt.Button ivjbtnHelp = null;
	private java.awt.Button ivjbtnNew = null;
	private java.awt.Button ivjbtnStore = null;
	private java.awt.Scrollbar ivjscrlProbability = null;
	private java.awt.TextField ivjtxtProbability = null;
	private java.awt.TextField ivjtxtResponse = null;
	private java.awt.TextField ivjtxtServer = null;
	private java.awt.List ivjlstServers = null;
/**
 * Builds the whole frame through initialize(), which ends in init(), so a new instance is already
 * registered with stchng but lists no records until setUserDomain() is called.
 */
public ConfigSpamRBL() {
	super();
	initialize();
}
/**
 * Dispatches by identity with the cached menu item; getmnuQuit() returns the same instance after
 * its first call, so the comparison holds.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	if (e.getSource() == getmnuQuit()) 
		connEtoC1();
}
public void adjustmentValueChanged(java.awt.event.AdjustmentEvent e) {
	if (e.getSource() == getscrlProbability()) 
		connEtoC3(e);
}

/**
 * Each connEtoC method wraps one handler in a catch of Throwable, so any failure, including
 * runtime errors, goes to handleException() instead of escaping into AWT event dispatch.
 */
private void connEtoC1() {
	try {
		mnuQuit_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Closing the window takes the same path as File > Quit, so the frame is hidden, not disposed.
 */
private void connEtoC2(java.awt.event.WindowEvent e) {
	try {
		mnuQuit_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC3(java.awt.event.AdjustmentEvent e) {
	try {
		scrlProbability_AdjustmentValueChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC4(java.awt.event.TextEvent e) {
	try {
		txtProbability_TextValueChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC5(java.awt.event.ItemEvent e) {
	try {
		lstServers_ItemStateChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Copies the GUI fields to the passed RBL
 *
 */
boolean copyGUItoRBL(BayesianRBLRecord rbl) {	

	// Server and response are copied before the probability is parsed, so on a parse failure the
	// passed record already holds the new server and response even though false is returned;
	// stateChanged() drops that record in this case.
	rbl.setServer(ivjtxtServer.getText());
	rbl.setResponse(ivjtxtResponse.getText());
	try {
		// Only checks that the text is an integer, taken from the text field rather than the
		// scrollbar. For example "7x" shows the error box, moves focus back to the field and
		// returns false, while "150" or "-3" is accepted as is.
		rbl.setProbability(Integer.parseInt(ivjtxtProbability.getText()));
	} catch (NumberFormatException e) {
		MessageBox.OK(this, "Error", "Wrong value for probability");
		ivjtxtProbability.requestFocus();
		return false;
	}
	return true;
}
/**
 * Copies the fields from the passed RBL to the GUI
 *
 */
void copyRBLtoGUI(BayesianRBLRecord rbl) {
	
	// Cleared first so that the probability change from the setText calls below is not reported to
	// stchng as a user edit; see txtProbability_TextValueChanged().
	blnChangeStateOnText = false;
		
	ivjtxtServer.setText(rbl.getServer());
	ivjtxtResponse.setText(rbl.getResponse());
	ivjtxtProbability.setText(String.valueOf(rbl.getProbability()));
}
public void dispose() {
	super.dispose();
}
/**
 * Return the btnCancel property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnCancel() {
	// Lazy getter pattern shared by the component getters: the component is created and set up
	// only while the field is null, and a failure during creation goes to handleException(), in
	// which case the field may stay null and null is returned.
	if (ivjbtnCancel == null) {
		try {
			ivjbtnCancel = new java.awt.Button();
			ivjbtnCancel.setName("btnCancel");
			ivjbtnCancel.setLabel("Cancel");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjbtnCancel;
}
/**
 * Return the btnDelete property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnDelete() {
	if (ivjbtnDelete == null) {
		try {
			ivjbtnDelete = new java.awt.Button();
			ivjbtnDelete.setName("btnDelete");
			ivjbtnDelete.setLabel("Delete");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjbtnDelete;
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
	};
	return ivjbtnHelp;
}
/**
 * Return the btnNew property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnNew() {
	if (ivjbtnNew == null) {
		try {
			ivjbtnNew = new java.awt.Button();
			ivjbtnNew.setName("btnNew");
			ivjbtnNew.setLabel("New");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjbtnNew;
}
/**
 * Return the btnStore property value.
 * @return java.awt.Button
 */
private java.awt.Button getbtnStore() {
	if (ivjbtnStore == null) {
		try {
			ivjbtnStore = new java.awt.Button();
			ivjbtnStore.setName("btnStore");
			ivjbtnStore.setLabel("Store");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjbtnStore;
}
/** Getter for VCE editor.
 *
 */
private static void getBuilderData() {
	return;
}
/**
 * Return the MenuBar property value.
 * @return java.awt.MenuBar
 */
private java.awt.MenuBar getConfigSpamRBLMenuBar() {
	if (ivjConfigSpamRBLMenuBar == null) {
		try {
			ivjConfigSpamRBLMenuBar = new java.awt.MenuBar();
			// Style 1 is Font.BOLD, so the menu bar uses a bold 12-point dialog font; the File
			// menu and Quit item set the same font.
			ivjConfigSpamRBLMenuBar.setFont(new java.awt.Font("dialog", 1, 12));
			ivjConfigSpamRBLMenuBar.add(getmnuFile());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjConfigSpamRBLMenuBar;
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
			ivjLabel13.setText("Server");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjLabel13;
}
/**
 * Return the Label16 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel16() {
	if (ivjLabel16 == null) {
		try {
			ivjLabel16 = new java.awt.Label();
			ivjLabel16.setName("Label16");
			ivjLabel16.setText("Response(s)");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjLabel16;
}
/**
 * Return the Label18 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel18() {
	if (ivjLabel18 == null) {
		try {
			ivjLabel18 = new java.awt.Label();
			ivjLabel18.setName("Label18");
			ivjLabel18.setText("Probability");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjLabel18;
}
/**
 * Return the Label19 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel19() {
	if (ivjLabel19 == null) {
		try {
			ivjLabel19 = new java.awt.Label();
			ivjLabel19.setName("Label19");
			ivjLabel19.setText(" %");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjLabel19;
}
/**
 * Return the Label21 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel21() {
	if (ivjLabel21 == null) {
		try {
			ivjLabel21 = new java.awt.Label();
			ivjLabel21.setName("Label21");
			ivjLabel21.setText("e.g. bl.spamcop.net, list.dsbl.org");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjLabel21;
}
/**
 * Return the Label22 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel22() {
	if (ivjLabel22 == null) {
		try {
			ivjLabel22 = new java.awt.Label();
			ivjLabel22.setName("Label22");
			ivjLabel22.setText("e.g. 127.0.0.2,127.0.0.8 or empty");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjLabel22;
}
/**
 * Return the lstServers property value.
 * @return java.awt.List
 */
private java.awt.List getlstServers() {
	if (ivjlstServers == null) {
		try {
			// Ten rows are visible; this constructor leaves multiple selection off, so
			// getSelectedItem() yields one entry or null.
			ivjlstServers = new java.awt.List(10);
			ivjlstServers.setName("lstServers");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjlstServers;
}
/**
 * Return the File property value.
 * @return java.awt.Menu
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
	};
	return ivjmnuFile;
}
/**
 * Return the Quit property value.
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
	};
	return ivjmnuQuit;
}
/**
 * Return the scrlProbability property value.
 * @return java.awt.Scrollbar
 */
private java.awt.Scrollbar getscrlProbability() {
	if (ivjscrlProbability == null) {
		try {
			ivjscrlProbability = new java.awt.Scrollbar();
			ivjscrlProbability.setName("scrlProbability");
			// With maximum 101 and a visible amount of 1, the value runs from 0 to 100, because an
			// AWT scrollbar's value can reach at most maximum minus visible amount. A page click
			// moves it by 5, and the start value 50 matches the text field's initial "50".
			ivjscrlProbability.setBlockIncrement(5);
			ivjscrlProbability.setValue(50);
			ivjscrlProbability.setMaximum(101);
			ivjscrlProbability.setVisibleAmount(1);
			ivjscrlProbability.setOrientation(java.awt.Scrollbar.HORIZONTAL);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjscrlProbability;
}
/**
 * Return the spnlRBL_Config property value.
 * @return StructurePanel
 */
private StructurePanel getspnlRBL_Config() {
	java.awt.GridBagConstraints constraintsLabel13 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintstxtServer = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel16 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintstxtResponse = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel18 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintstxtProbability = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel19 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsscrlProbability = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel21 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel22 = new java.awt.GridBagConstraints();
	if (ivjspnlRBL_Config == null) {
		try {
			// The field is assigned before the add calls, so the nested getspnlRBL_Config() calls
			// below return this same panel instead of building another one.
			ivjspnlRBL_Config = new StructurePanel();
			ivjspnlRBL_Config.setName("spnlRBL_Config");
			ivjspnlRBL_Config.setBorderText("Configuration");
			ivjspnlRBL_Config.setLayout(new java.awt.GridBagLayout());

			// Rows: 0 server field, 1 server hint, 2 response field, 3 response hint, 4
			// probability text with percent label and scrollbar. The fields and hints span columns
			// 1 to 3, the three cells that row 4 uses.
			constraintsLabel13.gridx = 0; constraintsLabel13.gridy = 0;
			constraintsLabel13.gridwidth = 1; constraintsLabel13.gridheight = 1;
			constraintsLabel13.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel13.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel13.weightx = 0.0;
			constraintsLabel13.weighty = 0.0;
			getspnlRBL_Config().add(getLabel13(), constraintsLabel13);

			constraintstxtServer.gridx = 1; constraintstxtServer.gridy = 0;
			constraintstxtServer.gridwidth = 3; constraintstxtServer.gridheight = 1;
			constraintstxtServer.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintstxtServer.anchor = java.awt.GridBagConstraints.WEST;
			constraintstxtServer.weightx = 0.0;
			constraintstxtServer.weighty = 0.0;
			getspnlRBL_Config().add(gettxtServer(), constraintstxtServer);

			constraintsLabel16.gridx = 0; constraintsLabel16.gridy = 2;
			constraintsLabel16.gridwidth = 1; constraintsLabel16.gridheight = 1;
			constraintsLabel16.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel16.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel16.weightx = 0.0;
			constraintsLabel16.weighty = 0.0;
			getspnlRBL_Config().add(getLabel16(), constraintsLabel16);

			constraintstxtResponse.gridx = 1; constraintstxtResponse.gridy = 2;
			constraintstxtResponse.gridwidth = 3; constraintstxtResponse.gridheight = 1;
			constraintstxtResponse.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintstxtResponse.anchor = java.awt.GridBagConstraints.WEST;
			constraintstxtResponse.weightx = 0.0;
			constraintstxtResponse.weighty = 0.0;
			getspnlRBL_Config().add(gettxtResponse(), constraintstxtResponse);

			constraintsLabel18.gridx = 0; constraintsLabel18.gridy = 4;
			constraintsLabel18.gridwidth = 1; constraintsLabel18.gridheight = 1;
			constraintsLabel18.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel18.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel18.weightx = 0.0;
			constraintsLabel18.weighty = 0.0;
			getspnlRBL_Config().add(getLabel18(), constraintsLabel18);

			constraintstxtProbability.gridx = 1; constraintstxtProbability.gridy = 4;
			constraintstxtProbability.gridwidth = 1; constraintstxtProbability.gridheight = 1;
			constraintstxtProbability.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintstxtProbability.anchor = java.awt.GridBagConstraints.WEST;
			constraintstxtProbability.weightx = 0.0;
			constraintstxtProbability.weighty = 0.0;
			getspnlRBL_Config().add(gettxtProbability(), constraintstxtProbability);

			constraintsLabel19.gridx = 2; constraintsLabel19.gridy = 4;
			constraintsLabel19.gridwidth = 1; constraintsLabel19.gridheight = 1;
			constraintsLabel19.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel19.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel19.weightx = 0.0;
			constraintsLabel19.weighty = 0.0;
			getspnlRBL_Config().add(getLabel19(), constraintsLabel19);

			constraintsscrlProbability.gridx = 3; constraintsscrlProbability.gridy = 4;
			constraintsscrlProbability.gridwidth = 1; constraintsscrlProbability.gridheight = 1;
			constraintsscrlProbability.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsscrlProbability.anchor = java.awt.GridBagConstraints.WEST;
			constraintsscrlProbability.weightx = 0.0;
			constraintsscrlProbability.weighty = 0.0;
			// Adds 100 pixels to the scrollbar's width; with zero weights no cell in this panel
			// receives extra space.
			constraintsscrlProbability.ipadx = 100;
			getspnlRBL_Config().add(getscrlProbability(), constraintsscrlProbability);

			constraintsLabel21.gridx = 1; constraintsLabel21.gridy = 1;
			constraintsLabel21.gridwidth = 3; constraintsLabel21.gridheight = 1;
			constraintsLabel21.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel21.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel21.weightx = 0.0;
			constraintsLabel21.weighty = 0.0;
			getspnlRBL_Config().add(getLabel21(), constraintsLabel21);

			constraintsLabel22.gridx = 1; constraintsLabel22.gridy = 3;
			constraintsLabel22.gridwidth = 3; constraintsLabel22.gridheight = 1;
			constraintsLabel22.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel22.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel22.weightx = 0.0;
			constraintsLabel22.weighty = 0.0;
			getspnlRBL_Config().add(getLabel22(), constraintsLabel22);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjspnlRBL_Config;
}
/**
 * Return the spnlRBL_Servers property value.
 * @return StructurePanel
 */
private StructurePanel getspnlRBL_Servers() {
	java.awt.GridBagConstraints constraintslstServers = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnNew = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnStore = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnCancel = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnDelete = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnHelp = new java.awt.GridBagConstraints();
	if (ivjspnlRBL_Servers == null) {
		try {
			ivjspnlRBL_Servers = new StructurePanel();
			ivjspnlRBL_Servers.setName("spnlRBL_Servers");
			ivjspnlRBL_Servers.setBorderText("Defined RBL Servers");
			ivjspnlRBL_Servers.setLayout(new java.awt.GridBagLayout());

			// The list spans six columns of row 0 and is the only weighted cell, so it takes the
			// extra space, while the five buttons sit in columns 0 to 4 of row 1.
			constraintslstServers.gridx = 0; constraintslstServers.gridy = 0;
			constraintslstServers.gridwidth = 6; constraintslstServers.gridheight = 1;
			constraintslstServers.fill = java.awt.GridBagConstraints.BOTH;
			constraintslstServers.anchor = java.awt.GridBagConstraints.NORTHWEST;
			constraintslstServers.weightx = 0.5;
			constraintslstServers.weighty = 0.5;
			constraintslstServers.insets = new java.awt.Insets(3, 3, 3, 3);
			getspnlRBL_Servers().add(getlstServers(), constraintslstServers);

			constraintsbtnNew.gridx = 0; constraintsbtnNew.gridy = 1;
			constraintsbtnNew.gridwidth = 1; constraintsbtnNew.gridheight = 1;
			constraintsbtnNew.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnNew.anchor = java.awt.GridBagConstraints.WEST;
			constraintsbtnNew.weightx = 0.0;
			constraintsbtnNew.weighty = 0.0;
			getspnlRBL_Servers().add(getbtnNew(), constraintsbtnNew);

			constraintsbtnStore.gridx = 1; constraintsbtnStore.gridy = 1;
			constraintsbtnStore.gridwidth = 1; constraintsbtnStore.gridheight = 1;
			constraintsbtnStore.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnStore.anchor = java.awt.GridBagConstraints.WEST;
			constraintsbtnStore.weightx = 0.0;
			constraintsbtnStore.weighty = 0.0;
			getspnlRBL_Servers().add(getbtnStore(), constraintsbtnStore);

			constraintsbtnCancel.gridx = 2; constraintsbtnCancel.gridy = 1;
			constraintsbtnCancel.gridwidth = 1; constraintsbtnCancel.gridheight = 1;
			constraintsbtnCancel.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnCancel.anchor = java.awt.GridBagConstraints.WEST;
			constraintsbtnCancel.weightx = 0.0;
			constraintsbtnCancel.weighty = 0.0;
			getspnlRBL_Servers().add(getbtnCancel(), constraintsbtnCancel);

			constraintsbtnDelete.gridx = 3; constraintsbtnDelete.gridy = 1;
			constraintsbtnDelete.gridwidth = 1; constraintsbtnDelete.gridheight = 1;
			constraintsbtnDelete.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnDelete.anchor = java.awt.GridBagConstraints.WEST;
			constraintsbtnDelete.weightx = 0.0;
			constraintsbtnDelete.weighty = 0.0;
			getspnlRBL_Servers().add(getbtnDelete(), constraintsbtnDelete);

			constraintsbtnHelp.gridx = 4; constraintsbtnHelp.gridy = 1;
			constraintsbtnHelp.gridwidth = 1; constraintsbtnHelp.gridheight = 1;
			constraintsbtnHelp.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnHelp.anchor = java.awt.GridBagConstraints.WEST;
			constraintsbtnHelp.weightx = 0.0;
			constraintsbtnHelp.weighty = 0.0;
			getspnlRBL_Servers().add(getbtnHelp(), constraintsbtnHelp);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjspnlRBL_Servers;
}
/**
 * Return the txtProbability property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtProbability() {
	if (ivjtxtProbability == null) {
		try {
			ivjtxtProbability = new java.awt.TextField();
			ivjtxtProbability.setName("txtProbability");
			// Initial text matches the scrollbar's start value of 50.
			ivjtxtProbability.setText("50");
			ivjtxtProbability.setColumns(3);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjtxtProbability;
}
/**
 * Return the txtResponse property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtResponse() {
	if (ivjtxtResponse == null) {
		try {
			ivjtxtResponse = new java.awt.TextField();
			ivjtxtResponse.setName("txtResponse");
			ivjtxtResponse.setColumns(15);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjtxtResponse;
}
/**
 * Return the txtServer property value.
 * @return java.awt.TextField
 */
private java.awt.TextField gettxtServer() {
	if (ivjtxtServer == null) {
		try {
			ivjtxtServer = new java.awt.TextField();
			ivjtxtServer.setName("txtServer");
			ivjtxtServer.setColumns(25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjtxtServer;
}
/**
 * Handles exceptions by passing them to the superclass.
 * @param t java.lang.Throwable
 */
public void handleException(java.lang.Throwable t) {
	super.handleException(t);
}
/**
 * Generic initialization code
 *
 */
protected void init() {
	
	// Reads the ivj fields directly, so it must run after the components exist. initialize() calls
	// it last, after the getters and initConnections(), so a registered reference is null only if
	// its creation failed.
	logContext.write("# RBL config init");
	super.init();
	
	// stchng gets a name, this frame as listener, then the menu bar, the five buttons, the server
	// list as key field and the three text fields as change triggers. doBrowse() is called before
	// any record is loaded.
	stchng.setName("RBL");
	stchng.addStateChangeListener(this);
	
	stchng.registerMenuBar(ivjConfigSpamRBLMenuBar);
	
	stchng.registerBtnNew(ivjbtnNew);
	stchng.registerBtnStore(ivjbtnStore);
	stchng.registerBtnCancel(ivjbtnCancel);
	stchng.registerBtnDelete(ivjbtnDelete);
	stchng.registerBtnHelp(ivjbtnHelp);
	
	stchng.registerKeyField(ivjlstServers);
	stchng.registerChangeTrigger(ivjtxtProbability);
	stchng.registerChangeTrigger(ivjtxtResponse);
	stchng.registerChangeTrigger(ivjtxtServer);
	
	stchng.doBrowse();
	
	logContext.write("# RBL config ready");
}
/**
 * Initializes connections
 */
private void initConnections() {
	// Only the probability text field gets a text listener here; the server and response fields
	// are only registered with stchng in init().
	getmnuQuit().addActionListener(this);
	addWindowListener(this);
	getscrlProbability().addAdjustmentListener(this);
	gettxtProbability().addTextListener(this);
	getlstServers().addItemListener(this);
}
/**
 * Initialize the class.
 */
private void initialize() {
	java.awt.GridBagConstraints constraintsspnlRBL_Servers = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsspnlRBL_Config = new java.awt.GridBagConstraints();
	setName("ConfigSpamRBL");
	setMenuBar(getConfigSpamRBLMenuBar());
	setLayout(new java.awt.GridBagLayout());
	// Fixed starting size of 622 by 176 pixels.
	setSize(622, 176);
	setTitle("Advanced: RBL Configuration");

	constraintsspnlRBL_Servers.gridx = 0; constraintsspnlRBL_Servers.gridy = 0;
	constraintsspnlRBL_Servers.gridwidth = 1; constraintsspnlRBL_Servers.gridheight = 1;
	constraintsspnlRBL_Servers.fill = java.awt.GridBagConstraints.BOTH;
	constraintsspnlRBL_Servers.anchor = java.awt.GridBagConstraints.WEST;
	constraintsspnlRBL_Servers.weightx = 0.5;
	constraintsspnlRBL_Servers.weighty = 1.0;
	add(getspnlRBL_Servers(), constraintsspnlRBL_Servers);

	// Both panels share row 0. The configuration panel has weightx 1.0 against 0.5, so it gets two
	// thirds of any extra width.
	constraintsspnlRBL_Config.gridx = 1; constraintsspnlRBL_Config.gridy = 0;
	constraintsspnlRBL_Config.gridwidth = 1; constraintsspnlRBL_Config.gridheight = 1;
	constraintsspnlRBL_Config.fill = java.awt.GridBagConstraints.BOTH;
	constraintsspnlRBL_Config.anchor = java.awt.GridBagConstraints.WEST;
	constraintsspnlRBL_Config.weightx = 1.0;
	constraintsspnlRBL_Config.weighty = 1.0;
	add(getspnlRBL_Config(), constraintsspnlRBL_Config);
	initConnections();
	init();
}
public void itemStateChanged(java.awt.event.ItemEvent e) {
	if (e.getSource() == getlstServers()) 
		connEtoC5(e);
}
/**
 * Requests the corresponding record when the server list selection changed
 *
 */
public void lstServers_ItemStateChanged() {
	
	// A null selection, for example when the list is empty, tells stchng no record exists and
	// leaves the fields as they are.
	String strDescription = ivjlstServers.getSelectedItem();
	if (strDescription == null) {
		stchng.setRecordExists(false);
		return;
	}
	
	// The selected list text is used directly as the key, so it must be the exact key written by
	// the store case, such as "rbl.example.org / " for an empty response.
	String s = smManager.keyDataRead(BayesianRBLRecord.KEYDATA_APPL_RECORD, strCurrentUser, strDescription);
	
	BayesianRBLRecord rbl = new BayesianRBLRecord();
	try {
		// If the stored text cannot be imported, the error goes to handleException() and neither
		// the fields nor stchng are updated.
		rbl.recordImport(s);
	} catch (Throwable t) {
		handleException(t);
		return;
	}
	
	// Fields are filled before setRecordExists(true) and doBrowse(), so stchng is told about a
	// record that is already on screen.
	copyRBLtoGUI(rbl);
	
	stchng.setRecordExists(true);
	stchng.doBrowse();
}
/**
 * Main-method only for testing
 *
 */
public static void main(java.lang.String[] args) {
	try {
		ConfigSpamRBL aConfigSpamRBL;
		aConfigSpamRBL = new ConfigSpamRBL();
		try {
			// Tries to build a window-closer helper by reflection, with this frame as its only
			// constructor argument. If the class is absent or fails, the error is swallowed and
			// the frame is shown anyway.
			Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			Class[] parmTypes = { java.awt.Window.class };
			Object[] parms = { aConfigSpamRBL };
			java.lang.reflect.Constructor aCtor = aCloserClass.getConstructor(parmTypes);
			aCtor.newInstance(parms);
		}
		catch (Throwable exc) {};

		aConfigSpamRBL.setVisible(true);
	} catch (java.lang.Throwable exception) {
		// The fixed message goes to standard error while the stack trace goes to standard output.
		System.err.println("In main() von net.welvora.admin.awt.ConfigFrame trat eine Ausnahmebedingung auf");
		exception.printStackTrace(System.out);
	}
}
/**
 * Implementation of mnuQuit_ActionEvents
 * @return void
 */
public void mnuQuit_ActionEvents() {
	// Only hides the frame, so its components, the current user and the loaded fields survive and
	// the same instance can be shown again.
	setVisible(false);
}
/**
 * Handles MTA-events
 *
 */
public void mtaEvent(MTAEvent e) {

	if (e instanceof PrivilegeChanged) 
		switch (intRM_Privilege) {
			default: {
				break;
			}
		}
	
	// Every event, privilege change or not, is passed on to the superclass.
	super.mtaEvent(e);
}
/**
 * Reads all available RBLs for the current user and populates the
 * server list accordingly. If not successful, resets the GUI.
 * 
 * @param strServerToSelect the server (list entry) to select after the list has been populated.
 * @return void
 */
void refreshServerList(String strServerToSelect) {
	
	// The list is rebuilt from scratch on each call, in the order of the Vector returned by
	// keyDataReadAll.
	ivjlstServers.removeAll();
	
	Vector v = smManager.keyDataReadAll(BayesianRBLRecord.KEYDATA_APPL_RECORD, strCurrentUser);
	for (int i = 0; i < v.size(); i++) 
		ivjlstServers.addItem((String) v.elementAt(i));
	
	// With no stored records, stchng is told no record exists and the fields take a new record's
	// values; lstServers_ItemStateChanged() is not called in this case.
	if (ivjlstServers.getItemCount() == 0) {
		stchng.setRecordExists(false);
		copyRBLtoGUI(new BayesianRBLRecord());
		return;
	}
	
	// Entry 0 is selected first as a fallback, then replaced by the first exact, case-sensitive
	// match. With entries "a / " and "b / " and a request for "b / ", index 1 ends up selected,
	// while an unmatched or null name keeps index 0.
	ivjlstServers.select(0);
	if (strServerToSelect != null) 
		for (int i = 0; i < ivjlstServers.getItemCount(); i++) 
			if (ivjlstServers.getItem(i).equals(strServerToSelect)) {
				ivjlstServers.select(i);
				break;
			}

	// List.select() does not fire an item event, so the chosen entry's record is loaded by calling
	// the handler directly.
	lstServers_ItemStateChanged();
}
/**
 * Event handler for scrollbar
 *
 */
public void scrlProbability_AdjustmentValueChanged() {
	// Mirrors the scrollbar value into the text field; for example, dragging to 75 puts "75" in
	// the field.
	ivjtxtProbability.setText(String.valueOf(ivjscrlProbability.getValue()));
}
/**
 * Sets a new current logged in user
 *
 */
public void setUserDomain(String strUser) {
	// The user is stored before the refresh because refreshServerList() reads with strCurrentUser;
	// passing null selects the first entry, if any.
	strCurrentUser = strUser;
	refreshServerList(null);
}
/**
 * Shows or hides the frame
 *
 */
public void setVisible(boolean b) {
	// Every privilege value falls to the default branch, so the call always reaches the
	// superclass.
	switch (intRM_Privilege) {	
		default: {
			super.setVisible(b);
			break;
		}
	}
}
/**
 * Event handler for state changes
 *
 */
public void stateChanged(StateChangeEvent e) {
	
	// A fresh record is made for each event. The store case fills it from the fields, and the
	// cancel case fills it from storage or leaves it at a new record's values.
	BayesianRBLRecord rbl = new BayesianRBLRecord();
	String strSelectedServer = null;

	switch(e.getState()) {
		case 3: {
			// New: clear fields
			copyRBLtoGUI(new BayesianRBLRecord());
			// Focus moves to the cleared server field; nothing is written until the store case
			// runs.
			ivjtxtServer.requestFocus();
			break;
		}
		case 4: {
			// Delete selected entry

			strSelectedServer = ivjlstServers.getSelectedItem();
			// Without a selection, or when the user declines the confirmation, the delete is
			// abandoned through e.reset() and nothing is removed.
			if (strSelectedServer == null) {
				e.reset();
				break;
			}
			
			if (!MessageBox.OK_CANCEL(this, "Warning", "Are you sure to delete entry '" + strSelectedServer + "' ?")) {
				e.reset();
				break;
			}
			
			// The wait cursor covers the delete and the list refresh. refreshServerList(null) then
			// selects the first remaining entry, or resets the fields when none remain.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			smManager.keyDataDelete(BayesianRBLRecord.KEYDATA_APPL_RECORD, strCurrentUser, strSelectedServer);
			
			refreshServerList(null);
			
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			stchng.doBrowse();
			break;
		}
		case 5: {

			// Copy GUI to RBL record
			if (!copyGUItoRBL(rbl)) {
				// A probability that is not an integer stops the store here, after copyGUItoRBL()
				// has shown its error, and the request is reset.
				e.reset();
				break;
			}
			
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// The key is built from server and response; for example "rbl.example.org" and "" give
			// "rbl.example.org / ". Changing either field therefore writes under a new key and
			// leaves the previously selected entry in place.
			String strKey = rbl.getServer() + " / " + rbl.getResponse();
			smManager.keyDataWrite(
				BayesianRBLRecord.KEYDATA_APPL_RECORD,
				strCurrentUser,
				strKey,
				rbl.recordExport());
			
			// The written record is shown, then selected in the rebuilt list by its key, which
			// reloads it from storage through lstServers_ItemStateChanged().
			copyRBLtoGUI(rbl);
			refreshServerList(strKey);
			stchng.doBrowse();
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			break;
		}
		case 6: {
			// Cancel: restore the selected entry
			if (!MessageBox.OK_CANCEL(this, "", "Are you sure to abort this operation ?")) {
				e.reset();
				break;
			}
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			strSelectedServer = ivjlstServers.getSelectedItem();
			// With a selection, the stored version is re-read and shown; with none, the new record
			// made above is shown, resetting the fields.
			if (strSelectedServer != null) {
				
				// Read server and display
				String s = smManager.keyDataRead(
					BayesianRBLRecord.KEYDATA_APPL_RECORD,
					strCurrentUser,
					strSelectedServer);
				// A missing stored text restores the default cursor and resets the request without
				// touching the fields.
				if (s == null) {
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					e.reset();
					break;
				}
				
				rbl.recordImport(s);
			}
			copyRBLtoGUI(rbl);
			
			stchng.doBrowse();
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			break;
		}
		case 7: {
			// Help
			
			frmHelp.showHelp(this);
			
			break;
		}
		
		// Other states need no work in this frame.
		default:
			break;
	}
}
/**
 * Event handler for text fields 
 *
 */
public void textValueChanged(java.awt.event.TextEvent e) {
	if (e.getSource() == gettxtProbability()) 
		connEtoC4(e);
}
/**
 * Change thumb position in scrollbar if new value entered in textbox
 * 
 */
public void txtProbability_TextValueChanged() {
	try {
		// A valid number moves the thumb, and AWT clamps it to 0..100, so "150" puts the thumb at
		// 100 while the text keeps "150". A non-number such as "" moves it to 0 and skips
		// doChange().
		ivjscrlProbability.setValue(Integer.parseInt(ivjtxtProbability.getText()));
		// Set except on the first handled text change after copyRBLtoGUI(), so only user edits
		// mark the record as changed.
		if (blnChangeStateOnText)
			stchng.doChange();
	} catch (NumberFormatException e) {
		ivjscrlProbability.setValue(0);
	}
	// Set after every run, valid number or not, so only one text change is passed over after a
	// record is loaded.
	blnChangeStateOnText = true;
}
/**
 * Do nothing
 *
 */
public void windowActivated(java.awt.event.WindowEvent e) {}
/**
 * Do nothing
 *
 */
public void windowClosed(java.awt.event.WindowEvent e) {}
/**
 * Event handler for closing window
 *
 */
public void windowClosing(java.awt.event.WindowEvent e) {
	// Only closing this frame itself triggers the hide.
	if (e.getSource() == this) 
		connEtoC2(e);
}
/**
 * Do nothing
 *
 */
public void windowDeactivated(java.awt.event.WindowEvent e) {}
/**
 * Do nothing
 *
 */
public void windowDeiconified(java.awt.event.WindowEvent e) {}
/**
 * Do nothing
 *
 */
public void windowIconified(java.awt.event.WindowEvent e) {}
/**
 * Do nothing
 *
 */
public void windowOpened(java.awt.event.WindowEvent e) {}
}
