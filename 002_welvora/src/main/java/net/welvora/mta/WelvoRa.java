package net.welvora.mta;

import de.norvania.util.Application;
import de.norvania.util.InitializationException;
import de.norvania.util.LockObject;
import de.norvania.util.LogContext;
import de.norvania.util.TimeFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import net.welvora.config.Configuration;
import net.welvora.config.Constants;
import net.welvora.event.CleanupEvent;
import net.welvora.event.KickForwarder;
import net.welvora.event.MTAEvent;
import net.welvora.event.MTAEventListener;
import net.welvora.event.MTAEventQueue;
import net.welvora.event.PostmasterAlert;
import net.welvora.event.RescanEvent;
import net.welvora.event.RestartEvent;
import net.welvora.event.RestartFullyEvent;
import net.welvora.event.ShutdownEvent;
import net.welvora.storage.RemoteStorageManager_Server;
import net.welvora.storage.StorageException;
import net.welvora.storage.StorageManager;
import net.welvora.util.Helper;

/**
 * The main object for starting up the whole application. This gets
 * initialized by main(). It kicks off all other components and
 * configures them from the configuration.
 */
public class WelvoRa extends Application implements Runnable, MTAEventListener, Constants {

// --- Members -------------------------------------------------------------------------------------------------------

        /** The instance of the log context */
        private LogContext logContext = null;
        /** The instance of the configuration */
        private Configuration cnfConfig = null;
        /** Contains the list of server containers */
        private Vector vecContainers = null;
        /** The thread instance */
        private Thread thrd = null;
        /** True, when the Watchdog was started successfully */
        private boolean blnIsRunning = false;
        /** The lock object for synchronizing the Watchdog thread */
        private LockObject objLock = null;
        /** The storage manager for remote control */
        private RemoteStorageManager_Server rsmManager = null;
        /** Code for handling the central MAIL Hub */
        private MHUB_Client mhubClient = null;
        /** The POP3 Fetcher */
        private POP3_Fetchmail popFetchmail = null;

// --- Constructor ---------------------------------------------------------------------------------------------------

        /**
         * Construct a new instance of WelvoRa and start the service process.
         */
        public WelvoRa() {
                // The constructor does all start-up work, including starting the watchdog thread.
                // If start-up fails, the constructor still returns normally and the object is left
                // disposed.
                init();
        }

// --- Methods -------------------------------------------------------------------------------------------------------

        /**
         * Create the the Log context. When the screen options are blank, the
         * file options are copied into them.
         */
        private LogContext createLogContext() {
                // Returns null when the log file cannot be opened; init() treats that as fatal.
                LogContext log = null;
                if (this.cnfConfig.strLogScrn_Options.length() == 0) {

                        // When no screen filter is set, the screen uses the same filter as the
                        // file.
                        this.cnfConfig.strLogScrn_Options = this.cnfConfig.strLogFile_Options;
                }
                try {
                        log = new LogContext(
                                        this.cnfConfig.strLogFile_Path,
                                        this.cnfConfig.strLogFile_Praefix,
                                        this.cnfConfig.strLogFile_Suffix);
                        log.setDateFormat(this.cnfConfig.strLogFile_DateFormat);
                        log.setTimeFormat(this.cnfConfig.strLogFile_TimeFormat);
                        log.setFilter_File( this.cnfConfig.strLogFile_Options );
                        log.setFilter_Screen( this.cnfConfig.strLogScrn_Options );
                        log.setYesterdayFile( this.cnfConfig.strLogFile_Yesterday );
                        log.write("# Logfile opened");
                }
                catch (IOException e) {
                        // No log context exists yet at this point, so the error goes to stderr.
                        System.err.println("Cannot open logfile");
                        System.err.println(e);
                }
                return log;
        }

        /**
         * Creates the POP3, SMTP, FWD and MPA server containers, the Mail Hub
         * client when licensed, and the POP3 fetcher.
         */
        private boolean createServerContainers() {

        	//
        	// POP3
        	//
                this.vecContainers = new Vector(3);
                // All containers and clients share one ServerContainerConfig instance, so a change
                // one of them makes to it is seen by the rest.
                ServerContainerConfig  scc = new ServerContainerConfig();
                scc.cnf = this.cnfConfig;
                scc.logContext = this.logContext;
                try {
                        this.vecContainers.addElement(new POP3_ServerContainer(scc));
                }
                catch (InitializationException ie) {
                        // An InitializationException is not logged here; the component that threw
                        // it is expected to have logged already. Containers created before the
                        // failure stay in vecContainers and are disposed by dispose().
                        return false;
                }
                catch (Throwable t) {
                        this.logContext.write(
                                        "? Unhandled exception during creation "
                                        + "of POP3 server container"
                                        , t);
                        return false;
                }
                
        	//
        	// SMTP
        	//
                try {
                        this.vecContainers.addElement(new SMTP_ServerContainer(scc));
                }
                catch (InitializationException ie) {
                        return false;
                }
                catch (Throwable t) {
                        this.logContext.write(
                                        "? Unhandled exception during creation "
                                        + "of SMTP server container"
                                        , t);
                        return false;
                }

        	//
        	// FORWARDER
        	//
                try {
                        this.vecContainers.addElement(new FWD_ServerContainer(scc));
                }
                catch (InitializationException ie) {
                        return false;
                }
                catch (Throwable t) {
                        this.logContext.write(
                                        "? Unhandled exception during creation "
                                        + "of FWD server container"
                                        , t);
                        return false;
                }

        	//
        	// MPA
        	//
                try {
                        this.vecContainers.addElement(new MPA_ServerContainer(scc));
                }
                catch (InitializationException ie) {
                        return false;
                }
                catch (Throwable t) {
                        this.logContext.write(
                                        "? Unhandled exception during creation "
                                        + "of MPA server container"
                                        , t);
                        return false;
                }

        	//
        	// MHUB Client
        	//
                if (this.cnfConfig.lic.blnMailHub_Client) {

                        try {
                                // The Mail Hub client is created only when the licence allows it;
                                // otherwise mhubClient stays null.
                                this.mhubClient = new MHUB_Client(scc);
                        }
                        catch (InitializationException ie) {
                                return false;
                        }
                        catch (Throwable t) {
                                this.logContext.write(
                                                "? Unhandled exception during creation "
                                                + "of Mail Hub Client"
                                                , t);
                                return false;
                        }
                }
                
        	//
        	// POP3 Fetcher
        	//
                try {
                        this.popFetchmail = new POP3_Fetchmail(scc);
                        // True is returned only when every component has been created.
                        return true;
                }
                catch (InitializationException ie) {
                        return false;
                }
                catch (Throwable t) {
                        this.logContext.write(
                                        "? Unhandled exception during creation "
                                        + "of POP3 Fetcher"
                                        , t);
                        return false;
                }
        }

        /**
         * Dispose this object and stop everything.
         */
        public void dispose() {
                // Log slow-down is turned off so that the dispose messages are written without
                // delay.
                if (this.logContext != null) this.logContext.setSlowDown(0L);
                this.blnDisposed = true;
                Thread t = this.thrd;
                if (t != null) {

                        // The watchdog loop stops at its next check of blnIsRunning. It is woken
                        // but not joined, so it may still be running while the components below
                        // are disposed.
                        this.blnIsRunning = false;
                        this.objLock.lo_notify();
                        // thrd is cleared here, but objLock is disposed next, while the watchdog
                        // may still be inside lo_wait().
                        this.thrd = null;
                }
                if (this.objLock != null) {

                        // The lock is created in init() before any early return, so it may exist
                        // even when the thread was never started.
                        this.objLock.dispose();
                        this.objLock = null;
                }
                if (this.mhubClient != null) {

                        // logContext is used here without a null check. These components exist
                        // only after the log context was created.
                        logContext.write("D Initiating dispose MHUB Client");
                        this.mhubClient.dispose();
                        this.mhubClient = null;
                }
                if (this.popFetchmail != null) {

                        logContext.write("D Initiating dispose POP3 Fetchmail");
                        this.popFetchmail.dispose();
                        this.popFetchmail = null;
                }
                if (this.vecContainers != null) {

                        for (int i = 0; i < this.vecContainers.size(); i++) {

                                ServerContainer sc = (ServerContainer)
                                                this.vecContainers.elementAt(i);
                                this.logContext.write(
                                                "D Initiating dispose "
                                                + sc.getClass().getName());
                                // Containers are disposed in the order they were created: POP3,
                                // SMTP, FWD, MPA.
                                sc.dispose();
                        }
                        this.vecContainers.removeAllElements();
                        this.vecContainers = null;
                }
                // The remote storage manager is disposed after every component that may use it.
                if (this.rsmManager != null) {

                        logContext.write("D Initiating dispose RSM Manager");
                        this.rsmManager.dispose();
                        this.rsmManager = null;
                }
                if (this.logContext != null) {

                        this.logContext.write("# Stopped ---------------------------");
                        this.logContext.dispose();
                        this.logContext = null;
                }
                // The event queue and configuration singletons are torn down last. A later init()
                // (restart) has to set them up again.
                MTAEventQueue.dispose();
                Configuration.dispose();
        }

        /**
         * Programmatic access to copyright message.
         */
        public static final String getCopyRight() {
                return COPYRIGHT;
        }

        /**
         * Programmatic access to version. The version string contains the
         * operating system name, version and architecture; when a faked OS is
         * configured, that one is used instead.
         */
        public static final String getVersion() {
                Properties properties = System.getProperties();
                String strOS;
                strOS  = properties.getProperty("os.name");
                strOS += " v" + properties.getProperty("os.version");
                strOS += " (" + properties.getProperty("os.arch") + ")";
                String strFakedOS = Configuration.getConfig().strFakedOS;
                // When a faked OS string is configured, it replaces the whole OS part. This reads
                // Configuration.getConfig(), so it depends on the configuration being loadable.
                if (strFakedOS.length() > 0) strOS = strFakedOS;
                strOS = "WelvoRa 2.30 "
                                + strOS;
                return strOS;
        }

        /**
         * Initialises the WelvoRa.
         */
        private void init() {
                // I n i t i a l i z e   A p p l i c a t i o n
                this.blnDisposed = false;
                // init() is also called again on RestartEvent, so everything it sets up has to be
                // rebuildable after dispose().
                setThreadName( "WelvoRa" );
                // The listener is added again on every init(). Whether repeated adds after a
                // restart are deduplicated depends on MTAEventQueue.
                MTAEventQueue.addListener( this );
                // L o c k   o b j e c t   f o r   W a t c h d o g   T h r e a d
                this.objLock = new LockObject();
                // L o a d   a n d   I n i t i a l i z e   C o n f i g u r a t i o n
                this.cnfConfig = Configuration.getConfig();
                // On each failure below, dispose() runs and init() returns quietly, so main() gets
                // a constructed but stopped object.
                if (this.cnfConfig == null) {
                        dispose();
                        return;
                }
                // S e t   T i m e   Z o n e
                if (this.cnfConfig.strTimeZone.length() != 0) {
                        // The default zone is set before the log context is created, so log time
                        // stamps use the configured zone.
                        TimeZone.setDefault(TimeZone.getTimeZone(
                                        this.cnfConfig.strTimeZone));
                }
                // C r e a t e   L o g   C o n t e x t
                this.logContext = createLogContext();
                if (this.logContext == null) {
                        dispose();
                        return;
                }
                // R e a d   S t a t i s t i c s   I n f o r m a t i o n
                // (after the log context, which a read error is written to)
                stats_read();
                // The event queue needs the log context and configuration before any event is
                // posted.
                MTAEventQueue.setConfiguration(this.logContext, this.cnfConfig);
                sysinfo();
                // C r e a t e   S t o r a g e   M a n a g e r
                try {
                        this.logContext.write("# loading storage manager");
                        this.rsmManager = new RemoteStorageManager_Server(
                                        Configuration.getStorageManager(this.logContext)
                                        , this.cnfConfig);
                        // A quota cleanup and a full cleanup (true) run once at start-up. The
                        // periodic cleanup later passes false.
                        this.rsmManager.quotaCleanup();
                        this.rsmManager.cleanup( true );
                }
                catch (Throwable t) {
                        this.logContext.write("? Error loading storage manager", t);
                        dispose();
                        return;
                }
                // L i c e n c e   C h e c k
                try {
                	// A failed licence check stops start-up before any server container is
                	// created.
                	this.rsmManager.licenceCheck();
                }
                catch (StorageException se) {
                	this.logContext.write("? Error during licence check", se);
                	dispose();
                	return;
                }
                
                // I n i t i a l i z e   R e m o t e   C o n t r o l
                try {
                        this.rsmManager.initRemoteControl( this.cnfConfig );
                }
                catch (InitializationException ie) {
                        dispose();
                        return;
                }
                // createServerContainers() reads the licence flag, so it has to run after the
                // licence check.
                if (!createServerContainers()) {
                        dispose();
                        return;
                }
                // S t a r t   T h r e a d
                this.thrd = new Thread(this);
                this.thrd.setName("Watchdog");
                // The watchdog runs at minimum priority, since it only polls files and timers.
                this.thrd.setPriority(Thread.MIN_PRIORITY);
                // blnIsRunning is set before start() so that the watchdog loop's first check
                // succeeds.
                this.blnIsRunning = true;
                this.thrd.start();
                this.logContext.write("# Started ---------------------------");
                if (this.cnfConfig.blnNotify_Startup) {

                        // The start-up alert goes through the event queue and is handled in
                        // mtaEvent as a PostmasterAlert mail.
                        MTAEventQueue.postEvent(new PostmasterAlert(
                                        "Welvora"
                                        , "Welvora started"));
                }
        }

        /**
         * The application entry point.
         */
        public static void main( String args[] ) {
                if (args.length > 0) {

                        if (args[0].equals("-version")) {

                                System.out.println( "WelvoRa 2.30" );
                                // "-version" prints only the short version and exits before any
                                // configuration is loaded.
                                System.exit(0);
                        }
                }
                System.out.println(getVersion());
                System.out.println(COPYRIGHT);
                WelvoRa welvora = null;
                try {
                        welvora = new WelvoRa();
                }
                catch (Throwable t) {
                        // welvora is still null whenever the constructor throws, so this branch is never
                        // taken and the error always goes to stdout.
                        if (welvora != null
                                        && welvora.logContext != null) {
                                welvora.logContext.write(
                                                "? Unhandled exception in .init():"
                                                , t);
                        }
                        else {
                                System.out.println(
                                                "Unhandled exception in .init():");
                                t.printStackTrace();
                        }
                }
        }

        /**
         * Handle the events from the event queue.
         */
        public void mtaEvent( MTAEvent e ) {
                if (e instanceof ShutdownEvent) {
                        // * S H U T D O W N *
                        // T h i s   r e q u i r e s   t h e   h o s t
                        // t o   r e s t a r t   t h e   M T A ,   o t h e r w i s e
                        // t h e   M T A   i s   n o   l o n g e r   r u n n i n g !
                        dispose();
                        // When configured, finalization runs before the exit.
                        if (this.cnfConfig.blnRunFinalizersOnExit)
                                Runtime.getRuntime().runFinalization();
                        // Exit code 0 is used for shutdown; a full restart exits with 50, so the
                        // host can tell the two apart.
                        System.exit(0);
                        return;
                }
                if (e instanceof RestartEvent) {
                        // * R E S T A R T *
                        stats_write();
                        dispose();
                        // When configured, finalization and GC run between dispose() and init(),
                        // so resources held only by finalizers are released before re-creation.
                        if (this.cnfConfig.blnRunFinalizers) {
                                Runtime.getRuntime().runFinalization();
                                System.gc();
                        }
                        // init() runs on the thread that delivered the event, and sets up all
                        // components again, including a new watchdog thread.
                        init();
                        return;
                }
                if (e instanceof RestartFullyEvent) {
                        // * F U L L   R E S T A R T *
                        // T h i s   r e q u i r e s   t h e   h o s t
                        // t o   r e s t a r t   t h e   M T A
                        stats_write();
                        dispose();
                        if (this.cnfConfig.blnRunFinalizersOnExit)
                                Runtime.getRuntime().runFinalization();
                        System.exit( 50 );
                        return;
                }
                if (e instanceof CleanupEvent) {
                        // * C L E A N U P *
                        this.rsmManager.quotaCleanup();
                        // The periodic cleanup passes false, unlike the full cleanup done at
                        // start-up.
                        this.rsmManager.cleanup( false );
                        return;
                }
                if (e instanceof RescanEvent) {
                        // * R E S C A N *
                        MTAEventQueue.postEvent( new KickForwarder() );
                        return;
                }
                if (e instanceof PostmasterAlert) {
                        // * A L E R T   M E S S A G E *
                        PostmasterAlert pma = (PostmasterAlert) e;
                        Mail m = new Mail(this.logContext
                                        , this.cnfConfig
                                        , this.rsmManager);
                        m.setMailFrom_Name(getVersion());
                        // An empty sender address is set.
                        m.setMailFrom_EMail( "" );
                        m.setMailTo_EMail(this.cnfConfig.strPostmaster_Address );
                        m.setSubject("ALERT: "
                                        + pma.strSubject);
                        m.setContent( pma.strMessage );
                        // Alerts are stored with priority 1.
                        m.setPriority( 1 );
                        m.store();
                }
        }

        /**
         * The run() implementation for the thread.
         */
        public void run() {
                // If logging fails, or the log context is already gone, the error goes to stdout
                // and Helper.writeLog instead.
                boolean blnLogged = false;
                Throwable thrwError = null;
                try {
                        // R u n   W a t c h d o g
                        watchdog();
                }
                catch (Throwable t) {
                        thrwError = t;
                        try {
                                // L o g   T h r o w a b l e
                                this.logContext.write("? Unhandled exception", t);
                                this.logContext.write("? Watchdog is stopped");
                                blnLogged = true;
                        }
                        catch (Throwable tt) {}
                }
                // Once the error is in the log, the fallback output is skipped.
                if (blnLogged) return;
                if (thrwError != null) {

                        System.out.println("WelvoRa Watchdog error, stop");
                        thrwError.printStackTrace();
                        Helper.writeLog("WelvoRa Watchdog error, stop");
                        Helper.writeLog(thrwError);
                }
        }

        /**
         * Read in the last statistics record.
         */
        private void stats_read() {
                // The file name is relative to the working directory.
                File f = new File("stats.$$$" );
                if (!f.exists()) return;
                // With statistics switched off, a leftover file is removed and nothing is
                // imported.
                if (!this.cnfConfig.blnKeepStats) {

                        f.delete();
                        return;
                }
                try {
                        BufferedReader br = new BufferedReader( new FileReader("stats.$$$") );
                        // Only the first line is imported; a missing or empty file hands null to
                        // recordImport.
                        this.cnfConfig.statrec.recordImport(br.readLine());
                        br.close();
                }
                catch (IOException ie) {
                        this.logContext.write("? Cannot read statistics record", ie);
                }
                // The file is deleted after reading, even on error, so old statistics are never
                // imported twice.
                f.delete();
        }

        /**
         * Write the statistics record to stats.$$$ file.
         */
        private void stats_write() {
                // Statistics are written only on RestartEvent and RestartFullyEvent, so an
                // ordinary shutdown does not keep them.
                if (!this.cnfConfig.blnKeepStats) return;
                try {
                        PrintWriter pw = new PrintWriter(
                                        new FileWriter("stats.$$$" ));
                        pw.println(
                                        this.cnfConfig.statrec.recordExport());
                        pw.flush();
                        pw.close();
                }
                catch (IOException ie) {
                        this.logContext.write("? Cannot write statistics record", ie);
                }
        }

        /**
         * Writes system information to the log file: operating system, Java
         * system, memory, time zone, name servers and licence.
         */
        private void sysinfo() {
                Properties properties = System.getProperties();
                this.logContext.write( "# ---------------------------------------------------------------------------" );
                this.logContext.write( "# WelvoRa 2.30" );
                this.logContext.write( "# Operating System: "
                                + properties.getProperty( "os.name" )
                                + ", "
                                + properties.getProperty( "os.version" )
                                + ", "
                                + properties.getProperty( "os.arch" ) );
                this.logContext.write( "# Java System     : "
                                + properties.getProperty( "java.version" )
                                + ", "
                                + properties.getProperty( "java.vendor" ) );
                this.logContext.write( "# Available Memory: "
                                + Helper.formatMemoryString(
                                		Runtime.getRuntime().totalMemory()));
                this.logContext.write( "# Timezone used   : "
                                + TimeZone.getDefault() );
                this.logContext.write( "# Nameservers     : "
                                + this.cnfConfig.strNameServer );
                this.logContext.write( "# Licence         : "
                                + this.cnfConfig.lic.toString() );
                this.logContext.write( "# ---------------------------------------------------------------------------" );
        }

        /**
         * The Watchdog main loop. The watchdog kicks off cleanup processes and
         * terminates the application, when a proper signal file is given. This way,
         * the watchdog ensures, that flag files get always back into a defined
         * state.
         */
        private void watchdog() {
                this.logContext.write("D Started");
                // All signal files are relative to the working directory, and each is deleted once
                // it has been acted on.
                File flShutdown = new File("shutdown");
                File flRestart = new File("restart");
                File flFullRestart = new File("fullrestart");
                File flCleanup = new File("cleanup");
                File flRescan = new File("rescan");
                File flLicCheck = new File("liccheck");
                File flDebugDump = new File("debugdump");
                // R e s e t   f i l e   s i g n a l s
                flShutdown.delete();
                flRestart.delete();
                flFullRestart.delete();
                flCleanup.delete();
                flRescan.delete();
                flLicCheck.delete();
                flDebugDump.delete();
                // All timers start from now, so the first cleanup, memory check and licence check
                // happen one full interval after start.
                long lngLastCleanup = TimeFactory.getTime();
                long lngLastSemCheck = lngLastCleanup;
                long lngLastMemCheck = lngLastCleanup;
                long lngLastLicCheck = lngLastCleanup;
                long lngCurrentTime;
                long lngMemTotal;
                long lngMemFree;
                // T h e   l o o p
                while (this.blnIsRunning) {
                        lngCurrentTime = TimeFactory.getTime();
                        //
                        // C h e c k   f i l e s
                        //
                        if ((lngCurrentTime - lngLastSemCheck)
                                        > this.cnfConfig.intSemaphoreCheck) {
                                // Shutdown, restart, full restart and a config change each end the
                                // loop after posting their event. Only one of them is acted on per
                                // pass, in this order.
                                if (flShutdown.exists()) {
                                        // S h u t   d o w n   M T A
                                        flShutdown.delete();
                                        this.logContext.write("# Shutdown initiated");
                                        MTAEventQueue.postEvent(new ShutdownEvent());
                                        break;
                                }
                                if (flRestart.exists()) {
                                        // R e s t a r t   M T A
                                        flRestart.delete();
                                        this.logContext.write("# Restart initiated");
                                        MTAEventQueue.postEvent(new RestartEvent());
                                        break;
                                }
                                if (flFullRestart.exists()) {
                                        // R e s t a r t   M T A   f u l l y
                                        flFullRestart.delete();
                                        this.logContext.write("# Full restart initiated");
                                        MTAEventQueue.postEvent(new RestartFullyEvent());
                                        break;
                                }
                                // Rescan and debug dump do not end the loop, and both can fire in
                                // the same pass.
                                if (flRescan.exists()) {
                                        // R e s c a n   M T A ' s   D i r e c t o r i e s
                                        flRescan.delete();
                                        this.logContext.write("# Rescan initiated");
                                        MTAEventQueue.postEvent( new RescanEvent() );
                                }
                                if (flDebugDump.exists()) {

                                        flDebugDump.delete();
                                        this.logContext.write( "# Debug dump" );
                                        this.dump();
                                }
                                // Checked only together with the signal files, every
                                // intSemaphoreCheck, which compared against milliseconds here.
                                if (this.cnfConfig.blnRestartWhenConfigChanged) {
                                        // C o n f i g u r a t i o n   c h a n g e d
                                        if (Configuration.isModified()) {
                                                this.logContext.write(
                                                                "# Restart initiated by config change");
                                                MTAEventQueue.postEvent(new RestartEvent());
                                                break;
                                        }
                                }
                                lngLastSemCheck = lngCurrentTime;
                        }
                        //
                        // J o b   M a n a g e m e n t   ( C l e a n U P )
                        //
                        if (((lngCurrentTime - lngLastCleanup)
                                                > (60L
                                                        * 1000L
                                                        * this.cnfConfig.intMailCleanup))
                                        || flCleanup.exists()) {
                                // R e m o v e   o l d   m e s s a g e s
                                // a n d   o t h e r   d a t a   s i t s
                                flCleanup.delete();
                                MTAEventQueue.postEvent(new CleanupEvent());
                                lngLastCleanup = lngCurrentTime;
                        }
                        //
                        // M e m o r y   M a n a g e m e n t
                        //
                        if (this.cnfConfig.intMemorycheck != 0) {
                                // P e r f o r m   m e m o r y   c l e a n   u p
                                if ((lngCurrentTime - lngLastMemCheck)
                                                > (1000L
                                                        * this.cnfConfig.intMemorycheck)) {
                                        if (this.cnfConfig.blnMemorycheck_finalisation) {

                                                this.logContext.write("D Memcheck:finalizer");
                                                Runtime.getRuntime().runFinalization();
                                        }
                                        if (this.cnfConfig.blnMemorycheck_gc) {

                                                this.logContext.write("D Memcheck:GC");
                                                System.gc();
                                        }
                                        // Values are in kB. Example: 65,536 kB total with 16,384
                                        // kB free is logged as 49,152 kB used.
                                        lngMemTotal = (Runtime.getRuntime().totalMemory()/1024L);
                                        lngMemFree = (Runtime.getRuntime().freeMemory()/1024L);
                                        this.logContext.write("! Mem. total "
                                                        +lngMemTotal
                                                        +"kB used: "
                                                        +(lngMemTotal-lngMemFree)
                                                        +"kB");
                                        // This takes a fresh time rather than lngCurrentTime, so
                                        // the time spent in GC is not counted toward the next
                                        // interval.
                                        lngLastMemCheck = TimeFactory.getTime();
                                }
                        }
                        // The memory figures are updated on every pass, whether or not the check
                        // above runs.
                        this.cnfConfig.statrec.lngMemory_total
                                        = Runtime.getRuntime().totalMemory();
                        this.cnfConfig.statrec.lngMemory_free
                                        = Runtime.getRuntime().freeMemory();
                        //
                        // L i c e n c e   c h e c k   e v e r y   3 0   m i n u t e s
                        //
                        if (((lngCurrentTime - lngLastLicCheck)
                                                > (1000L * 60L * 30L))
                                        || flLicCheck.exists()) {
                        	flLicCheck.delete();                      	
                        	// An exception from the licence check leaves the loop and ends the
                        	// watchdog through run().
                        	this.rsmManager.licenceCheck();
                        	lngLastLicCheck = lngCurrentTime;
                        }               
                        //
                        // W a i t   f o r   n e x t   r u n
                        //
                        this.objLock.lo_wait(1000L);
                }
                // This is reached by a break after posting shutdown or restart, or when dispose()
                // clears blnIsRunning.
                if (this.logContext != null) {

                        this.logContext.write("# Watchdog closed without error");
                }
        }
}
