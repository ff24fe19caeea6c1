/*
 * Holds the settings of one mail user and converts them to and from a single delimited string for
 * storage. The constructor calls init, which gives every field a default. recordExport writes the
 * fields in a fixed order, and recordImport reads them back in that same order. The setters for
 * privilege, IP restriction, SMTP-after-POP3 and quota usage reject values outside their
 * constants, and the string setters pass input through Helper.limit and Helper.toLowerCase.
 * recordImport goes around all of these setters and stores whatever the string holds.
 */
package net.welvora.storage;

import java.io.Serializable;

import net.welvora.util.Helper;
import net.welvora.util.IP_Network;

/**
 * This class represents a record for one user. It controls
 * access to that user's authentification and mail messages (if
 * only forward or POP3 is used, the messages can be redirected
 * to any internet address).<p>&nbsp;<p>
 *
 * A user record consists of:<p>
 *
 * <ul>
 * <li>The user's name</li>
 * <li>A plaintext password</li>
 * <li>A forwarding email address</li>
 * <li>A list of addresses of people to be copied to</li>
 * <li>SMTP sending allowed after POP3</li>
 * <li>Minutes before a SMTP/POP3 session times out</li>
 * <li>Restrict source address for SMTP or POP3 access</li>
 * <li>IP(s) for restriction</li>
 * <li>The setup of this user is enabled or disabled</li>
 * <li>The user's privilege level</li>
 * <li>A memo/comment string</li>
 * </ul>
 */
public class UserRecord extends StorageRecord implements Serializable {
  /**
   * Values for intRestrictIP_SMTP and intRestrictIP_POP3; both setters accept only 0 to 3.
   */
  public static final int RESTRICT_IP_NONE = 0;
  public static final int RESTRICT_IP_TO_DOMAIN_SETUP = 1;
  public static final int RESTRICT_IP_TO_USER_SETUP = 2;
  public static final int RESTRICT_IP_TO_DOMAIN_AND_USER_SETUP = 3;

  /**
   * Values for intSMTP_after_POP3; setSMTP_after_POP3 accepts only 0 to 2.
   */
  public static final int SMTP_AFTER_POP3_NO = 0;
  public static final int SMTP_AFTER_POP3_USE_DOMAIN_SETUP = 1;
  public static final int SMTP_AFTER_POP3_YES = 2;

  /**
   * No level is numbered 2. setPrivilege rejects PRIVILEGE_NONE, so -1 can reach intPrivilege only
   * through recordImport.
   */
  public static final int PRIVILEGE_NONE = -1;
  public static final int PRIVILEGE_USER = 0;
  public static final int PRIVILEGE_POWERUSER = 1;
  public static final int PRIVILEGE_DOMAINADMIN = 3;
  public static final int PRIVILEGE_SYSTEMADMIN = 4;
  public static final int PRIVILEGE_SUPERUSER = 5;

  public static final int QUOTA_NONE = 0;
  public static final int QUOTA_DOMAIN = 1;
  public static final int QUOTA_INDIVIDUAL = 2;
  /**
   * The constructor replaces these initial values at once by calling init(). For example,
   * intSessionTimeout starts as -1 but a new record reads 30.
   */
  private String strUserName = null;
  private String strPassWord = null;
  private String strRedirect = null;
  /**
   * getCopy, getIP_Networks and setIP_Networks pass these arrays by reference, so callers share
   * them with the record; only setCopy builds a new array.
   */
  private String strCopy[] = null;
  private long lngPOP3_Time = -1;
  private String strPOP3_IP = null;
  private int intSMTP_after_POP3 = -1;
  private int intSessionTimeout = -1;
  private int intRestrictIP_SMTP = -1;
  private int intRestrictIP_POP3 = -1;
  private IP_Network ipNetwork[] = null;
  private boolean blnEnabled = false;
  private int intPrivilege = -1;
  private String strMemo = null;
  private int intQuota_Usage = QUOTA_DOMAIN;
  private int intQuota_Days = 0; /* Days before mails are deleted*/
  private int intQuota_Mails = 0; /* Max. amount of mails */
  private int intQuota_MB = 0; /* Max. amount of MB */
  private long lngLastMailReceived = -1;
  private boolean blnAllowXREN = false;

  /**
   * Initializing new UserRecord object.
   */
  public UserRecord() {
    init();
  }

  public boolean getAllowXREN() {
    return blnAllowXREN;
  }

  public String[] getCopy() {
    return strCopy;
  }

  public boolean getEnabled() {
    return blnEnabled;
  }

  public IP_Network[] getIP_Networks() {
    return ipNetwork;
  }

  public long getLastMailReceived() {
    return lngLastMailReceived;
  }

  public String getMemo() {
    return strMemo;
  }

  public String getPassWord() {
    return strPassWord;
  }

  public String getPOP3_IP() {
    return strPOP3_IP;
  }

  public long getPOP3_Time() {
    return lngPOP3_Time;
  }

  public int getPrivilege() {
    return intPrivilege;
  }

  /**
   * Maps a privilege constant to a display label. -1, 2 and any other value not named by a
   * constant get the fallback label.
   */
  public static final String getPrivilegeString(int i) {
    switch (i) {
      case PRIVILEGE_DOMAINADMIN:
        return "Domain administrator";
      case PRIVILEGE_POWERUSER:
        return "Power user";
      case PRIVILEGE_SUPERUSER:
        return "Superuser";
      case PRIVILEGE_SYSTEMADMIN:
        return "System administrator";
      case PRIVILEGE_USER:
        return "User";
      default:
        return "Unknown user level";
    }
  }

  public int getQuota_Days() {
    return intQuota_Days;
  }

  public int getQuota_Mails() {
    return intQuota_Mails;
  }

  public int getQuota_MB() {
    return intQuota_MB;
  }

  public int getQuota_Usage() {
    return intQuota_Usage;
  }

  public String getRedirect() {
    return strRedirect;
  }

  public int getRestrictIP_POP3() {
    return intRestrictIP_POP3;
  }

  public int getRestrictIP_SMTP() {
    return intRestrictIP_SMTP;
  }

  public int getSessionTimeout() {
    return intSessionTimeout;
  }

  public int getSMTP_after_POP3() {
    return intSMTP_after_POP3;
  }

  public String getUserName() {
    return strUserName;
  }

  /**
   * Resets every field and can be called again to reuse a record. The defaults choose the
   * domain-setup constants for SMTP-after-POP3, for both IP restrictions and for quota usage.
   */
  public void init() {
    strUserName = "";
    strPassWord = "";
    strRedirect = "";
    strCopy = new String[0];
    lngPOP3_Time = 0;
    strPOP3_IP = "";
    intSMTP_after_POP3 = SMTP_AFTER_POP3_USE_DOMAIN_SETUP;
    intSessionTimeout = 30;
    intRestrictIP_SMTP = RESTRICT_IP_TO_DOMAIN_SETUP;
    intRestrictIP_POP3 = RESTRICT_IP_TO_DOMAIN_SETUP;
    ipNetwork = new IP_Network[0];
    blnEnabled = true;
    intPrivilege = PRIVILEGE_USER;
    strMemo = "";
    intQuota_Usage = QUOTA_DOMAIN;
    intQuota_Days = 0;
    intQuota_Mails = 0;
    intQuota_MB = 0;
    lngLastMailReceived = 0;
    blnAllowXREN = false;
  }

  /**
   * Each field, including the last, is followed by the character U+0014. recordImport reads the
   * fields in this same order, so a new field must be appended at the end of both methods.
   * Booleans are written as true or false.
   */
  public String recordExport() {
    StringBuffer strb = new StringBuffer ();

    strb.append(strUserName);
    strb.append('\u0014');
    strb.append(strPassWord);
    strb.append('\u0014');
    strb.append(strRedirect);
    strb.append('\u0014');
    strb.append(conv_array2string(strCopy));
    strb.append('\u0014');
    strb.append (lngPOP3_Time) ;
    strb.append('\u0014');
    strb.append(strPOP3_IP);
    strb.append('\u0014');
    strb.append (intSMTP_after_POP3) ;
    strb.append('\u0014');
    strb.append (intSessionTimeout) ;
    strb.append('\u0014');
    strb.append (intRestrictIP_SMTP) ;
    strb.append('\u0014');
    strb.append (intRestrictIP_POP3) ;
    strb.append('\u0014');
    strb.append(conv_networks2string(ipNetwork));
    strb.append('\u0014');
    strb.append (blnEnabled) ;
    strb.append('\u0014');
    strb.append (intPrivilege) ;
    strb.append('\u0014');
    strb.append(strMemo);
    strb.append('\u0014');
    strb.append (intQuota_Usage) ;
    strb.append('\u0014');
    strb.append (intQuota_Days) ;
    strb.append('\u0014');
    strb.append (intQuota_Mails) ;
    strb.append('\u0014');
    strb.append (intQuota_MB) ;
    strb.append('\u0014');
    strb.append (lngLastMailReceived) ;
    strb.append('\u0014');
    strb.append (blnAllowXREN) ;
    strb.append('\u0014');

    return strb.toString();
  }

  /**
   * Calls neither init nor the validating setters. The first fourteen fields are read
   * unconditionally. The quota group, the last-mail time and the XREN flag are read only while
   * tokens remain, so a shorter string leaves those fields at their current values; on a new
   * object these are the init defaults.
   */
  public void recordImport(String str) {
    initTokenizer(str);

    strUserName = nextToken();
    strPassWord = nextToken();
    strRedirect = nextToken();
    strCopy = conv_string2array(nextToken());
    lngPOP3_Time = nextTokenLong();
    strPOP3_IP = nextToken();
    intSMTP_after_POP3 = nextTokenInteger();
    intSessionTimeout = nextTokenInteger();
    intRestrictIP_SMTP = nextTokenInteger();
    intRestrictIP_POP3 = nextTokenInteger();
    ipNetwork = conv_string2networks(nextToken());
    blnEnabled = nextTokenBoolean();
    intPrivilege = nextTokenInteger();
    strMemo = nextToken();
    // All four quota values are read after one check, so they must always be written as a group.
    if (hasMoreTokens()) {
      intQuota_Usage = nextTokenInteger();
      intQuota_Days = nextTokenInteger();
      intQuota_Mails = nextTokenInteger();
      intQuota_MB = nextTokenInteger();
    }
    if (hasMoreTokens()) {
      lngLastMailReceived = nextTokenLong();
    }
    if (hasMoreTokens()) {
      blnAllowXREN = nextTokenBoolean();
    }
  }

  public void setAllowXREN(boolean b) {
    blnAllowXREN = b;
  }

  /**
   * Copies into a new array, so later changes to the caller's array don't reach the record. Each
   * address passes through Helper.limit with 129 and through Helper.toLowerCase.
   */
  public void setCopy(String s[]) {
    strCopy = new String[s.length];
    for (int i = 0; i < s.length; i++) {
      strCopy[i] = Helper.toLowerCase(Helper.limit(s[i], 129));
    }
  }

  public void setEnabled(boolean b) {
    blnEnabled = b;
  }

  public void setIP_Networks(IP_Network ip[]) {
    ipNetwork = ip;
  }

  public void setLastMailReceived(long l) {
    lngLastMailReceived = l;
  }

  public void setMemo(String str) {
    strMemo = Helper.limit(str, 512);
  }

  /**
   * validatePassword lowercases its input too, so "Secret" and "SECRET" both match a password set
   * as "secret".
   */
  public void setPassWord(String s) {
    strPassWord = Helper.toLowerCase(Helper.limit(s, 32));
  }

  public void setPOP3_IP(String str) {
    strPOP3_IP = str;
  }

  public void setPOP3_Time(long lng) {
    lngPOP3_Time = lng;
  }

  /**
   * Accepts 0 through 5; for example, setPrivilege(-1) throws IllegalArgumentException.
   */
  public void setPrivilege(int i) {
    if (i < PRIVILEGE_USER || i > PRIVILEGE_SUPERUSER) {
      throw new IllegalArgumentException("Value " + i + " is out of range");
    }
    else {
      intPrivilege = i;
    }
  }

  public void setQuota_Days(int i) {
    intQuota_Days = i;
  }

  public void setQuota_Mails(int i) {
    intQuota_Mails = i;
  }

  public void setQuota_MB(int i) {
    intQuota_MB = i;
  }

  /**
   * Any value other than these three throws and leaves intQuota_Usage unchanged.
   */
  public void setQuota_Usage(int i) {
    switch (i) {
      case QUOTA_NONE:
      case QUOTA_DOMAIN:
      case QUOTA_INDIVIDUAL:
        intQuota_Usage = i;
        break;
      default:
        throw new IllegalArgumentException("Illegal value for QuotaUsage");
    }
  }

  public void setRedirect(String s) {
    strRedirect = Helper.toLowerCase(Helper.limit(s, 129));
  }

  /**
   * The range 0 to 3 covers exactly the four RESTRICT_IP_* constants; setRestrictIP_SMTP applies
   * the same rule.
   */
  public void setRestrictIP_POP3(int i) {
    if (i < RESTRICT_IP_NONE || i > RESTRICT_IP_TO_DOMAIN_AND_USER_SETUP) {
      throw new IllegalArgumentException("Value " + i + " is out of range");
    }
    else {
      intRestrictIP_POP3 = i;
    }
  }

  public void setRestrictIP_SMTP(int i) {
    if (i < RESTRICT_IP_NONE || i > RESTRICT_IP_TO_DOMAIN_AND_USER_SETUP) {
      throw new IllegalArgumentException("Value " + i + " is out of range");
    }
    else {
      intRestrictIP_SMTP = i;
    }
  }

  public void setSessionTimeout(int i) {
    intSessionTimeout = i;
  }

  public void setSMTP_after_POP3(int i) {
    if (i < SMTP_AFTER_POP3_NO || i > SMTP_AFTER_POP3_YES) {
      throw new IllegalArgumentException("Value " + i + " is out of range");
    }
    else {
      intSMTP_after_POP3 = i;
    }
  }

  /**
   * If Helper.validateUserName returns null, the method throws. Otherwise it stores that method's
   * result, not the raw input, after limiting it to 129 and lowercasing it.
   */
  public void setUserName(String s) {
    String strTmp = Helper.validateUserName(s);
    if (strTmp != null) {
      strUserName = Helper.toLowerCase(Helper.limit(strTmp, 129));
    }
    else {
      throw new IllegalArgumentException(s + " isn't a valid domain name");
    }
  }

  /**
   * String conversion shows the record by its user name.
   */
  public String toString() {
    return getUserName();
  }

  public boolean validatePassword(String strVerify) {
    return strPassWord.equals(Helper.toLowerCase(strVerify));
  }

}
