/*
 * Holds the name, host:port, user and password of one saved admin connection and converts them to
 * and from the single-string record form of StorageRecord.
 */
package net.welvora.admin.awt;

import net.welvora.storage.StorageRecord;

/**
 * One stored connection of the admin tool (file remotehosts/<name>.rm): name, "host:port",
 * user and password. Each field is followed by '\u0014', as in the other records.
 */
public class RemoteHostRecord extends StorageRecord
{
  /**
   * The fields start empty rather than null, so an export before any set or import writes empty
   * fields, not "null".
   */
  private String strName = "";
  private String strHost = "";
  private String strUser = "";
  private String strPass = "";

  public String getHost()
  {
    return strHost;
  }

  public String getName()
  {
    return strName;
  }

  public String getPass()
  {
    return strPass;
  }

  public String getUser()
  {
    return strUser;
  }

  public String recordExport()
  {
    StringBuffer strb = new StringBuffer();

    // recordImport reads the fields back with nextToken in this same order, so any change to the
    // fields must be made in both methods together.
    strb.append(strName);
    strb.append('\u0014');
    strb.append(strHost);
    strb.append('\u0014');
    strb.append(strUser);
    strb.append('\u0014');
    strb.append(strPass);
    strb.append('\u0014');

    return strb.toString();
  }

  public void recordImport(String str)
  {
    initTokenizer(str);

    strName = nextToken();
    strHost = nextToken();
    strUser = nextToken();
    strPass = nextToken();
  }

  public void setHost(String s)
  {
    strHost = s;
  }

  public void setName(String s)
  {
    strName = s;
  }

  public void setPass(String s)
  {
    strPass = s;
  }

  public void setUser(String s)
  {
    strUser = s;
  }
}
