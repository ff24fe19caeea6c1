package net.welvora.storage;

import java.io.Serializable;

/**
 * This class represents one mailing list "list@domain". Mail to the list
 * goes to every subscriber (to the owner first, if the list is moderated);
 * mail to "list-command@domain" is a request to the list robot.
 *
 * A mailing list record consists of:<p>
 *
 * <ul>
 * <li>The list's address (also the file name in the storage)</li>
 * <li>The owners' addresses</li>
 * <li>The list is moderated or not</li>
 * <li>The robot commands this list accepts (out of COMMANDS)</li>
 * <li>The subscribers' addresses</li>
 * </ul>
 */
public class MailingListRecord extends StorageRecord implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * The commands the list robot knows.
   */
  public static final String[] COMMANDS = {"help", "subscribe", "unsubscribe"};

  private String strName = null;
  private String strOwner[] = null;
  private boolean blnModerated = false;
  private String strCommands[] = null;
  private String strSubscribers[] = null;

  /**
   * Initializing new MailingListRecord object.
   */
  public MailingListRecord() {
    init();
  }

  /**
   * The getters hand out the record's own arrays, not copies. Changing an element changes the
   * record.
   */
  public String[] getCommands() {
    return strCommands;
  }

  public String getName() {
    return strName;
  }

  public String[] getOwner() {
    return strOwner;
  }

  public String[] getSubscribers() {
    return strSubscribers;
  }

  public void setSubscribers(String[] strSubscribers) {
    // The caller's array is kept as it is, so later changes to it show in the record.
    this.strSubscribers = strSubscribers;
  }

  public void init() {
    strName = "";
    // These are empty arrays, not null, so recordExport always has arrays to convert.
    strOwner = new String[0];
    blnModerated = false;
    strCommands = new String[0];
    strSubscribers = new String[0];
  }

  public boolean isModerated() {
    return blnModerated;
  }

  /**
   * Each list becomes a single field through conv_array2string, so the export always has five
   * fields. recordImport must split them with conv_string2array in the same order.
   */
  public String recordExport() {
    StringBuffer strb = new StringBuffer ();

    strb.append(strName);
    strb.append('\u0014');
    strb.append(conv_array2string(strOwner));
    strb.append('\u0014');
    strb.append (blnModerated) ;
    strb.append('\u0014');
    strb.append(conv_array2string(strCommands));
    strb.append('\u0014');
    strb.append(conv_array2string(strSubscribers));
    strb.append('\u0014');

    return strb.toString();
  }

  public void recordImport(String str) {
    initTokenizer(str);

    strName = nextToken();
    strOwner = conv_string2array(nextToken());
    blnModerated = nextTokenBoolean();
    strCommands = conv_string2array(nextToken());
    strSubscribers = conv_string2array(nextToken());
  }

}
