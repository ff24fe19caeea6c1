package net.welvora.storage;

import java.io.Serializable;

import net.welvora.util.Helper;

/**
 * This class represents the envelope of one mail: who sent it to whom, its
 * state in the queue or mailbox and its retry data. The storage keeps it in
 * the 512 byte header in front of the mail body, so the setters cap the
 * three addresses at 120 chars and the routed IP at 15: with 13 digit
 * times the export stays below 512 chars.
 *
 * A mail header record consists of:<p>
 *
 * <ul>
 * <li>The unique ID of the mail (also its file name)</li>
 * <li>Envelope sender and recipient, the user the traffic is accounted to</li>
 * <li>Time received, time of the next delivery try, number of tries, time
 *     fetched by POP3 (0 = not fetched)</li>
 * <li>The mail size and the time the mail was locked</li>
 * <li>External mail (to be forwarded), relayed mail, hub mail, bounce
 *     (sent with an empty sender), deleted, locked</li>
 * <li>The first untrusted IP found in the Received lines</li>
 * </ul>
 */
public class MailHeaderRecord extends StorageRecord implements Serializable {
  private static final long serialVersionUID = 1L;

  private String strUID = null;
  private String strMailFrom = null;
  private String strMailTo = null;
  private String strAccounting = null;
  private long lngTimeReceived = 0;
  private long lngTimeNextRetry = 0;
  private int intRetryCount = 0;
  private long lngTimeFetched = 0;
  private long lngMailSize = 0;
  private long lngMailLockedTimestamp = 0;
  private boolean blnExternalMail = false;
  private boolean blnIsRelayMail = false;
  private boolean blnIsHubMail = false;
  private boolean blnIsBounce = false;
  private boolean blnMailDeleted = false;
  private boolean blnMailLocked = false;
  private String strRoutedIP = null;

  /**
   * Initializing new MailHeaderRecord object.
   */
  public MailHeaderRecord() {
    init();
  }

  public String getAccounting() {
    return strAccounting;
  }

  public boolean getExternalMail() {
    return blnExternalMail;
  }

  public boolean getIsBounce() {
    return blnIsBounce;
  }

  public boolean getIsHubMail() {
    return blnIsHubMail;
  }

  public boolean getIsRelayMail() {
    return blnIsRelayMail;
  }

  public boolean getMailDeleted() {
    return blnMailDeleted;
  }

  public String getMailFrom() {
    return strMailFrom;
  }

  public boolean getMailLocked() {
    return blnMailLocked;
  }

  public long getMailLockedTimestamp() {
    return lngMailLockedTimestamp;
  }

  public long getMailSize() {
    return lngMailSize;
  }

  public String getMailTo() {
    return strMailTo;
  }

  public int getRetryCount() {
    return intRetryCount;
  }

  public String getRoutedIP() {
    return strRoutedIP;
  }

  public long getTimeFetched() {
    return lngTimeFetched;
  }

  public long getTimeNextRetry() {
    return lngTimeNextRetry;
  }

  public long getTimeReceived() {
    return lngTimeReceived;
  }

  public String getUID() {
    return strUID;
  }

  /**
   * Strings become "" rather than null, because StringBuffer.append writes a null String as the
   * text "null". A reused record starts from the same state as a new one.
   */
  public void init() {
    strUID = "";
    strMailFrom = "";
    strMailTo = "";
    strAccounting = "";
    lngTimeReceived = 0;
    lngTimeNextRetry = 0;
    intRetryCount = 0;
    lngTimeFetched = 0;
    lngMailSize = 0;
    lngMailLockedTimestamp = 0;
    blnExternalMail = false;
    blnIsRelayMail = false;
    blnIsHubMail = false;
    blnIsBounce = false;
    blnMailDeleted = false;
    blnMailLocked = false;
    strRoutedIP = "";
  }

  /**
   * The capped parts come to 3 x 120 addresses + 15 IP + 4 x 13 time digits + 6 x 5 for "false" +
   * 17 separators = 474 chars. That leaves 38 of the 512 for the UID, retry count and size.
   */
  public String recordExport() {
    StringBuffer strb = new StringBuffer ();

    strb.append(strUID);
    strb.append('\u0014');
    strb.append(strMailFrom);
    strb.append('\u0014');
    strb.append(strMailTo);
    strb.append('\u0014');
    strb.append(strAccounting);
    strb.append('\u0014');
    strb.append (lngTimeReceived) ;
    strb.append('\u0014');
    strb.append (lngTimeNextRetry) ;
    strb.append('\u0014');
    strb.append (intRetryCount) ;
    strb.append('\u0014');
    strb.append (lngTimeFetched) ;
    strb.append('\u0014');
    strb.append (lngMailSize) ;
    strb.append('\u0014');
    strb.append (lngMailLockedTimestamp) ;
    strb.append('\u0014');
    strb.append (blnExternalMail) ;
    strb.append('\u0014');
    strb.append (blnIsRelayMail) ;
    strb.append('\u0014');
    strb.append (blnIsHubMail) ;
    strb.append('\u0014');
    strb.append (blnIsBounce) ;
    strb.append('\u0014');
    strb.append (blnMailDeleted) ;
    strb.append('\u0014');
    strb.append (blnMailLocked) ;
    strb.append('\u0014');
    strb.append(strRoutedIP);
    strb.append('\u0014');

    return strb.toString();
  }

  /**
   * Tokens are read by position, in exactly the export order. A field added to one method must be
   * added at the same place in the other.
   */
  public void recordImport(String str) {
    initTokenizer(str);

    strUID = nextToken();
    strMailFrom = nextToken();
    strMailTo = nextToken();
    strAccounting = nextToken();
    lngTimeReceived = nextTokenLong();
    lngTimeNextRetry = nextTokenLong();
    intRetryCount = nextTokenInteger();
    lngTimeFetched = nextTokenLong();
    lngMailSize = nextTokenLong();
    lngMailLockedTimestamp = nextTokenLong();
    blnExternalMail = nextTokenBoolean();
    blnIsRelayMail = nextTokenBoolean();
    blnIsHubMail = nextTokenBoolean();
    blnIsBounce = nextTokenBoolean();
    blnMailDeleted = nextTokenBoolean();
    blnMailLocked = nextTokenBoolean();
    strRoutedIP = nextToken();
  }

  /**
   * The 120 char cap on accounting, sender and recipient keeps the three addresses to at most 360
   * of the 512 header bytes.
   */
  public void setAccounting(String s) {
    strAccounting = Helper.limit(s, 120);
  }

  public void setExternalMail(boolean b) {
    blnExternalMail = b;
  }

  public void setIsBounce(boolean b) {
    blnIsBounce = b;
  }

  public void setIsHubMail(boolean b) {
    blnIsHubMail = b;
  }

  public void setIsRelayMail(boolean b) {
    blnIsRelayMail = b;
  }

  public void setMailDeleted(boolean b) {
    blnMailDeleted = b;
  }

  public void setMailFrom(String s) {
    strMailFrom = Helper.limit(s, 120);
  }

  public void setMailLocked(boolean b) {
    blnMailLocked = b;
  }

  /**
   * This is kept apart from blnMailLocked. Setting one never changes the other.
   */
  public void setMailLockedTimestamp(long l) {
    lngMailLockedTimestamp = l;
  }

  public void setMailSize(long l) {
    lngMailSize = l;
  }

  public void setMailTo(String s) {
    strMailTo = Helper.limit(s, 120);
  }

  /**
   * No range check is made; any int is stored.
   */
  public void setRetryCount(int i) {
    intRetryCount = i;
  }

  public void setRoutedIP(String s) {
    // 15 chars fit the longest dotted IPv4 address, such as 255.255.255.255.
    strRoutedIP = Helper.limit(s, 15);
  }

  public void setTimeFetched(long l) {
    lngTimeFetched = l;
  }

  public void setTimeNextRetry(long l) {
    lngTimeNextRetry = l;
  }

  public void setTimeReceived(long l) {
    lngTimeReceived = l;
  }

  public void setUID(String s) {
    // Unlike the addresses, the UID is not limited here. Its full length goes into the header
    // export.
    strUID = s;
  }

  public String toString() {
    return strUID + " (" + strMailFrom + " -> " + strMailTo + ")";
  }

}
