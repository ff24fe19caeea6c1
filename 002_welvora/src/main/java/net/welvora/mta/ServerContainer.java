package net.welvora.mta;

import de.norvania.util.Application;
import de.norvania.util.LockObject;

import java.net.InetAddress;
import java.util.Vector;

import net.welvora.event.MTAEventQueue;
import net.welvora.event.PostmasterAlert;
import net.welvora.io.LineServerSocket;
import net.welvora.io.LineSocket;
import net.welvora.util.Helper;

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
	 * Listening socket of the POP3 and SMTP containers
	 */
	protected LineServerSocket lssok = null;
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
		// Closed before the instances are disposed, so acceptLoop gets null from accept and hands
		// out no new connections.
		Helper.close(lssok);
		for (int i=0;i<vecInstances.size();i++)
			((ServerInstance)vecInstances.elementAt(i)).dispose();
		resetThreadName();
	}

	/**
	 * Read the number of instances and the round robin flag of this container
	 * @throws Throwable exception
	 */
	protected void init() throws Throwable {
		// Any other name leaves 0 instances, and getFreeInstance then always returns null.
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
		// Synchronized, so the accept loop and hub event callbacks never get the same instance.
		int intSize = vecInstances.size();
		// Round robin starts after the instance handed out last; otherwise the lowest free index
		// wins. Example with 4 instances and last index 2: the search order is 3, 0, 1, 2.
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
		// Blocks until run() has set blnIsRunning and signalled, so init returns with the
		// container thread running.
		loThreadStarted.lo_wait();
	}

	/**
	 * Open the listening socket on strHost ("*" binds every address)
	 * @param strHost host:port
	 * @param intDefaultPort port if strHost has none
	 * @throws Throwable exception
	 */
	protected void listen(String strHost, int intDefaultPort) throws Throwable {
		InetAddress inaBind = null;
		if (!strHost.startsWith("*"))
			inaBind = InetAddress.getByName(Helper.splitIP_getHost(strHost));
		// Allows a backlog of 50 pending connections.
		lssok = new LineServerSocket(Helper.splitIP_getPort(strHost,intDefaultPort),50,inaBind);
	}

	/**
	 * Thread main of the POP3 and SMTP containers<br>
	 * Accept connections and kick free instances, until dispose closes the listening socket
	 * @param intTimeout socket timeout in seconds
	 * @param strBusyReply reply when no instance is free
	 */
	protected void acceptLoop(int intTimeout, String strBusyReply) {
		blnIsRunning = true;
		loThreadStarted.lo_notify();
		while (blnIsRunning) {
			LineSocket lsok = null;
			try {
				lsok = lssok.accept();
				// null: the listening socket was closed by dispose
				if (lsok == null) break;
				// The config value is in seconds and the socket wants milliseconds, e.g. 60
				// becomes 60000.
				lsok.setSoTimeout(intTimeout * 1000);
				ServerInstance si = getFreeInstance();
				if (si != null) {
					si.kickInstance(lsok);
					continue;
				}
				scc.logContext.write("! No free " + strContainerName + " instance, connection refused");
				// The busy reply is sent before closing, so the client gets a protocol error line
				// instead of a silently dropped connection.
				lsok.println(strBusyReply);
				lsok.flush();
				Helper.close(lsok);
				if (scc.cnf.blnNotify_OutOfServers)
					MTAEventQueue.postEvent(new PostmasterAlert("Out of " + strContainerName + " servers","All " + intInstances + " " + strContainerName + " instances were busy, a connection was refused."));
			} catch (Throwable e) {
				// An error on one connection closes only that connection and the loop goes on; it
				// ends only on a null from accept or when blnIsRunning is false.
				Helper.close(lsok);
				scc.logContext.write("? Error accepting " + strContainerName + " connection",e);
			}
		}
	}
}
