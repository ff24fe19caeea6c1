package net.welvora.storage;

import java.io.Serializable;

import net.welvora.util.Helper;
import net.welvora.util.IP_Network;

/**
 * This class represents a record for one domain served by WelvoRa.
 *
 * A domain record consists of:<p>
 *
 * <ul>
 * <li>The domain's name (also the file name in the storage)</li>
 * <li>A domain this one is an alias of ("" = none)</li>
 * <li>A catch-all address for unknown users ("" = none)</li>
 * <li>IP networks for the users' IP restriction</li>
 * <li>SMTP sending allowed after POP3, and the minutes it is allowed for</li>
 * <li>SMTP and POP3 enabled, virus scan of the mails</li>
 * <li>Quotas: days before mails are deleted, max. mails, max. MB</li>
 * <li>Mail hub: role (0 none, 1 hub server, 2 hub client), the host to poll
 *     ("" = MX), seconds between polls, password, socket usage
 *     (0 passive, 1 active with call-back port, 2 active with call-back host),
 *     call-back host and port</li>
 * </ul>
 */
public class DomainRecord extends StorageRecord implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Values of intMailHub_Role; setMailHub_Role accepts only the range MAILHUB_NONE to
   * MAILHUB_CLIENT, so a new role must go at the end or that check must be widened.
   */
  public static final int MAILHUB_NONE = 0;
  public static final int MAILHUB_SERVER = 1;
  public static final int MAILHUB_CLIENT = 2;

  /**
   * Values of intMailHub_SocketUsage, checked as a range in setMailHub_SocketUsage in the same way
   * as the hub roles.
   */
  public static final int SOCKET_PASSIVE = 0;
  public static final int SOCKET_ACTIVE_PORT = 1;
  public static final int SOCKET_ACTIVE_HOST = 2;

  private String strDomainName = null;
  private String strDomainAlias = null;
  private String strCatchAll = null;
  private IP_Network ipNetwork[] = null;
  private boolean blnSMTP_after_POP3 = false;
  /**
   * The -1 holds only until the constructor's init() sets 30.
   */
  private int intSessionTimeout = -1;
  private boolean blnEnable_SMTP = false;
  private boolean blnEnable_POP3 = false;
  private boolean blnAVScan = false;
  private int intQuota_Days = 0; /* Days before mails are deleted*/
  private int intQuota_Mails = 0; /* Max. amount of mails */
  private int intQuota_MB = 0; /* Max. amount of MB */
  private int intMailHub_Role = MAILHUB_NONE;
  private String strMailHub_PollHost = null;
  private int intMailHub_PollFrequency = 0; /* Seconds */
  private String strMailHub_Password = null;
  private int intMailHub_SocketUsage = SOCKET_PASSIVE;
  private String strMailHub_CallBackHost = null;
  private int intMailHub_CallBackPort = 0;

  /**
   * Initializing new DomainRecord object.
   */
  public DomainRecord() {
    // init() gives every field a non-null default, so a new record has empty strings and an empty
    // network array instead of nulls.
    init();
  }

  public boolean getAVScan() {
    return blnAVScan;
  }

  public String getCatchAll() {
    return strCatchAll;
  }

  public String getDomainAlias() {
    return strDomainAlias;
  }

  public String getDomainName() {
    return strDomainName;
  }

  public boolean getEnable_POP3() {
    return blnEnable_POP3;
  }

  public boolean getEnable_SMTP() {
    return blnEnable_SMTP;
  }

  /**
   * Returns the array itself, not a copy, so a caller changing its elements changes this record.
   */
  public IP_Network[] getIP_Networks() {
    return ipNetwork;
  }

  public String getMailHub_CallBackHost() {
    return strMailHub_CallBackHost;
  }

  public int getMailHub_CallBackPort() {
    return intMailHub_CallBackPort;
  }

  public String getMailHub_Password() {
    return strMailHub_Password;
  }

  public int getMailHub_PollFrequency() {
    return intMailHub_PollFrequency;
  }

  public String getMailHub_PollHost() {
    return strMailHub_PollHost;
  }

  public int getMailHub_Role() {
    return intMailHub_Role;
  }

  public int getMailHub_SocketUsage() {
    return intMailHub_SocketUsage;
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

  public int getSessionTimeout() {
    return intSessionTimeout;
  }

  public boolean getSMTP_after_POP3() {
    return blnSMTP_after_POP3;
  }

  public void init() {
    strDomainName = "";
    strDomainAlias = "";
    strCatchAll = "";
    ipNetwork = new IP_Network[0];
    blnSMTP_after_POP3 = false;
    intSessionTimeout = 30;
    blnEnable_SMTP = true;
    blnEnable_POP3 = true;
    blnAVScan = false;
    intQuota_Days = 0;
    intQuota_Mails = 0;
    intQuota_MB = 0;
    intMailHub_Role = MAILHUB_NONE;
    strMailHub_PollHost = "";
    intMailHub_PollFrequency = 0;
    strMailHub_Password = "";
    intMailHub_SocketUsage = SOCKET_PASSIVE;
    strMailHub_CallBackHost = "";
    intMailHub_CallBackPort = 0;
  }

  public String recordExport() {
    StringBuffer strb = new StringBuffer ();

    strb.append(strDomainName);
    strb.append('\u0014');
    strb.append(strDomainAlias);
    strb.append('\u0014');
    strb.append(strCatchAll);
    strb.append('\u0014');
    // The networks go into one field; conv_string2networks in recordImport turns that field back
    // into the array.
    strb.append(conv_networks2string(ipNetwork));
    strb.append('\u0014');
    strb.append (blnSMTP_after_POP3) ;
    strb.append('\u0014');
    strb.append (intSessionTimeout) ;
    strb.append('\u0014');
    strb.append (blnEnable_SMTP) ;
    strb.append('\u0014');
    strb.append (blnEnable_POP3) ;
    strb.append('\u0014');
    strb.append (blnAVScan) ;
    strb.append('\u0014');
    strb.append (intQuota_Days) ;
    strb.append('\u0014');
    strb.append (intQuota_Mails) ;
    strb.append('\u0014');
    strb.append (intQuota_MB) ;
    strb.append('\u0014');
    strb.append (intMailHub_Role) ;
    strb.append('\u0014');
    strb.append(strMailHub_PollHost);
    strb.append('\u0014');
    strb.append (intMailHub_PollFrequency) ;
    strb.append('\u0014');
    strb.append(strMailHub_Password);
    strb.append('\u0014');
    strb.append (intMailHub_SocketUsage) ;
    strb.append('\u0014');
    strb.append(strMailHub_CallBackHost);
    strb.append('\u0014');
    strb.append (intMailHub_CallBackPort) ;
    // The separator also follows the last field, so every field, including the callback port, ends
    // with one.
    strb.append('\u0014');

    return strb.toString();
  }

  public void recordImport(String str) {
    // Tokens are read in exactly the order recordExport writes them; adding or moving a field in
    // only one of the two methods shifts every later value, e.g. a new field after the alias would
    // be read back as the catch-all.
    initTokenizer(str);

    strDomainName = nextToken();
    strDomainAlias = nextToken();
    strCatchAll = nextToken();
    ipNetwork = conv_string2networks(nextToken());
    blnSMTP_after_POP3 = nextTokenBoolean();
    intSessionTimeout = nextTokenInteger();
    blnEnable_SMTP = nextTokenBoolean();
    blnEnable_POP3 = nextTokenBoolean();
    blnAVScan = nextTokenBoolean();
    intQuota_Days = nextTokenInteger();
    intQuota_Mails = nextTokenInteger();
    intQuota_MB = nextTokenInteger();
    intMailHub_Role = nextTokenInteger();
    strMailHub_PollHost = nextToken();
    intMailHub_PollFrequency = nextTokenInteger();
    strMailHub_Password = nextToken();
    intMailHub_SocketUsage = nextTokenInteger();
    strMailHub_CallBackHost = nextToken();
    intMailHub_CallBackPort = nextTokenInteger();
  }

  public void setAVScan(boolean b) {
    blnAVScan = b;
  }

  public void setCatchAll(String s) {
    // A blank or whitespace-only value clears the catch-all without validation; a null value
    // throws NullPointerException at trim().
    if (s.trim().length() == 0) {
      strCatchAll = "";
      return;
    }
    // A null result from Helper.validateUserName means the name is rejected and becomes an
    // IllegalArgumentException; an accepted name is stored through Helper.limit with 129.
    String strTmp = Helper.validateUserName(s);
    if (strTmp != null) {
      strCatchAll = Helper.limit(strTmp, 129);
    }
    else {
      throw new IllegalArgumentException(s + " isn't a valid user name");
    }
  }

  public void setDomainAlias(String s) {
    if (s.trim().length() == 0) {
      strDomainAlias = "";
      return;
    }
    String strTmp = Helper.validateDomainName(s);
    if (strTmp != null) {
      strDomainAlias = Helper.limit(strTmp, 129);
    }
    else {
      throw new IllegalArgumentException(s + " isn't a valid domain name");
    }
  }

  /**
   * Unlike the alias and catch-all setters, a blank name is not treated as clearing the field; it
   * goes through validateDomainName like any other value and is stored only if that returns
   * non-null.
   */
  public void setDomainName(String s) {
    String strTmp = Helper.validateDomainName(s);
    if (strTmp != null) {
      strDomainName = Helper.limit(strTmp, 129);
    }
    else {
      throw new IllegalArgumentException(s + " isn't a valid domain name");
    }
  }

  public void setEnable_POP3(boolean b) {
    blnEnable_POP3 = b;
  }

  public void setEnable_SMTP(boolean b) {
    blnEnable_SMTP = b;
  }

  public void setIP_Networks(IP_Network ip[]) {
    ipNetwork = ip;
  }

  public void setMailHub_CallBackHost(String s) {
    // The host is trimmed, limited and lowercased but not validated; a null value throws
    // NullPointerException at trim().
    strMailHub_CallBackHost = Helper.toLowerCase(Helper.limit(s.trim(), 129));
  }

  public void setMailHub_CallBackPort(int i) {
    // 0 to 65535 is the TCP port range; 0 passes the check and is also the init default.
    if (i < 0 || i > 65535) {
      throw new IllegalArgumentException("Value " + i + " is out of range");
    }
    else {
      intMailHub_CallBackPort = i;
    }
  }

  public void setMailHub_Password(String s) {
    // Not trimmed, unlike the host setters, so leading or trailing spaces stay part of the
    // password.
    strMailHub_Password = Helper.limit(s, 32);
  }

  public void setMailHub_PollFrequency(int i) {
    intMailHub_PollFrequency = i;
  }

  public void setMailHub_PollHost(String s) {
    strMailHub_PollHost = Helper.toLowerCase(Helper.limit(s.trim(), 129));
  }

  public void setMailHub_Role(int i) {
    // Example: 3 is above MAILHUB_CLIENT (2) and throws, and the previous role stays unchanged.
    if (i < MAILHUB_NONE || i > MAILHUB_CLIENT) {
      throw new IllegalArgumentException("Value " + i + " is out of range");
    }
    else {
      intMailHub_Role = i;
    }
  }

  public void setMailHub_SocketUsage(int i) {
    // Example: -1 is below SOCKET_PASSIVE (0) and throws, leaving the stored socket usage as it
    // was.
    if (i < SOCKET_PASSIVE || i > SOCKET_ACTIVE_HOST) {
      throw new IllegalArgumentException("Value " + i + " is out of range");
    }
    else {
      intMailHub_SocketUsage = i;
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

  public void setSessionTimeout(int i) {
    intSessionTimeout = i;
  }

  public void setSMTP_after_POP3(boolean b) {
    blnSMTP_after_POP3 = b;
  }

}
