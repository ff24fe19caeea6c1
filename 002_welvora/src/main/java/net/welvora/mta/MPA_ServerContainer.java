package net.welvora.mta;

import de.norvania.util.LockObject;

import java.util.Vector;

import net.welvora.util.Helper;
import net.welvora.util.MPA_Message;

/**
 * MPAContainer<br>
 * Queue of received mails (static, so SMTP and fetchmail can queue before the container exists),
 * handed in order to free MPA instances
 */
public class MPA_ServerContainer extends ServerContainer {
	/**
	 * Queue of MPA_Message
	 */
	private static Vector vecQueue = new Vector();
	/**
	 * Wakes the container thread when a mail is queued
	 */
	private static LockObject loQueue = new LockObject();

	/**
	 * Create a MPA container
	 * @param scc Config to use
	 * @throws Throwable exception
	 */
	public MPA_ServerContainer(ServerContainerConfig scc) throws Throwable {
		super(scc,"MPA");
		setThreadName("MPA-Container");
		init();
		resetThreadName();
	}

	/**
	 * Queue a received mail for processing
	 * @param vecMPI MPA_Infoblock per recipient
	 * @param strUID_Temp UID of the temp mail
	 * @param blnAVScan virus scan
	 */
	public static void addQueue(Vector vecMPI, String strUID_Temp, boolean blnAVScan) {
		// The queue is static, so mails added before the container exists, or after dispose, wait
		// for the next container's run loop.
		vecQueue.addElement(new MPA_Message(vecMPI,strUID_Temp,blnAVScan));
		// Wakes run() at once; without the notify a queued mail still waits up to one second.
		loQueue.lo_notify();
	}

	/**
	 * Clean up; mails still queued stay for the next container
	 */
	public void dispose() {
		setThreadName();
		blnIsRunning = false;
		// Wakes run() from its one-second wait so the loop sees blnIsRunning false and ends.
		loQueue.lo_notify();
		super.dispose();
		resetThreadName();
	}

	/**
	 * Create instances
	 * @throws Throwable exception
	 * @see ServerContainer#init()
	 */
	protected void init() throws Throwable {
		super.init();
		for (int i=0;i<intInstances;i++)
			addInstance(new MPA_ServerInstance(strContainerName + " " + Helper.buildID(i+1,intInstances),scc));
		kickThread();
		scc.logContext.write("# Created " + String.valueOf(intInstances) + " MPA instances");
	}

	/**
	 * Thread main<br>
	 * Hand queued mails to free instances
	 */
	public void run() {
		blnIsRunning = true;
		loThreadStarted.lo_notify();
		while (blnIsRunning) {
			while (blnIsRunning && vecQueue.size() > 0) {
				ServerInstance si = getFreeInstance();
				// All instances are busy, so the mail stays at the head of the queue and is tried
				// again after the wait.
				if (si == null) break;
				MPA_Message msg = (MPA_Message)vecQueue.elementAt(0);
				vecQueue.removeElementAt(0);
				scc.logContext.write("D Kick MPA instance for " + msg.strUID_Temp);
				si.kickInstance(msg);
			}
			// Instances do not report when they get free, so a waiting queue is looked at again
			// after a second.
			loQueue.lo_wait(1000);
		}
	}
}
