/*
 * Checks whether an IPv4 address is listed in a DNS blocklist zone by looking up A and TXT records
 * for the reversed address under that zone, and appends each verdict to a configured log file.
 * check resets and then refills the message and elapsed time that getMessage and getTime return,
 * so those reflect only the latest call on an instance. File writes from all instances are
 * serialized by one static lock.
 */
package net.welvora.util;

import de.norvania.util.LogContext;
import de.norvania.util.TimeFactory;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import net.welvora.config.Configuration;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.Record;
import org.xbill.DNS.TXTRecord;
import org.xbill.DNS.Type;
import org.xbill.DNS.dns;

public class RBLCheck {

    private Configuration cnf = null;
    private LogContext log = null;
    private String strTXTResult = "";
    private long lngTimeNeeded = 0L;

    private static final Object objLock = new Object();

    public RBLCheck(LogContext log, Configuration cnf) {
        this.cnf = cnf;
        this.log = log;
    }

    public boolean check(String strIP, String strZone, String strAllowedAddrs) {
        this.lngTimeNeeded = 0L;
        this.strTXTResult = "";
        long lngTime = TimeFactory.getTime();

        // reverse the IP
        String strIPR = "";
        StringTokenizer strt = new StringTokenizer(strIP, ".");
        while (strt.hasMoreTokens())
            strIPR = strt.nextToken() + "." + strIPR;
        // This rejects short results such as "1.2", which gives "2.1.", four characters.
        if (strIPR.length() < 5) {
            log("Not a valid IP " + strIP);
            return false;
        }

        String strMsg = Helper.lset(strIP, 15, ' ') + "/" + strZone + " ";

        // Look for A records
        Record[] recA = dns.getRecords(strIPR + strZone, Type.A);

        // If no Arecord is found: no blocking needed
        if (recA == null) {
            log(strMsg + "--> Not in RBL");
            this.strTXTResult = "Not in RBL";
            return false;
        }

        // look for TXT-records
        Record[] recT = dns.getRecords(strIPR + strZone, Type.TXT);

        // trim the allowed addresses and join them with '#'
        StringBuffer strb = new StringBuffer(strAllowedAddrs.length());
        strt = new StringTokenizer(strAllowedAddrs, ",");
        while (strt.hasMoreTokens()) {
            strb.append(strt.nextToken().trim());
            strb.append("#");
        }
        String strMatch = strb.toString();

        boolean blnFound = false;
        String strText = "";
        for (int i = 0; i < recA.length; i++) {
            // Filter for multiple RBLs
            // RBL contains: 127.0.0.2 or 127.0.0.3 etc.
            if (strMatch.length() > 0) {
                String strA = ((ARecord) recA[i]).getAddress().getHostAddress() + "#";
                if (strMatch.indexOf(strA) == -1)
                    continue;
            }

            // Get text-result
            if (recT != null && recT.length == recA.length) {
                // The TXT text is paired with the A record by index, so it is read only when both
                // lookups returned the same number of records.
                strText = (String) ((TXTRecord) recT[i]).getStrings().elementAt(0);
            }
            if (strText.length() == 0)
                strText = "RBL Blocked by " + strZone;
            blnFound = true;
            break;
        }

        // A records exist, but none is in the allowed list, so the result stays false.
        if (!blnFound)
            strText = "Found, but no matching result";

        log(strMsg + "--> " + strText);

        // Only this path measures time; the early returns leave getTime at 0.
        this.lngTimeNeeded = TimeFactory.getTime() - lngTime;
        this.strTXTResult = strText;

        return blnFound;
    }

    public void dispose() {
        this.cnf = null;
        this.log = null;
    }

    public String getMessage() {
        return this.strTXTResult;
    }

    public long getTime() {
        return this.lngTimeNeeded;
    }

    /**
     * Opens the file in append mode for each entry. Any failure is passed to Helper.writeLog and
     * never reaches the caller.
     */
    private void log(String strEntry) {
        // No RBL logfile configured
        if (this.cnf == null || this.cnf.strRBL_Logfile.length() == 0)
            return;

        PrintWriter pw = null;

        try {
            // The lock is static so entries from concurrent instances don't interleave in the
            // shared file.
            synchronized (RBLCheck.objLock) {
                // Logentry
                String strMsg = Helper.formatDateTime(TimeFactory.getTime()) + " RBL " + strEntry;

                // write logentry
                pw = new PrintWriter(new FileWriter(Helper.platformPath(this.cnf.strRBL_Logfile), true));
                pw.println(strMsg);
                pw.flush();
                Helper.close(pw);
            }
        } catch (Throwable e) {
            Helper.close(pw);
            Helper.writeLog(e);
        }
    }

    public static void main(String[] args) {
        RBLCheck rbl = new RBLCheck(null, Configuration.getConfig());
        if (args.length < 2) {
            args = new String[] { "66.249.106.194", "bl.spamcop.net" };
        }
        System.out.println("[Scanning]");
        if (rbl.check(args[0], args[1], "127.0.0.2"))
            System.out.println(args[0] + " / " + args[1] + ": " + rbl.getMessage());
        else
            System.out.println(args[0] + " / " + args[1] + ": " + rbl.getMessage());
        System.out.println("[End of query]");
        rbl.dispose();
    }
}
