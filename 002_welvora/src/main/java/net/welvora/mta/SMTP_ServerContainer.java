package net.welvora.mta;

import de.norvania.util.InitializationException;

import java.net.InetAddress;

import net.welvora.event.KickSMTP_MailHub;
import net.welvora.event.MTAEvent;
import net.welvora.event.MTAEventListener;
import net.welvora.event.MTAEventQueue;
import net.welvora.event.PostmasterAlert;
import net.welvora.io.LineServerSocket;
import net.welvora.io.LineSocket;
import net.welvora.util.Helper;

/**
 * SMTPContainer<br>
 * Accepts SMTP connections on smtp_host and hands each to a free SMTP instance;
 * a passive Mail Hub socket (KickSMTP_MailHub) is handed to a free instance as well
 */
public class SMTP_ServerContainer extends ServerContainer implements MTAEventListener {
	/**
	 * Listening socket
	 */
	private LineServerSocket lssok = null;

	/**
	 * Create an SMTP container
	 * @param scc Config to use
	 * @throws Throwable exception
	 */
	public SMTP_ServerContainer(ServerContainerConfig scc) throws Throwable {
		super(scc,"SMTP");
		setThreadName("SMTP-Container");
		init();
		resetThreadName();
	}

	/**
	 * Clean up
	 */
	public void dispose() {
		setThreadName();
		MTAEventQueue.removeListener(this);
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
				addInstance(new SMTP_ServerInstance(strContainerName + " " + Helper.buildID(i+1,intInstances),scc));
			InetAddress inaBind = null;
			if (!scc.cnf.strSMTP_Host.startsWith("*"))
				inaBind = InetAddress.getByName(Helper.splitIP_getHost(scc.cnf.strSMTP_Host));
			lssok = new LineServerSocket(Helper.splitIP_getPort(scc.cnf.strSMTP_Host,25),50,inaBind);
		} catch (Throwable e) {
			scc.logContext.write("? Cannot create SMTP container on " + scc.cnf.strSMTP_Host,e);
			dispose();
			throw new InitializationException();
		}
		kickThread();
		MTAEventQueue.addListener(this);
		scc.logContext.write("# Created " + String.valueOf(intInstances) + " SMTP instances, " + lssok.toString());
	}

	/**
	 * Event handler: a hub socket in passive mode goes to a free instance
	 * @param me Event
	 */
	public void mtaEvent(MTAEvent me) {
		if (me instanceof KickSMTP_MailHub) {
			KickSMTP_MailHub ksm = (KickSMTP_MailHub)me;
			ServerInstance si = getFreeInstance();
			if (si == null) {
				scc.logContext.write("! No free SMTP instance for hub domain " + ksm.getDomain());
				Helper.close(ksm.getSocket());
				return;
			}
			scc.logContext.write("D Kick SMTP instance for hub domain " + ksm.getDomain());
			si.kickInstance(ksm.getSocket());
		}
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
				lsok.setSoTimeout(scc.cnf.intSMTP_Socket_Timeout * 1000);
				ServerInstance si = getFreeInstance();
				if (si != null) {
					si.kickInstance(lsok);
					continue;
				}
				scc.logContext.write("! No free SMTP instance, connection refused");
				lsok.println("421 Server busy, try again later");
				lsok.flush();
				Helper.close(lsok);
				if (scc.cnf.blnNotify_OutOfServers)
					MTAEventQueue.postEvent(new PostmasterAlert("Out of SMTP servers","All " + intInstances + " SMTP instances were busy, a connection was refused."));
			} catch (Throwable e) {
				Helper.close(lsok);
				scc.logContext.write("? Error accepting SMTP connection",e);
			}
		}
	}
}
