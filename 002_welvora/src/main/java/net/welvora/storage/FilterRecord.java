package net.welvora.storage;

import java.io.Serializable;

import net.welvora.util.Helper;

/**
 * This class represents one SMTP filter rule: a reject filter refuses
 * mail from a user, a domain or an IP network; a relay filter allows
 * relaying for them.
 *
 * A filter record consists of:<p>
 *
 * <ul>
 * <li>The filter's name (also the file name in the storage)</li>
 * <li>The filter type: 1 relay, 3 reject</li>
 * <li>What the mask matches: 1 user, 2 domain, 3 IP network</li>
 * <li>The mask: a user, a domain or "a.b.c.d,m.m.m.m"</li>
 * <li>RBL check and virus scan for relayed mail</li>
 * </ul>
 */
public class FilterRecord extends StorageRecord implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * These values are written into stored records as plain numbers, so changing one misreads
   * records already stored. Value 2 is no filter type, and setFilterType refuses it.
   */
  public static final int FILTERTYPE_RELAY = 1;
  public static final int FILTERTYPE_REJECT = 3;

  public static final int TYPE_USER = 1;
  public static final int TYPE_DOMAIN = 2;
  public static final int TYPE_NETWORK = 3;

  private String strName = null;
  private int intFilterType = FILTERTYPE_REJECT;
  private int intType = TYPE_USER;
  private String strMask = null;
  private boolean blnRBLCheck = false;
  private boolean blnAVScan = false;

  /**
   * Initializing new FilterRecord object.
   */
  public FilterRecord() {
    init();
  }

  public boolean getAVScan() {
    return blnAVScan;
  }

  public int getFilterType() {
    return intFilterType;
  }

  public String getMask() {
    return strMask;
  }

  public String getName() {
    return strName;
  }

  public boolean getRBLCheck() {
    return blnRBLCheck;
  }

  public int getType() {
    return intType;
  }

  /**
   * Strings become "" rather than null, because StringBuffer.append writes a null String as the
   * text "null".
   */
  public void init() {
    strName = "";
    intFilterType = FILTERTYPE_REJECT;
    intType = TYPE_USER;
    strMask = "";
    blnRBLCheck = false;
    blnAVScan = false;
  }

  /**
   * Each field is followed by the character 0x14, the last one too. recordImport reads the fields
   * back by position, so a new field must take the same place in both methods.
   */
  public String recordExport() {
    StringBuffer strb = new StringBuffer ();

    strb.append(strName);
    strb.append('\u0014');
    strb.append (intFilterType) ;
    strb.append('\u0014');
    strb.append (intType) ;
    strb.append('\u0014');
    strb.append(strMask);
    strb.append('\u0014');
    strb.append (blnRBLCheck) ;
    strb.append('\u0014');
    strb.append (blnAVScan) ;
    strb.append('\u0014');

    return strb.toString();
  }

  /**
   * The fields are read in export order. The setters' checks and limits are not applied, so a
   * stored record is taken as it is.
   */
  public void recordImport(String str) {
    initTokenizer(str);

    strName = nextToken();
    intFilterType = nextTokenInteger();
    intType = nextTokenInteger();
    strMask = nextToken();
    blnRBLCheck = nextTokenBoolean();
    blnAVScan = nextTokenBoolean();
  }

  public void setAVScan(boolean b) {
    blnAVScan = b;
  }

  public void setFilterType(int i) {
    if (i != FILTERTYPE_RELAY && i != FILTERTYPE_REJECT) {
      throw new IllegalArgumentException("Value " + i + " is out of range");
    }
    else {
      intFilterType = i;
    }
  }

  public void setMask(String s) {
    // trim() throws NullPointerException for null. The mask is stored in lower case, so masks that
    // differ only in case are stored the same.
    strMask = Helper.toLowerCase(Helper.limit(s.trim(), 129));
  }

  public void setName(String s) {
    // validateFileName gives null for a name it refuses. The name is also the storage file name,
    // so such a name throws instead of being stored.
    String strTmp = Helper.validateFileName(s);
    if (strTmp != null) {
      strName = Helper.limit(strTmp, 64);
    }
    else {
      throw new IllegalArgumentException(s + " isn't a valid filter name");
    }
  }

  public void setRBLCheck(boolean b) {
    blnRBLCheck = b;
  }

  public void setType(int i) {
    // Only 1 to 3 (user, domain, network) are accepted.
    if (i < TYPE_USER || i > TYPE_NETWORK) {
      throw new IllegalArgumentException("Value " + i + " is out of range");
    }
    else {
      intType = i;
    }
  }

}
