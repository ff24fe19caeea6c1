package net.welvora.admin.mview;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import de.norvania.sort.HelperSort;
import net.welvora.TestServer;
import net.welvora.storage.UserRecord;

/** MView's sort keys, and its account/refresh/delete path against a server whose POP3 is on port 110. */
public class MViewTest {

	static Message msg(String strUIDL, String strEnvFrom, String strEnvTo, String strFrom, String strTo, String strSubject, String strIP) {
		Message msg = new Message();
		msg.strUIDL = strUIDL; msg.strEnvelopeFrom = strEnvFrom; msg.strEnvelopeTo = strEnvTo; msg.strFromAddress = strFrom;
		msg.strToAddress = strTo; msg.strSubject = strSubject; msg.strOrginatingIP = strIP;
		return msg;
	}

	/** Each key: the order (by UIDL) and the label of the middle message; addresses compare reversed, IPs numerically. */
	@Test public void eachSortKeyOrdersAndLabels() {
		Message msgA = msg("1", "ann@zz.test", "x@mm.test", "b@aa.test", "q@cc.test", "beta", "127.0.0.30");
		Message msgB = msg("2", "bob@aa.test", "y@zz.test", "a@aa.test", "p@bb.test", "gamma", "127.0.0.200");
		Message msgC = msg("3", "cid@mm.test", "z@aa.test", "", "r@aa.test", "alpha", "");
		msgA.strOrginatingHost = "thirty.test";
		msgB.blnDeleted = true;
		String[][] strExpected = {
			{"123", "- 2"}, {"231", "  cid@mm.test"}, {"312", "  x@mm.test"}, {"321", "- a@aa.test"},
			{"321", "- p@bb.test"}, {"312", "  beta"}, {"312", "  127.0.0.30"}, {"312", "  127.0.0.30       / thirty.test"}};
		// There is one row of strExpected per sort key, so SortOrder.SORT and the table must keep
		// the same length and order.
		for (int i = 0; i < SortOrder.SORT.length; i++) {
			Vector vec = new Vector();
			// The input order B, C, A matches none of the expected orders, so every key has to
			// reorder.
			vec.addElement(msgB); vec.addElement(msgC); vec.addElement(msgA);
			// Both statics are set: SortMessage's drives the comparison, and Message's drives the
			// label that toString gives.
			Message.intSorting = SortMessage.intSorting = i;
			HelperSort.quick(vec, new SortMessage());
			String strOrder = "";
			for (int k = 0; k < 3; k++) strOrder += ((Message) vec.elementAt(k)).strUIDL;
			assertEquals(SortOrder.SORT[i], strExpected[i][0], strOrder);
			assertEquals(SortOrder.SORT[i], strExpected[i][1], vec.elementAt(1).toString());
		}
		Message.intSorting = SortOrder.SORT_BY_HEADER_FROM_ADDRESS;
		// An empty From address gets a placeholder label.
		assertEquals("  [No 'From:' found]", msgC.toString());
	}

	MView mv;

	Object field(String strName) throws Exception {
		Field fl = MView.class.getDeclaredField(strName);
		fl.setAccessible(true);
		return fl.get(mv);
	}

	/** Presses a button as the user does; returns at once (a modal box may open). */
	void press(String strButton) throws Exception {
		Button btn = (Button) field(strButton);
		EventQueue.invokeLater(() -> btn.dispatchEvent(new ActionEvent(btn, ActionEvent.ACTION_PERFORMED, btn.getLabel())));
		EventQueue.invokeAndWait(() -> {});
	}

	/** Waits until the list shows intCount mails and the refresh is over; returns the messages. */
	Vector waitList(int intCount) throws Exception {
		Vector vec = (Vector) field("vecMessages");
		java.awt.List lst = (java.awt.List) field("ivjlstMails");
		// All three conditions must hold: no action running, the vector filled, and the list
		// filled. The wait gives up after 30 s and lets the assert report.
		for (int i = 0; i < 300 && !(mv.intCurrentAction == MView.ACTION_NONE && vec.size() == intCount && lst.getItemCount() == intCount); i++)
			Thread.sleep(100);
		assertEquals(intCount, lst.getItemCount());
		return vec;
	}

	@Test public void defineAccountRefreshAndDelete() throws Exception {
		TestServer ts = new TestServer("mv", "127.0.0.1", 0);
		ts.addUser("alice@mv.test", "alice");
		ts.start();
		try {
			for (int i = 1; i <= 3; i++) ts.send("s" + i + "@aa.test", "alice@mv.test", "mail " + i);
			ts.waitForMails("alice@mv.test", "alice", 3);

			// first start: no zt_mv.ini, define the account in the dialog
			new File("zt_mv.ini").delete();
			// MView is built on the event thread.
			EventQueue.invokeAndWait(() -> mv = new MView());
			java.awt.List lstServers = (java.awt.List) field("ivjlstServers");
			press("ivjbtnSrv_New");
			((TextField) field("ivjtxtSrv_POP3Server")).setText("127.0.0.1");
			((TextField) field("ivjtxtSrv_Username")).setText("alice@mv.test");
			((TextField) field("ivjtxtSrv_Password")).setText("alice");
			((TextField) field("ivjtxtSrv_Description")).setText("alice");
			press("ivjbtnSrv_Store");
			assertEquals("alice", lstServers.getSelectedItem());

			// refresh: the three mails, then one marked deleted and refreshed again is gone from the server
			press("ivjbtnRefresh");
			Vector vec = waitList(3);
			assertEquals("  alice@mv.test", ((java.awt.List) field("ivjlstMails")).getItem(0));
			String strDeleted = ((Message) vec.elementAt(0)).strUIDL;
			press("ivjbtnDelete");
			// Delete only marks the message; it leaves the server at the next refresh.
			assertTrue(((Message) vec.elementAt(0)).blnDeleted);
			press("ivjbtnRefresh");
			vec = waitList(2);
			for (int i = 0; i < 2; i++) assertNotEquals(strDeleted, ((Message) vec.elementAt(i)).strUIDL);
			ts.waitForMails("alice@mv.test", "alice", 2);
		} finally {
			ts.stop();
		}
	}
}
