/*
 * The test builds a form out of free-standing AWT controls, with no window, and registers them
 * with one StateChanger. Every control's enabled state is then checked in browse and in change. A
 * listener records each state the changer reports and, when blnVeto is set, resets it.
 */
package net.welvora.admin.awt;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import org.junit.Test;

/** The browse/change states of a record form, as the admin frames wire their StateChanger. */
public class StateChangerTest {
	final StateChanger sc = new StateChanger("test");
	final Button btnNew = new Button("New"), btnStore = new Button("Store"), btnCancel = new Button("Cancel"),
		btnDelete = new Button("Delete"), btnHelp = new Button("Help");
	final TextField txt = new TextField();
	final Checkbox chk = new Checkbox();
	final List lst = new List();
	final Menu mnu = new Menu("File");
	/**
	 * The states reported to the listener are collected here, one for each fired change, in order.
	 */
	final Vector vecStates = new Vector();
	boolean blnVeto = false;

	public StateChangerTest() {
		MenuBar mnb = new MenuBar();
		mnb.add(mnu);
		sc.registerMenuBar(mnb);
		sc.registerBtnNew(btnNew);
		sc.registerBtnStore(btnStore);
		sc.registerBtnCancel(btnCancel);
		sc.registerBtnDelete(btnDelete);
		sc.registerBtnHelp(btnHelp);
		sc.registerKeyField(lst);
		sc.registerChangeTrigger(txt);
		sc.registerChangeTrigger(chk);
		sc.addStateChangeListener(e -> {
			vecStates.addElement(e.getState());
			// reset is expected to cancel the step, so the form stays in its previous state.
			if (blnVeto) e.reset();
		});
		// The form starts in browse with no record, so Delete starts disabled.
		sc.doBrowse();
	}

	void click(Button b) {
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	void type() { // a key stroke in the text field (keyboard focus is not needed for it)
		KeyEvent e = new KeyEvent(txt, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a');
		for (int i = 0; i < txt.getKeyListeners().length; i++) txt.getKeyListeners()[i].keyTyped(e);
	}

	void assertBrowse(boolean blnDelete) {
		assertTrue(lst.isEnabled() && mnu.isEnabled() && btnNew.isEnabled() && btnHelp.isEnabled());
		assertFalse(btnStore.isEnabled() || btnCancel.isEnabled());
		assertEquals(blnDelete, btnDelete.isEnabled());
	}

	void assertChange() {
		assertTrue(btnStore.isEnabled() && btnCancel.isEnabled() && btnHelp.isEnabled());
		assertFalse(lst.isEnabled() || mnu.isEnabled() || btnNew.isEnabled() || btnDelete.isEnabled());
	}

	@Test
	public void browseAndChange() {
		assertBrowse(false);
		sc.setRecordExists(true);
		assertBrowse(true);
		// A program setting the text is no user change, and the form stays in browse.
		txt.setText("loaded by the program");
		assertBrowse(true);
		// A key typed into a registered change trigger switches the form to change.
		type();
		assertChange();
		sc.doBrowse();
		// An item event from a registered checkbox switches the form to change as well.
		chk.dispatchEvent(new ItemEvent(chk, ItemEvent.ITEM_STATE_CHANGED, chk, ItemEvent.SELECTED));
		assertChange();
		sc.doBrowse();
		sc.doChange();
		assertChange();
	}

	@Test
	public void buttonsFireStatesAndResetVetoes() {
		click(btnHelp);
		click(btnNew);
		assertChange();
		click(btnCancel);
		click(btnStore);
		sc.doBrowse();
		sc.setRecordExists(true);
		click(btnDelete);
		// One state is recorded for each of the five clicks, in click order.
		assertEquals("[7, 3, 6, 5, 4]", vecStates.toString());

		blnVeto = true;
		click(btnNew);
		// With the veto, New leaves the form in browse, and Delete stays enabled because the
		// record still exists.
		assertBrowse(true);
		sc.doChange();
		// The veto also keeps the form in change when Store is pressed.
		click(btnStore);
		assertChange();
	}

	@Test
	public void eventDisable() {
		// After eventDisable, typing in txt no longer moves the form to change.
		sc.eventDisable(txt);
		sc.eventDisable(btnNew);
		btnNew.setEnabled(false);
		type();
		assertFalse(btnStore.isEnabled());
		sc.doChange();
		sc.doBrowse();
		// A button given to eventDisable is left alone by later state changes, so btnNew stays
		// disabled after doChange and doBrowse.
		assertFalse(btnNew.isEnabled());
	}
}
