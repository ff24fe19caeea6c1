package net.welvora.storage;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import net.welvora.util.IP_Network;

/**
 * Base of the text records. A record is exported as its fields, each one
 * followed by the separator '\u0014' (also the last one). Fields may be
 * empty; anything after the last separator (space padding of a mail
 * header, '\0' left by a file buffer) is ignored on import.
 * Lists are kept in one field, joined with ';'.
 */
public class StorageRecord {
  private String strRecord = null;
  private int intPos = 0;

  public StorageRecord() {
  }

  /**
   * Reverses conv_string2array only if no entry contains ';', is empty or has outer blanks. An
   * empty array gives "".
   */
  public static String conv_array2string(String str[]) {
    StringBuffer strb = new StringBuffer();
    for (int i = 0; i < str.length; i++) {
      if (i > 0) strb.append(';');
      strb.append(str[i]);
    }
    return strb.toString();
  }

  /**
   * Same join as conv_array2string; each network keeps the text it was given as.
   */
  public static String conv_networks2string(IP_Network ipn[]) {
    StringBuffer strb = new StringBuffer();
    for (int i = 0; i < ipn.length; i++) {
      if (i > 0) strb.append(';');
      strb.append(ipn[i].toString());
    }
    return strb.toString();
  }

  /**
   * Splits on ';'; entries are trimmed, empty entries dropped.
   */
  public static String[] conv_string2array(String str) {
    // Runs of ';' count as one separator, so "a;;b;" gives two entries.
    StringTokenizer strt = new StringTokenizer(str, ";");
    String s[] = new String[strt.countTokens()];
    for (int i = 0; i < s.length; i++) {
      s[i] = strt.nextToken().trim();
    }
    return s;
  }

  /**
   * "" gives an empty array; a bad entry throws (from IP_Network).
   */
  public static IP_Network[] conv_string2networks(String str) {
    String s[] = conv_string2array(str);
    IP_Network ipn[] = new IP_Network[s.length];
    for (int i = 0; i < s.length; i++) {
      ipn[i] = new IP_Network(s[i]);
    }
    return ipn;
  }

  protected boolean hasMoreTokens() {
    // Padding after the last separator does not count as a token.
    return strRecord.indexOf('\u0014', intPos) != -1;
  }

  protected void initTokenizer(String str) {
    strRecord = str;
    intPos = 0;
  }

  protected String nextToken() {
    // A field ends only at a separator, so text after the last one is never returned.
    int intEnd = strRecord.indexOf('\u0014', intPos);
    if (intEnd == -1) {
      throw new NoSuchElementException("Record has too few fields");
    }
    String str = strRecord.substring(intPos, intEnd);
    intPos = intEnd + 1;
    return str;
  }

  protected boolean nextTokenBoolean() {
    // Anything but exactly "true", including "" and "TRUE", reads as false.
    return nextToken().equals("true");
  }

  protected int nextTokenInteger() {
    return Integer.parseInt(nextToken());
  }

  protected long nextTokenLong() {
    return Long.parseLong(nextToken());
  }

}
