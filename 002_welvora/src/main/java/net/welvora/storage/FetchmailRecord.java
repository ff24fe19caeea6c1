package net.welvora.storage;

import net.welvora.util.Helper;

/**
 * This class represents one fetchmail job: a remote POP3 account that is
 * polled and whose mails are delivered to a local user. It is kept as key
 * data ("FETCHMAIL_RECORD", user, "") and compared by value, so a job that
 * is read again unchanged keeps its poll timer.
 *
 * A fetchmail record consists of:<p>
 *
 * <ul>
 * <li>The POP3 host ("" = MX of the remote account's domain)</li>
 * <li>The remote account (also used as sender of the fetched mails)</li>
 * <li>The local user or group the mails are delivered to</li>
 * <li>The remote password</li>
 * <li>Seconds between polls (0 = not polled)</li>
 * </ul>
 */
public class FetchmailRecord extends StorageRecord {
  private String strHost = null;
  private String strUserFrom = null;
  private String strUserTo = null;
  private String strPassword = null;
  private int intPollFrequency = 0;

  /**
   * Initializing new FetchmailRecord object.
   */
  public FetchmailRecord() {
    init();
  }

  public boolean equals(Object obj) {
    // Equality compares the whole export, password and poll frequency included, so any changed
    // field makes it a different job.
    return (obj instanceof FetchmailRecord)
           && recordExport().equals(((FetchmailRecord) obj).recordExport());
  }

  public String getHost() {
    return strHost;
  }

  public String getPassword() {
    return strPassword;
  }

  public int getPollFrequency() {
    return intPollFrequency;
  }

  public String getUserFrom() {
    return strUserFrom;
  }

  public String getUserTo() {
    return strUserTo;
  }

  public int hashCode() {
    // Hashes the same string as equals, keeping the two consistent.
    return recordExport().hashCode();
  }

  public void init() {
    strHost = "";
    strUserFrom = "";
    strUserTo = "";
    strPassword = "";
    intPollFrequency = 0;
  }

  public String recordExport() {
    StringBuffer strb = new StringBuffer ();

    // The order must match recordImport; changing it also changes equals and hashCode.
    strb.append(strHost);
    strb.append('\u0014');
    strb.append(strUserFrom);
    strb.append('\u0014');
    strb.append(strUserTo);
    strb.append('\u0014');
    strb.append(strPassword);
    strb.append('\u0014');
    strb.append (intPollFrequency) ;
    strb.append('\u0014');

    return strb.toString();
  }

  public void recordImport(String str) {
    initTokenizer(str);

    strHost = nextToken();
    strUserFrom = nextToken();
    strUserTo = nextToken();
    strPassword = nextToken();
    intPollFrequency = nextTokenInteger();
  }

  public void setHost(String s) {
    strHost = Helper.toLowerCase(Helper.limit(s.trim(), 129));
  }

  public void setPassword(String s) {
    // Up to 64 chars and not trimmed, so spaces in the password are kept.
    strPassword = Helper.limit(s, 64);
  }

  public void setPollFrequency(int i) {
    intPollFrequency = i;
  }

  public void setUserFrom(String s) {
    // Trimmed but keeps its case, while host and local user are lower-cased.
    strUserFrom = Helper.limit(s.trim(), 129);
  }

  public void setUserTo(String s) {
    strUserTo = Helper.toLowerCase(Helper.limit(s.trim(), 129));
  }

  public String toString() {
    return strUserFrom + " -> " + strUserTo;
  }

}
