package net.welvora.mta;

import de.norvania.util.InitializationException;
import de.norvania.util.LockObject;
import de.norvania.util.TimeFactory;

import java.util.Vector;

import net.welvora.config.Configuration;
import net.welvora.event.KickFWD_MailHub;
import net.welvora.event.KickForwarder;
import net.welvora.event.MTAEvent;
import net.welvora.event.MTAEventListener;
import net.welvora.event.MTAEventQueue;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.StorageManager;
import net.welvora.util.Helper;

/**
 * ForwardContainer<br>
 * SMTP Forwarding service
 */
public class FWD_ServerContainer extends ServerContainer implements MTAEventListener {
	/**
	 * Locking object
	 */
	private static LockObject objLock = null;
	/**
	 * Storage manager
	 */
	protected StorageManager smManager;
	/**
	 * Mailhub kicker
	 */
	private KickFWD_MailHub mailHubKicker;
	
	/**
	 * Create a FWD container
	 * @param scc Config to use
	 * @throws Throwable exception
	 */
	public FWD_ServerContainer(ServerContainerConfig scc) throws Throwable {
		super(scc,"FWD");
		smManager = null;
		mailHubKicker = null;
		setThreadName("FWD-Container");
		init();
		resetThreadName();
	}
	
	/**
	 * Clean up
	 */
	public void dispose() {
		setThreadName();
		super.blnIsRunning = false;
		if (objLock != null) {
			objLock.lo_notify();
			objLock.dispose();
		}
		super.dispose();
		if (smManager != null) smManager.dispose();
		resetThreadName();
	}

	/**
	 * Create Instances
	 * @throws Throwable exception
	 * @see ServerContainer#init()
	 */
	protected void init() throws Throwable {
		super.init();
		// Registered before the instances exist, so events can reach mtaEvent while init is still
		// running: the lock they notify is made first and keeps the kick for the first scan.
		objLock = new LockObject();
		MTAEventQueue.addListener(this);
		try {
			for (int i=0;i<intInstances;i++) {
				addInstance(new FWD_ServerInstance(strContainerName + " " + Helper.buildID(i+1,intInstances),scc));
			}
		} catch (InitializationException e) {
			dispose();
			throw new InitializationException();
		} catch (Throwable e) {
			scc.logContext.write("? Unhandled exception during creating instances",e);
			dispose();
			throw new InitializationException();
		}
		smManager = Configuration.getStorageManager(scc.logContext);
		kickThread();
		scc.logContext.write("# Created " + String.valueOf(intInstances) + " FWD instances");
	}

	/**
	 * Event handler
	 * @param me Event
	 */
	public synchronized void mtaEvent(MTAEvent me) {
		if (me instanceof KickForwarder) {
			objLock.lo_notify();
			return;
		}
		if (me instanceof KickFWD_MailHub) {
			mailHubKicker = (KickFWD_MailHub)me;
			objLock.lo_notify();
			return;
		}
	}

	/**
	 * Thread main<br>
	 * Scan for outgoing mails and kick threads
	 */
	public void run() {
		blnIsRunning = true;
		loThreadStarted.lo_notify();
		while (blnIsRunning) {
			scc.logContext.write("D Scanning for outgoing mails");
			// A hub kick applies to this scan only; one that arrives meanwhile waits for the next.
			KickFWD_MailHub mailHubKicker;
			synchronized (this) {mailHubKicker = this.mailHubKicker;this.mailHubKicker = null;}
			Vector vecMessages = null;
			if (mailHubKicker == null) {
				// Without a mailhub kick, fetch up to intInstances due headers, honouring the
				// retry delay; a hub kick instead fetches every header queued for that hub's
				// domain.
				vecMessages = smManager.mailGetHeadersToSend(intInstances,scc.cnf.intFWD_RetryDelay);
				scc.logContext.write("# " + vecMessages.size() + " mails to forward");
			} else {
				vecMessages = smManager.mailGetHeadersForDomain(mailHubKicker.getDomain());
				scc.logContext.write("# " + vecMessages.size() + " hub mails to send");
			}
			for (int i=0;i<vecMessages.size();i++) {
				MailHeaderRecord mhr = (MailHeaderRecord)vecMessages.elementAt(i);
				FWD_ServerInstance si = (FWD_ServerInstance)getFreeInstance();
				// No idle instance is left; the remaining headers stay unlocked and are picked up
				// on the next scan.
				if (si == null) break;
				// Lock the header and commit before kicking, so later scans do not hand the same
				// mail to a second instance.
				mhr.setMailLocked(true);
				mhr.setMailLockedTimestamp(TimeFactory.getTime());
				smManager.mailWriteHeader(mhr);
				smManager.commit();
				if (mailHubKicker == null) {
					scc.logContext.write("D Kick FWD instance for " + mhr.toString());
					si.kickInstance(mhr);
				} else {
					scc.logContext.write("D Kick FWD/Hub mail instance for " + mhr.toString());
					si.kickInstance(mhr,mailHubKicker);
					// a passive hub socket carries one SMTP session: the other mails go on the next poll
					if (mailHubKicker.getSocket() != null) break;
				}
			}
			// Sleeps intFWD_Rescan seconds, or less when an event or dispose calls lo_notify on
			// objLock.
			objLock.lo_wait(scc.cnf.intFWD_Rescan * 1000);
		}
	}

}
