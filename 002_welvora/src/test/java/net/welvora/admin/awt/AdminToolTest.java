/*
 * Drives the admin tool's AWT frames against a real server process that TestServer starts once for
 * the whole class. The tests run in name order because each relies on what the one before left:
 * a_connect sets the connection and privilege that the later frames use, and e_shutdown ends the
 * server. run executes one step on the AWT thread or a thread of its own while the test thread
 * watches for MessageBox windows, records their label texts and presses their OK button. f reads
 * private fields by reflection, and press, type, check and pick call the components' listeners
 * directly instead of sending real input. ts, cm and ConfigFrame's static fields are the state the
 * tests share.
 */
package net.welvora.admin.awt;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import net.welvora.TestServer;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.StorageManager;
import net.welvora.storage.UserRecord;

/**
 * The admin tool as a user works it: ConfigMenue connects to a running server, and the Users, Mail
 * viewer, Bayesian filter and RBL frames store and delete through the real remote client. Clicks and
 * key strokes are fired at the components; every message box is read and answered with OK.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdminToolTest {
	static TestServer ts;
	static ConfigMenue cm;

	@BeforeClass
	public static void start() throws Exception {
		ts = new TestServer("gui", "127.0.0.1", 26000);
		// bob is written into the users folder before the process starts, so the server already
		// has him when the tests log in.
		ts.addUser("bob@gui.test", "bob");
		ts.start();
		// the admin tool imports the local system from the welvora.ini of its working folder
		TestServer.deleteAll(new File("remotehosts"));
		Files.copy(new File(ts.dir, "welvora.ini").toPath(), new File("welvora.ini").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The constructor runs through run, so the test waits until it returns and any message box
		// it opens is answered.
		run(() -> cm = new ConfigMenue(), false, new StringBuffer());
	}

	@AfterClass
	public static void stop() throws Exception {
		// The copied welvora.ini is removed from the working directory before the server stops.
		new File("welvora.ini").delete();
		ts.stop();
	}

	/** Runs r on the AWT thread (or a thread of its own) and answers each message box with OK; adds their texts. */
	static void run(Runnable r, boolean blnEdt, StringBuffer strb) throws Exception {
		// The finally block sets blnDone even when r throws, and thr keeps the throwable so the
		// test thread can rethrow it.
		AtomicBoolean blnDone = new AtomicBoolean();
		AtomicReference<Throwable> thr = new AtomicReference<>();
		Runnable rDone = () -> {
			try { r.run(); } catch (Throwable t) { thr.set(t); } finally { blnDone.set(true); }
		};
		if (blnEdt) EventQueue.invokeLater(rDone); else new Thread(rDone).start();
		long lngEnd = System.currentTimeMillis() + 60000;
		// Polls every 20 ms; after 60 s the assertion fails and reports the box texts collected so
		// far.
		while (!blnDone.get()) {
			assertTrue("no end: " + strb, System.currentTimeMillis() < lngEnd);
			// Each showing box adds its labels and a '|' to strb, and its btnOK is pressed on the
			// AWT thread with invokeAndWait.
			for (Window w : Window.getWindows()) if (w instanceof MessageBox && w.isShowing()) {
				strb.append(texts(w)).append('|');
				EventQueue.invokeAndWait(() -> press(f(w, "btnOK")));
			}
			Thread.sleep(20);
		}
		// This empty invokeAndWait returns only after the events queued before it, including those
		// the step caused, have been handled.
		EventQueue.invokeAndWait(() -> {});
		// A failure inside r becomes an AssertionError whose message is the box texts, so the test
		// report shows what the tool displayed.
		if (thr.get() != null) throw new AssertionError(strb.toString(), thr.get());
	}

	/** The user's steps, one AWT event each (the events a step causes are handled before the next); returns the boxes' texts. */
	static String user(Runnable... steps) throws Exception {
		// One buffer serves all steps, so the result lists every box in order, e.g. "Cannot
		// connect to bob: Password Mismatch|".
		StringBuffer strb = new StringBuffer();
		for (Runnable r : steps) run(r, true, strb);
		return strb.toString();
	}

	/**
	 * Recurses into nested containers and joins Label texts in component order with no separator;
	 * other components add nothing.
	 */
	static String texts(Container c) {
		String s = "";
		for (Component comp : c.getComponents())
			s += comp instanceof Label ? ((Label) comp).getText() : comp instanceof Container ? texts((Container) comp) : "";
		return s;
	}

	static Object f(Object o, String strField) {
		// Starts at the runtime class and walks up the superclasses, and the first declared field
		// with that name wins. NoSuchFieldException only moves the search on, and other reflection
		// failures are wrapped.
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field fld = c.getDeclaredField(strField);
				fld.setAccessible(true);
				return fld.get(o);
			} catch (NoSuchFieldException e) {
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("no field " + strField);
	}

	/** A click on an enabled button or menu item. */
	static void press(Object o) {
		// Menu extends MenuItem, so the loop also asserts that each enclosing menu is enabled; it
		// stops at the MenuBar.
		if (o instanceof Button) assertTrue(((Button) o).getLabel(), ((Button) o).isEnabled());
		else for (Object m = o; m instanceof MenuItem; m = ((MenuItem) m).getParent()) assertTrue(((MenuItem) m).getLabel(), ((MenuItem) m).isEnabled());
		// Anything that is not a Button is cast to MenuItem. The listeners get an ActionEvent with
		// an empty command.
		java.awt.event.ActionListener[] al = o instanceof Button ? ((Button) o).getActionListeners() : ((MenuItem) o).getActionListeners();
		for (int i = 0; i < al.length; i++) al[i].actionPerformed(new ActionEvent(o, ActionEvent.ACTION_PERFORMED, ""));
	}

	static void press(Object o, String strField) {
		press(f(o, strField));
	}

	static void menu(String strLabel) {
		// Searches the Configure and Tools menus and presses every item whose label matches.
		for (Object o : new Object[] { f(cm, "ivjmnuConfigure"), f(cm, "ivjmnuTools") })
			for (int i = 0; i < ((Menu) o).getItemCount(); i++)
				if (((Menu) o).getItem(i).getLabel().equals(strLabel)) press(((Menu) o).getItem(i));
	}

	/**
	 * setText fires no key event, so one synthetic KEY_TYPED is passed to the field's key
	 * listeners by hand.
	 */
	static void type(Object o, String strField, String strText) {
		TextComponent t = (TextComponent) f(o, strField);
		assertTrue(strField, t.isEnabled());
		t.setText(strText);
		KeyEvent e = new KeyEvent(t, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
		for (int i = 0; i < t.getKeyListeners().length; i++) t.getKeyListeners()[i].keyTyped(e);
	}

	/**
	 * Always sets the state to true and reports SELECTED; this helper never unchecks a box.
	 */
	static void check(Object o, String strField) {
		Checkbox c = (Checkbox) f(o, strField);
		c.setState(true);
		for (int i = 0; i < c.getItemListeners().length; i++)
			c.getItemListeners()[i].itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
	}

	/**
	 * Asserts that the item exists, selects it and reports its index as the item of the ItemEvent.
	 */
	static void pick(Object o, String strField, String strItem) {
		java.awt.List l = (java.awt.List) f(o, strField);
		assertTrue(strField, l.isEnabled());
		int i = java.util.Arrays.asList(l.getItems()).indexOf(strItem);
		assertTrue(strItem, i >= 0);
		l.select(i);
		for (int j = 0; j < l.getItemListeners().length; j++)
			l.getItemListeners()[j].itemStateChanged(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, i, ItemEvent.SELECTED));
	}

	/**
	 * The assertions read the server's state through the admin tool's own storage manager.
	 */
	static StorageManager sm() {
		return (StorageManager) ConfigFrame.smManager;
	}

	@Test
	public void a_connect() throws Exception {
		// The host field starts with remote_host from the welvora.ini copied in start.
		assertTrue(((Window) f(cm, "ivjfrmRM")).isShowing());
		assertEquals("127.0.0.1:26411", ((TextComponent) f(cm, "ivjtxtRM_Host")).getText());
		user(
			() -> press(cm, "ivjbtnRM_New"),
			() -> type(cm, "ivjtxtRM_Name", "bob"),
			() -> type(cm, "ivjtxtRM_Host", "127.0.0.1:26411"),
			() -> type(cm, "ivjtxtRM_User", "bob@gui.test"),
			() -> type(cm, "ivjtxtRM_Pass", "wrong"),
			() -> press(cm, "ivjbtnRM_Store"));
		// Store writes bob.rm into remotehosts, the folder that start emptied.
		assertTrue(new File("remotehosts/bob.rm").exists());
		// With the wrong password, Connect shows one box, the privilege stays -1 and Configure
		// stays disabled.
		assertEquals("Cannot connect to bob: Password Mismatch|", user(() -> press(cm, "ivjbtnRM_Connect")));
		assertEquals(-1, ConfigFrame.intRM_Privilege);
		assertFalse(((Menu) f(cm, "ivjmnuConfigure")).isEnabled());

		// a user (privilege 0) may configure, only a supervisor may shut the server down
		user(
			() -> press(cm, "ivjmniRemoteControl"),
			() -> pick(cm, "ivjlstRM_Hosts", "bob"),
			() -> type(cm, "ivjtxtRM_Pass", "bob"),
			() -> press(cm, "ivjbtnRM_Store"),
			() -> press(cm, "ivjbtnRM_Connect"));
		// Waits 300 ms before reading the privilege; nothing else in the test waits for the
		// connection.
		Thread.sleep(300);
		assertEquals(0, ConfigFrame.intRM_Privilege);
		assertTrue(((Menu) f(cm, "ivjmnuConfigure")).isEnabled());
		assertFalse(((MenuItem) f(cm, "ivjmniShutdown")).isEnabled());
		user(
			() -> press(cm, "ivjmniRemoteControl"),
			() -> pick(cm, "ivjlstRM_Hosts", "--LocalSystem--"),
			() -> press(cm, "ivjbtnRM_Connect"));
		Thread.sleep(300);
		// The local system entry connects with privilege 5, which enables Shutdown.
		assertEquals(5, ConfigFrame.intRM_Privilege);
		assertTrue(((MenuItem) f(cm, "ivjmniShutdown")).isEnabled());
	}

	@Test
	public void b_users() throws Exception {
		// hshSlaves maps a menu label to its frame, the same label that menu() presses.
		ConfigUser cu = (ConfigUser) ConfigFrame.hshSlaves.get("Users");
		user(
			() -> menu("Users"),
			() -> pick(cu, "ivjlstDomains", "gui.test"),
			() -> press(cu, "ivjbtnNew"),
			() -> type(cu, "ivjtxtPassword", "pw"));
		user(
			() -> type(cu, "ivjtxtName", "alice"),
			() -> type(cu, "ivjtxtNetworks", "127.0.0.1,255.0.0.0\nnonsense"));
		// The "nonsense" line makes the network parse fail, and the check below confirms that
		// nothing was stored.
		assertTrue(user(() -> press(cu, "ivjbtnStore")).startsWith("Error while parsing the IP Networks"));
		assertNull(sm().userRead("alice@gui.test"));
		user(
			() -> type(cu, "ivjtxtNetworks", "127.0.0.1,255.0.0.0"),
			() -> check(cu, "ivjchkRestrict_POP3_User"),
			() -> type(cu, "ivjtxtMailCopy", "bob@gui.test"),
			() -> check(cu, "ivjchkAdvanced_UserLevel_PowerUser"),
			() -> check(cu, "ivjchkAdvanced_Quota_UsageUser"),
			() -> type(cu, "ivjtxtAdvanced_Quota_Days", "5"),
			() -> type(cu, "ivjtxtAdvanced_Quota_Mails", "10"),
			() -> type(cu, "ivjtxtAdvanced_Quota_MB", "2"),
			() -> press(cu, "ivjbtnStore"));
		UserRecord ur = sm().userRead("alice@gui.test");
		assertEquals("pw", ur.getPassWord());
		assertEquals("127.0.0.1,255.0.0.0", net.welvora.storage.StorageRecord.conv_networks2string(ur.getIP_Networks()));
		// The expected string joins the POP3 IP restriction, the first copy address, the privilege
		// and the four quota values with spaces.
		assertEquals("2 bob@gui.test 1 2 5 10 2", ur.getRestrictIP_POP3() + " " + ur.getCopy()[0] + " " + ur.getPrivilege() + " "
			+ ur.getQuota_Usage() + " " + ur.getQuota_Days() + " " + ur.getQuota_Mails() + " " + ur.getQuota_MB());

		// The confirmation box is answered with OK by run, so the user is really deleted.
		assertTrue(user(
			() -> pick(cu, "ivjlstUsers", "alice@gui.test"),
			() -> press(cu, "ivjbtnDelete")).startsWith("Are you sure to delete user 'alice@gui.test' ?|"));
		assertNull(sm().userRead("alice@gui.test"));
	}

	@Test
	public void c_mailViewer() throws Exception {
		// The mail is delivered and counted in bob's mailbox before the viewer is opened, so the
		// list already holds it.
		ts.send("someone@far.test", "bob@gui.test", "first body line");
		ts.waitForMails("bob@gui.test", "bob", 1);
		ConfigMailmanager cmm = (ConfigMailmanager) ConfigFrame.hshSlaves.get("Mail viewer");
		user(() -> menu("Mail viewer"));
		java.awt.List lst = (java.awt.List) f(cmm, "ivjlstMails");
		String strMail = null;
		for (String s : lst.getItems()) if (s.endsWith("(someone@far.test -> bob@gui.test)")) strMail = s;
		// The UID is the item text before its first space; the item is chosen by its sender and
		// recipient suffix.
		String strUID = strMail.substring(0, strMail.indexOf(' '));
		final String strItem = strMail;
		user(() -> pick(cmm, "ivjlstMails", strItem));
		assertTrue(((TextComponent) f(cmm, "ivjtxtMailBody")).getText().contains("\nfirst body line"));

		// the hub mail box alone is a change too
		user(
			() -> check(cmm, "ivjchkMH_HubMail"),
			() -> press(cmm, "ivjbtnUpdate"));
		MailHeaderRecord mhr = null;
		// Headers are read again from storage and matched by UID, so the changed flag is read from
		// the server's side.
		for (Object o : sm().mailGetAllHeaders()) if (((MailHeaderRecord) o).getUID().equals(strUID)) mhr = (MailHeaderRecord) o;
		assertTrue(mhr.getIsHubMail());
		user(
			() -> check(cmm, "ivjchkMH_Deleted"),
			() -> press(cmm, "ivjbtnUpdate"));
		for (Object o : sm().mailGetAllHeaders()) if (((MailHeaderRecord) o).getUID().equals(strUID)) mhr = (MailHeaderRecord) o;
		assertTrue(mhr.getMailDeleted());

		assertTrue(user(() -> press(cmm, "ivjbtnCleanup")).startsWith("Cleanup was started"));
		// Cleanup runs after its box is shown; the list is re-read up to 100 times, 100 ms apart,
		// until the mail is gone.
		for (int i = 0; i < 100 && java.util.Arrays.asList(lst.getItems()).contains(strMail); i++) {
			Thread.sleep(100);
			user(() -> press(cmm, "ivjbtnReRead"));
		}
		assertFalse(java.util.Arrays.asList(lst.getItems()).contains(strMail));
	}

	@Test
	public void d_bayesianAndRBL() throws Exception {
		ConfigUser cu = (ConfigUser) ConfigFrame.hshSlaves.get("Users");
		// The Bayesian frame is held in a private field of the users frame, and the RBL frame in
		// turn in the Bayesian frame.
		ConfigSpamBayesian csb = (ConfigSpamBayesian) f(cu, "cfgSpamBayesian");
		user(
			() -> menu("Users"),
			() -> pick(cu, "ivjlstUsers", "bob@gui.test"),
			() -> press(f(cu, "ivjmnuBayesianSpamFilter")),
			() -> press(csb, "ivjbtnNew"),
			() -> type(csb, "ivjtxtProbability_1", "90"),
			() -> check(csb, "ivjchkMark_1"),
			() -> check(csb, "ivjchkMark_2"),
			() -> type(csb, "ivjtxtMarker", "[SPAM]"),
			() -> type(csb, "ivjtxtWord", "lottery"),
			() -> type(csb, "ivjtxtProbability", "95"),
			() -> check(csb, "ivjchkTestBody"),
			() -> press(csb, "ivjbtnStore"),
			() -> press(csb, "ivjbtnNew"),
			() -> type(csb, "ivjtxtWord", "meeting"),
			() -> type(csb, "ivjtxtProbability", "20"),
			() -> check(csb, "ivjchkTestBody"),
			() -> press(csb, "ivjbtnStore"));
		// The filter settings are stored as key data under bob, so the marker must appear in that
		// text.
		assertTrue(sm().keyDataRead("BAYESIAN_FILTER_CONFIG", "bob@gui.test", "config").contains("[SPAM]"));
		assertEquals("[lottery, meeting]", sm().keyDataReadAll("BAYESIAN_FILTER_RECORD", "bob@gui.test").toString());
		user(
			() -> type(csb, "ivjtxtTest", "win the lottery before the meeting"),
			() -> press(csb, "ivjbtnTest"));
		// With both stored words found in the test sentence, the label must read 83 and the
		// found-word list must hold two entries.
		assertEquals("83", ((Label) f(csb, "ivjlblProbability")).getText());
		assertEquals(2, ((java.awt.List) f(csb, "ivjlstFoundWords")).getItemCount());
		user(
			() -> pick(csb, "ivjlstWordList", "meeting"),
			() -> press(csb, "ivjbtnDelete"));
		assertEquals("[lottery]", sm().keyDataReadAll("BAYESIAN_FILTER_RECORD", "bob@gui.test").toString());

		ConfigSpamRBL rbl = (ConfigSpamRBL) f(csb, "cfgRBL");
		user(
			() -> press(f(csb, "ivjmnuRBL")),
			() -> press(rbl, "ivjbtnNew"),
			() -> type(rbl, "ivjtxtServer", "rbl.gui.test"),
			() -> type(rbl, "ivjtxtResponse", "127.0.0.2"),
			() -> type(rbl, "ivjtxtProbability", "80"),
			() -> press(rbl, "ivjbtnStore"));
		// The stored RBL entry is listed as server and response joined by " / ".
		assertEquals("[rbl.gui.test / 127.0.0.2]", sm().keyDataReadAll("BAYESIAN_RBL_RECORD", "bob@gui.test").toString());
		user(() -> press(rbl, "ivjbtnDelete"));
		assertEquals(0, sm().keyDataReadAll("BAYESIAN_RBL_RECORD", "bob@gui.test").size());
	}

	@Test
	public void e_shutdown() throws Exception {
		// Shutdown asks first; after OK, the process must exit with code 0 within 20 s and the
		// status label must read "Not connected".
		assertTrue(user(() -> press(cm, "ivjmniShutdown")).startsWith("Are you sure to shutdown the server ?|"));
		assertEquals(0, ts.waitExit(20000));
		assertEquals("Not connected", ((Label) f(cm, "ivjlblStatus_connect")).getText());
	}
}
