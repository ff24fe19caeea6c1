/*
 * Keeps the process-wide mail server settings in one lazily created instance: getConfig builds it
 * on first use, and the private constructor fills the public fields from the configuration file
 * through readConfig. Each setting is read together with a fallback value, and a file that did not
 * load is written back before validation. Construction fails with a RuntimeException when the
 * postmaster address or name is empty; no instance is then kept, and the next getConfig reads
 * again. dispose drops the instance to force a fresh read, and getStorageManager builds the
 * configured storage back end by reflection.
 */
package net.welvora.config;

import de.norvania.util.IniManager;
import de.norvania.util.LogContext;

import java.lang.reflect.Constructor;

import net.welvora.storage.LicenceRecord;
import net.welvora.storage.StatisticsRecord;
import net.welvora.storage.StorageManager;
import net.welvora.storage.StorageRecord;
import net.welvora.util.IP_Network;

/** 
 * Global configuration record
 *
 * WelvoRa uses a global record of the actual configuration,
 * which can be accessed statically (<code>getConfig()</code>).
 */
public class Configuration
{  
   /**
    * Statistic record
    */
   public StatisticsRecord statrec  = new StatisticsRecord();
   
   // =========================================================================
   // == Current configuration
   // =========================================================================
   //  configuration
   // =========================================================================
   public String  strStorageManager         = null;
   /**
    * The initial values in these blocks never reach a caller of getConfig: field initializers run
    * before the constructor body, and readConfig then assigns every setting field from the file or
    * its fallback; lic gets a fresh LicenceRecord on each read.
    */
   public LicenceRecord lic                 = null;
   public String strPOP3_Host               = null;
   public int intPOP3_Instances             = -1;
   public int intPOP3_Socket_Timeout        = -1;
   public boolean blnPOP3_RoundRobin        = false;
   
   // =========================================================================
   public String strSMTP_Host                  = null;
   public int intSMTP_Instances                = -1;
   public int intSMTP_Socket_Timeout           = -1;
   public boolean blnSMTP_RoundRobin           = false;
   public String strSMTP_Welcome_Message       = null;
   public boolean blnSMTP_Welcome_Multiline    = false;
   /**
    * Filled from smtp_max_recipients, with 10 when the key is missing.
    */
   public int intSMTP_Max_Recipients           = 0;
   
   // =========================================================================
   public String strFWD_Host                = null;
   public int intFWD_Instances              = -1;
   public int intFWD_Socket_Timeout         = -1;
   public boolean blnFWD_RoundRobin         = false;
   public int intFWD_MaxRetries             = -1;
   public int intFWD_RetryDelay             = -1;
   /**
    * A list of retry counts rather than one number; without the fwd_retry_notify key it becomes
    * {2, 10, 100, 250}.
    */
   public int[] intFWD_RetryNotify          = null;
   public int intFWD_Rescan                 = -1;
   public String strFWD_HeloHost            = null;
   /**
    * Parsed from a single text value by StorageRecord.conv_string2networks, with an empty string
    * as fallback; the same parser fills the trusted networks and routers below.
    */
   public IP_Network[] ipnFWD_NoDelivery    = null;
   
   // =========================================================================
   public int intMPA_Instances              = -1;
   public boolean blnMPA_RoundRobin         = false;
   /**
    * Starts true and also falls back to true in readConfig, unlike the other MPA flags.
    */
   public boolean blnMPA_StopFilterAfterAV  = true;
   
   // =========================================================================
   public String strMHUB_Host               = null;
   public int intMHUB_Socket_Timeout        = -1;
   public int intMHUB_JobRescan             = -1;
   
   // =========================================================================
   public String strFetchmail_Host          = null;
   public int intFetchmail_Socket_Timeout   = -1;
   public int intFetchmail_JobRescan        = -1;
   
   // =========================================================================
   public String strRemote_Host             = "";
   /**
    * Unlike most settings these two are read with the two-argument getPropertyString, so this
    * class gives them no fallback value of its own.
    */
   public String strRemote_Admin_User       = "";
   public String strRemote_Admin_Pass       = "";
   
   // =========================================================================
   public String strLogFile_Path            = null;
   public String strLogFile_Praefix         = null;
   public String strLogFile_Suffix          = null;
   public String strLogFile_Options         = null;
   public String strLogScrn_Options         = null;
   public String strLogFile_DateFormat      = null;
   public String strLogFile_TimeFormat      = null;
   public String strLogFile_Yesterday       = null;
   
   // =========================================================================
   public boolean blnNotify_Startup         = false;
   public boolean blnNotify_Queue           = false;
   public boolean blnNotify_OutOfServers    = false;
   
   // =========================================================================
   public String strNameServer              = null;
   public int intSemaphoreCheck             = 0;
   public int intMailCleanup                = 0;
   public String strPostmaster_Address      = null;
   public String strPostmaster_Name         = null;
   public String strFakedOS                 = null;
   public boolean blnKeepStats              = false;
   
   /**
    * Trusted networks which can bypass RBL checking
    */
   public IP_Network[] ipnTrustedNetworks   = null;
   
   /**
    * Trusted routers which can bypass RBL checking and
    * trust 'Received:' and 'X-Routed-IP:' header
    */
   public IP_Network[] ipnTrustedRouters    = null;
   
   public boolean blnRestartWhenConfigChanged = false;
   
   public String  strTimeZone            = null;
   
   /**
    * Read as an array from the "class" key of the "mailfilters" section, not from the main section
    * the other settings use.
    */
   public String[] strFilters             = null;
   
   // =========================================================================
   public boolean blnRunFinalizersOnExit  = false;
   public boolean blnRunFinalizers        = false;
   public int  intMemorycheck             = 0;
   public boolean blnMemorycheck_finalisation    = false;
   public boolean blnMemorycheck_gc       = false;
   
   
   // =========================================================================
   // == RBL (Realtime Blackhole Lists)
   // =========================================================================
   public String[] strRBL_BlackList = null;
   /**
    * Both lists and the log file name come from the separate "RBL" section.
    */
   public String[] strRBL_WhiteList = null;
   public String strRBL_Logfile     = null;
   
   // =========================================================================
   // == Private variables
   // =========================================================================
   private static Configuration cfg = null;
   
   /**
    * Replaced by each readConfig but left alone by dispose, so isModified keeps reporting on the
    * last file read until the next getConfig reads again.
    */
   public static IniManager iniMgr = null;
   
   // =========================================================================
   // == Constructor
   // =========================================================================
   /**
    * _You_ cannot instanciate this class:
    * <pre>
    *   // do this instead:
    *   Configuration cfg = Configuration.getConfig();
    * </pre>
    *
    * @see getConfig()
    */
   private Configuration() 
   {
      // read the parameters
      readConfig();
   } // Configuration
   
   // =========================================================================
   /**
    * Dispose the singleton, so the next <code>getConfig()</code> reads again
    */
   public static final void dispose()
   {  
      // Only the reference is cleared; an instance already handed out keeps its old values, and
      // iniMgr keeps pointing at the last file read.
      cfg = null ;
   } // dispose
   
   // =========================================================================
   /**
    * Get singelton object into the configuration record
    */
   public static final Configuration getConfig()
   {
      // The first call, and the first call after dispose or after a failed read, runs the
      // constructor and so reads the file; if readConfig throws, the assignment never happens and
      // cfg stays null.
      if (cfg == null)
      {
         cfg = new Configuration();
      }
      
      return cfg;
   } // getConfig
   
   // =========================================================================
   
   /**
    * Load a class from a string and constructs a new instance.
    * 
    * The constructor has the signature: <code>(LogContext, Configuration)</code>
    * 
    * @param log            Log context to instanciate with
    * @return New <code>StorageManager</code>
    * @throws Throwable
    */
   public static final StorageManager getStorageManager(LogContext log)
      throws Throwable
   {
      // Goes through getConfig, so this call can itself cause the first read of the configuration
      // and its exceptions.
      final Configuration cf = Configuration.getConfig();
      
      // Trimmed so spaces around the class name in the file do not make Class.forName fail.
      String strClass = cf.strStorageManager.trim();
      
      final Object[] objArgs =
      {
         log, cf
      };
      
      // The order must match objArgs: the back-end class needs a public constructor taking exactly
      // (LogContext, Configuration), because getConstructor finds only public constructors.
      final Class[] clsArgs =
      {
         LogContext.class,
         Configuration.class
      };
      
      final Constructor c = Class.forName(strClass).getConstructor(clsArgs);
      // Problems reach the caller as exceptions: an unknown class, no matching constructor, an
      // exception raised inside the constructor (wrapped by reflection), or a class that is not a
      // StorageManager at this cast.
      return (StorageManager)c.newInstance(objArgs);
   } // getStorageManager
   
   /**
    * Is there something to store ?
    */
   public static final boolean isModified()
   {
      // Before the first read no IniManager exists, so there is nothing to store.
      if (iniMgr == null)
      {
         return false;
      }
      
      return iniMgr.isModified();
   } // isModified
   
   /**
    * Read config into memory.
    */
   private final void readConfig()
   {
      // A new licence record on each read, so an instance built after dispose does not share it
      // with the old one.
      lic = new LicenceRecord();
      
      final String CFGSECTION = "";
      
      // =========================================================================
      // =========================================================================
      iniMgr = new IniManager(Constants.CONFIGFILE);
      
      // =========================================================================
      strStorageManager = iniMgr.getPropertyString(CFGSECTION
         , "storage_manager"
         , "net.welvora.storage.file.FileStorage");
      
      // =========================================================================
      strPOP3_Host = iniMgr.getPropertyString(CFGSECTION
         , "pop3_host"
         , "*:110");
      
      // As in every three-argument call here, the last argument is the fallback; e.g. with no
      // pop3_instances key, intPOP3_Instances becomes 5.
      intPOP3_Instances = iniMgr.getPropertyInt(CFGSECTION
         , "pop3_instances"
         , 5);
      
      intPOP3_Socket_Timeout = iniMgr.getPropertyInt(CFGSECTION
         , "pop3_socket_timeout"
         , 120);
      
      blnPOP3_RoundRobin = iniMgr.getPropertyBoolean(CFGSECTION
         , "pop3_roundrobin"
         , false);
      
      // =========================================================================
      strSMTP_Host = iniMgr.getPropertyString(CFGSECTION
         , "smtp_host"
         , "*:25");
      
      intSMTP_Instances = iniMgr.getPropertyInt(CFGSECTION
         , "smtp_instances"
         , 5);
      
      intSMTP_Socket_Timeout = iniMgr.getPropertyInt(CFGSECTION
         , "smtp_socket_timeout"
         , 120);
         
      blnSMTP_RoundRobin = iniMgr.getPropertyBoolean(CFGSECTION
         , "smtp_roundrobin"
         , false);
      
      strSMTP_Welcome_Message = iniMgr.getPropertyString(CFGSECTION
         , "smtp_welcome_message"
         , "Idiots abroad !");
      
      blnSMTP_Welcome_Multiline = iniMgr.getPropertyBoolean(CFGSECTION
         ,"smtp_welcome_multiline"
         , true);
      
      intSMTP_Max_Recipients = iniMgr.getPropertyInt(CFGSECTION
         , "smtp_max_recipients"
         , 10);
      
      // =========================================================================
      strFWD_Host = iniMgr.getPropertyString(CFGSECTION
         , "fwd_host"
         , "*:25");
      
      intFWD_Instances = iniMgr.getPropertyInt(CFGSECTION
         , "fwd_instances"
         , 5);
      
      intFWD_Socket_Timeout = iniMgr.getPropertyInt(CFGSECTION
         , "fwd_socket_timeout"
         , 120);
      
      blnFWD_RoundRobin = iniMgr.getPropertyBoolean(CFGSECTION
         , "fwd_roundrobin"
         , false);
      
      intFWD_MaxRetries = iniMgr.getPropertyInt(CFGSECTION
         , "fwd_max_retries"
         , 500);
      
      intFWD_RetryDelay = iniMgr.getPropertyInt(CFGSECTION
         , "fwd_retry_delay"
         , 10);
      
      // Read as an int array, and the array literal is the fallback when the key is absent.
      intFWD_RetryNotify = iniMgr.getPropertyIntAsArray(CFGSECTION
         , "fwd_retry_notify"
         , new int[] { 2, 10, 100, 250 });
      
      intFWD_Rescan = iniMgr.getPropertyInt(CFGSECTION
         , "fwd_rescan"
         , 30);
      
      strFWD_HeloHost = iniMgr.getPropertyString(CFGSECTION
         , "fwd_helo_host"
         , "");
      
      ipnFWD_NoDelivery = StorageRecord.conv_string2networks(iniMgr.getPropertyString(CFGSECTION
         , "fwd_no_delivery"
         , ""));
      
      // =========================================================================
      intMPA_Instances = iniMgr.getPropertyInt(CFGSECTION
         , "mpa_instances"
         , 5);
      
      blnMPA_RoundRobin  = iniMgr.getPropertyBoolean(CFGSECTION
         , "mpa_roundrobin"
         , false);
      
      // Falls back to true, matching this field's initial value.
      blnMPA_StopFilterAfterAV = iniMgr.getPropertyBoolean(CFGSECTION
         , "mpa_stopfilterafterav"
         , true);
      
      // =========================================================================
      strMHUB_Host = iniMgr.getPropertyString(CFGSECTION
         , "mhub_host"
         , "*");
      
      intMHUB_Socket_Timeout = iniMgr.getPropertyInt(CFGSECTION
         , "mhub_socket_timeout"
         , 120);
      
      intMHUB_JobRescan = iniMgr.getPropertyInt(CFGSECTION
         , "mhub_jobrescan"
         , 60);
      
      // =========================================================================
      strFetchmail_Host = iniMgr.getPropertyString(CFGSECTION
         , "fetchmail_host"
         , "*");
      
      intFetchmail_Socket_Timeout = iniMgr.getPropertyInt(CFGSECTION
         , "fetchmail_socket_timeout"
         , 120);
      
      intFetchmail_JobRescan = iniMgr.getPropertyInt(CFGSECTION
         , "fetchmail_jobrescan"
         , 60);
      
      // =========================================================================
      strLogFile_Path = iniMgr.getPropertyString(CFGSECTION
         , "logfile_path"
         , "");
      
      strLogFile_Praefix = iniMgr.getPropertyString(CFGSECTION
         , "logfile_praefix"
         , "mta_");
      
      strLogFile_Suffix = iniMgr.getPropertyString(CFGSECTION
         , "logfile_suffix"
         , ".log");
      
      // File and screen logging share the same option string as fallback but are read from
      // separate keys, so each can be changed on its own.
      strLogFile_Options = iniMgr.getPropertyString(CFGSECTION
         , "logfile_options"
         , "#!?DMAR");
      
      strLogScrn_Options = iniMgr.getPropertyString(CFGSECTION
         , "logscrn_options"
         , "#!?DMAR");
      
      strLogFile_DateFormat = iniMgr.getPropertyString(CFGSECTION
         , "logfile_dateformat"
         , "dd.MM.yyyy");
      
      strLogFile_TimeFormat = iniMgr.getPropertyString(CFGSECTION
         , "logfile_timeformat"
         , "HH:mm:ss");
      
      // Kept as raw text like the other log settings; this class does not interpret it.
      strLogFile_Yesterday = iniMgr.getPropertyString(CFGSECTION
         , "logfile_yesterday"
         , "");
      
      // =========================================================================
      strRemote_Host = iniMgr.getPropertyString(CFGSECTION
         , "remote_host"
         , "localhost:411");
      
      // Read without a fallback, so its value with the key missing depends on IniManager alone.
      strRemote_Admin_User = iniMgr.getPropertyString(CFGSECTION, "remote_admin_user");
      
      strRemote_Admin_Pass = iniMgr.getPropertyString(CFGSECTION, "remote_admin_pass");
      
      // =========================================================================
      blnNotify_Startup = iniMgr.getPropertyBoolean(CFGSECTION
         , "postmaster_notify_startup"
         , true);
      
      blnNotify_Queue = iniMgr.getPropertyBoolean(CFGSECTION
         , "postmaster_notify_queue"
         , true);
      
      blnNotify_OutOfServers = iniMgr.getPropertyBoolean(CFGSECTION
         , "postmaster_notify_outofservers"
         , true);
      
      // =========================================================================
      strNameServer = iniMgr.getPropertyString(CFGSECTION
         , "nameserver"
         , "127.0.0.1");
      
      intSemaphoreCheck = iniMgr.getPropertyInt(CFGSECTION
         , "semaphorecheck"
         , 2);
      
      intMailCleanup = iniMgr.getPropertyInt(CFGSECTION
         , "mailcleanup"
         , 60);
      
      // =========================================================================
      strPostmaster_Address = iniMgr.getPropertyString(CFGSECTION
         , "postmaster_address"
         , "");
      
      // The empty fallbacks of postmaster address and name are exactly what the checks at the end
      // of readConfig reject, so both keys must be set in the file.
      strPostmaster_Name = iniMgr.getPropertyString(CFGSECTION
         , "postmaster_name"
         , "");
      
      strFakedOS = iniMgr.getPropertyString(CFGSECTION
         , "faked_os"
         , "");
      
      blnKeepStats = iniMgr.getPropertyBoolean(CFGSECTION
         , "keep_stats"
         , true);
      
      // =========================================================================
      ipnTrustedNetworks = StorageRecord.conv_string2networks(
         iniMgr.getPropertyString(CFGSECTION
            , "trusted_networks"
            , ""));
      
      // Parsed like trusted_networks; an empty fallback string goes through the same parser.
      ipnTrustedRouters = StorageRecord.conv_string2networks(
         iniMgr.getPropertyString(CFGSECTION
            , "trusted_routers"
            , ""));
      
      // =========================================================================
      blnRestartWhenConfigChanged = iniMgr.getPropertyBoolean(CFGSECTION
         , "restart_when_config_changed"
         , false);
      
      // =========================================================================
      strTimeZone = iniMgr.getPropertyString(CFGSECTION
         , "timezone"
         , "");
      
      // =========================================================================
      strFilters = iniMgr.getPropertiesString("mailfilters", "class");
      
      // =========================================================================
      blnRunFinalizers = iniMgr.getPropertyBoolean(CFGSECTION
         , "finalization"
         , false);
      
      // Finalization and memory-check settings all fall back to off or 0.
      blnRunFinalizersOnExit = iniMgr.getPropertyBoolean(CFGSECTION
         , "runfinalizersonexit"
         , false);
      
      intMemorycheck = iniMgr.getPropertyInt(CFGSECTION
         , "memorycheck"
         , 0);
      
      blnMemorycheck_finalisation = iniMgr.getPropertyBoolean(CFGSECTION
         , "memorycheck_finalization"
         , false);
      
      blnMemorycheck_gc = iniMgr.getPropertyBoolean(CFGSECTION
         , "memorycheck_gc"
         , false);
      
      // =========================================================================
      strRBL_BlackList = iniMgr.getPropertiesString("RBL", "blacklist");
      strRBL_WhiteList = iniMgr.getPropertiesString("RBL", "whitelist");
      // Unlike the two lists above, the RBL log file is read with a fallback of an empty string.
      strRBL_Logfile   = iniMgr.getPropertyString("RBL", "logfile", "");
      
      // =========================================================================
      // =========================================================================
      // =========================================================================
      
       // when the file was just created, we have to save it...
      if (iniMgr.hasLoaded() == false)
      {
         // Runs before the postmaster checks, so a file that did not load is still written out
         // even when those checks then throw, which leaves a file the operator can complete.
         iniMgr.save();
      } 
      
      if (strPostmaster_Address.length() == 0)
      {
         // Thrown out of the constructor, so getConfig keeps no instance and the error reaches its
         // caller.
         throw new RuntimeException("You must setup the 'postmaster_address' field in the configuration !");
      }
        
      if (strPostmaster_Name.length() == 0)
      {
         throw new RuntimeException("You must setup the 'postmaster_name' field in the configuration !");
      }
        
      // Reached only when both postmaster fields are set; each successful read overwrites the
      // JVM-wide system property dns.server with the configured name server.
      System.getProperties().put("dns.server", strNameServer);
   } // readConfig
    
}
