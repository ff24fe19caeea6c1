package net.welvora.storage;

import java.io.Serializable;

import net.welvora.util.Helper;

/**
 * One row of an accounting file: the traffic of one user or domain.
 * A row is "id,key,received,sent" in a fixed width of 157 chars (CRLF
 * included), so the storage can overwrite row i at i*157.
 * IDs: "R" relayed, "I" incoming/normal, "F" fetchmail.
 */
public class AccountingRecord implements Serializable {
  private static final long serialVersionUID = 1L;

  public String strID = "";
  public String strKey = "";
  public long lngBytesReceived = 0;
  public long lngBytesSent = 0;

  public AccountingRecord() {
  }

  public AccountingRecord(String strID, String strKey, long lngBytesReceived, long lngBytesSent) {
    this.strID = strID;
    this.strKey = strKey;
    this.lngBytesReceived = lngBytesReceived;
    this.lngBytesSent = lngBytesSent;
  }

  /**
   * Reads a row without its CRLF. The key may hold commas itself, so it is
   * everything between the first comma and the last but one.
   */
  public void parse(String str) {
    int intPos1 = str.indexOf(',');
    int intPos3 = str.lastIndexOf(',');
    // Example: "I,a,b ,   12,    3" gives key "a,b", 12 received and 3 sent.
    int intPos2 = str.lastIndexOf(',', intPos3 - 1);
    strID = str.substring(0, intPos1).trim();
    strKey = str.substring(intPos1 + 1, intPos2).trim();
    // Long.parseLong throws NumberFormatException if either count is not a number.
    lngBytesReceived = Long.parseLong(str.substring(intPos2 + 1, intPos3).trim());
    lngBytesSent = Long.parseLong(str.substring(intPos3 + 1).trim());
  }

  public String toString() {
    StringBuffer strb = new StringBuffer();
    // Widths 1 + 129 + 11 + 11, plus three commas and CRLF, add up to the 157 chars per row.
    strb.append(Helper.lset(strID, 1, ' '));
    strb.append(",");
    strb.append(Helper.lset(strKey, 129, ' '));
    strb.append(",");
    strb.append(Helper.rset(lngBytesReceived, 11, ' '));
    strb.append(",");
    strb.append(Helper.rset(lngBytesSent, 11, ' '));
    strb.append("\r\n");
    return strb.toString();
  }

}
