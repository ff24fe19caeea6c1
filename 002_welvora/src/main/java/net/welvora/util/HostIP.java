package net.welvora.util;

/**
 * A host name and its IP address.
 */
public class HostIP
{
   public String strHost;
   public String strIP;

   public HostIP()
   {
      super();
   }

   public boolean equals(Object obj)
   {
      if (!(obj instanceof HostIP))
         return false;
      HostIP other = (HostIP) obj;
      // Host names compare without regard to case, IP addresses exactly; a null field on either
      // side makes this throw.
      if (other.strHost.equalsIgnoreCase(strHost) && other.strIP.equals(strIP))
         return true;
      return false;
   }

   public int hashCode()
   {
      // This identity hash differs between equal instances, so HostIP does not work properly as a
      // key in hashed collections.
      return super.hashCode();
   }

   public static void main(String[] args)
   {
      HostIP hip = new HostIP();
      System.out.println(hip);
   }

   public String toString()
   {
      return new StringBuffer(String.valueOf(strHost)).append("/").append(strIP).toString();
   }
}
