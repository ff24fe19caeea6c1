package net.welvora.mta;

import de.norvania.util.InitializationException;

import net.welvora.util.Helper;

/**
 * POP3Container<br>
 * Accepts POP3 connections on pop3_host and hands each to a free POP3 instance
 */
public class POP3_ServerContainer extends ServerContainer {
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
	 * Create instances and open the listening socket
	 * @throws Throwable exception
	 * @see ServerContainer#init()
	 */
	protected void init() throws Throwable {
		super.init();
		try {
			for (int i=0;i<intInstances;i++)
				addInstance(new POP3_ServerInstance(strContainerName + " " + Helper.buildID(i+1,intInstances),scc));
			// Port 110 applies only when pop3_host names no port.
			listen(scc.cnf.strPOP3_Host,110);
		} catch (Throwable e) {
			scc.logContext.write("? Cannot create POP3 container on " + scc.cnf.strPOP3_Host,e);
			// Disposes the instances created so far, then reports the failure as
			// InitializationException.
			dispose();
			throw new InitializationException();
		}
		// Started only after the socket is open, since acceptLoop calls lssok.accept() straight
		// away.
		kickThread();
		scc.logContext.write("# Created " + String.valueOf(intInstances) + " POP3 instances, " + lssok.toString());
	}

	/**
	 * Thread main<br>
	 * Accept connections and kick free instances
	 */
	public void run() {
		acceptLoop(scc.cnf.intPOP3_Socket_Timeout,"-ERR Server busy, try again later");
	}
}
