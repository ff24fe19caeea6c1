package net.welvora.mta;

import de.norvania.util.Application;

import java.io.IOException;
import java.io.InterruptedIOException;

import net.welvora.config.Constants;
import net.welvora.io.LineSocket;
import net.welvora.storage.StorageException;
import net.welvora.util.Helper;

/**
 * The base class for a single socket connection. This class works on the
 * established connection and dispatches incoming requests. It also takes
 * care of response messages and of socket errors and timeouts.
 */
public abstract class ServerSocketInstance
				extends ServerInstance
				implements Runnable, Constants {

// --- Members -------------------------------------------------------------------------------------------------------

        // M e m b e r   c o n f i g u r a t i o n
        /** This is the socket for the client communication */
        protected LineSocket        lsok = null;

        /** When set to true, the the instance terminates the socket */
        protected boolean           blnCloseSocket = true;
        /**
         * When set to true, the the instance will not send answers to the socket.
         * Answers will be only written to the log context.
         */
        protected boolean           blnSupressSocketOutput = false;

        
// --- Constructor ---------------------------------------------------------------------------------------------------
        
        public ServerSocketInstance(String strID, ServerContainerConfig scc) {
                // The super constructor already sets these fields and calls the thread-name
                // helpers; the assignments below set them again to the same values.
                super(strID, scc);
                strInstanceID = strID;
                this.scc = scc;
                setThreadName(strID);
                resetThreadName();
        }

// --- Methods -------------------------------------------------------------------------------------------------------

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //
        //  L I N E   I N P U T / O U T P U T
        //
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
 
        /**
         * Receive a single line. The line is converted to lower case, trimmed,
         * logged and returned with backspaces filtered out.
         */
        protected String cmdReceive()
        throws IOException {
                // Throws IOException when readln() returns null, which the run loop reports as the
                // remote side closing the socket.
                String strMsg = this.lsok.readln();
                if (strMsg == null) {

                        throw new IOException("Got NULL from input stream");
                }
                // The line is lower-cased and trimmed before backspaces are filtered, so a
                // trailing space left behind by the backspace filtering is kept.
                strMsg = Helper.toLowerCase(strMsg).trim();
                scc.logContext.write(
                                "M I:"
                                +strMsg);
                // The log shows the line before backspace filtering; the caller gets the filtered
                // line.
                return Helper.filterBackspace(strMsg);
        }

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////

        /**
         * Send a single line. The line is logged and, unless socket output is
         * suppressed, written to the socket and flushed.
         */
        protected boolean cmdSend(String strMsg)
        throws IOException {
                scc.logContext.write(
                                "M O:"
                                +strMsg);
                // With output suppressed the answer only goes to the log, and the method still
                // returns true.
                if (!this.blnSupressSocketOutput) {

                        this.lsok.println(strMsg);
                        this.lsok.flush();
                }
                // This always returns true; a failure is reported only as an IOException.
                return true;
        }

// --- Implementation (Application) ----------------------------------------------------------------------------------

        /**
         * Dispose the instance and its member objects.
         */
        public void dispose() {
                setThreadName();
                // The socket is closed first, so a thread blocked in readln() gets an IOException
                // and can reach its loop check. After that, super.dispose() joins the thread.
                Helper.close(this.lsok);
                super.dispose();
                resetThreadName();
        }

// --- Implementation (Runnable) -------------------------------------------------------------------------------------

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
                        // This is the same loop as ServerInstance.run(), plus socket handling;
                        // changes to one need to be made in the other.
                        if (!this.blnIsRunning) break;
                        // G e t   t r a n s a c t i o n   I D
                        this.strTransactionID = getTransactionID();
                        // blnCloseSocket is reset to true for each job; service() may set it false
                        // to keep the socket open after it returns.
                        this.blnCloseSocket = true;
                        scc.logContext.write("# TS "
                                        +this.strTransactionID);
                        // S e r v i c e   c l i e n t
                        try {
                                // Service request
                                this.service();
                                // The socket is flushed and closed only on normal completion, and
                                // only when blnCloseSocket is set. Every error path closes it
                                // without flushing.
                                if (this.blnCloseSocket) {
                                	// Clear the socket
                                	Helper.flush(this.lsok);
                                	Helper.close(this.lsok);       
                                }
                        }
                        catch (StorageException se) {
                                // Each catch closes the socket regardless of blnCloseSocket,
                                // because the connection state is no longer known.
                                Helper.close(this.lsok);
                                scc.logContext.write("! Handled exception", se);
                        }
                        catch (InterruptedIOException iioe) {
                                Helper.close(this.lsok);
                                scc.logContext.write("? Timeout during read/write");
                        }
                        catch (IOException ie) {
                                Helper.close(this.lsok);
                                scc.logContext.write("? Socket closed by remote");
                        }
                        catch (Throwable t) {
                                Helper.close(this.lsok);
                                scc.logContext.write("? Unhandled exception", t);
                        }
                        // S e r v i c e   p o s t   p r o c e s s
                        try {
                        	servicePostProcess();
                        }
                        catch (Throwable t) {
                        	scc.logContext.write("? servicePostProcess:", t);
                        }
                        // R o l l b a c k   c u r r e n t   o p e r a t i o n
                        // ( the storage manager maintains a database connection
                        //   with transactions; must be terminated now by a
                        //   rollback operation!)
                        this.lsok = null;
                        // lsok is cleared before the rollback, so the next job needs a new socket
                        // to be assigned before the instance is woken.
                        this.smManager.rollback();
                        scc.logContext.write(
                                        "# TE "
                                        +this.strTransactionID);
                        // Busy is cleared last, after the rollback and the end-of-transaction log
                        // line.
                        this.setBusy(false);
                }
        }
}
