package net.welvora.storage;

import net.welvora.util.Helper;

/**
 * The licence the server runs under: the max. number of domains, users and
 * mailing lists, the month it is valid to and the mail hub rights.
 * This build carries no licence: all limits are 0, it is not valid and the
 * hub rights are off, so the licence check reports it expired.
 */
public class LicenceRecord {
  public int intMaxDomains = 0;
  public int intMaxUsers = 0;
  public int intMaxLists = 0;
  /**
   * For example, 122004 is month 12 = 122004 / 10000 and year 2004 = 122004 % 10000.
   */
  public long lngValidTo = 0; /* month*10000+year */
  public boolean blnMailHub_Client = false;
  public boolean blnMailHub_Server = false;

  public LicenceRecord() {
  }

  /**
   * Gives "MM/YYYY" for month*10000+year, e.g. 32004 gives "03/2004".
   */
  public static String long2date(long lng) {
    // The integer division gives the month and the remainder gives the year. The default 0 gives
    // month 0 and year 0.
    return Helper.rset(lng / 10000, 2, '0') + "/" + Helper.rset(lng % 10000, 4, '0');
  }

  public String toString() {
    return "Domains: " + intMaxDomains + ", users: " + intMaxUsers
           + ", lists: " + intMaxLists + ", valid to: " + long2date(lngValidTo)
           + ", mail hub client: " + blnMailHub_Client + ", server: " + blnMailHub_Server;
  }

}
