package net.welvora.mta;

import de.norvania.util.InitializationException;

import java.net.InetAddress;

import net.welvora.event.MTAEventQueue;
import net.welvora.event.PostmasterAlert;
import net.welvora.io.LineServerSocket;
import net.welvora.io.LineSocket;
import net.welvora.util.Helper;

/**
 * POP3Container<br>
 * Accepts POP3 connections on pop3_host and hands each to a free POP3 instance
 */
public class POP3_ServerContainer extends ServerContainer {
	/**
	 * Listening socket
	 */
	private LineServerSocket lssok = null;

	/**
	 * Create a POP3 container
	 * @param scc Config to use
	 * @throws Throwable exception
	 */
	public POP3_ServerContainer(ServerContainerConfig scc) throws Throwable {
		super(scc,"POP3");
		setThreadName("POP3-Container");
		init();
		resetThreadName();
	}

	/**
	 * Clean up
	 */
	public void dispose() {
		setThreadName();
		blnIsRunning = false;
		Helper.close(lssok);
		super.dispose();
		resetThreadName();
	}

	/**
	 * Create instances and open the listening socket
	 * @throws Throwable exception
	 * @see ServerContainer#init()
	 */
	protected void init() throws Throwable {
		super.init();
		try {
			for (int i=0;i<intInstances;i++)
				addInstance(new POP3_ServerInstance(strContainerName + " " + Helper.buildID(i+1,intInstances),scc));
			InetAddress inaBind = null;
			if (!scc.cnf.strPOP3_Host.startsWith("*"))
				inaBind = InetAddress.getByName(Helper.splitIP_getHost(scc.cnf.strPOP3_Host));
			lssok = new LineServerSocket(Helper.splitIP_getPort(scc.cnf.strPOP3_Host,110),50,inaBind);
		} catch (Throwable e) {
			scc.logContext.write("? Cannot create POP3 container on " + scc.cnf.strPOP3_Host,e);
			dispose();
			throw new InitializationException();
		}
		kickThread();
		scc.logContext.write("# Created " + String.valueOf(intInstances) + " POP3 instances, " + lssok.toString());
	}

	/**
	 * Thread main<br>
	 * Accept connections and kick free instances
	 */
	public void run() {
		blnIsRunning = true;
		loThreadStarted.lo_notify();
		while (blnIsRunning) {
			LineSocket lsok = null;
			try {
				lsok = lssok.accept();
				// null: the listening socket was closed by dispose
				if (lsok == null) break;
				lsok.setSoTimeout(scc.cnf.intPOP3_Socket_Timeout * 1000);
				ServerInstance si = getFreeInstance();
				if (si != null) {
					si.kickInstance(lsok);
					continue;
				}
				scc.logContext.write("! No free POP3 instance, connection refused");
				lsok.println("-ERR Server busy, try again later");
				lsok.flush();
				Helper.close(lsok);
				if (scc.cnf.blnNotify_OutOfServers)
					MTAEventQueue.postEvent(new PostmasterAlert("Out of POP3 servers","All " + intInstances + " POP3 instances were busy, a connection was refused."));
			} catch (Throwable e) {
				Helper.close(lsok);
				scc.logContext.write("? Error accepting POP3 connection",e);
			}
		}
	}
}
