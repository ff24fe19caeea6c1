/*
 * One server with one domain and three users is started once for all tests. Before any frame is
 * built, the static ConfigFrame fields for log, remote client and privilege are filled, so every
 * frame a test creates works through that single admin connection. Each test opens a frame with
 * show and then acts only through the helpers at the bottom. Those helpers reach the controls by
 * field name with reflection and run each action on the AWT event thread. Results are checked in
 * the frame's controls and also on the server side: its directory, the mailboxes or the SMTP
 * replies.
 */
package net.welvora.admin.awt;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import net.welvora.TestServer;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.RemoteStorageManager_Client;

/**
 * The admin frames of Configure and Tools, driven as a user drives them (buttons, lists, typing, the
 * message boxes) through the real remote client against a running server. Needs a display (Xvfb).
 */
public class FramesTest {
	static TestServer srv;

	@BeforeClass public static void start() throws Exception {
		srv = new TestServer("frames", "127.0.0.1", 27000);
		srv.ini("fetchmail_jobrescan=600");   // only "Fetch now" polls in time
		srv.addDomain("aa.test");
		srv.addUser("anna@aa.test", "pw1");
		srv.addUser("bert@aa.test", "pw2");
		srv.addUser("cora@aa.test", "pw4");
		srv.start();
		ConfigFrame.logContext = new TextAreaLogContext(new TextArea());
		ConfigFrame.smManager = new RemoteStorageManager_Client(ConfigFrame.logContext, null);
		// connectToServer returns the privilege level of the login. The tests need level 5, and
		// netmaskCalculatorAndPrivilegeGate lowers it to 4 for a moment and then restores it.
		ConfigFrame.intRM_Privilege = ConfigFrame.smManager.connectToServer("127.0.0.1:" + srv.intRemote, "admin", "secret");
		assertEquals(5, ConfigFrame.intRM_Privilege);
	}

	@AfterClass public static void stop() throws Exception {
		ConfigFrame.smManager.dispose();
		srv.stop();
	}

	@Test public void domainMadeHereTakesUsersAndMailAndGoesWithThem() throws Exception {
		ConfigDomains dom = (ConfigDomains) show(new ConfigDomains());
		click(dom, "btnNew");
		// Storing a new record with an empty name stops at the first check with a message box.
		// Each box is answered with box so that the next action can reach the frame.
		click(dom, "btnStore");
		assertEquals("You must supply a domain name", box("OK"));
		type(dom, "txtName", "ee.test");
		// The name now passes, so the non-numeric timeout is the next check to fail. The file
		// assertion below shows that nothing was written for ee.test.
		type(dom, "txtSessionTimeout", "abc");
		click(dom, "btnStore");
		assertEquals("Illegal value in field 'Session timeout'", box("OK"));
		assertFalse(new File(srv.dir, "domains/ee.test").exists());
		// The name is typed over, so the domain that is finally stored is dd.test and ee.test
		// never exists.
		type(dom, "txtName", "dd.test");
		type(dom, "txtSessionTimeout", "40");
		click(dom, "btnStore");
		assertTrue(box("OK").startsWith("Licence"));   // the licence check after store
		assertEquals("dd.test", list(dom, "lstDomains").getSelectedItem());

		ConfigUser usr = (ConfigUser) show(new ConfigUser());
		// select fires the item event as well, so the user frame switches to dd.test before New is
		// pressed.
		select(list(usr, "ivjlstDomains"), "dd.test");
		click(usr, "ivjbtnNew");
		type(usr, "ivjtxtName", "carl");
		type(usr, "ivjtxtPassword", "pw3");
		click(usr, "ivjbtnStore");
		box("OK");
		assertEquals(Arrays.asList("carl@dd.test"), Arrays.asList(list(usr, "ivjlstUsers").getItems()));
		srv.send("someone@elsewhere.test", "carl@dd.test", "for the new domain");
		// Delivery to a user of the new domain shows that the server serves it at once, before the
		// delete below removes it again.
		srv.waitForMails("carl@dd.test", "pw3", 1);

		select(list(dom, "lstDomains"), "dd.test");
		click(dom, "btnDelete");
		// The delete brings up two message boxes in turn, and each is answered with OK.
		box("OK");
		box("OK");
		assertFalse(Arrays.asList(list(dom, "lstDomains").getItems()).contains("dd.test"));
		assertFalse(new File(srv.dir, "domains/dd.test").exists());
		assertFalse(new File(srv.dir, "users/carl@dd.test").exists());
		// carl's mail may stay in the header list, but every header addressed to carl must carry
		// the deleted mark.
		for (Object o : ConfigFrame.smManager.mailGetAllHeaders())
			if (((MailHeaderRecord) o).getMailTo().equals("carl@dd.test")) assertTrue(((MailHeaderRecord) o).getMailDeleted());
	}

	@Test public void rejectFilterMadeHereRefusesTheSender() throws Exception {
		ConfigFilter flt = (ConfigFilter) show(new ConfigFilter());
		click(flt, "btnNew");
		click(flt, "btnStore");
		assertEquals("You must supply a filter name", box("OK"));
		type(flt, "txtName", "nospam");
		type(flt, "txtMask", "spammer@bad.test");
		click(flt, "btnStore");
		assertEquals("nospam", list(flt, "lstFilters").getSelectedItem());
		TestServer.Session s = srv.smtp();
		s.cmd("HELO t", "250");
		s.cmd("MAIL FROM:<spammer@bad.test>", "250");
		// The masked sender is refused at RCPT with 554. After RSET, another sender of the same
		// domain is accepted, so the mask matched the whole address and not the domain.
		s.cmd("RCPT TO:<anna@aa.test>", "554");
		s.cmd("RSET", "250");
		s.cmd("MAIL FROM:<friend@bad.test>", "250");
		s.cmd("RCPT TO:<anna@aa.test>", "250");
		s.close();
	}

	@Test public void fetchmailRecordMadeHereIsPolledOnFetchNow() throws Exception {
		// The mail waits in bert's box first and is the one the fetch job must move.
		srv.send("someone@elsewhere.test", "bert@aa.test", "to fetch");
		srv.waitForMails("bert@aa.test", "pw2", 1);
		ConfigFetchmail fm = (ConfigFetchmail) show(new ConfigFetchmail());
		click(fm, "btnNew");
		type(fm, "txtUserTo", "cora@aa.test");
		// The fetch source is this server's own POP3 port, so the job pulls bert's mail into
		// cora's box on the same server.
		type(fm, "txtHost", "127.0.0.1:" + srv.intPOP3);
		type(fm, "txtUserFrom", "bert@aa.test");
		type(fm, "txtPassword", "pw2");
		type(fm, "txtPollFrequency", "x");
		click(fm, "btnStore");
		assertEquals("Illegal value in field 'Poll frequency'", box("OK"));
		type(fm, "txtPollFrequency", "3600");
		click(fm, "btnStore");
		assertEquals("cora@aa.test", list(fm, "lstUsers").getSelectedItem());
		click(fm, "btnFetchNow");
		box("OK");
		srv.waitForMails("cora@aa.test", "pw4", 1);
		assertTrue(srv.retr("cora@aa.test", "pw4", 1).contains("to fetch"));
		// Waiting for zero mails in bert's box shows that the fetch took the mail off the source.
		srv.waitForMails("bert@aa.test", "pw2", 0);
	}

	@Test public void toolsShowAccountingMonitorAndServerFiles() throws Exception {
		srv.send("someone@elsewhere.test", "anna@aa.test", "counted");
		ConfigAccounting acc = (ConfigAccounting) show(new ConfigAccounting());
		assertTrue(list(acc, "lstPeriods").getItemCount() > 0);
		assertTrue(text(acc, "txtRecords"), text(acc, "txtRecords").contains("aa.test"));
		ConfigMonitor mon = (ConfigMonitor) show(new ConfigMonitor());
		// The first digit after "SMTP: " must be 1 to 9, so a non-zero SMTP count must show. The
		// (?s) flag lets .* run across the lines of the text area.
		assertTrue(text(mon, "txtStats"), text(mon, "txtStats").matches("(?s).*SMTP: [1-9].*"));
		assertTrue(text(mon, "txtLog").contains("LogContext opened"));

		ConfigFilemanager fmg = (ConfigFilemanager) show(new ConfigFilemanager());
		java.awt.List lst = list(fmg, "lstFiles");
		click(fmg, "btnDownload");
		assertEquals("Please select a file first", box("OK"));
		File flLocal = new File("frames-dl.ini").getAbsoluteFile();
		// A file left by an earlier run is removed so that the byte comparison sees only this
		// download.
		flLocal.delete();
		// The trailing space ends the prefix right after the name, so a longer name that only
		// begins with welvora.ini does not match.
		pick(lst, "welvora.ini ");
		click(fmg, "btnDownload");
		chooseFile(flLocal);
		assertArrayEquals(Files.readAllBytes(new File(srv.dir, "welvora.ini").toPath()), Files.readAllBytes(flLocal.toPath()));
		// The downloaded copy is renamed and sent back, so the upload carries a known file under a
		// name the server does not have yet.
		flLocal.renameTo(new File("frames-up.txt"));
		click(fmg, "btnUpload");
		chooseFile(new File("frames-up.txt").getAbsoluteFile());
		assertTrue(new File(srv.dir, "frames-up.txt").exists());
		pick(lst, "frames-up.txt ");
		click(fmg, "btnDelete");
		box("OK");
		assertFalse(new File(srv.dir, "frames-up.txt").exists());
		// The file must also be gone from the list shown in the frame, not just from the server's
		// directory.
		assertFalse(Arrays.toString(lst.getItems()).contains("frames-up.txt"));
	}

	@Test public void netmaskCalculatorAndPrivilegeGate() throws Exception {
		ConfigNetmaskCalc nc = (ConfigNetmaskCalc) show(new ConfigNetmaskCalc());
		type(nc, "txtAddress", "10.20.30.40");
		type(nc, "txtMask", "255.255.255.192");
		click(nc, "btnCalculate");
		// 40 AND 192 gives 0 in the last octet, so the network is 10.20.30.0. The 6 host bits span
		// 64 addresses, .0 to .63, which leaves 62 hosts between the network and the broadcast
		// address.
		assertEquals("10.20.30.0", text(nc, "txtNetwork"));
		assertEquals("10.20.30.63", text(nc, "txtBroadcast"));
		assertEquals("10.20.30.1 - 10.20.30.62 (62)", text(nc, "txtHosts"));
		// 300 is above 255, so the address fails the check.
		type(nc, "txtAddress", "10.20.300.40");
		click(nc, "btnCalculate");
		assertTrue(box("OK").startsWith("'10.20.300.40' is not a valid address"));
		// After an invalid input, the result fields are expected to be empty.
		assertEquals("", text(nc, "txtNetwork"));

		ConfigFrame.intRM_Privilege = 4;   // a system administrator: no file manager
		try {
			ConfigFrame fmg = new ConfigFilemanager();
			edt(() -> fmg.setVisible(true));
			// At privilege 4 the frame is expected not to show, so it is still invisible after the
			// event thread has handled setVisible.
			assertFalse(fmg.isVisible());
		} finally {
			// The privilege is a static field shared by every test in the class, so it is restored
			// in finally even when an assertion fails.
			ConfigFrame.intRM_Privilege = 5;
		}
	}

	// ---- a user at the frames: every action runs later on the event thread, message boxes are answered

	static Object field(Object o, String strName) throws Exception {
		// The search starts at the object's class and climbs superclass by superclass, because a
		// control may be declared in a parent frame class. Once the top class also lacks the
		// field, its NoSuchFieldException is thrown.
		for (Class c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(strName);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) throw e;
			}
		}
	}

	/**
	 * r runs later on the event thread, and the empty invokeAndWait then waits for the queue to
	 * reach it. If r opens a modal window, that window's nested event loop dispatches the empty
	 * task, so edt returns while the window is up and box or chooseFile can answer it. A plain
	 * invokeAndWait(r) would block until the window closed.
	 */
	static void edt(Runnable r) throws Exception {
		EventQueue.invokeLater(r);
		EventQueue.invokeAndWait(() -> {});
	}

	static ConfigFrame show(ConfigFrame cf) throws Exception {
		edt(() -> cf.setVisible(true));
		return cf;
	}

	static java.awt.List list(Object o, String strName) throws Exception {
		return (java.awt.List) field(o, strName);
	}

	static String text(Object o, String strName) throws Exception {
		// The text is read on the event thread and handed back through a one-element array,
		// because a lambda cannot assign a local variable.
		TextComponent t = (TextComponent) field(o, strName);
		String[] s = new String[1];
		EventQueue.invokeAndWait(() -> s[0] = t.getText());
		return s[0];
	}

	static void click(Object o, String strName) throws Exception {
		Button b = (Button) field(o, strName);
		// The ActionEvent goes straight to the button, so its listeners run as for a press without
		// needing a mouse or focus.
		edt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	/** A key stroke for the listeners (the StateChanger), then the typed text. */
	static void type(Object o, String strName, String s) throws Exception {
		TextComponent t = (TextComponent) field(o, strName);
		edt(() -> {
			// setText alone does not count as a user edit for the StateChanger, so a KEY_TYPED
			// event is first handed to every key listener to switch the form to its change state.
			KeyEvent ke = new KeyEvent(t, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
			for (KeyListener l : t.getKeyListeners()) l.keyTyped(ke);
			t.setText(s);
		});
	}

	static void select(java.awt.List l, String s) throws Exception {
		// The index is found before the event task runs. A text missing from the list gives -1.
		int i = Arrays.asList(l.getItems()).indexOf(s);
		edt(() -> {
			l.select(i);
			// A programmatic select on an AWT List does not fire item listeners, so the ItemEvent
			// is dispatched by hand to make the frame load the record.
			l.dispatchEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, i, ItemEvent.SELECTED));
		});
	}

	static void pick(java.awt.List l, String strStart) throws Exception {
		// The scan runs until an item starts with the prefix, so the prefix must match some item.
		// Unlike select, only the selection is set and no listener runs.
		int i = 0;
		while (!l.getItem(i).startsWith(strStart)) i++;
		int j = i;
		edt(() -> l.select(j));
	}

	/** Waits for the message box, presses strButton; returns the text (lines joined with '\n'). */
	static String box(String strButton) throws Exception {
		// The loop polls up to 300 times at 100 ms, about 30 seconds, and only windows that are
		// MessageBox instances and showing count.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof MessageBox) || !w.isShowing()) continue;
				String s = "";
				Panel pnlText = (Panel) ((Container) w).getComponent(0);
				// The box is expected to hold a panel of labels as component 0 and a panel of
				// buttons as component 1. The label texts are joined with newlines, with no
				// separator before the first one.
				for (Component c : pnlText.getComponents()) s += (s.length() > 0 ? "\n" : "") + ((Label) c).getText();
				for (Component c : ((Panel) ((Container) w).getComponent(1)).getComponents())
					if (((Button) c).getLabel().equals(strButton)) { Button b = (Button) c; edt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, strButton))); }
				// The text is returned even when no button has that label, in which case the box
				// stays open.
				return s;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no message box");
	}

	/** The user picks fl in the file dialog. */
	static void chooseFile(File fl) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof FileDialog) || !w.isShowing()) continue;
				FileDialog fd = (FileDialog) w;
				edt(() -> {
					fd.setDirectory(fl.getParent());
					fd.setFile(fl.getName());
					// The directory and file are set before the dialog is hidden, so the code that
					// opened the dialog reads that choice once it continues.
					fd.setVisible(false);
				});
				// This second empty task waits for the event thread to run the frame's code that
				// followed the dialog, such as the transfer, before the caller checks files.
				EventQueue.invokeAndWait(() -> {});
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no file dialog");
	}
}
