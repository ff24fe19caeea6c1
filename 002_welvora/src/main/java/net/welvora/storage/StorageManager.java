/*
 * Defines an abstract storage back end for a mail server. Most public operations are thin wrappers
 * that call a matching protected _Impl method supplied by a subclass, and turn any Throwable it
 * raises into a logged StorageException. The wrappers for accounting, domains, mails, mailing
 * lists, quotas, temp bodies and users call rollback() before logging. The admin, cleanup, commit,
 * file, filter, key-data, licence, log, rollback and statistics wrappers only log. Callers drive
 * transactions through commit() and rollback(), while licenceCheck_Impl counts domains, users and
 * lists against the configured licence limits and adjusts the log context's slow-down delay.
 */
package net.welvora.storage;

import de.norvania.util.Application;
import de.norvania.util.LogContext;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import net.welvora.config.Configuration;
import net.welvora.event.MTAEventQueue;
import net.welvora.event.PostmasterAlert;
import net.welvora.io.LineReader;
import net.welvora.io.LineWriter;
import net.welvora.io.POP3OutputWriter;
import net.welvora.io.RemoteFile;
import net.welvora.mailfilters.MailFilterChain;

public abstract class StorageManager extends Application
    {
    /**
     * Receives every Throwable caught by the wrappers, and also holds the slow-down delay that
     * licenceCheck_Impl reads and resets.
     */
    protected LogContext  logContext  =null;
    /**
     * Within this class it is read only for its lic licence record in licenceCheck_Impl.
     */
    protected Configuration cnfConfig   =null;
    
    /**
     * Stores both references without checks; a null log context would make every error path fail
     * with a NullPointerException from logContext.write.
     */
    public StorageManager(LogContext objLog, Configuration objConfig)
        {
        logContext  =objLog;
        cnfConfig   =objConfig;
        }
    /**
     * Not final, unlike most wrappers, so a subclass may replace it. The new StorageException
     * carries no cause, so the original error is only found in the log.
     */
    public Vector accountingRead(String strID)
        {
        // rollback() runs before the error is logged. If rollback_Impl itself fails, rollback()
        // throws its own StorageException from inside this catch block, so the original Throwable
        // is not logged here.
        try { return accountingRead_Impl(strID); } catch (Throwable t) { rollback(); logContext.write(t); }
        // Reached only after the catch block ran, because a successful call returns from inside
        // the try.
        throw new StorageException();
        }
    public Vector accountingReadAll()
        {
        try { return accountingReadAll_Impl(); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract Vector accountingReadAll_Impl() throws Throwable;

    protected abstract Vector accountingRead_Impl(String strID) throws Throwable;
    /**
     * Stores counters for one accounting entry, with the same rollback, log and rethrow path as
     * the readers above.
     */
    public void accountingStore(String strID, String strUser, long lngBytesReceived, long lngBytesSent)
        {
        // The explicit return inside try keeps a successful void call from falling through to the
        // throw below.
        try { accountingStore_Impl(strID, strUser, lngBytesReceived, lngBytesSent); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    /**
     * Declared without a throws clause, so implementations can raise only unchecked exceptions,
     * which the wrapper still catches.
     */
    protected abstract void accountingStore_Impl(String strID, String strUser, long lngBytesReceived, long lngBytesSent);
    /**
     * Admin wrappers are final and never roll back. A failure is logged with a fixed "? Error
     * during ..." text and rethrown as StorageException from inside the catch block.
     */
    public final void adminForceFetchmail()
        {
        try { adminForceFetchmail_Impl(); } catch (Throwable t) { logContext.write("? Error during force fetchmail", t); throw new StorageException(); }
        }
    protected abstract void adminForceFetchmail_Impl() throws Throwable;
    public final void adminFullRestart()
        {
        try { adminFullRestart_Impl(); } catch (Throwable t) { logContext.write("? Error during fullrestart", t); throw new StorageException(); }
        }
    protected abstract void adminFullRestart_Impl() throws Throwable;
    public final void adminRestart()
        {
        try { adminRestart_Impl(); } catch (Throwable t) { logContext.write("? Error during restart", t); throw new StorageException(); }
        }
    protected abstract void adminRestart_Impl() throws Throwable;
    public final void adminShutdown()
        {
        try { adminShutdown_Impl(); } catch (Throwable t) { logContext.write("? Error during shutdown", t); throw new StorageException(); }
        }
    protected abstract void adminShutdown_Impl() throws Throwable;
    /**
     * Passes the startup flag through unchanged; failures are logged and rethrown without any
     * rollback.
     */
    public final void cleanup(boolean blnStartupMode)
        {
        try { cleanup_Impl(blnStartupMode); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract void cleanup_Impl(boolean blnStartupMode) throws Throwable;
    /**
     * Commits an initialized transaction.
     */
    public final void commit()
        {
        // A failing commit is not followed by rollback() here, so the caller has to decide whether
        // to roll back.
        try { commit_Impl(); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract void commit_Impl() throws Throwable;

    /**
     * Makes no storage call and only sets the inherited blnDisposed flag.
     */
    public void dispose()
        {
        blnDisposed=true;
        }
    public final void domainDelete(String strDomain)
        {
        // Any failure rolls back the open transaction before logging.
        try { domainDelete_Impl(strDomain); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void domainDelete_Impl(String strDomain) throws Throwable;
    public final DomainRecord domainRead(String strDomain)
        {
        try { return domainRead_Impl(strDomain); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    public final Vector domainReadAll()
        {
        // licenceCheck_Impl casts each element of this list to String and uses it as a domain name
        // for userReadAllByDomain_Impl.
        try { return domainReadAll_Impl(); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract Vector domainReadAll_Impl() throws Throwable;

    protected abstract DomainRecord domainRead_Impl(String strDomain) throws Throwable;
    /**
     * Record is handed to the implementation as is; failures roll back first.
     */
    public final void domainWrite(DomainRecord dom)
        {
        try  { domainWrite_Impl(dom); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void domainWrite_Impl(DomainRecord dom) throws Throwable;

    /**
     * File wrappers do not roll back, since they do not take part in the transaction.
     */
    public final void fileDelete(String strFile)
        {
        try { fileDelete_Impl(strFile); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract void fileDelete_Impl(String strFile) throws Throwable;
    public final RemoteFile fileGet(String strPath)
        {
        try { return fileGet_Impl(strPath); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract RemoteFile fileGet_Impl(String strPath) throws Throwable;
    public final RemoteFile[] fileList(String strPath)
        {
        try { return fileList_Impl(strPath); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract RemoteFile[] fileList_Impl(String strPath) throws Throwable;
    /**
     * The caller owns the stream; the wrapper itself neither opens nor closes it.
     */
    public final void fileLoad(String strFile, OutputStream out)
        {
        try { fileLoad_Impl(strFile, out); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract void fileLoad_Impl(String strFile, OutputStream out) throws Throwable;
    public final void fileSave(String strFile, InputStream in)
        {
        // Same rule for the input stream: it is passed to the implementation without being closed
        // here.
        try { fileSave_Impl(strFile, in); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract void fileSave_Impl(String strFile, InputStream in) throws Throwable;
    public final void filterDelete(String strName)
        {
        // Filter wrappers only log and rethrow, with no rollback.
        try { filterDelete_Impl(strName); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract void filterDelete_Impl(String strName) throws Throwable;
    public final FilterRecord filterRead(String strName)
        {
        try { return filterRead_Impl(strName); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    public final Vector filterReadAll()
        {
        try { return filterReadAll_Impl(); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract Vector filterReadAll_Impl() throws Throwable;

    protected abstract FilterRecord filterRead_Impl(String strName) throws Throwable;
    public final void filterWrite(FilterRecord fr)
        {  
        try { filterWrite_Impl(fr); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract void filterWrite_Impl(FilterRecord fr) throws Throwable;
    /**
     * Deletes the given Key
     */
    public final void keyDataDelete(String strApplName, String strUserName, String strKey)
        {
        // Key-data entries are addressed by application name, user name and key; on failure only
        // logging happens, no rollback.
        try    { keyDataDelete_Impl(strApplName, strUserName, strKey); return; } catch (Throwable t) { logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void keyDataDelete_Impl(String strApplName, String strUserName, String strKey) throws Throwable;
    /**
     * Reads a string from the storage.
     * Can store any key-value pair for application specific reasons.
     * Can be additionally specialized by a user name.
     */
    public final String keyDataRead(String strApplName, String strUser, String strKey)
        {
        try    { return keyDataRead_Impl(strApplName, strUser, strKey); } catch (Throwable t) { logContext.write(t); }
        throw new StorageException();
        }
    public final Vector keyDataReadAll(String strApplName, String strUserName)
        {
        // Returns whatever collection the implementation builds for the given application and
        // user.
        try    { return keyDataReadAll_Impl(strApplName, strUserName); } catch (Throwable t) { logContext.write(t); }
        throw new StorageException();
        }
    protected abstract Vector keyDataReadAll_Impl(String strApplName, String strUserName) throws Throwable;
    protected abstract String keyDataRead_Impl(String strApplName, String strUser, String strKey) throws Throwable;
    /**
     * Writes a string to the storage.
     * Can store any key-value pair for application specific reasons.
     * Can be additionally specialized by a user name.
     */
    public final void keyDataWrite(String strApplName, String strUserName, String strKey, String strData)
        {
        try
            {
            // Same pattern as the other void wrappers: return on success, otherwise fall through
            // to the throw after logging.
            keyDataWrite_Impl(strApplName, strUserName, strKey, strData);
            return;
            } 
        catch (Throwable t) 
            { 
            logContext.write(t); 
            }
        throw new StorageException();
        }
    protected abstract void keyDataWrite_Impl(String strApplName, String strUserName, String strKey, String strData) throws Throwable;

    public final String licenceCheck()
        {
        // Returns the licence message, or an empty string when all counts are within limits.
        // Because licenceCheck_Impl calls the _Impl readers directly, their failures are handled
        // only here: logged and rethrown, with no rollback.
        try { return licenceCheck_Impl(); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    /**
     * Has a default body, unlike the other _Impl methods, so subclasses may use it or override it.
     */
    protected String licenceCheck_Impl() throws Throwable
        {
        // count domains
        Vector vecDomains   =domainReadAll_Impl();
        // The domain count is the size of the list returned by domainReadAll_Impl.
        int intCurrDomains=vecDomains.size();
        
        // count users
        int intCurrUsers=0;
        // Users are summed domain by domain, so the total is the sum of the per-domain list sizes.
        for (int i=0; i<vecDomains.size(); i++)
            {
            String strDomain=(String)vecDomains.elementAt(i);
            intCurrUsers+=userReadAllByDomain_Impl(strDomain).size();
            }
        
        // count lists
        int intCurrLists    =mailinglistReadAll_Impl().size();
        
        // create and evaluate a log message
        LicenceRecord licr      =cnfConfig.lic;
        // Collects one "Name (current, max: limit), " entry per exceeded limit.
        StringBuffer strbMsg    =new StringBuffer();
        // Becomes true once any count goes past its tolerance above the limit, not just past the
        // limit itself.
        boolean blnCritical     =false;
        // Set only by the date comparison below and takes precedence over the count messages.
        boolean blnLicenceExpired=false;
        // Example: with intMaxDomains 5, six domains add "Domains (6, max: 5), " but are not
        // critical. Seven domains are also critical, since 7 > 5+1.
        if (intCurrDomains >licr.intMaxDomains)
            {
            strbMsg.append(new StringBuffer("Domains (").append(intCurrDomains).append(", max: ").append(licr.intMaxDomains).append("), ").toString());
            blnCritical|=intCurrDomains >licr.intMaxDomains +1;
            }
        if (intCurrUsers   >licr.intMaxUsers)
            {
            strbMsg.append(new StringBuffer("Users (").append(intCurrUsers).append(", max: ").append(licr.intMaxUsers).append("), ").toString());
            // Users get a tolerance of two above the limit. With intMaxUsers 10, eleven or twelve
            // users only warn, and thirteen is critical.
            blnCritical|=intCurrUsers   >licr.intMaxUsers   +2;
            }
        if (intCurrLists   >licr.intMaxLists)
            {
            strbMsg.append(new StringBuffer("Mailinglists (").append(intCurrLists).append(", max: ").append(licr.intMaxLists).append("), ").toString());
            // Mailing lists use the same tolerance of one as domains.
            blnCritical|=intCurrLists   >licr.intMaxLists   +1;
            }
        // Drops the trailing ", " of the last entry. For example, "Users (11, max: 10), " becomes
        // "Users (11, max: 10)". An empty buffer is left untouched.
        if (2<strbMsg.length()) strbMsg.setLength(strbMsg.length()-2);
        
        // Validate licence
        String licDate=LicenceRecord.long2date(licr.lngValidTo);
        // Formats a fixed reference value with the same long2date conversion used for the licence
        // end, so both strings share one layout.
        String proDate=LicenceRecord.long2date(32004L);
        // Moves the text from index 3 onward in front of the first two characters and parses the
        // result as a long, so the two dates compare numerically. A non-digit in the result makes
        // Long.parseLong throw, which licenceCheck catches.
        long lngLicDate=Long.parseLong(new StringBuffer(String.valueOf(licDate.substring(3))).append(licDate.substring(0,2)).toString());
        long lngProDate=Long.parseLong(new StringBuffer(String.valueOf(proDate.substring(3))).append(proDate.substring(0,2)).toString());
        // An expired licence replaces any count message and clears blnCritical, so only the expiry
        // text is reported.
        if (lngProDate>lngLicDate)
            {
            strbMsg.setLength(0);
            strbMsg.append("Licence expired. Please backup to previous version.");
            blnCritical=false;
            blnLicenceExpired=true;
            }
        
        // Do nothing if there is no licence warning
        if (strbMsg.length()==0)
            {	
            // No problem found, so any slow-down set by an earlier check is cleared.
            logContext.setSlowDown(0);
            return "";
            }
        // Critical overuse or expired licence slows the server down, otherwise only warn
        if (blnCritical||blnLicenceExpired)
            {
            // The expiry text is kept as it is. A count message gets an error prefix instead,
            // giving for example "Error: Too many Users (13, max: 10). Server will run slower."
            if (!blnLicenceExpired)
                strbMsg.insert(0,"Error: Too many ");
            strbMsg.append(". Server will run slower.");
            // The delay grows with each check that stays critical or expired. From 0 it jumps to
            // 2000 and then 2050, and on later calls it rises to 2100, 2150 and so on, until a
            // clean or warning-only check resets it to 0.
            long lngDelay=logContext.getSlowDown();
            if (lngDelay==0) lngDelay=2000;
            lngDelay+=50;
            logContext.setSlowDown(lngDelay);
            // Errors are logged with a "? " prefix and warnings with "! ". In both cases the same
            // text, without the prefix, is posted as a postmaster alert.
            logContext.write(new StringBuffer("? ").append(strbMsg.toString()).toString());
            MTAEventQueue.postEvent(new PostmasterAlert("WelvoRa Licencemanager", strbMsg.toString()));
            }
        else
            {
            if (!blnLicenceExpired)
                {
                // Example: with intMaxDomains 5 and six domains this yields "Warning: Too many
                // Domains (6, max: 5)."
                strbMsg.insert(0,"Warning: Too many ");
                strbMsg.append(".");
                }
            // A warning alone does not slow the server, and it clears any delay left by an earlier
            // critical result.
            logContext.setSlowDown(0);
            logContext.write(new StringBuffer("! ").append(strbMsg.toString()).toString());
            MTAEventQueue.postEvent(new PostmasterAlert("WelvoRa Licencemanager", strbMsg.toString()));
            }
        // The returned text matches the alert text, without the log prefix.
        return strbMsg.toString();
        }

    public final String[] logGet()
        {
        // Log access only logs and rethrows, with no rollback.
        try { return logGet_Impl(); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract String[] logGet_Impl() throws Throwable;
    public final void mailDeleteAllByDomain(String strDomain)
        {
        // Mail deletions roll back the transaction on failure before logging.
        try { mailDeleteAllByDomain_Impl(strDomain); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void mailDeleteAllByDomain_Impl(String strDomain) throws Throwable;
    public final void mailDeleteAllByUser(String strUser)
        {
        try { mailDeleteAllByUser_Impl(strUser); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void mailDeleteAllByUser_Impl(String strUser) throws Throwable;
    
    public final Vector mailGetAllHeaders()
        {
        try { return mailGetAllHeaders_Impl(); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract Vector mailGetAllHeaders_Impl() throws Throwable;
    
    public final Vector mailGetHeadersForDomain(String strDomain)
        {
        try { return mailGetHeadersForDomain_Impl(strDomain); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract Vector mailGetHeadersForDomain_Impl(String strDomain) throws Throwable;
    
    public final Vector mailGetHeadersForUser(String strUser)
        {
        // Header reads also roll back on failure, like the writers, since they run inside the same
        // transaction handling.
        try { return mailGetHeadersForUser_Impl(strUser); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract Vector mailGetHeadersForUser_Impl(String strUser) throws Throwable;
    
    public final Vector mailGetHeadersToSend(int intUpperLimit, long lngRetryDelay)
        {
        // Both limits are passed to the implementation unchanged; this class gives them no meaning
        // of its own.
        try { return mailGetHeadersToSend_Impl(intUpperLimit, lngRetryDelay); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract Vector mailGetHeadersToSend_Impl(int intUpperLimit, long lngRetryDelay) throws Throwable;

    /**
     * The mailing-list wrappers are not final, so a subclass may replace them; they still roll
     * back on failure.
     */
    public void mailinglistDelete(String strTarget)
        {
        try { mailinglistDelete_Impl(strTarget); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void mailinglistDelete_Impl(String strTarget) throws Throwable;
    public MailingListRecord mailinglistRead(String strTarget)
        {
        try { return mailinglistRead_Impl(strTarget); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    public Vector mailinglistReadAll()
        {
        try { return mailinglistReadAll_Impl(); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract Vector mailinglistReadAll_Impl() throws Throwable;
    protected abstract MailingListRecord mailinglistRead_Impl(String strTarget) throws Throwable;
    /**
     * licenceCheck_Impl counts lists through mailinglistReadAll_Impl, so written lists count
     * toward the licence limit.
     */
    public void mailinglistWrite(MailingListRecord mlr)
        {
        try { mailinglistWrite_Impl(mlr); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void mailinglistWrite_Impl(MailingListRecord mlr) throws Throwable;

    public final void mailReadBody(MailHeaderRecord mhr, POP3OutputWriter out)
        {
        // The body is written to the caller's POP3 writer; a failure partway through still
        // triggers rollback, but output already written is not undone here.
        try { mailReadBody_Impl(mhr, out); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void mailReadBody_Impl(MailHeaderRecord mhr, POP3OutputWriter out) throws Throwable;
    
    public final MailHeaderRecord mailReadHeader(String strUID)
        {
        try { return mailReadHeader_Impl(strUID); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract MailHeaderRecord mailReadHeader_Impl(String strUID) throws Throwable;

    public final void mailWriteFromString(MailHeaderRecord mhr, String strMail)
        {
        try { mailWriteFromString_Impl(mhr, strMail); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void mailWriteFromString_Impl(MailHeaderRecord mhr, String strMail) throws Throwable;

    public final void mailWriteFromTemp(MailFilterChain mfc, MailHeaderRecord mhr, String strUID)
        {
        // Receives the filter chain, header record and temp UID unchanged and leaves their use to
        // the implementation.
        try { mailWriteFromTemp_Impl(mfc, mhr, strUID); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void mailWriteFromTemp_Impl(MailFilterChain mfc, MailHeaderRecord mhr, String strUID) throws Throwable;
    
    public final void mailWriteHeader(MailHeaderRecord mhr)
        {
        try { mailWriteHeader_Impl(mhr); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void mailWriteHeader_Impl(MailHeaderRecord mhr) throws Throwable;

    public final void quotaCleanup()
        {
        // Quota work rolls back on failure like the other mail operations.
        try { quotaCleanup_Impl(); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void quotaCleanup_Impl() throws Throwable;
        
    public final boolean quotaExceeded(String strUser)
        {
        try { return quotaExceeded_Impl(strUser); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract boolean quotaExceeded_Impl(String strUser) throws Throwable;
    
    /**
     * Rollback an initialized transaction.
     */
    public final void rollback()
        {
        // Called from the catch blocks of the rolling-back wrappers. If rollback_Impl fails, the
        // failure is logged and a StorageException is thrown, which then escapes the calling
        // wrapper's catch block.
        try { rollback_Impl(); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract void rollback_Impl() throws Throwable;

    public final StatisticsRecord statsGet()
        {
        // Statistics reads only log and rethrow, with no rollback.
        try { return statsGet_Impl(); } catch (Throwable t) { logContext.write(t); throw new StorageException(); }
        }
    protected abstract StatisticsRecord statsGet_Impl() throws Throwable;
    
    /**
     * Deletes a temp mail body.
     */
    public final void tempDelete(String strUID)
        {
        // Temp-body wrappers roll back on failure like the mail wrappers.
        try { tempDelete_Impl(strUID); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void tempDelete_Impl(String strUID) throws Throwable;

    public final LineReader tempRead(String strTemp_UID)
        {
        try { return tempRead_Impl(strTemp_UID); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract LineReader tempRead_Impl(String strTemp_UID) throws Throwable;
        
    public final LineWriter tempWrite(String strUID)
        {
        // Returns the implementation's LineWriter for the caller to fill.
        try { return tempWrite_Impl(strUID); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    public final void tempWrite(String strUID, LineReader in)
        {
        // This overload hands the caller's LineReader to the implementation instead of returning a
        // writer.
        try { tempWrite_Impl(strUID, in); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract LineWriter tempWrite_Impl(String strUID) throws Throwable;
    protected abstract void tempWrite_Impl(String strUID, LineReader in) throws Throwable;

    /**
     * Redeclared abstract, so every concrete subclass must supply its own text instead of
     * inheriting one.
     */
    public abstract String toString();
    public final void userDelete(String strUser)
        {
        // User wrappers roll back on failure before logging.
        try { userDelete_Impl(strUser); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    public final void userDeleteAllByDomain(String strDomain)
        {
        try { userDeleteAllByDomain_Impl(strDomain); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void userDeleteAllByDomain_Impl(String strDomain) throws Throwable;

    protected abstract void userDelete_Impl(String strUser) throws Throwable;
    public final UserRecord userRead(String strUser)
        {
        try { return userRead_Impl(strUser); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    public final Vector userReadAllByDomain(String strDomain)
        {
        // licenceCheck_Impl uses the size of this list, through the _Impl form, as the user count
        // per domain.
        try { return userReadAllByDomain_Impl(strDomain); } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract Vector userReadAllByDomain_Impl(String strDomain) throws Throwable;

    protected abstract UserRecord userRead_Impl(String strUser) throws Throwable;
    public final void userWrite(UserRecord usr)
        {
        // Record is passed through as is; a failure rolls back, is logged and becomes a
        // StorageException.
        try { userWrite_Impl(usr); return; } catch (Throwable t) { rollback(); logContext.write(t); }
        throw new StorageException();
        }
    protected abstract void userWrite_Impl(UserRecord usr) throws Throwable;
    
    }
