package net.welvora.storage;

import java.io.Serializable;

/**
 * The server statistics: peak number of parallel instances and the
 * accesses and bytes of each service since the start, plus the memory
 * figures of the last watchdog pass. The server keeps one record in its
 * configuration; it survives a restart in the file stats.$$$ (one line).
 */
public class StatisticsRecord extends StorageRecord implements Serializable, Cloneable {
  private static final long serialVersionUID = 1L;

  public int intPOP3_peak = 0;
  public int intSMTP_peak = 0;
  public int intFWD_peak = 0;
  public int intMPA_peak = 0;
  public long lngPOP3_accesses = 0;
  public long lngPOP3_bytes = 0;
  public long lngSMTP_accesses = 0;
  public long lngSMTP_bytes = 0;
  public long lngFWD_accesses = 0;
  public long lngFWD_bytes = 0;
  public long lngMemory_total = 0;
  public long lngMemory_free = 0;

  public StatisticsRecord() {
  }

  /**
   * Copies every field; all of them are primitives, so the copy shares nothing with this record.
   */
  public Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException exc) {
      // Cannot happen, as the class implements Cloneable.
      throw new InternalError();
    }
  }

  /**
   * Twelve fields in fixed order, each followed by the separator. recordImport reads them back in
   * the same order, so adding or moving a field means changing both methods, and stats files
   * written in the old order will then fail to import or load wrong values.
   */
  public String recordExport() {
    StringBuffer strb = new StringBuffer ();

    strb.append (intPOP3_peak) ;
    strb.append('\u0014');
    strb.append (intSMTP_peak) ;
    strb.append('\u0014');
    strb.append (intFWD_peak) ;
    strb.append('\u0014');
    strb.append (intMPA_peak) ;
    strb.append('\u0014');
    strb.append (lngPOP3_accesses) ;
    strb.append('\u0014');
    strb.append (lngPOP3_bytes) ;
    strb.append('\u0014');
    strb.append (lngSMTP_accesses) ;
    strb.append('\u0014');
    strb.append (lngSMTP_bytes) ;
    strb.append('\u0014');
    strb.append (lngFWD_accesses) ;
    strb.append('\u0014');
    strb.append (lngFWD_bytes) ;
    strb.append('\u0014');
    strb.append (lngMemory_total) ;
    strb.append('\u0014');
    strb.append (lngMemory_free) ;
    strb.append('\u0014');

    return strb.toString();
  }

  /**
   * null (an empty stats file) leaves the record as it is.
   */
  public void recordImport(String str) {
    if (str == null) return;
    initTokenizer(str);

    // Too few fields throw NoSuchElementException and a non-number throws NumberFormatException;
    // fields read before the failure keep their new values.
    intPOP3_peak = nextTokenInteger();
    intSMTP_peak = nextTokenInteger();
    intFWD_peak = nextTokenInteger();
    intMPA_peak = nextTokenInteger();
    lngPOP3_accesses = nextTokenLong();
    lngPOP3_bytes = nextTokenLong();
    lngSMTP_accesses = nextTokenLong();
    lngSMTP_bytes = nextTokenLong();
    lngFWD_accesses = nextTokenLong();
    lngFWD_bytes = nextTokenLong();
    lngMemory_total = nextTokenLong();
    lngMemory_free = nextTokenLong();
  }

}
