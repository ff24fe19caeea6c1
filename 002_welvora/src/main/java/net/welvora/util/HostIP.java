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
      // Equal instances hash alike: the host name without regard to case, the IP address exactly.
      return Helper.toLowerCase(String.valueOf(strHost)).hashCode() ^ String.valueOf(strIP).hashCode();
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
