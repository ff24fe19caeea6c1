/*
 * Keeps all mail-server data as plain files. Domains, users, filters, mailing lists and
 * per-application key data each get one file per record. Mails are a 514-byte padded header line
 * followed by the body, and traffic counters go into fixed-width CSV files. Directory paths and
 * the per-kind locks are static, so every instance shares them, and the first instance to run init
 * loads filestorage.ini and checks every domain and user record under the domain lock. Record
 * writes go to a "$$"-prefixed file that then replaces the old one. Mail and temp files written by
 * an instance stay listed until commit_Impl forgets them or rollback_Impl deletes them, and mails
 * are removed by setting a deleted flag that cleanup_Impl later acts on.
 */
package net.welvora.storage.file;

import de.norvania.util.Application;
import de.norvania.util.InitializationException;
import de.norvania.util.LogContext;
import de.norvania.util.TimeFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import net.welvora.config.Configuration;
import net.welvora.io.LineReader;
import net.welvora.io.LineWriter;
import net.welvora.io.POP3OutputWriter;
import net.welvora.mailfilters.MailFilterChain;
import net.welvora.mta.MPA_ServerInstance;
import net.welvora.storage.AccountingRecord;
import net.welvora.storage.DomainRecord;
import net.welvora.storage.FilterRecord;
import net.welvora.storage.LocalStorageManager;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.MailingListRecord;
import net.welvora.storage.StorageException;
import net.welvora.storage.StorageManager;
import net.welvora.storage.UserRecord;
import net.welvora.util.Helper;

//************************************************************************************************/
public class FileStorage extends LocalStorageManager {
//************************************************************************************************/

  private static final String MAIL_EXT       = ".ML";
  /**
   * Extension of temp mail files; cleanup_Impl deletes such files once they are older than 45
   * minutes, or at startup.
   */
  private static final String TEMP_EXT       = ".TMP";
  /**
   * Size of the space-padded header line at the start of each mail file; CR and LF follow it, so
   * the body starts at byte 514 and a mail's size is its file length minus 514.
   */
  private static final int    HEADER_SIZE    = 0x200;
  /**
   * Opened as a relative path, so it is looked up in the process working directory; initConfig
   * aborts initialization when it cannot be opened.
   */
  private static final String CONFIG         = "filestorage.ini";

  /**
   * Created by initConfig with a default for every directory key, then overlaid by the ini file;
   * shared by all instances.
   */
  private static Properties prpConfig = null;

  /**
   * One static monitor per record kind, so all instances serialize on the same kind; lckDomain
   * also guards the one-time setup in init.
   */
  private static Object lckAccounting   = new Object();
  private static Object lckUser         = new Object();
  private static Object lckDomain       = new Object();
  private static Object lckMail         = new Object();
  private static Object lckFilter       = new Object();
  private static Object lckKeyData      = new Object();
  private static Object lckMailingList  = new Object();

  /**
   * Read and set only under lckDomain in init; it is set before the config is loaded and checked,
   * so only the first instance ever runs those steps.
   */
  private static boolean blnIsInitialized = false;

  /**
   * Paths of mail and temp files this instance has written since the last commit or rollback, each
   * held once; null before init creates it and after dispose.
   */
  private Vector vecFilesWritten = null;

  /**
   * Directory paths built by getPath, each ending in the platform separator; set once by the first
   * instance's initConfig.
   */
  private static String strDomainDir = null;
  private static String strUserDir   = null;
  private static String strMailDir   = null;
  private static String strAccDir    = null;
  private static String strFilterDir = null;
  private static String strKeyDataDir = null;
  private static String strMailingListDir = null;
  private static String strTempMailDir    = null;

  /**
   * Per-instance formatter with pattern yyyyMMdd and a reused Date, used only by
   * accountingStore_Impl to build file names.
   */
  private SimpleDateFormat sdf    = null;
  private Date             datBuffer = null;

//************************************************************************************************/
  public FileStorage(LogContext logContext, Configuration cnfConfig) {
//************************************************************************************************/
    super(logContext, cnfConfig);
    // The thread name is set for the whole construction and reset in the finally block whether or
    // not init succeeds.
    setThreadName("File Storage Manager");
    try {
      // init does the shared setup on the first instance only, then creates this instance's file
      // list and date format.
      init();
    }
    catch (InitializationException exc) {
      // Disposing before rethrowing rolls back the files listed so far; the same
      // InitializationException is passed on unchanged.
      dispose();
      throw exc;
    } catch (Throwable thw) {
      // Any other throwable is logged and replaced by a plain InitializationException, so callers
      // see one exception type.
      logContext.write("? Unhandled Exception", thw);
      dispose();
      throw new InitializationException();
    } finally {
      resetThreadName();
    }

  }

//************************************************************************************************/
  protected Vector accountingReadAll_Impl() {
//************************************************************************************************/

    String   strList[] = new File(strAccDir).list();
    String   s = "";
    Vector v = new Vector();
    // IDs come back upper-cased and unsorted, in the order File.list gives them.
    for (int i = 0; i < strList.length; i++) {
      s = strList[i].toUpperCase();
      if ( (s.endsWith(".CSV")) &&
           ( (s.startsWith("D")) || (s.startsWith("M")) ) &&
           (s.charAt(2) == '_') ) {
        // A name is kept when, upper-cased, it starts with D or M, has '_' third and ends in .CSV;
        // e.g. "dd_123.csv" becomes "DD_123.CSV", then "DD123.CSV" without the underscore, then
        // "DD123" without the extension.
        s = s.substring(0, 2) + s.substring(3);
        s = s.substring(0, s.length() - 4);
        v.addElement(s);
      }
    }
    return v;

  }

//************************************************************************************************/
  protected Vector accountingRead_Impl(String strID) throws Throwable {
//************************************************************************************************/

    File fl = new File(strAccDir, strID.substring(0,2) + "_" + strID.substring(2) + ".CSV");
    // A missing file is not an error; it yields an empty list.
    if (!fl.exists()) return new Vector(0);

    Vector v = new Vector();
    BufferedReader br = null;
    String strLine = null;
    AccountingRecord acc = null;
    try {
      br = new BufferedReader(new FileReader(fl));
      br.readLine();    // Skip head line
      while ((strLine = br.readLine()) != null) {
        acc = new AccountingRecord();
        // Every remaining line becomes one AccountingRecord; a line that fails to parse ends the
        // read, and its exception reaches the caller after the reader is closed.
        acc.parse(strLine);
        v.addElement(acc);
      }
    } catch (Throwable thw) {
      throw thw;
    } finally {
      Helper.close(br);
    }
    return v;

  }

//************************************************************************************************/
  protected void accountingStore_Impl(String strID, String strUser,
                                      long lngBytesReceived, long lngBytesSent) {
//************************************************************************************************/

    logContext.write("D Updating accounts");
    logContext.write("A User " + strUser +
                     ",ID=" + strID +
                     ",RCV=" + lngBytesReceived +
                     ",SND=" + lngBytesSent);

    // The time comes from TimeFactory; formatted as yyyyMMdd, its first six characters give the
    // year and month used for the monthly files.
    datBuffer.setTime(TimeFactory.getTime());
    String strDate = sdf.format(datBuffer);
    String strMonth = strDate.substring(0, 6);

    // Update accounting files
    File f = null;
    String strKey = null;

    // Four files are updated in turn with the same ID: per day by user, per day by domain, per
    // month by user and per month by domain. Each accUpdate call logs and swallows its own errors,
    // so a failure in one does not stop the others.
    f = new File(strAccDir, "DU_" + strDate + ".CSV");// Complete users
    strKey = strUser;
    accUpdate(f, strID, strKey, lngBytesReceived, lngBytesSent);

    f = new File(strAccDir, "DD_" + strDate + ".CSV");// Complete domains
    // The domain key is derived from the user name through Helper, so every user of one domain
    // adds to the same domain line.
    strKey = Helper.splitUserName_getDomain(strUser);
    accUpdate(f, strID, strKey, lngBytesReceived, lngBytesSent);

    f = new File(strAccDir, "MU_" + strMonth + ".CSV");// Complete users
    strKey = strUser;
    accUpdate(f, strID, strKey, lngBytesReceived, lngBytesSent);

    f = new File(strAccDir, "MD_" + strMonth + ".CSV");// Complete domains
    strKey = Helper.splitUserName_getDomain(strUser);
    accUpdate(f, strID, strKey, lngBytesReceived, lngBytesSent);

    logContext.write("D Accounts updated");

  }

//************************************************************************************************/
  private void accUpdate(File f, String strID, String strKey,
                         long lngBytesReceived, long lngBytesSent) {
//************************************************************************************************/
    RandomAccessFile raf = null;
    // Each file holds fixed 157-byte lines: record 0 is the header and record n starts at byte
    // n*157. Holding the single static lckAccounting around open, search and write keeps threads
    // of this process from appending the same key twice to any of the files.
    try {
      synchronized (lckAccounting) {
        raf = new RandomAccessFile(f, "rw");
        // Integer division drops any partial trailing line; a 471-byte file gives 3 records, the
        // header plus two data lines at offsets 157 and 314.
        int intRecs = (int) (raf.length()/157L);
        // An empty file first gets the header. If lset and rset return the requested widths, the
        // header is 1+1+129+1+11+1+11+2 = 157 bytes, exactly one record, and intRecs then counts
        // it.
        if (intRecs == 0) {
          StringBuffer strb = new StringBuffer();
          strb.append("*");
          strb.append(",");
          strb.append(Helper.lset("Username/Domain", 129, ' '));
          strb.append(",");
          strb.append(Helper.rset("Bytes rcv", 11, ' '));
          strb.append(",");
          strb.append(Helper.rset("Bytes snd", 11, ' '));
          strb.append("\r\n");
          raf.writeBytes(strb.toString());
          intRecs++;
        }
        String strAcc = null;
        AccountingRecord rec = new AccountingRecord();
        int i = 1;
        // Linear search by key from record 1; readLine stops at the line end, so seeking by record
        // index depends on every record being exactly 157 bytes.
        while (i < intRecs) {
          raf.seek(i * 157);
          strAcc = raf.readLine();
          rec.parse(strAcc);
          if (rec.strKey.equals(strKey)) { // Existiert schon
            rec.lngBytesReceived += lngBytesReceived;
            rec.lngBytesSent += lngBytesSent;
            // The updated record is written back at the same offset, so rec.toString() must keep
            // the 157-byte width or it would spill into the next record.
            raf.seek(i * 157);
            raf.writeBytes(rec.toString());
            break;
          }
          i++;
        }
        // i ends equal to intRecs only when no key matched, because a match breaks with a smaller
        // i; the new record is then appended at intRecs*157, e.g. byte 471 in a three-record file.
        if (i == intRecs) { // Key not found
          raf.seek(intRecs * 157);
          rec = new AccountingRecord(strID, strKey,
                                            lngBytesReceived, lngBytesSent);
          raf.writeBytes(rec.toString());
        }
      }
    } catch (Throwable thw) {
      // Errors are logged, not rethrown, so accounting failures never reach the caller of
      // accountingStore_Impl.
      logContext.write("? Cannot update accounting", thw);
    } finally {
      Helper.close(raf);
    }
  }

  // Converts a string in "hex" format
//************************************************************************************************/
  private String ascii2hex(String s) {
//************************************************************************************************/
    StringBuffer strb = new StringBuffer();
    // Each character becomes its code in lowercase hex without padding, joined by '-', so "ab"
    // gives "61-62". The result holds only hex digits and '-', never '#' or a path separator, and
    // empty input gives an empty string.
    for (int i = 0; i < s.length(); i++) {
      strb.append(Integer.toHexString(s.charAt(i)));
      strb.append("-");
    }
    // Drops the separator after the last code; the length check skips this for empty input.
    if (strb.length() > 0) strb.setLength(strb.length()-1); // Remove the "-"
    return strb.toString();
  }

//************************************************************************************************/
  private void check() {
//************************************************************************************************/
    boolean blnError = false; // Found error
    // Reads every domain, then every user of each domain, and logs each record that fails to load;
    // it throws only after all records were tried, so one run reports every corrupt file.
    logContext.write("# Integrity check");

    String s = null;
    Vector vecDomains = domainReadAll_Impl();
    for (int i = 0; i < vecDomains.size(); i++) {
      s = (String) vecDomains.elementAt(i);
      try { domainRead_Impl(s); } catch (Throwable thw) {
        logContext.write("? Corrupted domain: " + s + " [" + thw.toString() + "]");
        blnError = true;
      }
    }

    Vector vecUser = null;
    for (int i = 0; i < vecDomains.size(); i++) {
      s = (String) vecDomains.elementAt(i);
      // Users are found by the file-name suffix "@" plus the domain, so only users of a listed
      // domain are checked.
      vecUser = userReadAllByDomain_Impl(s);
      for (int j = 0; j < vecUser.size(); j++) {
        s = (String) vecUser.elementAt(j);
        try { userRead_Impl(s); } catch (Throwable thw) {
          logContext.write("? Corrupted user: " + s + " [" + thw.toString() + "]");
          blnError = true;
        }
      }
    }
    // Propagates out of init to the constructor, which disposes the instance and rethrows.
    if (blnError) throw new InitializationException();
    logContext.write("# Integrity check end");
  }

//************************************************************************************************/
  protected void cleanup_Impl(boolean blnStartupMode) throws Throwable {
//************************************************************************************************/

    logContext.write("# Starting Cleanup");

    // The mail and temp-directory are cleared.

    MailHeaderRecord mhr = null;
    File f = null;
    // One time stamp serves the whole run, so every age check compares against the same moment.
    long lngTime = TimeFactory.getTime();
    // At most two passes, each holding lckMail: pass 0 scans the mail directory and pass 1 the
    // temp directory, unless its path string equals the mail directory's, as it does with the
    // defaults.
    for (int mm = 0; mm < 2; mm++) {
      synchronized (lckMail) {
        String strDir = strMailDir;
        if (mm == 0) {                              // Mail directory entry
          f = new File(strMailDir);
        } else {
          if (strMailDir.equals(strTempMailDir)) {  // Temp and main directory
            break;                                  // are same.
          }
          strDir = strTempMailDir;
          f = new File(strTempMailDir);              // Temp directory entry
        }
        String[] strFiles = f.list();    // Relative path entries in directory
        for (int i = 0; i < strFiles.length; i++) {
          f = new File(strDir, strFiles[i]);
          // Empty files in either directory are deleted at once, and their slot is cleared.
          if (f.length() < 1) {                            // Bad file entry
            f.delete();
            strFiles[i] = null;
          } else if (strFiles[i].endsWith(MAIL_EXT)) {     // Mail entry
            mhr = mailReadHeader_Internal(strFiles[i]);    // OK, read header
            if (mhr != null) {
              // Flags are acted on once the lock time stamp is at least 1800000 ms (30 minutes)
              // old, or always in startup mode; a header stamped 20 minutes ago is left alone
              // outside startup.
              if ( ((lngTime - mhr.getMailLockedTimestamp()) >= 1800000L) ||
                   (blnStartupMode) ) {
                // This is where mails marked by mailDeleteAllByDomain_Impl,
                // mailDeleteAllByUser_Impl or quotaCleanup_Impl leave the disk.
                if (mhr.getMailDeleted()) {                // Already deleted but not removed
                                                           // from disk -> delete now
                  logContext.write("D Delete mail " + mhr.toString());
                  new File(strMailDir, strFiles[i]).delete();
                  strFiles[i] = null;
                } else if (mhr.getMailLocked()) {          // Locked for too long time -> unlock mail
                  logContext.write("! Unlocked mail " + mhr.toString());
                  mhr.setMailLocked(false);
                  mailWriteHeader_Impl(mhr);
                }
              }
            }
          } else if (strFiles[i].endsWith(TEMP_EXT)) {   // Temp file entry
            f = new File(strDir, strFiles[i]);
            // Temp files are removed once last modified more than 2700000 ms (45 minutes) ago, or
            // at startup.
            if ( ((lngTime - f.lastModified()) > 2700000L) ||
                   (blnStartupMode) ) {
              logContext.write("D Delete outdated tempfile " + strFiles[i]);
              f.delete();
            }
          }
        }
      }
    }
    logContext.write("# Cleanup finished");
  }

//************************************************************************************************/
  protected void commit_Impl() throws Throwable {
//************************************************************************************************/
    logContext.write("D Commit " + vecFilesWritten.size() + " files");
    // Committing only forgets the listed paths; the files stay on disk and a later rollback no
    // longer deletes them.
    vecFilesWritten.removeAllElements();
  }

//************************************************************************************************/
  private void convert() {
//************************************************************************************************/
  }

//************************************************************************************************/
  public void dispose() {
//************************************************************************************************/
    setThreadName();
    // Mark as disposed and roll back uncommitted files before the file list is released. The
    // static locks stay: other instances and those made after a restart share them.
    blnDisposed = true;
    rollback();
    super.dispose();
    // Cleared after the rollback, so rollback_Impl returns at once on any later call.
    vecFilesWritten = null;
    resetThreadName();
  }

//************************************************************************************************/
  protected final void domainDelete_Impl(String strDomain) {
//************************************************************************************************/
    synchronized (lckDomain) {
      // fileInDir refuses a name that resolves outside the domain directory with a
      // StorageException; the delete result is ignored, so deleting a missing domain passes
      // silently.
      fileInDir(strDomainDir, strDomain).delete();
    }
  }

//************************************************************************************************/
  protected final Vector domainReadAll_Impl() {
//************************************************************************************************/
    Vector v = new Vector();
    // Every directory entry counts as a domain name; the names are copied under the lock and
    // sorted after it is released.
    synchronized (lckDomain) {
      File f = new File(strDomainDir);
      String s[] = f.list();
      for (int i = 0; i < s.length; i++) {
        v.addElement(s[i]);
      }
    }
    Helper.sortVector(v);
    return v;
  }

//************************************************************************************************/
  protected final DomainRecord domainRead_Impl(String strDomain) throws IOException {
//************************************************************************************************/
    if (strDomain.length() == 0) return null;
    // An empty name returns null before any path is built; a missing file also gives null, and a
    // name leading outside the directory throws StorageException.
    File f = fileInDir(strDomainDir, strDomain);
    if (!f.exists()) return null;
    // The whole file is read into a char array sized by its byte length and handed to
    // recordImport; an IOException from opening reaches the caller.
    synchronized (lckDomain) {
      DomainRecord dom = new DomainRecord();
      FileReader fr = new FileReader(f);
      char[] ch = new char[(int)f.length()];
      fr.read(ch);
      dom.recordImport(new String(ch));
      fr.close();
      return dom;
    }
  }

//************************************************************************************************/
  protected final void domainWrite_Impl(DomainRecord dom) throws IOException {
//************************************************************************************************/
    synchronized (lckDomain) {
      // The record goes to a "$$"-prefixed file first; only after it is written and closed is the
      // old file deleted and the new one renamed into place, so a failure while writing leaves the
      // old record intact.
      File flTmp = fileInDir(strDomainDir, "$$" + dom.getDomainName());
      File flNew = fileInDir(strDomainDir, dom.getDomainName());
      FileWriter fw = new FileWriter(flTmp);
      fw.write(dom.recordExport());
      fw.flush();
      fw.close();
      flNew.delete();
      flTmp.renameTo(flNew);
    }
  }

//************************************************************************************************/
  private String fillHeader(String copyStr){
//************************************************************************************************/
    final byte fillChar = ' ';

    // Builds the fixed mail header: the exported text, spaces up to 512 characters, then CR and
    // LF, 514 characters in all; a 100-character export gets 412 spaces. Longer text is logged and
    // refused with StorageException.
    int fillLen = HEADER_SIZE;
    int copyLen = copyStr.length();

    if (copyLen > fillLen) {
      logContext.write("? Header too long");
      throw new StorageException();
    }

    byte[] buffer = new byte[HEADER_SIZE+2];

    // Each character is cast to a byte, keeping only its low 8 bits, and the String is rebuilt
    // with the platform default charset.
    for (int i = 0; i < copyLen; i++) buffer[i] = (byte) copyStr.charAt(i);
    for (int i = copyLen++; i < fillLen; i++) buffer[i] = fillChar;

    buffer[HEADER_SIZE] = '\r';
    buffer[HEADER_SIZE+1] = '\n';

    return new String(buffer);
  }

//************************************************************************************************/
  protected final void filterDelete_Impl(String strFilter) {
//************************************************************************************************/
    synchronized (lckFilter) {
      // Filters use the same file-per-record scheme as domains, under lckFilter and the filter
      // directory.
      fileInDir(strFilterDir, strFilter).delete();
    }
  }

//************************************************************************************************/
  protected final Vector filterReadAll_Impl() throws Throwable {
//************************************************************************************************/
    Vector v = new Vector();
    // All entries in the filter directory are returned as names, sorted after the lock is
    // released.
    synchronized (lckFilter) {
      File f = new File(strFilterDir);
      String s[] = f.list();
      for (int i = 0; i < s.length; i++) {
        v.addElement(s[i]);
      }
    }
    Helper.sortVector(v);
    return v;
  }

//************************************************************************************************/
  protected final FilterRecord filterRead_Impl(String strName) throws Throwable {
//************************************************************************************************/
    if (strName.length() == 0) return null;
    // An empty name or a missing file gives null; a name leading outside the directory throws
    // StorageException.
    File f = fileInDir(strFilterDir, strName);
    if (!f.exists()) return null;
    synchronized (lckFilter) {
      FilterRecord rr = new FilterRecord();
      FileReader fr = new FileReader(f);
      char[] ch = new char[(int)f.length()];
      fr.read(ch);
      rr.recordImport(new String(ch));
      fr.close();
      return rr;
   }}

//************************************************************************************************/
  protected final void filterWrite_Impl(FilterRecord rr) throws Throwable {
//************************************************************************************************/
    synchronized (lckFilter) {
      // Same "$$" temp-file replacement as domainWrite_Impl.
      File flTmp = fileInDir(strFilterDir, "$$" + rr.getName());
      File flNew = fileInDir(strFilterDir, rr.getName());
      FileWriter fw = new FileWriter(flTmp);
      fw.write(rr.recordExport());
      fw.flush();
      fw.close();
      flNew.delete();
      flTmp.renameTo(flNew);
    }
  }

//************************************************************************************************/
  private String getPath(String strKey) {
//************************************************************************************************/
    String strDir = Helper.platformPath(prpConfig.getProperty(strKey));
    if (!strDir.endsWith(File.separator)) strDir += File.separator;
    // Creates missing directories at startup; the mkdirs result is not checked, so a failure shows
    // up later when files are used.
    new File(strDir).mkdirs();
    return strDir;
  }

//************************************************************************************************/
  private static File fileInDir(String strDir, String strName) {
//************************************************************************************************/
    File fl = new File(strDir, strName);
    try {
      String strBase = new File(strDir).getCanonicalPath() + File.separator;
      if (fl.getCanonicalPath().startsWith(strBase)) return fl;
    } catch (IOException exc) {
    }
    throw new StorageException();
  }

  // Converts a string in "hex" format back
//************************************************************************************************/
  private String hex2ascii(String s) {
//************************************************************************************************/
    StringBuffer strb = new StringBuffer();
    // Reverses ascii2hex: each '-'-separated token is parsed in base 16 and cast to char, so
    // "61-62" gives "ab"; empty input gives an empty string and a non-hex token throws
    // NumberFormatException.
    StringTokenizer strt = new StringTokenizer(s, "-");
    while (strt.hasMoreTokens()) {
      strb.append((char) Integer.valueOf(strt.nextToken(), 16).intValue());
    }
    return strb.toString();
  }

//************************************************************************************************/
  private void init() {
//************************************************************************************************/

    synchronized (lckDomain) {
      // Under lckDomain only the first instance loads the configuration, runs convert and runs the
      // integrity check; every later instance goes straight to its own setup.
      if (!blnIsInitialized) {
        blnIsInitialized = true;
        initConfig();
        convert();
        check();
      }
    }

    // Per-instance state; if the shared setup throws, this list is never created and dispose runs
    // with it still null.
    vecFilesWritten = new Vector();

    sdf = new SimpleDateFormat();
    // yyyyMMdd gives fixed-width names that sort in date order, and its first six characters form
    // the month used by accountingStore_Impl.
    sdf.applyPattern("yyyyMMdd");
    datBuffer = new Date();
  }

//************************************************************************************************/
  private void initConfig() {
//************************************************************************************************/

    prpConfig = new Properties();
    // Defaults are set before loading, so any key missing from the ini keeps a relative directory;
    // tempmaildir defaults to the same path as maildir.
    prpConfig.put("domaindir",        "./domains/");
    prpConfig.put("userdir",          "./users/");
    prpConfig.put("maildir",          "./mails/");
    prpConfig.put("tempmaildir",      "./mails/");
    prpConfig.put("accdir",           "./accounting/");
    prpConfig.put("filterdir",        "./filters/");
    prpConfig.put("keydatadir",       "./misc/");
    prpConfig.put("mailinglistdir",   "./mailinglists/");

    InputStream in = null;
    // A missing or unreadable ini aborts startup even though every key has a default: the instance
    // is disposed and InitializationException thrown.
    try {
      in = new FileInputStream(CONFIG);
      prpConfig.load(in);
    } catch (Throwable thw) {
      logContext.write("? " + CONFIG + " not found, abort");
      dispose();
      throw new InitializationException();
    } finally {
      Helper.close(in);
    }

    // Each path is resolved, given a trailing separator and created; tempmaildir is resolved last.
    strDomainDir  = getPath("domaindir");
    strUserDir    = getPath("userdir");
    strMailDir    = getPath("maildir");
    strAccDir     = getPath("accdir");
    strFilterDir  = getPath("filterdir");
    strKeyDataDir = getPath("keydatadir");
    strMailingListDir = getPath("mailinglistdir");
    strTempMailDir    = getPath("tempmaildir");

    logContext.write("D Domain directory: " + strDomainDir);
    logContext.write("D User directory  : " + strUserDir);
    logContext.write("D Mail directory  : " + strMailDir);
    logContext.write("D Accounting      : " + strAccDir);
    logContext.write("D Filters         : " + strFilterDir);
    logContext.write("D KeyData         : " + strKeyDataDir);
    logContext.write("D Mailinglists    : " + strMailingListDir);
    logContext.write("D TempMail dir.   : " + strTempMailDir);

  }

//************************************************************************************************/
  protected void keyDataDelete_Impl(String strApplName, String strUserName, String strKey)
            throws Throwable {
//************************************************************************************************/
    synchronized (lckKeyData) {
      // Each key-data entry is one file named application, '#', user, '#', hex key; application
      // "A", user "u" and key "ab" give "A#u#61-62". Application and user are used as given and
      // checked by fileInDir.
      fileInDir(strKeyDataDir, strApplName + "#" + strUserName + "#" + ascii2hex(strKey)).delete();
    }
  }

//************************************************************************************************/
  protected Vector keyDataReadAll_Impl(String strApplName, String strUserName) throws Throwable {
//************************************************************************************************/
    Vector v = new Vector();

    // Works in three modes: an empty application name returns each distinct application, an empty
    // user name returns each distinct user of that application, and otherwise the decoded keys of
    // that application and user.
    synchronized (lckKeyData) {
      File f = new File(strKeyDataDir);
      String s[] = f.list();

      int intUserStart = 0;
      int intUserEnd = 0;
      String strFile = null;

      for (int i = 0; i < s.length; i++) {
        strFile = s[i];
        // intUserStart is the position after the first '#', and intUserEnd is the position of the
        // second. Each application or user name is returned once, without the '#'.
        intUserStart = strFile.indexOf("#") + 1;
        intUserEnd = strFile.indexOf("#", intUserStart);

        if (strApplName.length() == 0) {                  // All applications are returned
          // intUserStart is 0 when a name has no '#', so such files are skipped in this mode.
          if (intUserStart > 0 && !v.contains(strFile.substring(0,intUserStart-1)))
            v.addElement(strFile.substring(0,intUserStart-1));          // as vector elements
        } else if (strFile.startsWith(strApplName + "#")) {
          // For "A#u#61-62", intUserStart is 2 and intUserEnd is 3, so substring(2,3) yields "u".
          if (strUserName.length() == 0) {                // All users are returned
            if (!v.contains(strFile.substring(intUserStart, intUserEnd)))
              v.addElement(strFile.substring(intUserStart, intUserEnd));       // as vector elements
          } else if (strFile.startsWith(strApplName + "#" + strUserName + "#")) {
            // The key is everything after the second '#', so "61-62" decodes to "ab".
            v.addElement(hex2ascii(strFile.substring(intUserEnd + 1)));   // Key is returned
          }
        }
      }
    }
    // Results are sorted after the lock is released.
    Helper.sortVector(v);
    return v;
  }

//************************************************************************************************/
  protected String keyDataRead_Impl(String strApplName, String strUserName, String strKey)
            throws Throwable {
//************************************************************************************************/

    File fl = fileInDir(strKeyDataDir, strApplName + "#" + strUserName + "#" + ascii2hex(strKey));
    // A missing entry returns null; otherwise the whole file content is the value, read in one
    // call as in the record readers.
    if (!fl.exists()) return null;

    synchronized (lckKeyData) {
      FileReader fr = new FileReader(fl);
      char[] ch = new char[(int)fl.length()];
      fr.read(ch);
      fr.close();
      return new String(ch);
    }
  }

//************************************************************************************************/
  protected void keyDataWrite_Impl(String strApplName, String strUserName,
                          String strKey, String strData) throws Throwable {
//************************************************************************************************/

    synchronized (lckKeyData) {
      // Same temp-and-rename replacement as the record writes, with "$$" in front of the full
      // name; close flushes the writer.
      File flTmp  = fileInDir(strKeyDataDir, "$$" + strApplName + "#" + strUserName + "#" + ascii2hex(strKey));
      File flNew  = fileInDir(strKeyDataDir, strApplName + "#" + strUserName + "#" + ascii2hex(strKey));
      FileWriter fw = new FileWriter(flTmp);
      fw.write(strData);
      fw.close();
      flNew.delete();
      flTmp.renameTo(flNew);
    }

  }

//************************************************************************************************/
  protected final void mailDeleteAllByDomain_Impl(String strDomain) throws Throwable {
//************************************************************************************************/
    synchronized (lckMail) {
      // Only sets the deleted flag in each matching header; the files stay until cleanup_Impl
      // removes them. The recipient must end in "@" plus the domain exactly as given, compared
      // case-sensitively.
      String strMatch = "@" + strDomain;
      MailHeaderRecord mhr = null;
      File f = new File(strMailDir);
      String s[] = f.list();
      for (int i = 0; i < s.length; i++) {
        String strFile = s[i];
        // Files renamed to ".damaged" and temp files do not end in MAIL_EXT, so they are skipped.
        if (strFile.endsWith(MAIL_EXT)) {
          mhr = mailReadHeader_Internal(strFile);
          if (mhr != null) {
            if (mhr.getMailTo().endsWith(strMatch)) {
              mhr.setMailDeleted(true);
              mailWriteHeader_Impl(mhr);
            }
          }
        }
      }
    }
  }

//************************************************************************************************/
  protected final void mailDeleteAllByUser_Impl(String strUser) throws Throwable {
//************************************************************************************************/
    synchronized (lckMail) {
      // Same as the domain variant, except the recipient must equal the user name exactly.
      MailHeaderRecord mhr = null;
      File f = new File(strMailDir);
      String s[] = f.list();
      for (int i = 0; i < s.length; i++) {
        String strFile = s[i];
        if (strFile.endsWith(MAIL_EXT)) {
          mhr = mailReadHeader_Internal(strFile);
          if (mhr != null) {
            if (mhr.getMailTo().equals(strUser)) {
              mhr.setMailDeleted(true);
              mailWriteHeader_Impl(mhr);
            }
          }
        }
      }
    }
  }

//************************************************************************************************/
  protected final Vector mailGetAllHeaders_Impl() throws Throwable {
//************************************************************************************************/
    synchronized (lckMail) {
      // Returns every readable header, including deleted, locked and external mails; unreadable
      // ones are renamed and left out by mailReadHeader_Internal.
      Vector v = new Vector();
      MailHeaderRecord mhr = null;
      File f = new File(strMailDir);
      String s[] = f.list();
      for (int i = 0; i < s.length; i++) {
        String strFile = s[i];
        if (strFile.endsWith(MAIL_EXT)) {
          mhr = mailReadHeader_Internal(strFile);
          if (mhr != null) {
            v.addElement(mhr);
          }
        }
      }
      return v;
    }
  }

//************************************************************************************************/
  protected final Vector mailGetHeadersForDomain_Impl(String strDomain) throws Throwable {
//************************************************************************************************/
    synchronized (lckMail) {
      // Only the requested domain is lower-cased; the stored recipient is compared as written.
      String strDomainCmp = "@" + Helper.toLowerCase(strDomain);
      Vector v = new Vector();
      MailHeaderRecord mhr = null;
      File f = new File(strMailDir);
      String s[] = f.list();
      for (int i = 0; i < s.length; i++) {
        String strFile = s[i];
        if (strFile.endsWith(MAIL_EXT)) {
          mhr = mailReadHeader_Internal(strFile);
          if (mhr != null) {
            // A header is returned only when it is internal, not deleted, not locked, addressed to
            // the domain and flagged as hub mail.
            if (!mhr.getExternalMail()) {
              if (!mhr.getMailDeleted()) {
                if (!mhr.getMailLocked()) {
                  if (mhr.getMailTo().endsWith(strDomainCmp)) {
                    if (mhr.getIsHubMail()) {
                      v.addElement(mhr);
                } } } }
            }
          }
        }
      }
      return v;
    }

  }

//************************************************************************************************/
  protected final Vector mailGetHeadersForUser_Impl(String strUser) throws Throwable {
//************************************************************************************************/
    synchronized (lckMail) {
      // Lower-cases the requested user, then keeps internal, not deleted, not locked mails whose
      // recipient equals it.
      String strUserName = Helper.toLowerCase(strUser);
      Vector v = new Vector();
      MailHeaderRecord mhr = null;
      File f = new File(strMailDir);
      String s[] = f.list();
      for (int i = 0; i < s.length; i++) {
        String strFile = s[i];
        if (strFile.endsWith(MAIL_EXT)) {
          mhr = mailReadHeader_Internal(strFile);
          if (mhr != null) {
            if (!mhr.getExternalMail()) {
              if (!mhr.getMailDeleted()) {
                if (!mhr.getMailLocked()) {
                  if (mhr.getMailTo().equals(strUserName)) {
                    v.addElement(mhr);
              } } }
            }
          }
        }
      }
      return v;
    }
  }

//************************************************************************************************/
  protected final Vector mailGetHeadersToSend_Impl(int intUpperLimit, long lngRetryDelta)
                              throws Throwable {
//************************************************************************************************/
    synchronized (lckMail) {
      // Selects external, not deleted, not locked mails whose retry time has come; with retry time
      // T and current time T+1 the difference is 1, so the mail qualifies.
      long lngCurrentTime = TimeFactory.getTime();
      // The limit is also the initial capacity; a negative value makes the Vector constructor
      // throw, and with 0 the first match is still returned because the size check follows the
      // add.
      Vector v = new Vector(intUpperLimit);
      MailHeaderRecord mhr = null;
      File f = new File(strMailDir);
      String s[] = f.list();
      for (int i = 0; i < s.length; i++) {
        String strFile = s[i];
        if (strFile.endsWith(MAIL_EXT)) {
          mhr = mailReadHeader_Internal(strFile);
          if (mhr != null) {
            if (mhr.getExternalMail()) {
              if (!mhr.getMailDeleted()) {
                if (!mhr.getMailLocked()) {
                  if (      ((lngCurrentTime - mhr.getTimeNextRetry()) >= 0)
                        ||  (mhr.getRetryCount() <= 0)) {
                    v.addElement(mhr);
                    // Returns as soon as the count reaches intUpperLimit. Zero or negative retry
                    // counts are always eligible.
                    if (v.size() >= intUpperLimit) return v;
              } } } }
          }
        }
      }
      return v;
    }
  }

//************************************************************************************************/
  protected final void mailinglistDelete_Impl(String strName) {
//************************************************************************************************/
    synchronized (lckMailingList) {
      // Mailing lists use the same file-per-record scheme, under lckMailingList.
      fileInDir(strMailingListDir, strName).delete();
    }
  }

//************************************************************************************************/
  protected final Vector mailinglistReadAll_Impl() {
//************************************************************************************************/
    Vector v = new Vector();
    synchronized (lckMailingList) {
      File f = new File(strMailingListDir);
      String s[] = f.list();
      for (int i = 0; i < s.length; i++) {
        v.addElement(s[i]);
      }
    }
    Helper.sortVector(v);
    return v;
  }

//************************************************************************************************/
  protected final MailingListRecord mailinglistRead_Impl(String strName) throws IOException {
//************************************************************************************************/
    if (strName.length() == 0) return null;
    // An empty name or a missing file gives null; a name leading outside the directory throws
    // StorageException.
    File f = fileInDir(strMailingListDir, strName);
    if (!f.exists()) return null;
    synchronized (lckMailingList) {
      MailingListRecord mlr = new MailingListRecord();
      FileReader fr = new FileReader(f);
      char[] ch = new char[(int)f.length()];
      fr.read(ch);
      mlr.recordImport(new String(ch));
      fr.close();
      return mlr;
    }
  }

//************************************************************************************************/
  protected final void mailinglistWrite_Impl(MailingListRecord mlr) throws IOException {
//************************************************************************************************/
    synchronized (lckMailingList) {
      // Same "$$" temp-file replacement as the other record writes.
      File flTmp = fileInDir(strMailingListDir, "$$" + mlr.getName());
      File flNew = fileInDir(strMailingListDir, mlr.getName());
      FileWriter fw = new FileWriter(flTmp);
      fw.write(mlr.recordExport());
      fw.flush();
      fw.close();
      flNew.delete();
      flTmp.renameTo(flNew);
    }
  }

//************************************************************************************************/
  protected final void mailReadBody_Impl(MailHeaderRecord mhr, POP3OutputWriter out) throws Throwable {
//************************************************************************************************/

    File flMail = new File(strMailDir, mhr.getUID() + MAIL_EXT);
    // A missing mail file is logged and refused with StorageException rather than yielding an
    // empty body.
    if (!flMail.exists()) {
      logContext.write(new StringBuffer().append("? Mail ").append(mhr.getUID()).append(MAIL_EXT).append(" not found !").toString());
      throw new StorageException();
    }

    LineReader lr = null;

    try {
      lr = new LineReader(new FileInputStream(flMail));
      // The first line is the padded header from fillHeader; it ends in CR LF, so it is read as
      // one line as long as the exported header holds no line break of its own.
      lr.readln();       // Skip header

      String strData = null;
      while ((strData = lr.readln()) != null) {
        out.println(strData);
        // Stops early once the writer reports it is finished; no lock is held while streaming.
        if (out.isFinished()) return;
      }
    } finally {
      lr.close();
    }
  }

//************************************************************************************************/
  protected final MailHeaderRecord mailReadHeader_Impl(String strUID) throws Throwable {
//************************************************************************************************/
    if (strUID.length() == 0) return null;

    // An empty UID or a missing file gives null; otherwise the internal reader runs under lckMail
    // with just the file name, which it resolves against the mail directory again.
    File flMail = new File(strMailDir, strUID + MAIL_EXT);
    if (!flMail.exists()) return null;

    synchronized (lckMail) {
      return mailReadHeader_Internal(flMail.getName());
    }
  }

//************************************************************************************************/
  private MailHeaderRecord mailReadHeader_Internal(String strFile) throws IOException {
//************************************************************************************************/

    MailHeaderRecord mhr = null;

    // Callers pass a bare file name such as UID plus ".ML"; empty names and zero-length files give
    // null.
    if (strFile.length() == 0) return null;

    File fl = new File(strMailDir, strFile);
    if (fl.length() == 0) return null;

    // Both branches end in break, so the body runs exactly once; Java monitors are reentrant, so
    // callers already holding lckMail do not block here.
    for ( ; ; ) {
      synchronized (lckMail) {
        LineReader lr = new LineReader(new FileInputStream(fl));
        mhr = new MailHeaderRecord();
        try {
          mhr.recordImport(lr.readln());
          lr.close();
          // The size excludes the 512-byte header and its CR LF; a 1514-byte file has a 1000-byte
          // body.
          mhr.setMailSize(fl.length() - 2 - HEADER_SIZE); // -2 = CR+LF after the header
          break;                               // Everything was OK.
        } catch (Throwable thw) {
          lr.close();
          logContext.write("? Renamed corrupted mail " + strFile
                         + " (" + thw.getMessage() + ")");
          File flFrom = new File(strMailDir, strFile);
          File flTo   = new File(strMailDir, strFile + ".damaged");
          // Renaming to ".damaged" removes the MAIL_EXT ending, so later scans skip the file; the
          // rename result is not checked and null is returned.
          flFrom.renameTo(flTo);
          mhr = null;
          break;
      } }
    }
    return mhr;
  }

//************************************************************************************************/
  protected final void mailWriteFromString_Impl(MailHeaderRecord mhr, String strMail)
                                     throws Throwable {
//************************************************************************************************/

    if (mhr.getUID().length() == 0) {
      // An empty UID would map to the bare ".ML" name, so it is refused.
      logContext.write("? Empty UID");
      throw new StorageException();
    }

    // Writing the header first creates the file and fills bytes 0 to 513, so the body can follow
    // them; it also lists the file for rollback.
    mailWriteHeader_Impl(mhr);

    File flMail = new File(strMailDir, mhr.getUID() + MAIL_EXT);
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(flMail, "rw");
      // writeBytes stores the low byte of each character, starting at offset 514.
      raf.seek(HEADER_SIZE+2);
      raf.writeBytes(strMail);
    } finally {
      Helper.close(raf);
    }

    // The size is the string's character count, equal to the bytes written; the header is
    // rewritten to carry it.
    mhr.setMailSize(strMail.length());
    mailWriteHeader_Impl(mhr);
  }

//************************************************************************************************/
  protected final void mailWriteFromTemp_Impl(MailFilterChain mfc, MailHeaderRecord mhr, String strUID_Temp)
                      throws Throwable {
//************************************************************************************************/

    if (mhr.getUID().length() == 0) {
      logContext.write("? Empty UID");
      throw new StorageException();
    }

    // Check temp mail
    File flTemp = new File(strTempMailDir + strUID_Temp + TEMP_EXT);
    // The temp path is built by concatenation and relies on the trailing separator from getPath.
    if (!flTemp.exists()) {
      logContext.write("? Cannot find temporary file " + strUID_Temp + TEMP_EXT);
      throw new StorageException();
    }

    // Is a filterchain assigned?
    LineReader lrTemp = null;
    // With a filter chain, the temp file is first read only for analysis, stopping early when the
    // chain allows; if the chain then asks for deletion, the method returns without creating the
    // mail and leaves the temp file.
    if (mfc != null) {                           // Does a filterchain exist
      try {
        lrTemp = new LineReader(new FileInputStream(flTemp));
        String strBuffer = null;
        while ((strBuffer = lrTemp.readln()) != null) {
          mfc.analyze(strBuffer);
          if (mfc.canAbort()) break;            // Do not test further lines
        }
      } finally {
        Helper.close(lrTemp);
      }
      if (mfc.canDelete()) return;            // Mail deleted (filter)
    }

    // The header is built before the mail file is opened, so an oversized header throws before any
    // file is created or listed.
    String strHeader = fillHeader(mhr.recordExport());

    LineWriter lwMail = null;
    File flMail = new File(strMailDir, mhr.getUID() + MAIL_EXT);
    // Listed before writing, so a rollback also removes a partly written mail.
    if (!vecFilesWritten.contains(flMail.getPath())) {
      vecFilesWritten.addElement(flMail.getPath());
    }

    try {

      lrTemp = new LineReader(new FileInputStream(flTemp));
      lwMail = new LineWriter(new FileOutputStream(flMail));

      // The 514-character header fills the start of the file, and body lines follow it.
      lwMail.write(strHeader);   // Write header

      String strBuffer = null;
      while ((strBuffer = lrTemp.readln()) != null) {
        // In this second pass each line goes through the chain; a null result drops the line.
        if (mfc != null) strBuffer = mfc.process(strBuffer); // Does a filterchain exist
        if (strBuffer != null) lwMail.println(strBuffer);
      }
      lwMail.flush();
    } finally {
      Helper.close(lrTemp);
      Helper.close(lwMail);
    }
    // The real size is known only after copying, so the header is rewritten in place with the file
    // length minus 514.
    mhr.setMailSize(flMail.length() - HEADER_SIZE - 2);
    mailWriteHeader_Impl(mhr);
  }

//************************************************************************************************/
  protected final void mailWriteHeader_Impl(MailHeaderRecord mhr) throws Throwable {
//************************************************************************************************/
    synchronized (lckMail) {
      // Overwrites bytes 0 to 513 with a fresh header and leaves the body untouched; mode "rw"
      // creates the file if it does not exist.
      File flMail = new File(strMailDir, mhr.getUID() + MAIL_EXT);
      // Every header rewrite lists the file, so a rollback before commit deletes the whole mail
      // file, also when only a flag of an existing mail changed.
      if (!vecFilesWritten.contains(flMail.getPath())) {
        vecFilesWritten.addElement(flMail.getPath());
      }

      RandomAccessFile raf = null;
      try {
        raf = new RandomAccessFile(flMail, "rw");
        raf.seek(0);
        raf.writeBytes(fillHeader(mhr.recordExport()));
      } finally {
        Helper.close(raf);
      }
    }
  }

//************************************************************************************************/
  protected void quotaCleanup_Impl() throws Throwable {
//************************************************************************************************/

      logContext.write("# Quota cleanup starts");

      // One current time serves every user; each user's limit is that time minus the quota span.
      long lngTimeCurrent = TimeFactory.getTime();

      UserRecord usrRec = null;
      String strUser = null;
      long lngQuota_Days = 0L;

      DomainRecord domRec = null;
      String strDomain = null;
      long lngDomQuota_Days = 0L;

      Vector vecMails = null;
      MailHeaderRecord mhr = null;

      long lngTimeLimit = 0L;
      int intMailsCleaned = 0;

      // Walks all domains and their users; a user is skipped when unreadable, set to no quota, or
      // left with a zero day quota.
      Vector vecDomains = domainReadAll_Impl();
      for (int recD = 0; recD < vecDomains.size(); recD++) {
        strDomain = (String) vecDomains.elementAt(recD);
        domRec = domainRead(strDomain);

        // Converts quota days into milliseconds. For example, 7 days is 7*86400000 = 604800000 ms.
        // Without a days-quota at domain level, users with their own one are still checked.
        lngDomQuota_Days = ((long) domRec.getQuota_Days())
                                                       * 24L * 60L * 60L * 1000L;

        Vector vecUsers = userReadAllByDomain_Impl(strDomain);
        for (int recU = 0; recU < vecUsers.size(); recU++) {
          strUser = (String) vecUsers.elementAt(recU);

          usrRec = userRead(strUser);
          if (usrRec == null) continue;
          if (usrRec.getQuota_Usage() == UserRecord.QUOTA_NONE) continue;

          // The domain quota applies unless the user has an individual quota, which replaces it
          // even when it is zero.
          lngQuota_Days = lngDomQuota_Days;     // Domain data loaded by default
          if (usrRec.getQuota_Usage() == UserRecord.QUOTA_INDIVIDUAL) {   // User data loaded if valid
            lngQuota_Days = ((long) usrRec.getQuota_Days())
                                                       * 24L * 60L * 60L * 1000L;
          }
          if (lngQuota_Days == 0L) continue;

          vecMails = mailGetHeadersForUser(strUser);

          // With a 7-day quota, mails received before now minus 604800000 ms are marked; a mail
          // received 8 days ago qualifies.
          lngTimeLimit = lngTimeCurrent - lngQuota_Days;

          for (int recM = 0; recM < vecMails.size(); recM++) {
            mhr = (MailHeaderRecord) vecMails.elementAt(recM);
            if (mhr.getMailDeleted()) continue;  // already deleted

            if (mhr.getTimeReceived() < lngTimeLimit) {
              mhr.setMailDeleted(true);
              // Marking only sets the flag; cleanup_Impl removes the file later, and the header
              // rewrite also lists the mail for rollback.
              mailWriteHeader_Impl(mhr);
              logContext.write("D Quota (time) deleted message " + mhr.toString());
              intMailsCleaned++;
            }
          }
        }
      }
      logContext.write("# Quota cleanup finished (" + intMailsCleaned + " deleted)");
  }

//************************************************************************************************/
  protected boolean quotaExceeded_Impl(String strUser) throws Throwable {
//************************************************************************************************/

      //******** Get Quota-data

      String strDomain = Helper.splitUserName_getDomain(strUser);

      // An unknown domain, an unknown user or a user without quota never counts as exceeded.
      DomainRecord domRec = domainRead(strDomain);
      UserRecord   usrRec = null;

      if (domRec == null) return false;

      usrRec = userRead(strUser);

      if (usrRec == null) return false;
      if (usrRec.getQuota_Usage() == UserRecord.QUOTA_NONE) return false;

      int intQuota_Mails =  domRec.getQuota_Mails();
      int intQuota_MB    =  domRec.getQuota_MB();

      // An individual quota replaces both domain limits; a limit of 0 leaves that dimension
      // unchecked, and when both are 0 nothing is counted.
      if (usrRec.getQuota_Usage() == UserRecord.QUOTA_INDIVIDUAL) {
        intQuota_Mails =  usrRec.getQuota_Mails();
        intQuota_MB    =  usrRec.getQuota_MB();
      }

      if ((intQuota_Mails == 0) && (intQuota_MB == 0)) return false;

      //******** Calculate size

      Vector vecMails = mailGetHeadersForUser(strUser);

    // Counting starts from the size and count MPA_ServerInstance reports for the user, then adds
    // every not-deleted mail header stored here.
    long lngMailsSize  = MPA_ServerInstance.getMailSizeForUser(strUser);
    int  intMailsTotal = MPA_ServerInstance.getMailCountForUser(strUser);

    MailHeaderRecord mhr = null;
    for (int recM = 0; recM < vecMails.size(); recM++) {
      mhr = (MailHeaderRecord) vecMails.elementAt(recM);
      if (mhr.getMailDeleted()) continue;  // already deleted
      lngMailsSize +=  mhr.getMailSize();
      intMailsTotal++;
    }

    // The count must exceed the limit: with a limit of 100, the 101st mail trips it.
    if ((intQuota_Mails > 0) && (intMailsTotal > intQuota_Mails)) {
      logContext.write("! Quota (amount) exceeded for " + strUser);
      return true;
    }

    // Megabytes are widened to long before multiplying, so 10 MB means 10485760 bytes and 10485761
    // exceeds it.
    if ((intQuota_MB > 0) && (lngMailsSize > intQuota_MB * 1024L * 1024L)) {
      logContext.write("! Quota (size) exceeded for " + strUser);
      return true;
    }

    return false;
  }

//************************************************************************************************/
  protected void rollback_Impl() throws Throwable {
//************************************************************************************************/
    if (vecFilesWritten == null) return;
    // Returns at once when the list is absent, as before init and after dispose; otherwise every
    // listed mail or temp file is deleted, failures ignored, and the list is emptied under its own
    // monitor.
    synchronized (vecFilesWritten) {
      File f = null;
      for (int i = 0; i < vecFilesWritten.size(); i++) {
        f = new File((String) vecFilesWritten.elementAt(i));
        logContext.write("D Rollback file " + f.toString());
        f.delete();
      }
      vecFilesWritten.removeAllElements();
    }
  }

//************************************************************************************************/
  protected final void tempDelete_Impl(String strUID) throws Throwable {
//************************************************************************************************/
    new File(strTempMailDir, strUID + TEMP_EXT).delete();
  }

//************************************************************************************************/
  protected final LineReader tempRead_Impl(String strUID) throws Throwable {
//************************************************************************************************/
    File flTemp = new File(strTempMailDir, strUID + TEMP_EXT);
    // A missing temp file is an error here, unlike the record reads that return null; the caller
    // owns the returned reader and must close it.
    if (!flTemp.exists()) {
      logContext.write("? Cannot find temporary file " + strUID + TEMP_EXT);
      throw new StorageException();
    }
    return new LineReader(new FileInputStream(flTemp));
  }

//************************************************************************************************/
  protected final LineWriter tempWrite_Impl(String strUID) throws Throwable {
//************************************************************************************************/
    File f = new File(strTempMailDir, strUID + TEMP_EXT);
    // The temp file is listed before it is opened, so a rollback removes it; FileOutputStream
    // truncates an existing file with the same UID, and the caller closes the writer.
    if (!vecFilesWritten.contains(f.getPath())) {
      vecFilesWritten.addElement(f.getPath());
    }
    return new LineWriter(new FileOutputStream(f));
  }

//************************************************************************************************/
  protected final void tempWrite_Impl(String strUID, LineReader in) throws Throwable {
//************************************************************************************************/
    LineWriter lw = null;
    // Copies the reader line by line into a fresh temp file; only the writer is closed here, and
    // the source reader stays open for the caller.
    try {
      lw = tempWrite_Impl(strUID);
      String strData = null;
      while ((strData = in.readln()) != null) lw.println(strData);
      lw.flush();
    } finally {
      Helper.close(lw);
    }
  }

//************************************************************************************************/
  public String toString() {
//************************************************************************************************/
    return "Local file storage";
  }

//************************************************************************************************/
  protected final void userDeleteAllByDomain_Impl(String strDomain) {
//************************************************************************************************/
    synchronized (lckUser) {
      // User files are named by full user name, so a domain's users are the names ending in "@"
      // plus the domain, compared case-sensitively; these names come from the listing and do not
      // pass through fileInDir.
      String strTest = "@" + strDomain;
      File f = new File(strUserDir);
      String[] s = f.list();
      for (int i = 0; i < s.length; i++) {
        if (s[i].endsWith(strTest)) {
          new File(strUserDir, s[i]).delete();
        }
      }
    }
  }

//************************************************************************************************/
  protected final void userDelete_Impl(String strUser) {
//************************************************************************************************/
    synchronized (lckUser) {
      // fileInDir refuses names that resolve outside the user directory; the delete result is
      // ignored.
      fileInDir(strUserDir, strUser).delete();
    }
  }

//************************************************************************************************/
  protected final Vector userReadAllByDomain_Impl(String strDomain) {
//************************************************************************************************/
    Vector v = new Vector();
    synchronized (lckUser) {
      // Returns user names straight from the file names ending in "@" plus the domain, sorted
      // after the lock is released.
      String strTest = "@" + strDomain;
      File f = new File(strUserDir);
      String[] s = f.list();
      for (int i = 0; i < s.length; i++) {
        if (s[i].endsWith(strTest)) v.addElement(s[i]);
      }
    }
    Helper.sortVector(v);
    return v;
  }

//************************************************************************************************/
  protected final UserRecord userRead_Impl(String strUser) throws IOException {
//************************************************************************************************/
    if (strUser.length() == 0) return null;
    // Same read pattern as domainRead_Impl: an empty name or a missing file gives null, and a name
    // outside the directory throws.
    File f = fileInDir(strUserDir, strUser);
    if (!f.exists()) return null;
    synchronized (lckUser) {
      UserRecord usr = new UserRecord();
      FileReader fr = new FileReader(f);
      char[] ch = new char[(int)f.length()];
      fr.read(ch);
      usr.recordImport(new String(ch));
      fr.close();
      return usr;
   }}

//************************************************************************************************/
  protected final void userWrite_Impl(UserRecord usr) throws IOException {
//************************************************************************************************/
    synchronized (lckUser) {
      // Replaced through a "$$"-prefixed temp file as for domains, under lckUser.
      File flTmp = fileInDir(strUserDir, "$$" + usr.getUserName());
      File flNew = fileInDir(strUserDir, usr.getUserName());
      FileWriter fw = new FileWriter(flTmp);
      fw.write(usr.recordExport());
      fw.flush();
      fw.close();
      flNew.delete();
      flTmp.renameTo(flNew);
    }
  }

}
