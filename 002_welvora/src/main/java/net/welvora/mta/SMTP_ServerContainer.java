package net.welvora.mta;

import de.norvania.util.InitializationException;

import net.welvora.event.KickSMTP_MailHub;
import net.welvora.event.MTAEvent;
import net.welvora.event.MTAEventListener;
import net.welvora.event.MTAEventQueue;
import net.welvora.util.Helper;

/**
 * SMTPContainer<br>
 * Accepts SMTP connections on smtp_host and hands each to a free SMTP instance;
 * a passive Mail Hub socket (KickSMTP_MailHub) is handed to a free instance as well
 */
public class SMTP_ServerContainer extends ServerContainer implements MTAEventListener {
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
		// Removed first, so no hub event reaches a container whose instances are being disposed.
		MTAEventQueue.removeListener(this);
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
			// Port 25 applies only when smtp_host names no port.
			listen(scc.cnf.strSMTP_Host,25);
		} catch (Throwable e) {
			scc.logContext.write("? Cannot create SMTP container on " + scc.cnf.strSMTP_Host,e);
			dispose();
			throw new InitializationException();
		}
		kickThread();
		// Registered only after a successful start; on failure init throws before this line.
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
			// With no free instance the hub socket is closed, not queued, and the event is
			// dropped.
			if (si == null) {
				scc.logContext.write("! No free SMTP instance for hub domain " + ksm.getDomain());
				Helper.close(ksm.getSocket());
				return;
			}
			scc.logContext.write("D Kick SMTP instance for hub domain " + ksm.getDomain());
			// getFreeInstance has already marked the instance busy.
			si.kickInstance(ksm.getSocket());
		}
	}

	/**
	 * Thread main<br>
	 * Accept connections and kick free instances
	 */
	public void run() {
		acceptLoop(scc.cnf.intSMTP_Socket_Timeout,"421 Server busy, try again later");
	}
}
