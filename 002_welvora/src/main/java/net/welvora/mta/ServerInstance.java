package net.welvora.mta;

import de.norvania.util.Application;
import de.norvania.util.InitializationException;
import de.norvania.util.LockObject;
import de.norvania.util.TimeFactory;

import net.welvora.config.Configuration;
import net.welvora.config.Constants;
import net.welvora.storage.StorageException;
import net.welvora.storage.StorageManager;

/**************************************************************************//**
 * This implements a resident server instance. It ships with a thread, a special
 * lock object and a transaction ID handling. This is the core of a server
 * instance.
 */
public abstract class ServerInstance extends Application implements Runnable, Constants {

// --- Members -------------------------------------------------------------------------------------------------------

        // M e m b e r   c o n f i g u r a t i o n
        /** The name of the instance thread */
        protected String            strInstanceID = null;
        /** Contains information about this object */
        protected ServerContainerConfig scc = null;

        /** True, when instance is currently working with a client */
        protected boolean           blnIsBusy = false;
        /** The thread object */
        private Thread              thrd = null;
        /** True, when instance was started (and running) */
        protected boolean           blnIsRunning = false;
        /** The notification object */
        protected LockObject        loNotify = null;

        /**
         * Holds the last time value handed out, so that two transaction IDs from this instance
         * never share the same time stamp. The value -1 means no ID has been issued yet.
         */
        private long                lngLastTransactionID = -1L;
        /** The instance of the storage manager */
        protected StorageManager    smManager = null;
        /** The unique transaction ID */
        protected String            strTransactionID = null;
        /** Contains a throwable, when there was an error */
        protected Throwable         thrwCapturedError = null;

// --- Constructor ---------------------------------------------------------------------------------------------------

        /**
         * Constructs an instance. This function does not create a thread.
         * This function does not initialise the instance.
         */
        public ServerInstance(String strID, ServerContainerConfig scc) {
                // The constructor only records the ID and the configuration. The lock object, the
                // storage manager and the thread are created later, by init0() and kickThread().
                strInstanceID = strID;
                this.scc = scc;
                setThreadName(strID);
                resetThreadName();
        }

// --- Methods -------------------------------------------------------------------------------------------------------

        /**
         * Disposes the instance. Also terminates the thread.
         */
        public void dispose() {
                // The calling thread is renamed for the duration of the dispose, so that log lines
                // written here can be told apart; resetThreadName() at the end restores it.
                setThreadName();
                blnDisposed = true;
                // S t o p   t h r e a d
                blnIsRunning = false;
                // Clearing blnIsRunning before the notify lets the woken thread leave its loop
                // instead of serving another job. loNotify is null when init0() never ran.
                if (loNotify != null) {
                        loNotify.lo_notify();
                        loNotify.dispose();
                }
                // W a i t   f o r   t h r e a d   t e r m i n a t i o n
                Thread t= thrd;
                // The instance thread itself (init0() failing) does not wait for or stop itself.
                if (t != null && t != Thread.currentThread()) {
                        try {
                                // The thread gets at most one second to finish its current job.
                                // After that it is stopped by force, which may leave the job half
                                // done.
                                t.join(1000L);
                                if (t.isAlive()) {
                                        scc.logContext.write("! Forced shutdown");
                                        // Thread.stop() throws ThreadDeath inside the target
                                        // thread at whatever point it has reached.
                                        t.stop();
                                }
                        }
                        catch (InterruptedException e) {}
                }
                // D i s p o s e   m e m b e r   o b j e c t s
                if (smManager != null) {
                        // The storage manager is disposed after the thread has ended or been
                        // stopped, so a running service() does not lose its manager in the middle
                        // of a job.
                        smManager.dispose();
                        smManager = null;
                }
                // scc is required to be non-null here, even when init0() failed early.
                scc.logContext.write("D Instance disposed");
                resetThreadName();
        }

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////

        /**
         * Returns a unique transaction ID.
         */
        protected synchronized String getTransactionID() {
                // TimeFactory.getTime() is polled until it returns a value different from the last
                // one, which is a busy wait. The method is synchronized, so concurrent calls on
                // the same instance cannot both get the same value.
                long lngTime = -1L;
                do {

                        // Values that repeat but are not consecutive are not caught; only a repeat
                        // of the immediately previous value is rejected.
                        lngTime = TimeFactory.getTime();
                }
                while (this.lngLastTransactionID == lngTime);
                this.lngLastTransactionID = lngTime;
                // Example: instance "smtp1" at time 255 gives "smtp1/ff". The time is written in
                // hex with no padding.
                return this.strInstanceID
                                + '/'
                                + Long.toHexString(lngTime);
        }

        /**
         * Initialise this instance.
         */
        protected void init0() {
                // This runs on the instance thread from run(), not in the constructor.
                scc.logContext.write("D Starting ServerInstance");
                // C r e a t e   l o c k   o b j e c t
                loNotify = new LockObject();
                // C r e a t e   S t o r a g e   M a n a g e r
                try {
                        // If the storage manager cannot be obtained, the failure is logged, the
                        // instance is disposed and InitializationException is thrown out of run().
                        // The thread then ends without entering its loop.
                        smManager = Configuration.getStorageManager(scc.logContext);
                }
                catch (Throwable t) {
                        scc.logContext.write(t);
                        dispose();
                        throw new InitializationException();
                }
                scc.logContext.write("D Instance started");
        }

        /**
         * Returns the busy state of this instance. If the instance is busy, it
         * currently serving a client and it cannot "sleep". When returning
         * false, the instance is sitting around paused.
         */
        public boolean isBusy() {
                // This is a plain field read with no synchronisation, so other threads may see a
                // stale value.
                return this.blnIsBusy;
        }

        /**
         * Returns the current state of the instance itself. When the instance
         * is running and terminates, it cannot serve any client anymore.
         */
        public boolean isRunning() {
                // The flag is set true in kickThread() before the thread starts, and set false
                // only by dispose().
                return this.blnIsRunning;
        }

        /**
         * Wake up the instance. This is usually done, when a job is enqueued
         * to be processed for this instance.
         */
        public abstract boolean kickInstance(Object objKick);

        /**
         * Start a thread with this instance. This applies "priority 5" for the
         * thread.
         */
        protected void kickThread() {
                // blnIsRunning is set before start(), so the new thread's loop condition already
                // holds when it begins.
                this.blnIsRunning = true;
                this.thrd = new Thread(this);
                this.thrd.setName(this.strInstanceID);
                // NORM_PRIORITY is 5.
                this.thrd.setPriority(Thread.NORM_PRIORITY);	// 5
                this.thrd.start();
        }

        /**
         * The thread process. It initialises the instance and then it waits
         * for being "woke up".
         */
        public void run() {
                // I n i t i a l i z e
                init0();
                // S l e e p   l o o p
                while (this.blnIsRunning) {
                        // W a i t   f o r   j o b
                        this.loNotify.lo_wait();
                        // A wake-up sent by dispose() lands here; the loop ends without serving
                        // anything.
                        if (!this.blnIsRunning) break;
                        // G e t   t r a n s a c t i o n   I D
                        this.strTransactionID = getTransactionID();
                        // Every job is framed by "# TS id" and "# TE id" log lines, so its log
                        // output can be grouped by transaction.
                        scc.logContext.write(
                                        "# TS "
                                        +this.strTransactionID);
                        // S e r v i c e   c l i e n t
                        try {
                        	// Service request
                                service();
                        }
                        catch (StorageException se) {
                                // A StorageException is logged as handled; anything else is logged
                                // as unhandled. In both cases the loop goes on to the next job.
                                scc.logContext.write("! Handled exception", se);
                        }
                        catch (ThreadDeath td) {
                                // Stopped by dispose(): the thread ends here
                                throw td;
                        }
                        catch (Throwable t) {
                                scc.logContext.write("? Unhandled exception", t);
                        }
                        // S e r v i c e   p o s t   p r o c e s s
                        try {
                        	// Post-processing runs whether or not service() failed, and its own
                        	// errors are caught so that the rollback below happens unless
                        	// dispose() stopped the thread.
                        	servicePostProcess();
                        }
                        catch (ThreadDeath td) {
                        	throw td;
                        }
                        catch (Throwable t) {
                        	scc.logContext.write("? servicePostProcess:", t);
                        }
                        // R o l l b a c k   c u r r e n t   o p e r a t i o n
                        // ( the storage manager maintains a database connection
                        //   with transactions; must be terminated now by a
                        //   rollback operation!)
                        this.smManager.rollback();
                        // E n d
                        scc.logContext.write(
                                        "# TE "
                                        +this.strTransactionID);
                        // Busy is cleared only after the rollback, so a new job is never given to
                        // an instance whose transaction is still open.
                        this.setBusy(false);
                }
        }

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////

        /**
         * Implements the functionality of the instance. This is called by the
         * thread function. The implementation should avoid throwing errors.
         */
        protected abstract void service() throws Throwable;

        /**
         * Post process the job.
         */
        protected abstract void servicePostProcess();

        /**
         * Switch busy state on or off.
         */
        public void setBusy(boolean blnBusy) {
                // This is not synchronised; the caller sets it to true, and run() resets it to
                // false at the end of each job.
                this.blnIsBusy = blnBusy;
        }
}
