package net.welvora.mta;

import de.norvania.util.Application;
import de.norvania.util.LockObject;

import java.util.Vector;

/**
 * Base of the server containers<br>
 * A fixed pool of ServerInstance threads, sized by the container name ("POP3", "SMTP", "FWD",
 * "MPA"), and the container thread which hands jobs to free instances
 */
public abstract class ServerContainer extends Application implements Runnable {
	/**
	 * Shared settings
	 */
	protected ServerContainerConfig scc;
	/**
	 * Name of the container
	 */
	protected String strContainerName;
	/**
	 * Number of instances
	 */
	protected int intInstances = 0;
	/**
	 * Hand out the instances in turn
	 */
	protected boolean blnRoundRobin = false;
	/**
	 * True, while the container thread runs
	 */
	protected boolean blnIsRunning = false;
	/**
	 * Signalled by run() when the container thread has started
	 */
	protected LockObject loThreadStarted = null;
	/**
	 * The instances
	 */
	private Vector vecInstances = new Vector();
	/**
	 * Index of the instance handed out last
	 */
	private int intLastInstance = -1;

	/**
	 * Create a container; the subclass calls init()
	 * @param scc Config to use
	 * @param strContainerName "POP3", "SMTP", "FWD" or "MPA"
	 * @throws Throwable exception
	 */
	public ServerContainer(ServerContainerConfig scc, String strContainerName) throws Throwable {
		this.scc = scc;
		this.strContainerName = strContainerName;
	}

	/**
	 * Clean up: disposes every instance and lets the container thread end
	 */
	public void dispose() {
		setThreadName();
		blnDisposed = true;
		blnIsRunning = false;
		for (int i=0;i<vecInstances.size();i++)
			((ServerInstance)vecInstances.elementAt(i)).dispose();
		resetThreadName();
	}

	/**
	 * Read the number of instances and the round robin flag of this container
	 * @throws Throwable exception
	 */
	protected void init() throws Throwable {
		if (strContainerName.equals("POP3")) {
			intInstances = scc.cnf.intPOP3_Instances;
			blnRoundRobin = scc.cnf.blnPOP3_RoundRobin;
		} else if (strContainerName.equals("SMTP")) {
			intInstances = scc.cnf.intSMTP_Instances;
			blnRoundRobin = scc.cnf.blnSMTP_RoundRobin;
		} else if (strContainerName.equals("FWD")) {
			intInstances = scc.cnf.intFWD_Instances;
			blnRoundRobin = scc.cnf.blnFWD_RoundRobin;
		} else if (strContainerName.equals("MPA")) {
			intInstances = scc.cnf.intMPA_Instances;
			blnRoundRobin = scc.cnf.blnMPA_RoundRobin;
		}
	}

	/**
	 * Add an instance to the pool
	 * @param si instance
	 */
	protected void addInstance(ServerInstance si) {
		vecInstances.addElement(si);
	}

	/**
	 * Returns a free instance and marks it busy
	 * @return instance or null, if none is free
	 */
	protected synchronized ServerInstance getFreeInstance() {
		int intSize = vecInstances.size();
		int intStart = blnRoundRobin ? intLastInstance + 1 : 0;
		for (int i=0;i<intSize;i++) {
			int intIndex = (intStart + i) % intSize;
			ServerInstance si = (ServerInstance)vecInstances.elementAt(intIndex);
			// An instance whose thread has not yet created its lock object cannot be kicked.
			if (si.isRunning() && !si.isBusy() && si.loNotify != null) {
				si.setBusy(true);
				intLastInstance = intIndex;
				return si;
			}
		}
		return null;
	}

	/**
	 * Start the container thread and wait until it runs
	 */
	protected void kickThread() {
		loThreadStarted = new LockObject();
		Thread thrd = new Thread(this);
		thrd.setName(strContainerName + "-Container");
		thrd.start();
		loThreadStarted.lo_wait();
	}
}
