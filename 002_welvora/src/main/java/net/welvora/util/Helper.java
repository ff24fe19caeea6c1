package net.welvora.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import net.welvora.config.Configuration;
import net.welvora.config.Constants;
import net.welvora.io.LineServerSocket;
import net.welvora.io.LineSocket;
import net.welvora.storage.DomainRecord;
import net.welvora.storage.StorageManager;
import net.welvora.storage.UserRecord;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.MXRecord;
import org.xbill.DNS.Record;
import org.xbill.DNS.Type;
import org.xbill.DNS.dns;

/**
 * Implements various utilities and goodies.
 */


public class Helper implements Constants
{
   /**
    * Only static helpers; the private constructor keeps the class from being instantiated.
    */
   private Helper()
   {
   }

   /**
    * Builds a formatted ID from two numbers: [012/500]. (Right aligned)
    * <code>intNb</code> is the current number (12).<br>
    * <code>intMaxNb</code> is the highest indicative number (500).
    */
   public static final String buildID(int intNb, int intMaxNb)
   {
      // The width is that of the maximum, so buildID(12, 500) pads to three digits and gives
      // "[012/500]".
      byte fillChar = '0';
      String strLeft = String.valueOf(intNb);
      String strRight = String.valueOf(intMaxNb);
      // generate all formatting with the shortest part before /
      int length = strRight.length();
      // A current number longer than the maximum is cut to its first digits: buildID(12345, 500)
      // gives "[123/500]".
      int copyLen = strLeft.length();
      if (copyLen > length)
         copyLen = length;
      byte[] buffer = new byte[length];
      int i;
      // align right
      for (i = 0; i < length - copyLen; i++)
         buffer[i] = fillChar;
      // copy the content
      for (i = 0; i < copyLen; i++)
         buffer[i + length - copyLen] = (byte) strLeft.charAt(i);
      return new StringBuffer("[").append(new String(buffer)).append("/").
         append(strRight).append("]").toString();
   }

   /**
    * Checks a String to see if its content match a certain template.
    * This template can contain an assterisk character (*) which means "zero,
    * one or any number of whatever character"
    */ 
   public static final boolean checkString(String str, String template)
   {
      boolean blnWildCard = false;
      int templLen, strLen, intPos, intNextWild, strIndex, templIndex;
      String templPart;
      strIndex = 0;
      // templIndex is the index in template (the reference)
      templIndex = 0;
      // Matching ignores ASCII case only, as both sides go through the local toLowerCase.
      str = toLowerCase(str);
      template = toLowerCase(template);
      intPos = template.indexOf('*');
      if (intPos == -1)
         // no special character
         return str.equals(template);
      templLen = template.length();
      strLen = str.length();
      while (templIndex < templLen)
      {
         // Consecutive asterisks collapse into one wildcard flag.
         if (template.charAt(templIndex) == '*')
         {
            blnWildCard = true;
            templIndex++;
            continue;
         }
         //intNextWild is the next special character in the template
         intNextWild = template.indexOf('*', templIndex);
         if (intNextWild == -1)
            intNextWild = templLen;
         templPart = template.substring(templIndex, intNextWild);
         templIndex = intNextWild;
         if (blnWildCard)
         {
            // After a wildcard the literal part may start anywhere from strIndex on: the first
            // occurrence is taken, the last one for the template's last part, which must end the string.
            intPos = templIndex == templLen ? str.lastIndexOf(templPart) : str.indexOf(templPart, strIndex);
            if (intPos < strIndex)
               return false;
            strIndex = intPos + templPart.length();
         }
         else
         {
            // without wildcard, the match must be in this section
            if (!str.regionMatches(false, 0, templPart, 0, templPart.length()))
               return false;
            strIndex += templPart.length();
            }
         blnWildCard = false;
      }
      // A trailing asterisk accepts any rest of the string; otherwise the whole string must have
      // been consumed.
      return blnWildCard ? true : strIndex == strLen;
   }

   /**
    * Close one of the objects of our framework.
    * This means the object passed in is either a :
    * <UL>
    * <LI>RandomAccessFile
    * <LI>InputStream
    * <LI>OutputStream
    * <LI>Writer
    * <LI>Reader
    * <LI>LineSocket
    * <LI>LineServerSocket
    * <LI>ServerSocket
    * <LI>Socket
    * <LI>Connection
    * <LI>Statement
    * <LI>ResultSet
    * </UL>
    * @return true if it has been closed, false otherwise.
    */
   public static final boolean close(Object obj)
   {
      // Null counts as closed so callers can pass fields that were never opened.
      if (obj == null)
         // nothing to close
         return true;
      try
      {
         // Order matters only where a class fits several branches; the first matching branch wins
         // and returns.
         if (obj instanceof RandomAccessFile)
         {
            ((RandomAccessFile) obj).close();
            return true;
         }
         if (obj instanceof InputStream)
         {
            ((InputStream) obj).close();
            return true;
         }
         if (obj instanceof OutputStream)
         {
            ((OutputStream) obj).close();
            return true;
         }
         if (obj instanceof Writer)
         {
            ((Writer) obj).close();
            return true;
         }
         if (obj instanceof Reader)
         {
            ((Reader) obj).close();
            return true;
         }
         if (obj instanceof LineSocket)
         {
            ((LineSocket) obj).close();
            return true;
         }
         if (obj instanceof LineServerSocket)
         {
            ((LineServerSocket) obj).close();
            return true;
         }
         if (obj instanceof java.net.ServerSocket)
         {
            ((java.net.ServerSocket) obj).close();
            return true;
         }
         if (obj instanceof java.net.Socket)
         {
            ((java.net.Socket) obj).close();
            return true;
         }
         if (obj instanceof Connection)
         {
            ((Connection) obj).close();
            return true;
         }
         if (obj instanceof Statement)
         {
            ((Statement) obj).close();
            return true;
         }
         if (obj instanceof PreparedStatement)
         {
            ((PreparedStatement) obj).close();
            return true;
         }
         if (obj instanceof ResultSet)
         {
            ((ResultSet) obj).close();
            return true;
         }
         // Unknown types are logged and reported as not closed.
         writeLog(new StringBuffer("Unknown close object: ").append(obj).toString());
      }
      catch (Throwable thrown)
      {
         // Any failure, including runtime errors, is logged and reported as false instead of being
         // thrown.
         writeLog(thrown);
      }
      return false;
   }

   /**
    * Committing a changeset
    * @return true if it has been committed, false otherwise.
    */
   public static final boolean commit(Connection con)
   {
      // A null connection is treated as nothing to commit and reports success.
      if (con == null)
         return true;
      try
      {
         con.commit();
         return true;
      }
      catch (Throwable thrown)
      {
         writeLog(thrown);
      }
      return false;
   }

   /**
    * Return a string w/o character behind its backspaces.
    * ie: "zzz\b\bazz\ba" becomes "zaza".<br>
    * Notice that it deletes the backspace itself as well.
    */
   public static final String filterBackspace(String strMsg)
   {
      int i;
      char ch;
      for (i=0; i<strMsg.length(); i++)
      {
         ch = strMsg.charAt(i);
         // Each backspace removes itself and the character before it; a leading backspace removes
         // only itself.
         if (ch == (char) 0x8)
         {
            strMsg = new StringBuffer(strMsg.substring(0, Math.max(i - 1, 0)))
               .append(strMsg.substring(i + 1)).toString();
            // Scanning restarts from 0 after each removal, which keeps the logic simple but is
            // quadratic on long input.
            i = 0;
         }
      }
      return strMsg;
   }

   /**
    * Flush one of the I/O objects of our framework.
    * This means the object passed in is either a :
    * <UL>
    * <LI>OutputStream
    * <LI>Writer
    * <LI>LineSocket
    * </UL>
    */
   public static final void flush(Object obj)
   {
      if (obj == null)
         return;
      try
      {
         if (obj instanceof OutputStream)
         {
            ((OutputStream) obj).flush();
            return;
         }
         if (obj instanceof Writer)
         {
            ((Writer) obj).flush();
            return;
         }
         if (obj instanceof LineSocket)
         {
            ((LineSocket) obj).flush();
            return;
         }
         writeLog(new StringBuffer("Unknown flush object: ").append(obj).toString());
      }
      catch (Throwable thrown)
      {
         writeLog(thrown);
      }
   }

   /**
    * Format a datestamp to something to display like: <code>6 avr. 1998</code>
    * @param lngTime The time formatted in milliseconds since January 1, 1970 GMT.
    */
   public static final String formatDate(long lngTime)
   {
      // Zero and negative times yield an empty string rather than the epoch date.
      if (lngTime <= 0)
         return "";
      // The format follows the default locale of the JVM.
      DateFormat df = DateFormat.getDateInstance();
      return df.format(new java.util.Date(lngTime));
   }

   /**
    * Format a datestamp to something to display like: <code>6 avr. 1998 12:22:19</code>
    * @param lngTime The time formatted in milliseconds since January 1, 1970 GMT.
    */
   public static final String formatDateTime(long lngTime)
   {
      if (lngTime <= 0)
         return "";
      DateFormat df = DateFormat.getDateTimeInstance();
      return df.format(new java.util.Date(lngTime));
   }

   /**
    * Format a Long to something to display like: <code>1.55 KB</code>
    * The amount will be rounded to two digits after comma, measured by
    * a respectful "divide by 1024"
    */
   public static final String formatMemoryString(long lngSize)
   {
      double dblValue = lngSize;
      String strTmp, strMetric = " Bt";

      // Terabytes and gigabytes use a strict greater-than, so exactly 1073741824 is shown as
      // "1024.0 MB", while megabytes and kilobytes use greater-or-equal.
      if (lngSize > 1099511627776L)
      {
         dblValue = lngSize / 1099511627776.0;
         strMetric = " TB";
      }
      else
      if (lngSize > 1073741824)
      {
         dblValue = lngSize / 1073741824.0;
         strMetric = " GB";
      }
      else
      if (lngSize >= 1048576)
      {
         dblValue = lngSize / 1048576.0;
         strMetric = " MB";
      }
      else
      if (lngSize >= 1024)
      {
         dblValue = lngSize / 1024.0;
         strMetric = " KB";
      }

      if (!strMetric.equals(" Bt"))
      {
         // Rounded to two decimals: 1587 bytes is 1.5498 KB, shown as 1.55 KB.
         dblValue = Math.round(dblValue * 100.0) / 100.0;
         strTmp = String.valueOf(dblValue);
         int pointsAt = strTmp.indexOf('.');
         if (pointsAt == -1)
            strTmp += ".00";
         else
         {
            if ((strTmp.length() - pointsAt) < 3)
               strTmp += "0";
            else
            if ((strTmp.length() - pointsAt) > 3)
               strTmp = strTmp.substring(0, pointsAt + 2);
         }
         // The padded strTmp is not used here; the double itself is appended, so 2048 bytes shows
         // as "2.0 KB".
         return new StringBuffer().append(dblValue).append(strMetric).toString();
      }
      else
         // value in bytes
         return new StringBuffer().append(lngSize).append(strMetric).toString();
   }

   /**
    * Format a date to something to display like: <code>12:22:19</code>
    * @param lngTime The time formatted in milliseconds since January 1, 1970 GMT.
    */
   public static final String formatTime(long lngTime)
   {
      if (lngTime <= 0)
         return "";
      DateFormat df = DateFormat.getTimeInstance();
      return df.format(new java.util.Date(lngTime));
   }

   /**
    * Extract an argument from the the "commandline"
    * This is <EM>CMD</EM> with the leading command removed, if present.
    * <p>
    * The <CODE>String</CODE> is something like <CODE>command a arg:12345:y</CODE>
    */
   public static final String getArg(String str)
   {
      // Only the first space separates command and argument; the argument keeps its inner spaces
      // but is trimmed.
      int intPos = str.indexOf(" ");
      // A line without a space has no argument and yields null, not an empty string.
      if (intPos == -1)
         return null;
      return str.substring(intPos + 1).trim();
   }

   /**
    * Extract the command from the "commandline"
    * This is the leading command (any space and anything else is removed), if present.
    * <p>
    * The <CODE>String</CODE> is something like <CODE>command a arg:12345:y</CODE>
    */
   public static final String getCmd(String str)
   {
      int intPos = str.indexOf(" ");
      if (intPos == -1)
         return str.trim();
      return str.substring(0, intPos).trim();
   }

   /**
    * Returns the list of hosts matching a mail server.
    * This is a DNS lookup (using MX hosts).
    * The list returned is sorted using the MX priority preference, therefore
    * it is assumed that the first host in the list is the one to favor.
    *
    * @param strDomain
    *    Domain name to do an DNS resolve on.
    * @param  blnFastQuery
    *    This boolean controls the speed of the function. Setting it to true means
    *    this function will not retry in case there is a no return from the DNS servers.
    * @see HostIP
    * @see #validateDomainName
    */
   public static final HostIP[] getMXHosts(String strDomain,
         boolean blnFastQuery) throws Throwable
   {
      Record recs[] = null;
      // Up to five attempts, 250 ms apart, unless a fast query is asked for.
      for (int i=0; i<5; i++)
      {
         recs = dns.getRecords(strDomain, Type.MX);
         // Without MX records the A records of the domain itself are used as a fallback.
         if (recs == null)
            recs = dns.getRecords(strDomain, Type.A);
         if (recs != null)
            break;
         if (blnFastQuery)
            break;
         Thread.sleep(250L);
      }
      if (recs == null)
         return null;
      // without Mail Exchange entries, just use whatever you have
      if ((recs[0] instanceof MXRecord) && (recs.length > 0))
      {
         boolean blnNotSorted;
         // Our Bubble Sort
         do
         {
            blnNotSorted = false;
            for (int i=0; i<(recs.length - 1); i++)
            {
               MXRecord tmp_1 = (MXRecord) recs[i];
               MXRecord tmp_2 = (MXRecord) recs[i + 1];
               if (tmp_1.getPriority() > tmp_2.getPriority())
               {
                  recs[i] = tmp_2;
                  recs[i + 1] = tmp_1;
                  blnNotSorted = true;
               }
            }
         }
         while (blnNotSorted);
      }
      String strMX_Hosts[] = new String[recs.length];
      int i;
      for (i=0; i<recs.length; i++)
      {
         // use the MX target, otherwise the name of the A record
         String strTmp;
         if (recs[i] instanceof MXRecord)
            strTmp = ((MXRecord) recs[i]).getTarget().toString();
         else
            strTmp = ((ARecord) recs[i]).getName().toString();
         // The trailing dot of a fully qualified DNS name is removed.
         if (strTmp.endsWith("."))
            strTmp = strTmp.substring(0, strTmp.length() - 1);
         strMX_Hosts[i] = strTmp;
      }
      java.util.Vector vecHosts = new java.util.Vector(strMX_Hosts.length);
      // query the IP for these hosts
      for (i=0; i<strMX_Hosts.length; i++)
      {
         // Each host is resolved again to its A record; hosts that fail to resolve are skipped, so
         // the result can be shorter than the MX list or empty.
         recs = dns.getRecords(strMX_Hosts[i], Type.A);
         if (recs == null)
            // we were unable to resolve this host
            continue;
         // Only the first address of each host is kept.
         ARecord recA_Record = ((ARecord) recs[0]);
         HostIP hip = new HostIP();
         hip.strHost = strMX_Hosts[i];
         hip.strIP = recA_Record.rdataToString();
         if (hip.strIP.length() > 0)
            vecHosts.addElement(hip);
      }
      HostIP[] hip = new HostIP[vecHosts.size()];
      vecHosts.copyInto(hip);
      return hip;
   }

   /**
    * Extracts the address inside the last pair of angle brackets, as in "Name <a@b>" giving "a@b";
    * without brackets the whole string is returned.
    */
   public static final String getSMTPUser(String str)
   {
      if (str == null)
         return "<null>";
      int intStart, intEnd;
      // without a <...> bracket, start at the beginning of the string
      intStart = str.lastIndexOf('<') + 1;
      intEnd = str.indexOf('>', intStart);
      if (intEnd == -1)
         intEnd = str.length();
      // "<>" yields an empty string, which is the null sender in SMTP.
      if (intStart == intEnd)
         return "";
      return str.substring(intStart, intEnd);
   }

   /**
    * Returns a substring of this string with only the first 'n' characters.
    * It should be remembered that "n" refers to the number of characters and
    * it is not an index number.
    * <p>
    * If <I>str</I> has less characters than what is asked, the same string
    * <I>str</I> is returned, otherwise, a substring is returned.
    */
   public static final String limit(String str, int intLength)
   {
      // A negative length makes substring throw.
      return (str.length() > intLength) ? str.substring(0, intLength) : str;
   }

   /**
    * Left set a String.
    * Print a 0 long number on 15 digits will look like "000000000000000"
    * Print a foo string on 15 digits will look like "foo            "
    */
   public static String lset(long value, int length, char filler)
   {
      return lset(Long.toString(value), length, filler);
   }

   /**
    * Left set a String.
    * Print a foo string on 15 digits will look like "foo            "
    */
   public static String lset(String copyStr, int length, char filler)
   {
      byte fillChar = (byte) filler;
      int i;
      int copyLen = copyStr.length();
      if (copyLen > length)
         copyLen = length;
      // Characters are narrowed to bytes, so only characters below 256 survive, and new String
      // decodes them with the platform charset.
      byte[] buffer = new byte[length];
      // copy the content
      for (i=0; i<copyLen; i++)
         buffer[i] = (byte) copyStr.charAt(i);
      // put filling characters
      for (i = copyLen++; i<length; i++)
         buffer[i] = fillChar;
      return new String(buffer);
   }

   public static void main(String[] args) throws Throwable
   {
      // Prints ">a<" for "<a>".
      System.out.println(new StringBuffer(">").append(getSMTPUser("<a>")).append("<").toString());
   }

   /**
    * Return the path in a Platform's specific format.
    */
   public static final String platformPath(String path)
   {
      if (path == null)
         return null;
      // Both separators are converted, so mixed paths become uniform.
      String strPath = path.replace('\\', File.separatorChar);
      strPath = strPath.replace('/', File.separatorChar);
      return strPath;
   }

   /**
    * Builds the group list for this user by searching the TCP/IP
    * groups file.
    */
   public static final Vector processGroup(String strUser)
   {
      Vector vecResult = new Vector();
      if (strUser.length() == 0)
         return vecResult;
      // The groups file is looked up at this one fixed path; when it is missing, the user has no
      // groups.
      File file = new File("c:\\mptn\\etc\\groups.tcp");
      if (!file.exists())
         return vecResult;
      // groups.tcp exists, try to match the group for this user
      BufferedReader readr = null;
      String line, strMatch = null;
      try
      {
         readr = new BufferedReader(new FileReader(file));
         while ((line = readr.readLine()) != null)
         {
            // the line must start with the user's id followed by "="
            if (!line.startsWith(strUser + "="))
               continue;
            strMatch = line;
            break;
         }
      }
      catch (IOException ioe)
      {
         return vecResult;
      }
      finally
      {
         close(readr);
      }
      if (strMatch == null)
         return vecResult;
      // the groups follow the leading id and its "="
      StringTokenizer stringTokens = new StringTokenizer(strMatch.substring(strUser.length() + 1), ",");
      while (stringTokens.hasMoreTokens())
         vecResult.addElement(stringTokens.nextToken());
      return vecResult;
   }

   /**
    * Redirect the incoming email in order to find the point to deliver the email to
    */
   public static final String redirectUser(String strUser,
         StorageManager smManager)
   {
      int i;
      // The parts are taken from the address before any redirection.
      String strOrgUser = strUser;
      String strDomPart = splitUserName_getDomain(strUser);
      String strUsrPart = splitUserName_getUser(strUser);
      DomainRecord domain = null;
      UserRecord user = null;
      // read the user as given
      user = smManager.userRead(strUser);
      if (user == null)
      {
         // this user doesn't exist, so maybe this is an 
         // alias domain see if this domain is in use at the moment
         for (i=0; i<5; i++)
         {
            domain = smManager.domainRead(strDomPart);
            if ((domain != null) && (domain.getDomainAlias().length() != 0))
               strDomPart = domain.getDomainAlias();
            else
               // hmmm last domain
               break;
         }
         // The address is rebuilt even when no alias was found, and a name without "@" gets a
         // trailing "@".
         strUser = new StringBuffer(strUsrPart).append("@").append(strDomPart).toString();
      }
      boolean blnUserFound = false;
      // Redirects are followed for at most five hops; the result is the last address reached, even
      // if that user does not exist.
      for (i=0; i<5; i++)
      {
         user = smManager.userRead(strUser);
         blnUserFound = blnUserFound || (user != null);
         if ((user != null) && (user.getRedirect().length() != 0))
            strUser = user.getRedirect();
         else
            // hmmm so this user is the end
            break;
      }
      strUsrPart = splitUserName_getUser(strUser);
      // An unknown postmaster is mapped to the configured server postmaster, unless that address
      // was asked for already (its alias domain may have renamed it).
      if (!blnUserFound && strUsrPart.equals("postmaster")
            && !strOrgUser.equalsIgnoreCase(Configuration.getConfig().strPostmaster_Address))
      {
         // try to see if the server postmaster is redirected
         strUser = redirectUser(Configuration.getConfig().strPostmaster_Address, smManager);
      }
      return strUser;
   }

   /**
    * Rolling back a changeset
    * @return true if it has been rolled back, false otherwise.
    */
   public static final boolean rollback(Connection con)
   {
      // A null connection is treated as nothing to roll back and reports success.
      if (con == null)
         return true;
      try
      {
         con.rollback();
         return true;
      }
      catch (Throwable thrown)
      {
         writeLog(thrown);
      }
      return false;
   }

   /**
    * Right set a String.
    * Print a 0 long number on 15 digits will look like "000000000000000"
    * Print a foo string on 15 digits will look like "            foo"
    */
   public static String rset(long value, int length, char filler)
   {
      return rset(Long.toString(value), length, filler);
   }

   /**
    * Right set a String.
    * Print a foo string on 15 digits will look like "            foo"
    */
   public static String rset(String copyStr, int length, char filler)
   {
      byte fillChar = (byte) filler;
      int i;
      int copyLen = copyStr.length();
      if (copyLen > length)
         copyLen = length;
      // Over-long input is cut from the right: rset("12345", 3, '0') gives "123", not "345".
      byte[] buffer = new byte[length];
      // put filling characters
      for (i=0; i<length-copyLen; i++)
         buffer[i] = fillChar;
      // copy the content
      for (i=0; i<copyLen; i++)
         buffer[i + length - copyLen] = (byte) copyStr.charAt(i);
      return new String(buffer);
   }

   /**
    * Sort a Vector.
    * (ascending order)
    */
   public static final void sortVector(Vector vector)
   {
      boolean blnNotSorted = false;
      String s1, s2;
      do
      {
         blnNotSorted = false;
         // Elements must all be Strings; any other type raises a ClassCastException.
         for (int i=0; i<vector.size() - 1; i++)
         {
            s1 = (String) vector.elementAt(i);
            s2 = (String) vector.elementAt(i + 1);
            // Ordering is by UTF-16 code unit, so uppercase sorts before lowercase.
            if (s1.compareTo(s2) > 0)
            {
               vector.setElementAt(s2, i);
               vector.setElementAt(s1, i + 1);
               blnNotSorted = true;
            }
         }
      }
      while (blnNotSorted);
   }

   public static final String splitIP_getHost(String str)
   {
      // The first colon splits host and port, so IPv6 literals are not handled.
      int pos = str.indexOf(":");
      if (pos == -1)
         return str;
      return str.substring(0, pos);
   }

   public static final int splitIP_getPort(String str, int intDefaultPort)
   {
      int pos = str.indexOf(":");
      if (pos == -1)
         return intDefaultPort;
      try
      {
         // A non-numeric port falls back to the default, but a range check is not made.
         return Integer.parseInt(str.substring(pos + 1));
         }
      catch (NumberFormatException nfe)
      {
         return intDefaultPort;
      }
   }

   /**
    * "list-cmd@dom" gives "cmd"; with no dash the result is null.
    */
   public static final String splitListName_getCommand(String str)
   {
      int pos = str.indexOf("-");
      if (pos == -1)
         return null;
      return splitUserName_getUser(str.substring(pos + 1));
   }

   /**
    * "list-cmd@dom" gives "list@dom"; with no dash the string is returned unchanged.
    */
   public static final String splitListName_getList(String str)
   {
      int pos;
      String strTmp;
      pos = str.indexOf("-");
      if (pos == -1)
         return str;
      strTmp = str.substring(pos + 1);
      return new StringBuffer(str.substring(0, pos)).append("@").
         append(splitUserName_getDomain(strTmp)).toString();
   }

   /**
    * Split the "user@domain" string in parts.
    */
   public static final String splitUserName_getDomain(String str)
   {
      // The first "@" splits, so a second "@" ends up in the domain part.
      int pos = str.indexOf("@");
      if (pos == -1)
         return "";
      return str.substring(pos + 1);
   }

   /**
    * Split the "user@domain" string in parts.
    */
   public static final String splitUserName_getUser(String str)
   {
      int pos = str.indexOf("@");
      if (pos == -1)
         return str;
      return str.substring(0, pos);
   }

   /**
    * Get the lower case of the current string.
    * Note: Only the ASCII letters A-Z are converted.
    */
   public static final String toLowerCase(String str)
   {
      char[] ch = str.toCharArray();
      toLowerCase(ch);
      return new String(ch);
   }

   /**
    * Get the lower case of the current characters, in place.
    * Note: Only the ASCII letters A-Z are converted.
    */
   public static final void toLowerCase(char[] chars)
   {
      char ch;
      int len = chars.length;
      for (int i=0; i<len; i++)
      {
         ch = chars[i];
         // Only A to Z are shifted, so results do not depend on the default locale.
         if ((ch >= 'A') && (ch <= 'Z'))
            chars[i] += (char) Helper.CASEDIFF;
      }
   }

   /**
    * Validate a domain name.
    * @param  strDomain
    *    The domain name as a string (example: microsoft.com<B>, </B>
    *    smtp.internet.com, hotmail.com, yoyodyne.org, etc.)
    *    with any case and any leading/trailing spaces, with maybe
    *    a final dot (not that this is really usefull). The "@"
    *    (usualy seen for E-mails) should not be present.
    * @see #getMXHosts
    * @return The domain name lowercase or null if error.
    */
   public static final String validateDomainName(String strDomain)
   {
      char ch;
      int pos;
      String s = toLowerCase(strDomain.trim());

      for (int i=0; i<s.length(); i++)
      {
         ch = s.charAt(i);
         // only digits, lowercase letters, '-' and '.' are valid
         if (ch < '0' && ch != '-' && ch != '.')
            return null;
         if (ch > '9' && ch < 'a')
            return null;
         if (ch > 'z')
         {
            // characters above 'z' are rejected, the
            // internationalization support needs to
            // be worked out.
            return null;
         }
      }
      // if the domain name is accurate, it must have a dot somewhere
      // (example: microsoft.com)
      pos = s.indexOf(".");
      if (pos == -1)
         return null;
      // At least two characters must follow the first dot: "ab.c" is rejected, "ab.cd" passes.
      if (s.length() - pos < 3)
      {
         // the extension must have at least two characters
         // (example: fr for France) after the first dot.
         return null;
      }
      // At least two characters before the first dot, so "a.com" is rejected.
      if (pos < 2)
         // the domain name should be at least 2 characters long
         // before the dot (example: xs.com)
         return null;
      // the domain name is now OK
      return s;
   }

   /**
    * Validate a file name.
    * @return The trimmed name, or null if it is empty or contains
    *    control characters or characters above 'z'.
    */

   public static final String validateFileName(String s)
   {
      String strName = s.trim();
      if (strName.length() == 0)
         return null;

      boolean blnValid = true;
      for (int i=0; (i < strName.length()) && blnValid; i++)
      {
         char ch = strName.charAt(i);
         // Each character is checked until the first invalid one is found.
         if (ch < ' ')
            // this involves ESC, BACKSPACE, etc.
            blnValid = false;
         if (ch > 'z')
            blnValid = false;
      }
      return blnValid ? strName : null;
   }

   public static final String validateUserName(String s) {

      String strUser = toLowerCase(s.trim());
      // A name without "@" has an empty domain, which fails validation, so a domain is required.
      String strDom = validateDomainName(splitUserName_getDomain(strUser));
      if (strDom == null)
         return null;

      String strUsr = splitUserName_getUser(strUser);
      for (int i=0; i<strUsr.length(); i++)
      {
         // can't use this character in user names
         char ch = strUsr.charAt(i);
         // Only control characters and characters above 'z' are rejected; spaces and punctuation
         // are still allowed in the user part.
         if (ch < ' ')
            return null;
         if (ch > 'z')
            return null;
      }
      return new StringBuffer(strUsr).append("@").append(strDom).toString();
   }

   private static final Object objLock = new Object();

   public static final void writeLog(String strMsg)
   {
      // One lock serializes both writeLog variants so entries in the file don't interleave.
      synchronized(objLock)
      {
         try
         {
            // Appends to err.dmp in the working directory, reopening it on every call.
            PrintWriter pw = new PrintWriter(new FileWriter("err.dmp", true));
            pw.println(strMsg);
            pw.flush();
            pw.close();
         }
         catch (Throwable t2)
         {
            // Failures to log go to stderr and are never thrown.
            System.err.println(new StringBuffer("writeLog: ").append(t2).toString());
         }
      }
   }

   public static final void writeLog(Throwable thrown)
   {
      synchronized(objLock)
      {
         try
         {
            PrintWriter pw = new PrintWriter(new FileWriter("err.dmp", true));
            thrown.printStackTrace(pw);
            pw.flush();
            pw.close();
         }
         catch (Throwable t2)
         {
            System.err.println(new StringBuffer("writeLog: ").append(t2).toString());
         }
      }
   }

   private static final int CASEDIFF = 'a' - 'A';
}
