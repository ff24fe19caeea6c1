/*
 * Builds an AWT window for editing one user's Bayesian spam-filter settings: a stored word list,
 * where each word has a probability and header/body test flags, and two probability thresholds,
 * each with a Move, Delete or Mark action, a move address and a marker text. A test area runs the
 * filter on pasted text. The constructor builds every widget through lazy getters and attaches
 * listeners. Then init hands the buttons and edit fields to the inherited state manager stchng,
 * which calls back into stateChanged for new, delete, store, cancel and help. Nothing
 * user-specific is shown until setUserDomain names the user; every smManager read or write is
 * keyed by that user, and template export and import carry the same records to and from a text
 * file.
 */
package net.welvora.admin.awt;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import net.welvora.event.MTAEvent;
import net.welvora.mailfilters.BayesianFilter;
import net.welvora.mailfilters.BayesianFilterConfig;
import net.welvora.mailfilters.BayesianFilterRecord;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.util.Helper;

/**
 * Listens to its own widgets for action, adjustment, item, text and window events and dispatches
 * each one by comparing the event source with a getter's result. It is also the
 * StateChangeListener that init registers with stchng, so store, delete, cancel and help arrive
 * through stateChanged rather than through button listeners.
 */
public class ConfigSpamBayesian
extends ConfigFrame
implements ActionListener, AdjustmentListener, ItemListener, TextListener, WindowListener, StateChangeListener {

	/**
	 * Companion window for RBL settings; init creates it, and the Advanced menu shows it for the
	 * current user, so it is null until init has run.
	 */
	private ConfigSpamRBL cfgRBL = null;

	/**
	 * A relative path, so the folder is resolved against the process working directory; export
	 * creates it and both template dialogs open in it.
	 */
	public static final String TEMPLATE_DIR = "template";

	/**
	 * Keeps txtUseWordListFrom_TextValueChanged from reporting a change to stchng while the form
	 * is being refilled: copyFCtoGUI clears it, the handler sets it back to true at its end, and
	 * after that only edits that flip the panels' enabled state report a change.
	 */
	private boolean blnChangeStateOnText = false;
	/**
	 * User or domain whose records are edited; null until setUserDomain, and every smManager call
	 * in this class passes it as the second key part.
	 */
	private String strCurrentUser = null;

	private Menu ivjmnuFile = null;
	private MenuItem ivjmnuQuit = null;
	private MenuBar ivjConfigSpamBayesianMenuBar = null;
	private Checkbox ivjchkDelete_1 = null;
	private Label ivjLabel = null;
	private Label ivjLabel1 = null;
	private Label ivjLabel2 = null;
	private Label ivjLabel3 = null;
	private Label ivjLabel4 = null;
	private Label ivjLabel5 = null;
	private Label ivjLabel6 = null;
	/**
	 * Its item texts are the keys of the user's BAYESIAN_FILTER_RECORD entries, so export, delete
	 * and cancel pass the displayed text straight to smManager.
	 */
	private List ivjlstWordList = null;
	/**
	 * Mirrors txtProbability: moving it rewrites the text, and typing an integer into the text
	 * moves it.
	 */
	private Scrollbar ivjscrlProbability = null;
	private SeparatorPanel ivjSeparatorPanel1 = null;
	private StructurePanel ivjspnlAction = null;
	private StructurePanel ivjspnlConfig = null;
	private StructurePanel ivjspnlWordList = null;
	private TextField ivjtxtProbability = null;
	private Button ivjbtnCancel = null;
	private Button ivjbtnDelete = null;
	private Button ivjbtnHelp = null;
	private Button ivjbtnNew = null;
	private Button ivjbtnStore = null;
	private Button ivjbtnTest = null;
	/**
	 * Filled by bayesianTest with the strings returned by the filter's probability list; it is
	 * cleared at the start of every test.
	 */
	private List ivjlstFoundWords = null;
	private SeparatorPanel ivjSeparatorPanel = null;
	private StructurePanel ivjspnlTest = null;
	private TextField ivjtxtWord = null;
	private Label ivjLabel7 = null;
	private Label ivjlblProbability = null;
	private Checkbox ivjchkDelete_2 = null;
	private Checkbox ivjchkMove_1 = null;
	private Checkbox ivjchkMove_2 = null;
	private Checkbox ivjchkTestBody = null;
	private Checkbox ivjchkTestHeader = null;
	private TextField ivjtxtEMailMove = null;
	private TextField ivjtxtProbability_1 = null;
	private TextField ivjtxtProbability_2 = null;
	private TextArea ivjtxtTest = null;
	private Label ivjLabel8 = null;
	private Label ivjLabel9 = null;
	private CheckboxGroup ivjcbgAction_1 = null;
	private CheckboxGroup ivjcbgAction_2 = null;
	private Button ivjbtnTestClear = null;
	private Panel ivjpnlActionTest = null;
	private Label ivjLabel10 = null;
	private Button ivjbtnTPL_Export = null;
	private Button ivjbtnTPL_Import = null;
	private Checkbox ivjchkMark_1 = null;
	private Checkbox ivjchkMark_2 = null;
	private Label ivjLabel11 = null;
	private TextField ivjtxtMarker = null;
	private Label ivjLabel12 = null;
	private Label ivjLabel14 = null;
	private Label ivjlblWord_Count = null;
	private Label ivjlblWord_LastUsed = null;
	private StructurePanel ivjspnlStatistics = null;
	/**
	 * When it holds any non-blank text, the configuration is taken from that user: copyGUItoFC
	 * stops validating, and most panels and the Advanced menu are disabled.
	 */
	private TextField ivjtxtUseWordListFrom = null;
	private Menu ivjmnuAdvanced = null;
	private MenuItem ivjmnuRBL = null;
	private StructurePanel ivjspnlUseConfigFrom = null;

/**
 * initialize builds the widget tree, attaches listeners and runs init, so the window is complete
 * but empty of user data until setUserDomain is called.
 */
public ConfigSpamBayesian() {
	super();
	initialize();
}

/**
 * Each test compares the source with the instance its getter returns; once built, a getter returns
 * the stored widget, so the comparison is by identity, and several ifs can run but at most one
 * matches.
 */
public void actionPerformed(ActionEvent e) {

	if (e.getSource() == getmnuQuit()) connEtoC1();
	if (e.getSource() == getbtnTest()) connEtoC4();
	if (e.getSource() == getbtnTestClear()) connEtoC7();
	if (e.getSource() == getbtnTPL_Export()) connEtoC8();
	if (e.getSource() == getbtnTPL_Import()) connEtoC9();
	if (e.getSource() == getmnuRBL()) connEtoC11();
}

/**
 * Only the probability scrollbar has an adjustment listener, so the check simply filters by
 * source.
 */
public void adjustmentValueChanged(AdjustmentEvent e) {

	if (e.getSource() == getscrlProbability()) connEtoC6(e);
}	

/**
 * Process bayesian test
 */
void bayesianTest() {

	// Reset data
	ivjlstFoundWords.removeAll();
	// Both outputs are cleared first, so a failed analysis leaves them empty instead of showing
	// the previous run's result.
	ivjlblProbability.setText("");

	// Bayesian filter profile
	MailHeaderRecord mhr = new MailHeaderRecord();
	// The recipient is the only field set on the header record handed to the filter; it is the
	// user being edited.
	mhr.setMailTo(strCurrentUser);

	// Instantiate and probe bayesian filter
	BayesianFilter bf = new BayesianFilter();
	// A fresh filter is made for each test, and null is passed as its last init argument.
	// analyzeBody receives the whole text area, including headers if a full mail was pasted, and
	// any Throwable it raises is reported and ends the test before the label is filled.
	bf.init(mhr, logContext, smManager, null);
	try {
		bf.analyzeBody(ivjtxtTest.getText());
	} catch (Throwable t) {
		handleException(t);
		return;
	}
	// The numeric probability is shown as plain text; the label after it in the panel supplies the
	// percent sign.
	ivjlblProbability.setText(String.valueOf(bf.getProbability()));

	// Show list of found words
	Vector v = bf.getProbabilityList();
	// Each element is cast to String and appended in vector order; an empty vector leaves the list
	// empty.
	for (int i=0; i<v.size(); i++) {
		ivjlstFoundWords.add((String) v.elementAt(i));
	}
}

/**
 * Clears only the input text; the result list and probability label keep the last test's output
 * until the next test.
 */
public void btnTestClear_ActionEvents() {
	ivjtxtTest.setText("");
}

/**
 * Runs the filter on the current text with the current user; nothing is stored.
 */
public void btnTest_ActionEvents() {
	bayesianTest();
}
/**
 * Writes the current user's template: the config record as the first line, then one word record
 * per line, in the order the list shows them.
 */
public void btnTPL_Export_ActionEvents() {
	
	// Create template subdirectory
	(new File(TEMPLATE_DIR)).mkdir();

	// File dialog
	FileDialog fd = new FileDialog(this);
	fd.setName("bayesian_tpl_fd");
	fd.setTitle("Export template ...");
	fd.setModal(true);
	fd.setResizable(true);
	fd.setMode(FileDialog.SAVE);
	fd.setDirectory(TEMPLATE_DIR);
	// Proposes the user name as the file name, so templates default to one file per user in the
	// template folder.
	fd.setFile(strCurrentUser);
	// addNotify creates the native peer before windowPos_load positions the dialog; since it is
	// modal, setVisible blocks until the user closes it, and windowPos_save runs only after that.
	fd.addNotify();
	windowPos_load(fd);
	fd.setVisible(true);
	windowPos_save(fd);

	// Cancel if no file chosen
	if (fd.getFile() == null) return;

	// Write template
	PrintWriter pw = null;
	// Of the calls below, only opening the FileWriter declares IOException; PrintWriter reports
	// later write errors through checkError rather than by throwing.
	try {
		// Create print writer
		pw = new PrintWriter(new FileWriter(new File(fd.getDirectory(), fd.getFile())));

		// Write config record
		String strRecord = smManager.keyDataRead("BAYESIAN_FILTER_CONFIG", strCurrentUser, "config");
		// The config line must come first because import treats line one as the config record and
		// every later line as a word record.
		pw.println(strRecord);

		// Write word list records
		for (int i=0; i<ivjlstWordList.getItemCount(); i++) {
			// Records are fetched afresh from storage by the displayed word, so unsaved edits in
			// the form are not exported and a word missing from storage yields whatever
			// keyDataRead returns.
			strRecord = smManager.keyDataRead("BAYESIAN_FILTER_RECORD", strCurrentUser, ivjlstWordList.getItem(i));
			pw.println(strRecord);
		}
	} catch (IOException ex) {
		handleException(ex);
	} finally {
		// Runs after success and after an error alike, so the writer is always handed to
		// Helper.close.
		Helper.close(pw);
	}
}
/**
 * Reads a template in export's layout into the current user's storage. No stored word is deleted
 * first, so the file is merged into the existing list rather than replacing it.
 */
public void btnTPL_Import_ActionEvents() {
	
	// File dialog
	FileDialog fd = new FileDialog(this);
	fd.setName("bayesian_tpl_fd");
	fd.setTitle("Import template ...");
	fd.setModal(true);
	fd.setResizable(true);
	fd.setMode(FileDialog.LOAD);
	fd.setDirectory(TEMPLATE_DIR);
	fd.setFile("*.*");
	fd.addNotify();
	windowPos_load(fd);
	fd.setVisible(true);
	windowPos_save(fd);

	// Cancel if no file chosen
	if (fd.getFile() == null) return;

	// Check existence of file
	File fl = new File(fd.getDirectory(), fd.getFile());
	// A path that does not exist ends the import without a message and without refreshing the
	// display.
	if (!fl.exists()) return;

	// Open file
	BufferedReader br = null;
	try {
		// Create buffered reader
		br = new BufferedReader(new FileReader(fl));

		// Read and write first line as config record
		String strRecord = br.readLine();
		// The first line is stored verbatim as the config record, without passing through a config
		// object, whereas word lines are parsed and rebuilt below.
		smManager.keyDataWrite("BAYESIAN_FILTER_CONFIG", strCurrentUser, "config", strRecord);

		// Read and write remaining lines to word records
		BayesianFilterRecord rec = new BayesianFilterRecord();
		// Runs until end of file; every remaining line, blank lines included, is handed to the
		// record parser.
		while ((strRecord = br.readLine()) != null) {

			// Import record and set import user name
			rec.recordImport(strRecord);
			// The same record object is reused for every line. Replacing the user name after
			// parsing rebinds a template exported from another user to the one being edited.
			rec.setUserName(strCurrentUser);

			// Export and write data
			strRecord = rec.recordExport();
			// The word parsed from the line becomes the storage key, so it must match what the
			// word list later displays and export reads back.
			smManager.keyDataWrite("BAYESIAN_FILTER_RECORD", strCurrentUser, rec.getWord(), strRecord);
		}
	} catch (IOException ex) {
		// A read error ends the loop; lines already written remain in storage and are shown by the
		// refresh below.
		handleException(ex);
	} finally {
		Helper.close(br);

		// Refresh display
		refreshConfig();
		// Refreshing in finally shows whatever reached storage, even after a failure, and reloads
		// both the config form and the list, selecting the first word.
		refreshWordList(null);
	}
}
/**
 * connEtoC1:  (mnuQuit.action.actionPerformed(java.awt.event.ActionEvent) --> ConfigSpamBayesian.mnuQuit_ActionEvents()V)
 */
private void connEtoC1() {
	try {
		// Runs the Quit handler; any Throwable goes to handleException, so it never propagates out
		// of the AWT event dispatch.
		this.mnuQuit_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC10:  (txtUseWordListFrom.textValue.textValueChanged(java.awt.event.TextEvent) --> ConfigSpamBayesian.txtUseWordListFrom_TextValueChanged()V)
 */
private void connEtoC10(java.awt.event.TextEvent arg1) {
	try {
		// The TextEvent argument is not used; the handler reads the field's text itself.
		this.txtUseWordListFrom_TextValueChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC11:  (mnuRBL.action.actionPerformed(java.awt.event.ActionEvent) --> ConfigSpamBayesian.mnuRBL_ActionEvents()V)
 */
private void connEtoC11() {
	try {
		// Opens the RBL window through the same catch-all wrapper as the other handlers.
		this.mnuRBL_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC2:  (ConfigSpamBayesian.window.windowClosing(java.awt.event.WindowEvent) --> ConfigSpamBayesian.mnuQuit_ActionEvents()V)
 */
private void connEtoC2(java.awt.event.WindowEvent arg1) {
	try {
		// Window closing takes the same path as the Quit menu, so the frame is hidden through
		// setVisible(false) rather than disposed.
		this.mnuQuit_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC3:  (lstWordList.item.itemStateChanged(java.awt.event.ItemEvent) --> ConfigSpamBayesian.lstWordList_ItemStateChanged()V)
 */
private void connEtoC3(java.awt.event.ItemEvent arg1) {
	try {
		// Reached on every selection change of the word list, whether the user selected or
		// deselected an item.
		this.lstWordList_ItemStateChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC4:  (btnTest.action.actionPerformed(java.awt.event.ActionEvent) --> ConfigSpamBayesian.btnTest_ActionEvents()V)
 */
private void connEtoC4() {
	try {
		// Runs a filter test; errors inside bayesianTest are already reported there, and this
		// catch covers anything else.
		this.btnTest_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC5:  (txtProbability.textValue.textValueChanged(java.awt.event.TextEvent) --> ConfigSpamBayesian.txtProbability_TextValueChanged()V)
 */
private void connEtoC5(java.awt.event.TextEvent arg1) {
	try {
		// Keeps the scrollbar in step with typed text; the event itself is not inspected.
		this.txtProbability_TextValueChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC6:  (scrlProbability.adjustmentValue.adjustmentValueChanged(java.awt.event.AdjustmentEvent) --> ConfigSpamBayesian.scrlProbability_AdjustmentValueChanged()V)
 */
private void connEtoC6(java.awt.event.AdjustmentEvent arg1) {
	try {
		// The adjustment event is ignored; the handler reads the scrollbar's current value.
		this.scrlProbability_AdjustmentValueChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC7:  (btnTestClear.action.actionPerformed(java.awt.event.ActionEvent) --> ConfigSpamBayesian.btnTestClear_ActionEvents()V)
 */
private void connEtoC7() {
	try {
		// Clears the test input through the catch-all wrapper.
		this.btnTestClear_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC8:  (btnTPL_Export.action.actionPerformed(java.awt.event.ActionEvent) --> ConfigSpamBayesian.btnTPL_Export_ActionEvents()V)
 */
private void connEtoC8() {
	try {
		// Export runs with the current user, even if setUserDomain has not been called yet.
		this.btnTPL_Export_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC9:  (btnTPL_Import.action.actionPerformed(java.awt.event.ActionEvent) --> ConfigSpamBayesian.btnTPL_Import_ActionEvents()V)
 */
private void connEtoC9() {
	try {
		// Import runs with the current user, even if setUserDomain has not been called yet.
		this.btnTPL_Import_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connPtoP1SetTarget:  (cbgAction_1.this <--> chkDelete_1.checkboxGroup)
 */
private void connPtoP1SetTarget() {
	try {
		// Joining Delete, Move and Mark of threshold one in one CheckboxGroup makes them radio
		// buttons, so at most one is on; copyGUItoFC relies on this when it takes the action from
		// whichever box is checked.
		this.getchkDelete_1().setCheckboxGroup(this.getcbgAction_1());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connPtoP2SetTarget:  (cbgAction_1.this <--> chkMove_1.checkboxGroup)
 */
private void connPtoP2SetTarget() {
	try {
		// Adds Move to the threshold-one group, so choosing it clears Delete or Mark.
		this.getchkMove_1().setCheckboxGroup(this.getcbgAction_1());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connPtoP3SetTarget:  (cbgAction_2.this <--> chkDelete_2.checkboxGroup)
 */
private void connPtoP3SetTarget() {
	try {
		// Threshold two gets a separate group, so its choice is independent of threshold one's.
		this.getchkDelete_2().setCheckboxGroup(this.getcbgAction_2());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connPtoP4SetTarget:  (cbgAction_2.this <--> chkMove_2.checkboxGroup)
 */
private void connPtoP4SetTarget() {
	try {
		// Adds Move to the threshold-two group.
		this.getchkMove_2().setCheckboxGroup(this.getcbgAction_2());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connPtoP5SetTarget:  (cbgAction_1.this <--> chkMark_1.checkboxGroup)
 */
private void connPtoP5SetTarget() {
	try {
		// Adds Mark to the threshold-one group, completing its three choices.
		this.getchkMark_1().setCheckboxGroup(this.getcbgAction_1());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connPtoP6SetTarget:  (cbgAction_2.this <--> chkMark_2.checkboxGroup)
 */
private void connPtoP6SetTarget() {
	try {
		// Adds Mark to the threshold-two group, completing its three choices.
		this.getchkMark_2().setCheckboxGroup(this.getcbgAction_2());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Copy filter configuration to GUI
 * @param fc Filter configuration
 */
void copyFCtoGUI(BayesianFilterConfig fc) {

	// Panels are enabled and recolored first, then the flag is cleared, the fields are filled, and
	// the final call to txtUseWordListFrom_TextValueChanged starts from the enabled state. With an
	// empty source it changes nothing; with a source it disables the panels without reporting a
	// change to stchng.
	colorComponents(ivjspnlAction);
	ivjspnlConfig.setEnabled(true);
	colorComponents(ivjspnlConfig);
	ivjspnlStatistics.setEnabled(true);
	colorComponents(ivjspnlStatistics);
	ivjspnlTest.setEnabled(true);
	colorComponents(ivjspnlTest);

	// Avoid changing state
	blnChangeStateOnText = false;

	// Wordlist from user
	ivjtxtUseWordListFrom.setText(fc.getWordListSource());

	// Probability 1 (action: 0 = move, 1 = delete, 2 = mark)
	ivjtxtProbability_1.setText(String.valueOf(fc.getProbability_1()));
	// Codes 0, 1 and 2 check Move, Delete and Mark. Any other code calls setState on none of them,
	// so the group keeps whichever box was checked before.
	switch (fc.getAction_1()) {
		case 0: ivjchkMove_1.setState(true); break;
		case 1: ivjchkDelete_1.setState(true); break;
		case 2: ivjchkMark_1.setState(true); break;
	}

	// Probability 2
	ivjtxtProbability_2.setText(String.valueOf(fc.getProbability_2()));
	// The second threshold uses the same code mapping as the first, on its own checkbox group.
	switch (fc.getAction_2()) {
		case 0: ivjchkMove_2.setState(true); break;
		case 1: ivjchkDelete_2.setState(true); break;
		case 2: ivjchkMark_2.setState(true); break;
	}

	// E-Mail address
	ivjtxtEMailMove.setText(fc.getEMail());

	// Spam marker
	ivjtxtMarker.setText(fc.getMarker());

	// Disable/enable fields depending on this
	txtUseWordListFrom_TextValueChanged();
}

/**
 * Copy filter record to GUI
 * @param fr Filter record
 */
void copyFLtoGUI(BayesianFilterRecord fr) {
	// Fills the word editor from the record; a new empty record yields its default values, which
	// is how NEW and an empty list clear the form.
	ivjtxtWord.setText(fr.getWord());
	ivjtxtProbability.setText(String.valueOf(fr.getProbability()));
	// Scrollbar.setValue clamps to the 0 to 100 range set up in its getter, so a stored 150 would
	// show the text 150 next to a full bar.
	ivjscrlProbability.setValue(fr.getProbability());
	ivjchkTestBody.setState(fr.getTestBody());
	ivjchkTestHeader.setState(fr.getTestHeader());

	// Statistics
	ivjlblWord_Count.setText(String.valueOf(fr.getTimesUsed()));
	// Date and time use the default locale's format.
	DateFormat sdf = DateFormat.getDateTimeInstance();
	// A count of 0 shows (Never) whatever time is stored, so a word that has never been used shows
	// no time.
	if (fr.getTimesUsed() != 0) {
		// getLastUsed is taken as milliseconds since the epoch, which is what new Date(long)
		// expects.
		ivjlblWord_LastUsed.setText(sdf.format(new Date(fr.getLastUsed())));
	} else {
		ivjlblWord_LastUsed.setText("(Never)");
	}
}

/**
 * Copy GUI data to bayesian filter configuration
 * @param fc Filter configuration
 * @return True on successful validation and copy
 */
boolean copyGUItoFC(BayesianFilterConfig fc) {

	// User/domain name
	fc.setUserName(strCurrentUser);

	// Obtain worldlist from user profile
	fc.setWordListSource(ivjtxtUseWordListFrom.getText().trim());

	// Skip further validations, if a wordlist source user is given
	if (ivjtxtUseWordListFrom.getText().trim().length() != 0) return true;

	// Probability 1
	try {
		// Reached only with an empty source field; with a source, the method has already returned
		// true after setting just the user name and source, leaving thresholds, actions, address
		// and marker at the config object's defaults. The text is parsed untrimmed, so ' 80' or
		// '80%' fails and focus returns to the field.
		fc.setProbability_1(Integer.parseInt(ivjtxtProbability_1.getText()));
	} catch (NumberFormatException e) {
		MessageBox.OK(this, "Error", "Illegal probability value 1");
		ivjtxtProbability_1.requestFocus();
		return false;
	}

	//Validate flags
	boolean blnHadMove = false;
	// These two flags collect across both thresholds, so Move on either threshold requires an
	// address and Mark on either requires a marker.
	boolean blnHadMark = false;
	// The group allows at most one checked box, so at most one setAction_1 call takes effect; with
	// none checked, the action keeps the config object's default.
	if (ivjchkDelete_1.getState()) fc.setAction_1(1);
	// Move is code 0, the same mapping copyFCtoGUI uses to check the box.
	if (ivjchkMove_1.getState()) {
		fc.setAction_1(0);
		blnHadMove = true;
	}
	// Mark is code 2; choosing it makes the marker text below mandatory.
	if (ivjchkMark_1.getState()) {
		fc.setAction_1(2);
		blnHadMark = true;
	}

	// Probability 2
	try {
		// Same parse rule as threshold one. On failure, fc is left half-filled, but stateChanged
		// stops on false and writes nothing.
		fc.setProbability_2(Integer.parseInt(ivjtxtProbability_2.getText()));
	} catch (NumberFormatException e) {
		MessageBox.OK(this, "Error", "Illegal probability value 2");
		ivjtxtProbability_2.requestFocus();
		return false;
	}

	//Validate flags
	if (ivjchkDelete_2.getState()) fc.setAction_2(1);
	// Move on threshold two sets the same flag as threshold one, so one address serves both.
	if (ivjchkMove_2.getState()) {
		fc.setAction_2(0);
		blnHadMove = true;
	}
	if (ivjchkMark_2.getState()) {
		fc.setAction_2(2);
		blnHadMark = true;
	}

	// E-Mail address
	String s = ivjtxtEMailMove.getText();
	// Without Move the address is stored unchecked, even when empty. With Move,
	// Helper.validateUserName must return non-null, and its return value, not the raw text, is
	// stored.
	if (!blnHadMove) {
		fc.setEMail(s);
	} else {
		s = Helper.validateUserName(s);
		// A null result rejects the address: a message is shown, focus moves to the field and the
		// store is aborted.
		if (s == null) {
			MessageBox.OK(this, "Error", "You must supply a valid email address for 'move'");
			ivjtxtEMailMove.requestFocus();
			return false;
		} else {
			fc.setEMail(s);
		}
	}

	// Spam marker
	s = ivjtxtMarker.getText();
	// The marker is required only when Mark was chosen; the test is on length only, so the text is
	// stored as typed.
	if (!blnHadMark) {
		fc.setMarker(s);
	} else {
		if (s.length() == 0) {
			MessageBox.OK(this, "Error", "You must supply a marker text");
			ivjtxtMarker.requestFocus();
			return false;
		} else {
			fc.setMarker(s);
		}
	}
	// Every field has been copied and validated, so stateChanged may now write the record.
	return true;
}

/**
 * Copy GUI data to bayesian filter record
 * @param fr Filter record
 * @return True on successful validation and copy
 */
boolean copyGUItoFL(BayesianFilterRecord fr) {

	// User/domain name and word
	fr.setUserName(strCurrentUser);
	// The word is trimmed before the emptiness test, so a word of spaces counts as empty.
	String s = ivjtxtWord.getText().trim();

	// Skip further validations for an empty word
	if (s.length() == 0) return true;
	// An empty word has already returned true after only the user name was set; stateChanged then
	// skips writing a word record but still stores the config.
	fr.setWord(s);

	// Probability
	try {
		// No range check is made here, so any integer is accepted, including values outside the
		// scrollbar's 0 to 100.
		fr.setProbability(Integer.parseInt(ivjtxtProbability.getText()));
	} catch (NumberFormatException e) {
		MessageBox.OK(this, "Error", "Illegal probability value");
		ivjtxtProbability.requestFocus();
		return false;
	}

	// The two test flags are copied as they are; no combination is rejected.
	fr.setTestBody(ivjchkTestBody.getState());
	fr.setTestHeader(ivjchkTestHeader.getState());
	return true;
}

public void dispose() {
	// Only delegates; Quit and window closing hide the frame instead of disposing it.
	super.dispose();
}

private Button getbtnCancel() {
	// Each widget getter creates and configures its widget on the first call and returns the same
	// instance afterwards. initialize reaches all of them through the panel builders, and other
	// methods read the ivj fields directly, so they assume construction has already happened.
	if (ivjbtnCancel == null) {
		try {
			ivjbtnCancel = new Button();
			ivjbtnCancel.setName("btnCancel");
			ivjbtnCancel.setLabel("Cancel");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnCancel;
}

private Button getbtnDelete() {
	if (ivjbtnDelete == null) {
		try {
			ivjbtnDelete = new Button();
			ivjbtnDelete.setName("btnDelete");
			ivjbtnDelete.setLabel("Delete");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnDelete;
}

private Button getbtnHelp() {
	if (ivjbtnHelp == null) {
		try {
			ivjbtnHelp = new Button();
			ivjbtnHelp.setName("btnHelp");
			ivjbtnHelp.setLabel("Help");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnHelp;
}

private Button getbtnNew() {
	if (ivjbtnNew == null) {
		try {
			ivjbtnNew = new Button();
			ivjbtnNew.setName("btnNew");
			ivjbtnNew.setLabel("New");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnNew;
}

private Button getbtnStore() {
	if (ivjbtnStore == null) {
		try {
			ivjbtnStore = new Button();
			ivjbtnStore.setName("btnStore");
			ivjbtnStore.setLabel("Store");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnStore;
}

private Button getbtnTest() {
	if (ivjbtnTest == null) {
		try {
			ivjbtnTest = new Button();
			ivjbtnTest.setName("btnTest");
			ivjbtnTest.setLabel("Test");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnTest;
}

private Button getbtnTestClear() {
	if (ivjbtnTestClear == null) {
		try {
			ivjbtnTestClear = new Button();
			ivjbtnTestClear.setName("btnTestClear");
			ivjbtnTestClear.setLabel("Clear textfield");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnTestClear;
}

private Button getbtnTPL_Export() {
	if (ivjbtnTPL_Export == null) {
		try {
			ivjbtnTPL_Export = new Button();
			ivjbtnTPL_Export.setName("btnTPL_Export");
			ivjbtnTPL_Export.setLabel("Export template");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnTPL_Export;
}

private Button getbtnTPL_Import() {
	if (ivjbtnTPL_Import == null) {
		try {
			ivjbtnTPL_Import = new Button();
			ivjbtnTPL_Import.setName("btnTPL_Import");
			ivjbtnTPL_Import.setLabel("Import template");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjbtnTPL_Import;
}

private static void getBuilderData() {
}

private CheckboxGroup getcbgAction_1() {
	// The group has no widget of its own; the connPtoP methods attach the Delete, Move and Mark
	// boxes to it.
	if (ivjcbgAction_1 == null) {
		try {
			ivjcbgAction_1 = new java.awt.CheckboxGroup();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjcbgAction_1;
}

private CheckboxGroup getcbgAction_2() {
	if (ivjcbgAction_2 == null) {
		try {
			ivjcbgAction_2 = new java.awt.CheckboxGroup();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjcbgAction_2;
}

private Checkbox getchkDelete_1() {
	if (ivjchkDelete_1 == null) {
		try {
			ivjchkDelete_1 = new Checkbox();
			ivjchkDelete_1.setName("chkDelete_1");
			ivjchkDelete_1.setLabel("Delete");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkDelete_1;
}

private Checkbox getchkDelete_2() {
	if (ivjchkDelete_2 == null) {
		try {
			ivjchkDelete_2 = new Checkbox();
			ivjchkDelete_2.setName("chkDelete_2");
			ivjchkDelete_2.setLabel("Delete");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkDelete_2;
}

private Checkbox getchkMark_1() {
	if (ivjchkMark_1 == null) {
		try {
			ivjchkMark_1 = new Checkbox();
			ivjchkMark_1.setName("chkMark_1");
			ivjchkMark_1.setLabel("Mark");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkMark_1;
}

private Checkbox getchkMark_2() {
	if (ivjchkMark_2 == null) {
		try {
			ivjchkMark_2 = new Checkbox();
			ivjchkMark_2.setName("chkMark_2");
			ivjchkMark_2.setLabel("Mark");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkMark_2;
}

private Checkbox getchkMove_1() {
	if (ivjchkMove_1 == null) {
		try {
			ivjchkMove_1 = new Checkbox();
			ivjchkMove_1.setName("chkMove_1");
			ivjchkMove_1.setLabel("Move");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkMove_1;
}

private Checkbox getchkMove_2() {
	if (ivjchkMove_2 == null) {
		try {
			ivjchkMove_2 = new Checkbox();
			ivjchkMove_2.setName("chkMove_2");
			ivjchkMove_2.setLabel("Move");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkMove_2;
}

private Checkbox getchkTestBody() {
	if (ivjchkTestBody == null) {
		try {
			ivjchkTestBody = new Checkbox();
			ivjchkTestBody.setName("chkTestBody");
			ivjchkTestBody.setLabel("Test Body");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkTestBody;
}

private Checkbox getchkTestHeader() {
	if (ivjchkTestHeader == null) {
		try {
			ivjchkTestHeader = new Checkbox();
			ivjchkTestHeader.setName("chkTestHeader");
			ivjchkTestHeader.setLabel("Test Header");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkTestHeader;
}

private MenuBar getConfigSpamBayesianMenuBar() {
	if (ivjConfigSpamBayesianMenuBar == null) {
		try {
			ivjConfigSpamBayesianMenuBar = new java.awt.MenuBar();
			// Style 1 is Font.BOLD; the File and Advanced menus are attached here, so building the
			// bar also builds both menus.
			ivjConfigSpamBayesianMenuBar.setFont(new java.awt.Font("dialog", 1, 12));
			ivjConfigSpamBayesianMenuBar.add(getmnuFile());
			ivjConfigSpamBayesianMenuBar.add(getmnuAdvanced());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConfigSpamBayesianMenuBar;
}

private Label getLabel() {
	if (ivjLabel == null) {
		try {
			ivjLabel = new Label();
			ivjLabel.setName("Label");
			// Percent sign shown after the first threshold field.
			ivjLabel.setText(" %");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel;
}

private Label getLabel1() {
	if (ivjLabel1 == null) {
		try {
			ivjLabel1 = new Label();
			ivjLabel1.setName("Label1");
			ivjLabel1.setText(" %");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel1;
}

private Label getLabel10() {
	if (ivjLabel10 == null) {
		try {
			ivjLabel10 = new Label();
			ivjLabel10.setName("Label10");
			// Column header shown above the list of words found by a test.
			ivjLabel10.setText("Prob / Cnt /  Word");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel10;
}

private Label getLabel11() {
	if (ivjLabel11 == null) {
		try {
			ivjLabel11 = new Label();
			ivjLabel11.setName("Label11");
			ivjLabel11.setText("Marker:");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel11;
}

private Label getLabel12() {
	if (ivjLabel12 == null) {
		try {
			ivjLabel12 = new Label();
			ivjLabel12.setName("Label12");
			ivjLabel12.setText("Times referenced");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel12;
}

private Label getLabel14() {
	if (ivjLabel14 == null) {
		try {
			ivjLabel14 = new Label();
			ivjLabel14.setName("Label14");
			ivjLabel14.setText("Last used");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel14;
}

private Label getLabel2() {
	if (ivjLabel2 == null) {
		try {
			ivjLabel2 = new Label();
			ivjLabel2.setName("Label2");
			ivjLabel2.setText("Probability >");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel2;
}

private Label getLabel3() {
	if (ivjLabel3 == null) {
		try {
			ivjLabel3 = new Label();
			ivjLabel3.setName("Label3");
			ivjLabel3.setText("E-Mail (move)");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel3;
}

private Label getLabel4() {
	if (ivjLabel4 == null) {
		try {
			ivjLabel4 = new Label();
			ivjLabel4.setName("Label4");
			ivjLabel4.setText("Calculated probability");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel4;
}

private Label getLabel5() {
	if (ivjLabel5 == null) {
		try {
			ivjLabel5 = new Label();
			ivjLabel5.setName("Label5");
			ivjLabel5.setText(" %");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel5;
}

private Label getLabel6() {
	if (ivjLabel6 == null) {
		try {
			ivjLabel6 = new Label();
			ivjLabel6.setName("Label6");
			ivjLabel6.setText("Probability >");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel6;
}

private Label getLabel7() {
	if (ivjLabel7 == null) {
		try {
			ivjLabel7 = new Label();
			ivjLabel7.setName("Label7");
			ivjLabel7.setText("%");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel7;
}

private Label getLabel8() {
	if (ivjLabel8 == null) {
		try {
			ivjLabel8 = new Label();
			ivjLabel8.setName("Label8");
			ivjLabel8.setText("Word");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel8;
}

private Label getLabel9() {
	if (ivjLabel9 == null) {
		try {
			ivjLabel9 = new Label();
			ivjLabel9.setName("Label9");
			ivjLabel9.setText("Probability");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel9;
}

private Label getlblProbability() {
	if (ivjlblProbability == null) {
		try {
			ivjlblProbability = new Label();
			ivjlblProbability.setName("lblProbability");
			// The initial 0 is replaced by bayesianTest, which first clears it and then writes the
			// computed probability.
			ivjlblProbability.setText("0");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblProbability;
}

private Label getlblWord_Count() {
	if (ivjlblWord_Count == null) {
		try {
			ivjlblWord_Count = new Label();
			ivjlblWord_Count.setName("lblWord_Count");
			ivjlblWord_Count.setAlignment(java.awt.Label.RIGHT);
			// Placeholder text, overwritten with the record's use count by copyFLtoGUI.
			ivjlblWord_Count.setText("001");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblWord_Count;
}

private Label getlblWord_LastUsed() {
	if (ivjlblWord_LastUsed == null) {
		try {
			ivjlblWord_LastUsed = new Label();
			ivjlblWord_LastUsed.setName("lblWord_LastUsed");
			ivjlblWord_LastUsed.setAlignment(java.awt.Label.LEFT);
			ivjlblWord_LastUsed.setText("-");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblWord_LastUsed;
}

private List getlstFoundWords() {
	if (ivjlstFoundWords == null) {
		try {
			ivjlstFoundWords = new List();
			ivjlstFoundWords.setName("lstFoundWords");
			ivjlstFoundWords.setFont(new java.awt.Font("monospaced", 0, 12));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlstFoundWords;
}

private List getlstWordList() {
	if (ivjlstWordList == null) {
		try {
			// Zero visible rows are requested; the list's height comes from the vertical weight of
			// 1.0 it gets in the word-list panel.
			ivjlstWordList = new List(0);
			ivjlstWordList.setName("lstWordList");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlstWordList;
}

private Menu getmnuAdvanced() {
	if (ivjmnuAdvanced == null) {
		try {
			ivjmnuAdvanced = new Menu();
			ivjmnuAdvanced.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuAdvanced.setActionCommand("Advanced");
			ivjmnuAdvanced.setLabel("Advanced");
			// The Advanced menu holds only the RBL item; txtUseWordListFrom_TextValueChanged
			// disables the whole menu when a source user is named.
			ivjmnuAdvanced.add(getmnuRBL());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuAdvanced;
}

private Menu getmnuFile() {
	if (ivjmnuFile == null) {
		try {
			ivjmnuFile = new Menu();
			ivjmnuFile.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuFile.setLabel("File");
			// Quit is the only File item; its action hides the frame.
			ivjmnuFile.add(getmnuQuit());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuFile;
}

private MenuItem getmnuQuit() {
	if (ivjmnuQuit == null) {
		try {
			ivjmnuQuit = new MenuItem();
			ivjmnuQuit.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuQuit.setLabel("Quit");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuQuit;
}

private MenuItem getmnuRBL() {
	if (ivjmnuRBL == null) {
		try {
			ivjmnuRBL = new MenuItem();
			ivjmnuRBL.setFont(new java.awt.Font("dialog", 1, 12));
			ivjmnuRBL.setActionCommand("RBL-Support");
			ivjmnuRBL.setLabel("RBL-Support");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjmnuRBL;
}

private Panel getpnlActionTest() {
	java.awt.GridBagConstraints constraintsbtnTest = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnTestClear = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel4 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintslblProbability = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel7 = new java.awt.GridBagConstraints();

	if (ivjpnlActionTest == null) {
		try {
			ivjpnlActionTest = new java.awt.Panel();
			ivjpnlActionTest.setName("pnlActionTest");
			ivjpnlActionTest.setLayout(new java.awt.GridBagLayout());

			// Calling getpnlActionTest() inside its own build works because the field is already
			// assigned, so the nested call returns the panel at once. The five widgets share row
			// 0: Clear in column 0, Test in 1, then the caption, the computed probability and the
			// percent sign.
			constraintsbtnTest.gridx = 1; constraintsbtnTest.gridy = 0;
			constraintsbtnTest.gridwidth = 1; constraintsbtnTest.gridheight = 1;
			constraintsbtnTest.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnTest.anchor = java.awt.GridBagConstraints.WEST;
			constraintsbtnTest.weightx = 0.0;
			constraintsbtnTest.weighty = 0.0;
			// Widens the Test button by 10 pixels of internal padding.
			constraintsbtnTest.ipadx = 10;
			constraintsbtnTest.insets = new java.awt.Insets(0, 5, 0, 5);
			getpnlActionTest().add(getbtnTest(), constraintsbtnTest);

			constraintsbtnTestClear.gridx = 0; constraintsbtnTestClear.gridy = 0;
			constraintsbtnTestClear.gridwidth = 1; constraintsbtnTestClear.gridheight = 1;
			constraintsbtnTestClear.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnTestClear.anchor = java.awt.GridBagConstraints.WEST;
			constraintsbtnTestClear.weightx = 0.0;
			constraintsbtnTestClear.weighty = 0.0;
			getpnlActionTest().add(getbtnTestClear(), constraintsbtnTestClear);

			constraintsLabel4.gridx = 2; constraintsLabel4.gridy = 0;
			constraintsLabel4.gridwidth = 1; constraintsLabel4.gridheight = 1;
			constraintsLabel4.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel4.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel4.weightx = 0.0;
			constraintsLabel4.weighty = 0.0;
			getpnlActionTest().add(getLabel4(), constraintsLabel4);

			constraintslblProbability.gridx = 3; constraintslblProbability.gridy = 0;
			constraintslblProbability.gridwidth = 1; constraintslblProbability.gridheight = 1;
			constraintslblProbability.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintslblProbability.anchor = java.awt.GridBagConstraints.WEST;
			constraintslblProbability.weightx = 0.0;
			constraintslblProbability.weighty = 0.0;
			getpnlActionTest().add(getlblProbability(), constraintslblProbability);

			constraintsLabel7.gridx = 4; constraintsLabel7.gridy = 0;
			constraintsLabel7.gridwidth = 1; constraintsLabel7.gridheight = 1;
			constraintsLabel7.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel7.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel7.weightx = 0.0;
			constraintsLabel7.weighty = 0.0;
			getpnlActionTest().add(getLabel7(), constraintsLabel7);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjpnlActionTest;
}

private Scrollbar getscrlProbability() {
	if (ivjscrlProbability == null) {
		try {
			ivjscrlProbability = new java.awt.Scrollbar();
			ivjscrlProbability.setName("scrlProbability");
			ivjscrlProbability.setBlockIncrement(5);
			ivjscrlProbability.setValue(1);
			// The value is set while the default range still applies; after that, maximum 101 with
			// visible amount 1 makes the reachable values 0 to 100, and a page click moves by the
			// block increment of 5.
			ivjscrlProbability.setMaximum(101);
			ivjscrlProbability.setVisibleAmount(1);
			ivjscrlProbability.setOrientation(java.awt.Scrollbar.HORIZONTAL);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjscrlProbability;
}

private SeparatorPanel getSeparatorPanel() {
	if (ivjSeparatorPanel == null) {
		try {
			ivjSeparatorPanel = new SeparatorPanel();
			ivjSeparatorPanel.setName("SeparatorPanel");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSeparatorPanel;
}

private SeparatorPanel getSeparatorPanel1() {
	if (ivjSeparatorPanel1 == null) {
		try {
			ivjSeparatorPanel1 = new SeparatorPanel();
			ivjSeparatorPanel1.setName("SeparatorPanel1");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSeparatorPanel1;
}

private StructurePanel getspnlAction() {
	java.awt.GridBagConstraints constraintsLabel2 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintstxtProbability_1 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel3 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintstxtEMailMove = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintschkDelete_1 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintschkMove_1 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintstxtProbability_2 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel5 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintschkDelete_2 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintschkMove_2 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel6 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsSeparatorPanel1 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintschkMark_1 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintschkMark_2 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel11 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintstxtMarker = new java.awt.GridBagConstraints();

	if (ivjspnlAction == null) {
		try {
			ivjspnlAction = new StructurePanel();
			ivjspnlAction.setName("spnlAction");
			ivjspnlAction.setBorderText("Action");
			ivjspnlAction.setLayout(new java.awt.GridBagLayout());

			// Row 0 holds threshold one with Delete, Move and Mark in columns 4 to 6; row 1
			// repeats this for threshold two; row 2 is a separator; row 3 holds the move address
			// in columns 1 to 4 and the marker caption and field from column 5.
			constraintsLabel2.gridx = 0; constraintsLabel2.gridy = 0;
			constraintsLabel2.gridwidth = 1; constraintsLabel2.gridheight = 1;
			constraintsLabel2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel2.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel2.weightx = 0.0;
			constraintsLabel2.weighty = 0.0;
			getspnlAction().add(getLabel2(), constraintsLabel2);

			constraintstxtProbability_1.gridx = 1; constraintstxtProbability_1.gridy = 0;
			constraintstxtProbability_1.gridwidth = 1; constraintstxtProbability_1.gridheight = 1;
			constraintstxtProbability_1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintstxtProbability_1.anchor = java.awt.GridBagConstraints.WEST;
			constraintstxtProbability_1.weightx = 0.0;
			constraintstxtProbability_1.weighty = 0.0;
			getspnlAction().add(gettxtProbability_1(), constraintstxtProbability_1);

			constraintsLabel.gridx = 2; constraintsLabel.gridy = 0;
			constraintsLabel.gridwidth = 1; constraintsLabel.gridheight = 1;
			constraintsLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel.weightx = 0.0;
			constraintsLabel.weighty = 0.0;
			getspnlAction().add(getLabel(), constraintsLabel);

			constraintsLabel3.gridx = 0; constraintsLabel3.gridy = 3;
			constraintsLabel3.gridwidth = 1; constraintsLabel3.gridheight = 1;
			constraintsLabel3.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel3.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel3.weightx = 0.0;
			constraintsLabel3.weighty = 0.0;
			getspnlAction().add(getLabel3(), constraintsLabel3);

			constraintstxtEMailMove.gridx = 1; constraintstxtEMailMove.gridy = 3;
			constraintstxtEMailMove.gridwidth = 4; constraintstxtEMailMove.gridheight = 1;
			constraintstxtEMailMove.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintstxtEMailMove.anchor = java.awt.GridBagConstraints.WEST;
			constraintstxtEMailMove.weightx = 0.0;
			constraintstxtEMailMove.weighty = 0.0;
			getspnlAction().add(gettxtEMailMove(), constraintstxtEMailMove);

			constraintschkDelete_1.gridx = 4; constraintschkDelete_1.gridy = 0;
			constraintschkDelete_1.gridwidth = 1; constraintschkDelete_1.gridheight = 1;
			constraintschkDelete_1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintschkDelete_1.anchor = java.awt.GridBagConstraints.WEST;
			constraintschkDelete_1.weightx = 0.0;
			constraintschkDelete_1.weighty = 0.0;
			getspnlAction().add(getchkDelete_1(), constraintschkDelete_1);

			constraintschkMove_1.gridx = 5; constraintschkMove_1.gridy = 0;
			constraintschkMove_1.gridwidth = 1; constraintschkMove_1.gridheight = 1;
			constraintschkMove_1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintschkMove_1.anchor = java.awt.GridBagConstraints.WEST;
			constraintschkMove_1.weightx = 0.0;
			constraintschkMove_1.weighty = 0.0;
			getspnlAction().add(getchkMove_1(), constraintschkMove_1);

			constraintstxtProbability_2.gridx = 1; constraintstxtProbability_2.gridy = 1;
			constraintstxtProbability_2.gridwidth = 1; constraintstxtProbability_2.gridheight = 1;
			constraintstxtProbability_2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintstxtProbability_2.anchor = java.awt.GridBagConstraints.WEST;
			constraintstxtProbability_2.weightx = 0.0;
			constraintstxtProbability_2.weighty = 0.0;
			getspnlAction().add(gettxtProbability_2(), constraintstxtProbability_2);

			constraintsLabel5.gridx = 2; constraintsLabel5.gridy = 1;
			constraintsLabel5.gridwidth = 1; constraintsLabel5.gridheight = 1;
			constraintsLabel5.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel5.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel5.weightx = 0.0;
			constraintsLabel5.weighty = 0.0;
			getspnlAction().add(getLabel5(), constraintsLabel5);

			constraintschkDelete_2.gridx = 4; constraintschkDelete_2.gridy = 1;
			constraintschkDelete_2.gridwidth = 1; constraintschkDelete_2.gridheight = 1;
			constraintschkDelete_2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintschkDelete_2.anchor = java.awt.GridBagConstraints.WEST;
			constraintschkDelete_2.weightx = 0.0;
			constraintschkDelete_2.weighty = 0.0;
			getspnlAction().add(getchkDelete_2(), constraintschkDelete_2);

			constraintschkMove_2.gridx = 5; constraintschkMove_2.gridy = 1;
			constraintschkMove_2.gridwidth = 1; constraintschkMove_2.gridheight = 1;
			constraintschkMove_2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintschkMove_2.anchor = java.awt.GridBagConstraints.WEST;
			constraintschkMove_2.weightx = 0.0;
			constraintschkMove_2.weighty = 0.0;
			getspnlAction().add(getchkMove_2(), constraintschkMove_2);

			constraintsLabel6.gridx = 0; constraintsLabel6.gridy = 1;
			constraintsLabel6.gridwidth = 1; constraintsLabel6.gridheight = 1;
			constraintsLabel6.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel6.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel6.weightx = 0.0;
			constraintsLabel6.weighty = 0.0;
			getspnlAction().add(getLabel6(), constraintsLabel6);

			// Spanning ten columns lets the separator run under every threshold column.
			constraintsSeparatorPanel1.gridx = 0; constraintsSeparatorPanel1.gridy = 2;
			constraintsSeparatorPanel1.gridwidth = 10; constraintsSeparatorPanel1.gridheight = 1;
			constraintsSeparatorPanel1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsSeparatorPanel1.anchor = java.awt.GridBagConstraints.WEST;
			constraintsSeparatorPanel1.weightx = 0.0;
			constraintsSeparatorPanel1.weighty = 0.0;
			getspnlAction().add(getSeparatorPanel1(), constraintsSeparatorPanel1);

			constraintschkMark_1.gridx = 6; constraintschkMark_1.gridy = 0;
			constraintschkMark_1.gridwidth = 4; constraintschkMark_1.gridheight = 1;
			constraintschkMark_1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintschkMark_1.anchor = java.awt.GridBagConstraints.WEST;
			constraintschkMark_1.weightx = 0.0;
			constraintschkMark_1.weighty = 0.0;
			getspnlAction().add(getchkMark_1(), constraintschkMark_1);

			constraintschkMark_2.gridx = 6; constraintschkMark_2.gridy = 1;
			constraintschkMark_2.gridwidth = 4; constraintschkMark_2.gridheight = 1;
			constraintschkMark_2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintschkMark_2.anchor = java.awt.GridBagConstraints.WEST;
			constraintschkMark_2.weightx = 0.0;
			constraintschkMark_2.weighty = 0.0;
			getspnlAction().add(getchkMark_2(), constraintschkMark_2);

			constraintsLabel11.gridx = 5; constraintsLabel11.gridy = 3;
			constraintsLabel11.gridwidth = 1; constraintsLabel11.gridheight = 1;
			constraintsLabel11.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel11.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel11.weightx = 0.0;
			constraintsLabel11.weighty = 0.0;
			// A 5-pixel left inset separates the marker caption from the address field that ends
			// just before it.
			constraintsLabel11.insets = new java.awt.Insets(0, 5, 0, 0);
			getspnlAction().add(getLabel11(), constraintsLabel11);

			constraintstxtMarker.gridx = 6; constraintstxtMarker.gridy = 3;
			constraintstxtMarker.gridwidth = 4; constraintstxtMarker.gridheight = 1;
			constraintstxtMarker.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintstxtMarker.anchor = java.awt.GridBagConstraints.WEST;
			constraintstxtMarker.weightx = 0.0;
			constraintstxtMarker.weighty = 0.0;
			getspnlAction().add(gettxtMarker(), constraintstxtMarker);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjspnlAction;
}

private StructurePanel getspnlConfig() {
	java.awt.GridBagConstraints constraintstxtProbability = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel1 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsscrlProbability = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintschkTestHeader = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintschkTestBody = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsSeparatorPanel = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintstxtWord = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel8 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel9 = new java.awt.GridBagConstraints();

	if (ivjspnlConfig == null) {
		try {
			ivjspnlConfig = new StructurePanel();
			ivjspnlConfig.setName("spnlConfig");
			ivjspnlConfig.setBorderText("Probability");
			ivjspnlConfig.setLayout(new java.awt.GridBagLayout());

			// Row 0 holds the word; row 1 the probability text, percent sign and scrollbar; row 2
			// a separator; row 3 the header and body test boxes.
			constraintstxtProbability.gridx = 1; constraintstxtProbability.gridy = 1;
			constraintstxtProbability.gridwidth = 1; constraintstxtProbability.gridheight = 1;
			constraintstxtProbability.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintstxtProbability.anchor = java.awt.GridBagConstraints.WEST;
			constraintstxtProbability.weightx = 0.0;
			constraintstxtProbability.weighty = 0.0;
			getspnlConfig().add(gettxtProbability(), constraintstxtProbability);

			constraintsLabel1.gridx = 2; constraintsLabel1.gridy = 1;
			constraintsLabel1.gridwidth = 1; constraintsLabel1.gridheight = 1;
			constraintsLabel1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel1.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel1.weightx = 0.0;
			constraintsLabel1.weighty = 0.0;
			getspnlConfig().add(getLabel1(), constraintsLabel1);

			constraintsscrlProbability.gridx = 3; constraintsscrlProbability.gridy = 1;
			constraintsscrlProbability.gridwidth = 1; constraintsscrlProbability.gridheight = 1;
			constraintsscrlProbability.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsscrlProbability.anchor = java.awt.GridBagConstraints.WEST;
			constraintsscrlProbability.weightx = 0.0;
			constraintsscrlProbability.weighty = 0.0;
			// 100 pixels of horizontal padding give the scrollbar a usable width, since no column
			// here has weight.
			constraintsscrlProbability.ipadx = 100;
			getspnlConfig().add(getscrlProbability(), constraintsscrlProbability);

			constraintschkTestHeader.gridx = 0; constraintschkTestHeader.gridy = 3;
			constraintschkTestHeader.gridwidth = 2; constraintschkTestHeader.gridheight = 1;
			constraintschkTestHeader.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintschkTestHeader.anchor = java.awt.GridBagConstraints.WEST;
			constraintschkTestHeader.weightx = 0.0;
			constraintschkTestHeader.weighty = 0.0;
			getspnlConfig().add(getchkTestHeader(), constraintschkTestHeader);

			constraintschkTestBody.gridx = 2; constraintschkTestBody.gridy = 3;
			constraintschkTestBody.gridwidth = 2; constraintschkTestBody.gridheight = 1;
			constraintschkTestBody.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintschkTestBody.anchor = java.awt.GridBagConstraints.WEST;
			constraintschkTestBody.weightx = 0.0;
			constraintschkTestBody.weighty = 0.0;
			getspnlConfig().add(getchkTestBody(), constraintschkTestBody);

			constraintsSeparatorPanel.gridx = 0; constraintsSeparatorPanel.gridy = 2;
			constraintsSeparatorPanel.gridwidth = 4; constraintsSeparatorPanel.gridheight = 1;
			constraintsSeparatorPanel.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsSeparatorPanel.anchor = java.awt.GridBagConstraints.WEST;
			constraintsSeparatorPanel.weightx = 0.0;
			constraintsSeparatorPanel.weighty = 0.0;
			getspnlConfig().add(getSeparatorPanel(), constraintsSeparatorPanel);

			constraintstxtWord.gridx = 1; constraintstxtWord.gridy = 0;
			constraintstxtWord.gridwidth = 3; constraintstxtWord.gridheight = 1;
			constraintstxtWord.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintstxtWord.anchor = java.awt.GridBagConstraints.WEST;
			constraintstxtWord.weightx = 0.0;
			constraintstxtWord.weighty = 0.0;
			getspnlConfig().add(gettxtWord(), constraintstxtWord);

			constraintsLabel8.gridx = 0; constraintsLabel8.gridy = 0;
			constraintsLabel8.gridwidth = 1; constraintsLabel8.gridheight = 1;
			constraintsLabel8.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel8.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel8.weightx = 0.0;
			constraintsLabel8.weighty = 0.0;
			getspnlConfig().add(getLabel8(), constraintsLabel8);

			constraintsLabel9.gridx = 0; constraintsLabel9.gridy = 1;
			constraintsLabel9.gridwidth = 1; constraintsLabel9.gridheight = 1;
			constraintsLabel9.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel9.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel9.weightx = 0.0;
			constraintsLabel9.weighty = 0.0;
			getspnlConfig().add(getLabel9(), constraintsLabel9);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjspnlConfig;
}

private StructurePanel getspnlStatistics() {
	java.awt.GridBagConstraints constraintsLabel12 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintslblWord_Count = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel14 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintslblWord_LastUsed = new java.awt.GridBagConstraints();

	if (ivjspnlStatistics == null) {
		try {
			ivjspnlStatistics = new StructurePanel();
			ivjspnlStatistics.setName("spnlStatistics");
			ivjspnlStatistics.setBorderText("Statistics");
			ivjspnlStatistics.setLayout(new java.awt.GridBagLayout());

			// Two caption/value pairs on one row: use count, then last-used time.
			constraintsLabel12.gridx = 0; constraintsLabel12.gridy = 0;
			constraintsLabel12.gridwidth = 1; constraintsLabel12.gridheight = 1;
			constraintsLabel12.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel12.weightx = 0.0;
			constraintsLabel12.weighty = 0.0;
			getspnlStatistics().add(getLabel12(), constraintsLabel12);

			constraintslblWord_Count.gridx = 1; constraintslblWord_Count.gridy = 0;
			constraintslblWord_Count.gridwidth = 1; constraintslblWord_Count.gridheight = 1;
			constraintslblWord_Count.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintslblWord_Count.anchor = java.awt.GridBagConstraints.WEST;
			constraintslblWord_Count.weightx = 0.0;
			constraintslblWord_Count.weighty = 0.0;
			getspnlStatistics().add(getlblWord_Count(), constraintslblWord_Count);

			constraintsLabel14.gridx = 2; constraintsLabel14.gridy = 0;
			constraintsLabel14.gridwidth = 1; constraintsLabel14.gridheight = 1;
			constraintsLabel14.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel14.weightx = 0.0;
			constraintsLabel14.weighty = 0.0;
			constraintsLabel14.insets = new java.awt.Insets(0, 5, 0, 0);
			getspnlStatistics().add(getLabel14(), constraintsLabel14);

			constraintslblWord_LastUsed.gridx = 3; constraintslblWord_LastUsed.gridy = 0;
			constraintslblWord_LastUsed.gridwidth = 1; constraintslblWord_LastUsed.gridheight = 1;
			constraintslblWord_LastUsed.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintslblWord_LastUsed.anchor = java.awt.GridBagConstraints.WEST;
			// The only non-zero horizontal weight in this panel, so any spare width goes to the
			// last-used text.
			constraintslblWord_LastUsed.weightx = 0.1;
			constraintslblWord_LastUsed.weighty = 0.0;
			getspnlStatistics().add(getlblWord_LastUsed(), constraintslblWord_LastUsed);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjspnlStatistics;
}

private StructurePanel getspnlTest() {
	java.awt.GridBagConstraints constraintstxtTest = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintslstFoundWords = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintspnlActionTest = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsLabel10 = new java.awt.GridBagConstraints();

	if (ivjspnlTest == null) {
		try {
			ivjspnlTest = new StructurePanel();
			ivjspnlTest.setName("spnlTest");
			ivjspnlTest.setBorderText("Test (enter text or copy mail with full headers)");
			ivjspnlTest.setLayout(new java.awt.GridBagLayout());

			// The text area spans two columns and two rows and fills both ways; its horizontal
			// weight of 1.5 against the list's 0.8 gives it the larger share of spare width.
			constraintstxtTest.gridx = 0; constraintstxtTest.gridy = 1;
			constraintstxtTest.gridwidth = 2; constraintstxtTest.gridheight = 2;
			constraintstxtTest.fill = java.awt.GridBagConstraints.BOTH;
			constraintstxtTest.anchor = java.awt.GridBagConstraints.WEST;
			constraintstxtTest.weightx = 1.5;
			constraintstxtTest.weighty = 0.5;
			getspnlTest().add(gettxtTest(), constraintstxtTest);

			constraintslstFoundWords.gridx = 2; constraintslstFoundWords.gridy = 2;
			constraintslstFoundWords.gridwidth = 4; constraintslstFoundWords.gridheight = 1;
			constraintslstFoundWords.fill = java.awt.GridBagConstraints.BOTH;
			constraintslstFoundWords.anchor = java.awt.GridBagConstraints.WEST;
			// The found-words list sits below its header in column 2 onward, beside the text area.
			constraintslstFoundWords.weightx = 0.8;
			constraintslstFoundWords.weighty = 0.5;
			constraintslstFoundWords.insets = new java.awt.Insets(0, 5, 0, 0);
			getspnlTest().add(getlstFoundWords(), constraintslstFoundWords);

			constraintspnlActionTest.gridx = 1; constraintspnlActionTest.gridy = 0;
			constraintspnlActionTest.gridwidth = 1; constraintspnlActionTest.gridheight = 1;
			constraintspnlActionTest.anchor = java.awt.GridBagConstraints.WEST;
			constraintspnlActionTest.weightx = 0.0;
			constraintspnlActionTest.weighty = 0.0;
			// The button row sits above the text area in column 1, with 3 pixels of space above
			// and below.
			constraintspnlActionTest.insets = new java.awt.Insets(3, 0, 3, 0);
			getspnlTest().add(getpnlActionTest(), constraintspnlActionTest);

			constraintsLabel10.gridx = 5; constraintsLabel10.gridy = 0;
			constraintsLabel10.gridwidth = 1; constraintsLabel10.gridheight = 1;
			constraintsLabel10.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel10.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabel10.weightx = 0.0;
			constraintsLabel10.weighty = 0.0;
			constraintsLabel10.insets = new java.awt.Insets(0, 5, 0, 0);
			getspnlTest().add(getLabel10(), constraintsLabel10);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjspnlTest;
}

private StructurePanel getspnlUseConfigFrom() {
	java.awt.GridBagConstraints constraintstxtUseWordListFrom = new java.awt.GridBagConstraints();

	if (ivjspnlUseConfigFrom == null) {
		try {
			ivjspnlUseConfigFrom = new StructurePanel();
			ivjspnlUseConfigFrom.setName("spnlUseConfigFrom");
			ivjspnlUseConfigFrom.setBorderText("Use config from user");
			ivjspnlUseConfigFrom.setLayout(new java.awt.GridBagLayout());

			// The single text field fills the panel horizontally; its content switches the form
			// between own and borrowed configuration.
			constraintstxtUseWordListFrom.gridx = 0; constraintstxtUseWordListFrom.gridy = 0;
			constraintstxtUseWordListFrom.gridwidth = 1; constraintstxtUseWordListFrom.gridheight = 1;
			constraintstxtUseWordListFrom.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintstxtUseWordListFrom.anchor = java.awt.GridBagConstraints.WEST;
			constraintstxtUseWordListFrom.weightx = 1.0;
			constraintstxtUseWordListFrom.weighty = 0.0;
			constraintstxtUseWordListFrom.insets = new java.awt.Insets(0, 5, 0, 5);
			getspnlUseConfigFrom().add(gettxtUseWordListFrom(), constraintstxtUseWordListFrom);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjspnlUseConfigFrom;
}

private StructurePanel getspnlWordList() {
	java.awt.GridBagConstraints constraintslstWordList = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnNew = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnStore = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnCancel = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnDelete = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnHelp = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnTPL_Export = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsbtnTPL_Import = new java.awt.GridBagConstraints();

	if (ivjspnlWordList == null) {
		try {
			ivjspnlWordList = new StructurePanel();
			ivjspnlWordList.setName("spnlWordList");
			ivjspnlWordList.setBorderText("Wordlist");
			ivjspnlWordList.setLayout(new java.awt.GridBagLayout());

			// The list spans all six button columns and takes the panel's vertical space; the New,
			// Store, Cancel, Delete and Help buttons sit in row 1, and the template buttons share
			// row 2.
			constraintslstWordList.gridx = 0; constraintslstWordList.gridy = 0;
			constraintslstWordList.gridwidth = 6; constraintslstWordList.gridheight = 1;
			constraintslstWordList.fill = java.awt.GridBagConstraints.BOTH;
			constraintslstWordList.anchor = java.awt.GridBagConstraints.WEST;
			constraintslstWordList.weightx = 0.0;
			constraintslstWordList.weighty = 1.0;
			getspnlWordList().add(getlstWordList(), constraintslstWordList);

			constraintsbtnNew.gridx = 0; constraintsbtnNew.gridy = 1;
			constraintsbtnNew.gridwidth = 1; constraintsbtnNew.gridheight = 1;
			constraintsbtnNew.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnNew.anchor = java.awt.GridBagConstraints.WEST;
			constraintsbtnNew.weightx = 0.0;
			constraintsbtnNew.weighty = 0.0;
			getspnlWordList().add(getbtnNew(), constraintsbtnNew);

			constraintsbtnStore.gridx = 1; constraintsbtnStore.gridy = 1;
			constraintsbtnStore.gridwidth = 1; constraintsbtnStore.gridheight = 1;
			constraintsbtnStore.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnStore.anchor = java.awt.GridBagConstraints.WEST;
			constraintsbtnStore.weightx = 0.0;
			constraintsbtnStore.weighty = 0.0;
			getspnlWordList().add(getbtnStore(), constraintsbtnStore);

			constraintsbtnCancel.gridx = 2; constraintsbtnCancel.gridy = 1;
			constraintsbtnCancel.gridwidth = 1; constraintsbtnCancel.gridheight = 1;
			constraintsbtnCancel.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnCancel.anchor = java.awt.GridBagConstraints.WEST;
			constraintsbtnCancel.weightx = 0.0;
			constraintsbtnCancel.weighty = 0.0;
			getspnlWordList().add(getbtnCancel(), constraintsbtnCancel);

			constraintsbtnDelete.gridx = 3; constraintsbtnDelete.gridy = 1;
			constraintsbtnDelete.gridwidth = 1; constraintsbtnDelete.gridheight = 1;
			constraintsbtnDelete.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnDelete.anchor = java.awt.GridBagConstraints.WEST;
			constraintsbtnDelete.weightx = 0.0;
			constraintsbtnDelete.weighty = 0.0;
			getspnlWordList().add(getbtnDelete(), constraintsbtnDelete);

			constraintsbtnHelp.gridx = 4; constraintsbtnHelp.gridy = 1;
			constraintsbtnHelp.gridwidth = 2; constraintsbtnHelp.gridheight = 1;
			constraintsbtnHelp.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnHelp.anchor = java.awt.GridBagConstraints.WEST;
			constraintsbtnHelp.weightx = 0.0;
			constraintsbtnHelp.weighty = 0.0;
			getspnlWordList().add(getbtnHelp(), constraintsbtnHelp);

			// Export and import each span three columns, so together they match the width of the
			// row above.
			constraintsbtnTPL_Export.gridx = 0; constraintsbtnTPL_Export.gridy = 2;
			constraintsbtnTPL_Export.gridwidth = 3; constraintsbtnTPL_Export.gridheight = 1;
			constraintsbtnTPL_Export.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnTPL_Export.anchor = java.awt.GridBagConstraints.CENTER;
			constraintsbtnTPL_Export.weightx = 0.0;
			constraintsbtnTPL_Export.weighty = 0.0;
			getspnlWordList().add(getbtnTPL_Export(), constraintsbtnTPL_Export);

			constraintsbtnTPL_Import.gridx = 3; constraintsbtnTPL_Import.gridy = 2;
			constraintsbtnTPL_Import.gridwidth = 3; constraintsbtnTPL_Import.gridheight = 1;
			constraintsbtnTPL_Import.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsbtnTPL_Import.anchor = java.awt.GridBagConstraints.CENTER;
			constraintsbtnTPL_Import.weightx = 0.0;
			constraintsbtnTPL_Import.weighty = 0.0;
			getspnlWordList().add(getbtnTPL_Import(), constraintsbtnTPL_Import);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjspnlWordList;
}

private TextField gettxtEMailMove() {
	if (ivjtxtEMailMove == null) {
		try {
			ivjtxtEMailMove = new java.awt.TextField();
			ivjtxtEMailMove.setName("txtEMailMove");
			// Three columns is only the preferred width; the layout stretches the field across
			// four grid columns.
			ivjtxtEMailMove.setColumns(3);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtEMailMove;
}

private TextField gettxtMarker() {
	if (ivjtxtMarker == null) {
		try {
			ivjtxtMarker = new java.awt.TextField();
			ivjtxtMarker.setName("txtMarker");
			// Default marker until copyFCtoGUI writes the stored marker, which happens whenever a
			// config is shown.
			ivjtxtMarker.setText("** SPAM **");
			ivjtxtMarker.setColumns(8);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtMarker;
}

private TextField gettxtProbability() {
	if (ivjtxtProbability == null) {
		try {
			ivjtxtProbability = new java.awt.TextField();
			ivjtxtProbability.setName("txtProbability");
			ivjtxtProbability.setColumns(3);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtProbability;
}

private TextField gettxtProbability_1() {
	if (ivjtxtProbability_1 == null) {
		try {
			ivjtxtProbability_1 = new java.awt.TextField();
			ivjtxtProbability_1.setName("txtProbability_1");
			ivjtxtProbability_1.setColumns(3);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtProbability_1;
}

private TextField gettxtProbability_2() {
	if (ivjtxtProbability_2 == null) {
		try {
			ivjtxtProbability_2 = new java.awt.TextField();
			ivjtxtProbability_2.setName("txtProbability_2");
			ivjtxtProbability_2.setColumns(3);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtProbability_2;
}

private TextArea gettxtTest() {
	if (ivjtxtTest == null) {
		try {
			ivjtxtTest = new java.awt.TextArea();
			ivjtxtTest.setName("txtTest");
			// Zero rows and columns leave the text area's size entirely to the layout weights.
			ivjtxtTest.setRows(0);
			ivjtxtTest.setFont(new java.awt.Font("monospaced", 0, 12));
			ivjtxtTest.setColumns(0);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtTest;
}

private TextField gettxtUseWordListFrom() {
	if (ivjtxtUseWordListFrom == null) {
		try {
			ivjtxtUseWordListFrom = new java.awt.TextField();
			ivjtxtUseWordListFrom.setName("txtUseWordListFrom");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtUseWordListFrom;
}

private TextField gettxtWord() {
	if (ivjtxtWord == null) {
		try {
			ivjtxtWord = new java.awt.TextField();
			ivjtxtWord.setName("txtWord");
			ivjtxtWord.setColumns(20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtxtWord;
}

public void handleException(Throwable t) {
	// Only delegates, so every wrapper here ends in the inherited exception handling.
	super.handleException(t);
}

/**
 * Runs at the end of initialize, after every widget exists; the registrations below hand the ivj
 * fields to stchng, and doing this earlier would pass nulls.
 */
protected void init() {

	// control panel for RBL access
	cfgRBL = new ConfigSpamRBL();
	
	// The log lines bracket the setup, so a missing "ready" line shows that init did not finish.
	logContext.write("# Bayesian filter manager init");

	// Initialize structure change manager
	super.init();
	// stchng is used right after super.init(), so the inherited init must have created it. Adding
	// this frame as listener is what routes new, delete, store, cancel and help to stateChanged.
	stchng.setName("Bayesian Spamfilter Configuration");
	// Registers this frame as the listener, so stchng's state changes arrive in stateChanged.
	stchng.addStateChangeListener(this);
	stchng.registerMenuBar(ivjConfigSpamBayesianMenuBar);
	stchng.registerBtnNew(ivjbtnNew);
	stchng.registerBtnStore(ivjbtnStore);
	stchng.registerBtnCancel(ivjbtnCancel);
	stchng.registerBtnDelete(ivjbtnDelete);
	stchng.registerBtnHelp(ivjbtnHelp);
	// The list, Test button and test area are registered as key fields, while the edit fields
	// below are change triggers. txtUseWordListFrom is in neither group; its own handler calls
	// stchng.doChange when it flips the panels.
	stchng.registerKeyField(ivjlstWordList);
	stchng.registerKeyField(ivjbtnTest);
	stchng.registerKeyField(ivjtxtTest);
	// Each edit field and action box is registered here, so changing any of them is reported to
	// stchng as an edit.
	stchng.registerChangeTrigger(ivjtxtProbability);
	stchng.registerChangeTrigger(ivjtxtProbability_1);
	stchng.registerChangeTrigger(ivjchkMove_1);
	stchng.registerChangeTrigger(ivjchkMark_1);
	stchng.registerChangeTrigger(ivjchkDelete_1);
	stchng.registerChangeTrigger(ivjtxtProbability_2);
	stchng.registerChangeTrigger(ivjchkMove_2);
	stchng.registerChangeTrigger(ivjchkMark_2);
	stchng.registerChangeTrigger(ivjchkDelete_2);
	stchng.registerChangeTrigger(ivjtxtEMailMove);
	stchng.registerChangeTrigger(ivjtxtMarker);
	stchng.registerChangeTrigger(ivjtxtWord);
	stchng.registerChangeTrigger(ivjchkTestBody);
	stchng.registerChangeTrigger(ivjchkTestHeader);
	// The window starts in browse state before any user has been set.
	stchng.doBrowse();
	logContext.write("# Bayesian filter manager ready");
}

private void initConnections() {
	// These eleven registrations cover every source the dispatch methods test; New, Store, Cancel,
	// Delete and Help have no listener here because they were handed to stchng.
	getmnuQuit().addActionListener(this);
	this.addWindowListener(this);
	getlstWordList().addItemListener(this);
	getbtnTest().addActionListener(this);
	gettxtProbability().addTextListener(this);
	getscrlProbability().addAdjustmentListener(this);
	getbtnTestClear().addActionListener(this);
	getbtnTPL_Export().addActionListener(this);
	getbtnTPL_Import().addActionListener(this);
	gettxtUseWordListFrom().addTextListener(this);
	getmnuRBL().addActionListener(this);
	// The checkbox groups are joined after the listeners, and before init registers the boxes with
	// stchng.
	connPtoP1SetTarget();
	connPtoP2SetTarget();
	connPtoP3SetTarget();
	connPtoP4SetTarget();
	connPtoP5SetTarget();
	connPtoP6SetTarget();
}

private void initialize() {

	java.awt.GridBagConstraints constraintsspnlWordList = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsspnlConfig = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsspnlAction = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsspnlTest = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsspnlUseConfigFrom = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsspnlStatistics = new java.awt.GridBagConstraints();

	// Frame setup comes before the panels are added; the menu bar getter also builds both menus
	// and their items.
	setName("ConfigSpamBayesian");
	setMenuBar(getConfigSpamBayesianMenuBar());
	setLayout(new java.awt.GridBagLayout());
	// Fixed starting size; the layout weights below decide which panels use extra space when the
	// frame is resized.
	setSize(765, 518);
	setTitle("Config Bayesian Filter");

	// Row 0 holds the source-user field and the statistics; the word list fills column 0 of rows 1
	// and 2; the word editor and the actions are in column 1 of rows 1 and 2; the test panel spans
	// both columns in row 3.
	constraintsspnlWordList.gridx = 0; constraintsspnlWordList.gridy = 1;
	constraintsspnlWordList.gridwidth = 1; constraintsspnlWordList.gridheight = 2;
	constraintsspnlWordList.fill = java.awt.GridBagConstraints.BOTH;
	constraintsspnlWordList.anchor = java.awt.GridBagConstraints.WEST;
	constraintsspnlWordList.weightx = 0.0;
	constraintsspnlWordList.weighty = 0.0;
	add(getspnlWordList(), constraintsspnlWordList);

	constraintsspnlConfig.gridx = 1; constraintsspnlConfig.gridy = 1;
	constraintsspnlConfig.gridwidth = 1; constraintsspnlConfig.gridheight = 1;
	constraintsspnlConfig.fill = java.awt.GridBagConstraints.BOTH;
	constraintsspnlConfig.anchor = java.awt.GridBagConstraints.WEST;
	constraintsspnlConfig.weightx = 0.0;
	constraintsspnlConfig.weighty = 0.0;
	add(getspnlConfig(), constraintsspnlConfig);

	constraintsspnlAction.gridx = 1; constraintsspnlAction.gridy = 2;
	constraintsspnlAction.gridwidth = 1; constraintsspnlAction.gridheight = 1;
	constraintsspnlAction.fill = java.awt.GridBagConstraints.BOTH;
	constraintsspnlAction.anchor = java.awt.GridBagConstraints.WEST;
	constraintsspnlAction.weightx = 0.0;
	constraintsspnlAction.weighty = 0.0;
	add(getspnlAction(), constraintsspnlAction);

	constraintsspnlTest.gridx = 0; constraintsspnlTest.gridy = 3;
	constraintsspnlTest.gridwidth = 2; constraintsspnlTest.gridheight = 1;
	constraintsspnlTest.fill = java.awt.GridBagConstraints.BOTH;
	constraintsspnlTest.anchor = java.awt.GridBagConstraints.WEST;
	// The only panel with non-zero weights, so resizing the window grows or shrinks just the test
	// panel.
	constraintsspnlTest.weightx = 0.5;
	constraintsspnlTest.weighty = 0.5;
	add(getspnlTest(), constraintsspnlTest);

	// The source-user field goes above the word list, in column 0 of row 0.
	constraintsspnlUseConfigFrom.gridx = 0; constraintsspnlUseConfigFrom.gridy = 0;
	constraintsspnlUseConfigFrom.gridwidth = 1; constraintsspnlUseConfigFrom.gridheight = 1;
	constraintsspnlUseConfigFrom.fill = java.awt.GridBagConstraints.HORIZONTAL;
	constraintsspnlUseConfigFrom.anchor = java.awt.GridBagConstraints.WEST;
	constraintsspnlUseConfigFrom.weightx = 0.0;
	constraintsspnlUseConfigFrom.weighty = 0.0;
	add(getspnlUseConfigFrom(), constraintsspnlUseConfigFrom);

	constraintsspnlStatistics.gridx = 1; constraintsspnlStatistics.gridy = 0;
	constraintsspnlStatistics.gridwidth = 1; constraintsspnlStatistics.gridheight = 1;
	constraintsspnlStatistics.fill = java.awt.GridBagConstraints.BOTH;
	constraintsspnlStatistics.anchor = java.awt.GridBagConstraints.WEST;
	constraintsspnlStatistics.weightx = 0.0;
	constraintsspnlStatistics.weighty = 0.0;
	add(getspnlStatistics(), constraintsspnlStatistics);

	// Listeners are attached before init, so the window is fully wired when stchng registers the
	// widgets and enters browse state.
	initConnections();
	init();
}

public void itemStateChanged(ItemEvent e) {

	// The word list is the only source with an item listener, so the check simply filters by
	// source.
	if (e.getSource() == getlstWordList()) connEtoC3(e);
}

/**
 * Process change of list item
 */
public void lstWordList_ItemStateChanged() {

	// Nothing selected ?
	String strWord = ivjlstWordList.getSelectedItem();
	// With nothing selected, the form is left as it is and stchng is told no record exists.
	if (strWord == null) {
		stchng.setRecordExists(false);
		return;
	}

	// Read selected record
	String s = smManager.keyDataRead("BAYESIAN_FILTER_RECORD", strCurrentUser, strWord);

	// Import record and display data
	BayesianFilterRecord fr = new BayesianFilterRecord();
	// Any Throwable from parsing the stored text is reported, and the form and state stay as they
	// were.
	try {
		fr.recordImport(s);
	} catch (Throwable t) {
		handleException(t);
		return;
	}
	// The form shows the selected record before stchng is told a record exists and switched to
	// browse state.
	copyFLtoGUI(fr);
	stchng.setRecordExists(true);
	stchng.doBrowse();
}

/**
 * Entry point
 */
public static void main(String[] args) {
	try {
		ConfigSpamBayesian aConfigSpamBayesian;
		// Standalone start: builds the window with no user set.
		aConfigSpamBayesian = new ConfigSpamBayesian();
		try {
			// An optional window-closer class is loaded by name through reflection; if it is
			// absent, the empty catch ignores the failure and the window still opens.
			Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			Class[] parmTypes = { java.awt.Window.class };
			Object[] parms = { aConfigSpamBayesian };
			java.lang.reflect.Constructor ctor = aCloserClass.getConstructor(parmTypes);
			ctor.newInstance(parms);
		} catch (java.lang.Throwable exc) {
		}
		// Goes through the overridden setVisible, so the privilege check applies here too.
		aConfigSpamBayesian.setVisible(true);
	} catch (Throwable exception) {
		// Construction failures print a message to System.err and the stack trace to System.out.
		System.err.println("In main() von net.welvora.admin.awt.ConfigFrame trat eine Ausnahmebedingung auf");
		exception.printStackTrace(System.out);
	}
}
public void mnuQuit_ActionEvents() {

	// Goes through the overridden setVisible, so the frame is only hidden; it keeps its data and
	// can be shown again.
	setVisible(false);
}
public void mnuRBL_ActionEvents() {

	// IF NO USER SELECTED
	if (strCurrentUser == null) return;

	// Load and display window
	windowPos_load(cfgRBL);
	// The window is positioned before the user is set and it is shown; without a current user, the
	// menu action has already returned.
	cfgRBL.setUserDomain(strCurrentUser);
	cfgRBL.setVisible(true);
}

/**
 * Process MTA event
 * @param e MTA Event
 */
public void mtaEvent(MTAEvent e) {

	// Handle privilege changes to disable access
	if (e instanceof PrivilegeChanged) {
		// Only a PrivilegeChanged event with privilege -1 or 0 hides the window and returns
		// without passing the event on; any other event, or a change to another level, goes to
		// super.mtaEvent.
		switch (intRM_Privilege) {
			case -1:
			case 0:
				super.setVisible(false);
				return;
		}
	}

	super.mtaEvent(e);
}
/**
 * Refresh config record from user
 */
void refreshConfig() {

	// Obtain config
	String s = smManager.keyDataRead("BAYESIAN_FILTER_CONFIG", strCurrentUser, "config");
	// A null record skips the import, so the form shows a fresh config object's defaults.
	BayesianFilterConfig bsfc = new BayesianFilterConfig();
	if (s != null) bsfc.recordImport(s);
	// copyFCtoGUI also resets the panels' enabled state and the change flag, so reloading never
	// reports an edit to stchng.
	copyFCtoGUI(bsfc);
}

/**
 * Reload complete word list from storage
 * @param strWordToSelect if not null will select this word after refresh
 */
void refreshWordList(String strWordToSelect) {

	// The list is rebuilt from storage each time, which drops any previous selection.
	ivjlstWordList.removeAll();

	// Get wordlist and display it
	Vector v = smManager.keyDataReadAll("BAYESIAN_FILTER_RECORD", strCurrentUser);
	// Each element is cast to String and added as a list item, so the items come from
	// keyDataReadAll's result in its order.
	for (int i=0; i<v.size(); i++) {
		ivjlstWordList.addItem((String) v.elementAt(i));
	}

	// If no item in list, reset data
	if (ivjlstWordList.getItemCount() == 0) {
		stchng.setRecordExists(false);
		copyFLtoGUI(new BayesianFilterRecord());
		return;
	}

	// Else select first item
	ivjlstWordList.select(0);

	// If other item should be selected, search it
	if (strWordToSelect != null) {
		// The match is exact and case-sensitive; if the word is absent, the first item selected
		// above stays selected.
		for (int i=0; i<ivjlstWordList.getItemCount(); i++) {
			if (ivjlstWordList.getItem(i).equals(strWordToSelect)) {
				ivjlstWordList.select(i);
				break;
			}
		}
	}
	// List.select does not fire an ItemEvent, so the selected record is loaded by calling the
	// handler directly.
	lstWordList_ItemStateChanged();
}
public void scrlProbability_AdjustmentValueChanged() {
	
	// Writing the text fires the text listener, which sets the scrollbar to the same value;
	// Scrollbar.setValue sends no adjustment event, so the two handlers do not loop.
	ivjtxtProbability.setText(String.valueOf(ivjscrlProbability.getValue()));
	// Dragging the bar counts as an edit, as typing in the probability field does.
	stchng.doChange();
}

/**
 * Called from superior manager with
 * the user/domain name which should be edited
 * @param strUserDomain User name
 */
public void setUserDomain(String strUserDomain) {
	// The user is set before both refreshes, since each reads strCurrentUser.
	strCurrentUser = strUserDomain;
	// The config comes first, so the panels' enabled state is settled before the word list loads a
	// record into the form.
	refreshConfig();
	refreshWordList(null);
}

/**
 * Show window if privilege is sufficient.
 * @param b True or False for visible or invisible.
 */
public void setVisible(boolean b) {

	// Handle privilege changes to disable access
	switch (intRM_Privilege) {
		// Privilege -1 or 0 forces the window hidden even when b is true; for example,
		// setVisible(true) at privilege 0 leaves it invisible.
		case -1:
		case 0:
			super.setVisible(false);
			return;
		// Any other privilege level applies b unchanged.
		default:
			super.setVisible(b);
			return;
	}
}

/**
 * Called when structure changes state
 * @param e State change event
 */
public void stateChanged(StateChangeEvent e) {

	// fl starts as an empty record for every state: STORE fills it from the form, and CANCEL fills
	// it from storage or leaves it empty.
	BayesianFilterRecord fl = new BayesianFilterRecord();
	String s, strSelectedWord = null;
	BayesianFilterConfig fc;

	// States 3 to 7 are handled and any other is ignored; on every abort path below, e.reset() is
	// called before break.
	switch (e.getState()) {

		// NEW, clean display and focus
		case 3:
			// NEW clears only the word editor; config fields keep their values.
			copyFLtoGUI(new BayesianFilterRecord());
			// Focus goes to the word field, the field that decides whether STORE writes a word
			// record.
			ivjtxtWord.requestFocus();
			break;

		// DELETE selected word
		case 4:

			// IF NOTHING SELECTED OR USER CANCEL
			strSelectedWord = ivjlstWordList.getSelectedItem();
			// Delete needs a selected word; without one, the state change is reset.
			if (strSelectedWord == null) {
				e.reset();
				break;
			}
			// The user must confirm; answering cancel resets the state change and nothing is
			// deleted.
			if (!MessageBox.OK_CANCEL(this, "Warning", "Are you sure to delete word '" + strSelectedWord + "' ?")) {
				e.reset();
				break;
			}

			// Remove entry and rebuild list
			setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
			// The wait cursor stays while the record is deleted and the list reloaded; the refresh
			// selects the first remaining word or clears the form.
			smManager.keyDataDelete("BAYESIAN_FILTER_RECORD", strCurrentUser, strSelectedWord);
			// Passing null selects the first remaining word, since the deleted one can no longer
			// be found.
			refreshWordList(null);
			setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

			// Show display data
			stchng.doBrowse();
			break;

		// STORE configuration data
		case 5:

			// Validate and copy data
			if (!copyGUItoFL(fl)) {
				// The word record is validated before the config, so an illegal word probability
				// is reported first; nothing is written until both checks pass.
				e.reset();
				break;
			}
			// A fresh config object means fields skipped by copyGUItoFC, as with a source user,
			// are stored at their defaults.
			fc = new BayesianFilterConfig();
			// Config validation runs only after the word fields passed, and any failure resets the
			// state change before anything is written.
			if (!copyGUItoFC(fc)) {
				e.reset();
				break;
			}

			// Write config and display it
			setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
			// The config is written on every store, even when only a word changed.
			smManager.keyDataWrite("BAYESIAN_FILTER_CONFIG", strCurrentUser, "config", fc.recordExport());
			// Showing the stored config resets the panels' enabled state and clears the change
			// flag before the list is rebuilt.
			copyFCtoGUI(fc);

			// Write record and display it
			if (ivjtxtWord.getText().trim().length() != 0) {
				// Only a non-empty word is written, under the word as key; with an empty word
				// field, only the config is stored.
				smManager.keyDataWrite("BAYESIAN_FILTER_RECORD", strCurrentUser, fl.getWord(), fl.recordExport());
				copyFLtoGUI(fl);
			}

			// Rebuild wordlist
			refreshWordList(fl.getWord());

			// Show display data
			stchng.doBrowse();
			// The default cursor is restored only after the rebuilt list and browse state are in
			// place.
			setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			break;

		// CANCEL edit
		case 6:
			// The user must confirm the abort; answering cancel resets the state change and keeps
			// the edits.
			if (!MessageBox.OK_CANCEL(this, "", "Are you sure to abort this operation ?")) {
				e.reset();
				break;
			}
			setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
			// The form is reloaded from the word selected in the list, not from the word typed in
			// the editor.
			strSelectedWord = ivjlstWordList.getSelectedItem();
			if (strSelectedWord != null) {
				// Fetches the selected record again, discarding unsaved edits to it.
				s = smManager.keyDataRead("BAYESIAN_FILTER_RECORD", strCurrentUser, strSelectedWord);
				// If the selected word is no longer in storage, the cursor is restored and the
				// state change is reset, so the form keeps its edits.
				if (s == null) {
					setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
					e.reset();
					break;
				}
				// The stored record replaces the empty one, so the form shows the saved values.
				fl.recordImport(s);
			}
			// With nothing selected, fl is still the empty record, so the word editor is cleared.
			copyFLtoGUI(fl);
			// Config edits are discarded as well by reloading the stored config, which also resets
			// the panels' enabled state.
			refreshConfig();
			stchng.doBrowse();
			setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			break;

		// Call help
		case 7:
			// Help is shown without changing the edit state or the form.
			frmHelp.showHelp(this);
			break;

		default:
	};
}

public void textValueChanged(TextEvent e) {
	
	// Two text fields share this listener; the source decides which handler runs.
	if (e.getSource() == gettxtProbability()) connEtoC5(e);
	// Routes source-user edits to the handler that switches the form between own and borrowed
	// configuration.
	if (e.getSource() == gettxtUseWordListFrom()) connEtoC10(e);
}
public void txtProbability_TextValueChanged() {
	
	try {
		// Text that is not an integer, such as an empty field while typing, leaves the scrollbar
		// unchanged; integers outside 0 to 100 are clamped by setValue.
		ivjscrlProbability.setValue(Integer.parseInt(ivjtxtProbability.getText()));
	} catch (NumberFormatException e) {
	}
}

/**
 * In dependency of the content of "Use wordlist from" fields,
 * disable or enable the configuration form.
 */
public void txtUseWordListFrom_TextValueChanged() {

	// The enabled state of spnlConfig records which mode the form is in. Each branch acts only
	// when the mode flips, so repeated keystrokes neither recolor the panels nor report again.
	if (ivjtxtUseWordListFrom.getText().trim().length() > 0) {
		// Acts only if the panels are still enabled, so typing more of a source name does not
		// repeat the switch.
		if (ivjspnlConfig.isEnabled()) {
			colorComponents_disable(ivjspnlAction);
			ivjspnlConfig.setEnabled(false);
			colorComponents_disable(ivjspnlConfig);
			ivjspnlStatistics.setEnabled(false);
			colorComponents_disable(ivjspnlStatistics);
			ivjspnlTest.setEnabled(false);
			colorComponents_disable(ivjspnlTest);
			// Disabling the Advanced menu makes the RBL window unreachable while a source user is
			// named.
			ivjmnuAdvanced.setEnabled(false);
			// Reports an edit only when the flag allows, so the pass made by copyFCtoGUI while
			// filling the form stays silent.
			if (blnChangeStateOnText) stchng.doChange();
		}
	} else {
		// Acts only if the panels are disabled, so clearing an already empty field does nothing.
		if (!ivjspnlConfig.isEnabled()) {
			colorComponents(ivjspnlAction);
			ivjspnlConfig.setEnabled(true);
			colorComponents(ivjspnlConfig);
			ivjspnlStatistics.setEnabled(true);
			colorComponents(ivjspnlStatistics);
			ivjspnlTest.setEnabled(true);
			colorComponents(ivjspnlTest);
			ivjmnuAdvanced.setEnabled(true);
			if (blnChangeStateOnText) stchng.doChange();
		}
	}
	// Set at the end of every pass, so only the first pass after copyFCtoGUI is silent.
	blnChangeStateOnText = true;
}
/**
 * The other window events need no action; only closing is handled.
 */
public void windowActivated(WindowEvent e) {}
public void windowClosed(WindowEvent e) {}
public void windowClosing(WindowEvent e) {

	// Closing is routed to the Quit handler, so the frame is hidden rather than disposed.
	if (e.getSource() == this) connEtoC2(e);
}
public void windowDeactivated(java.awt.event.WindowEvent e) {}
public void windowDeiconified(java.awt.event.WindowEvent e) {}
public void windowIconified(java.awt.event.WindowEvent e) {}
public void windowOpened(java.awt.event.WindowEvent e) {}
}
