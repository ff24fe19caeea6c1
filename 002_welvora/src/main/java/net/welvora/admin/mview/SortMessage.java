/*
 * Orders queue messages for the viewer by the mode in this class's own static intSorting, one of
 * the SortOrder constants. compare casts both arguments to Message and dispatches on that mode:
 * addresses go through cmpEMail, originating IPs through cmpIP, and UIDL and subject use plain
 * string order. Any unknown mode falls back to the envelope recipient text.
 */
package net.welvora.admin.mview;

import com.ibm.uvm.tools.DebugSupport;

import de.norvania.sort.Comparator;

import net.welvora.util.IP_Network;

/** 
 * Algorithm for sorting messages (IP-numbers and so on..)
 */
public class SortMessage implements Comparator, SortOrder
{
   static int intSorting;
   
   /**
    * Compare EMail addresses
    */
   private int cmpEMail(String strAdr1, String strAdr2)
   {
      StringBuffer strbAdr1 = new StringBuffer(strAdr1);
      StringBuffer strbAdr2 = new StringBuffer(strAdr2);
      
      strbAdr1.reverse();
      strbAdr2.reverse();
      
      return strbAdr1.toString().compareTo(strbAdr2.toString());
   }   
	 
  /**
    * Compare IP numbers
    */
   private int cmpIP(String strIP1, String strIP2)
   {  
      try
      {
			 if (strIP1.length() == 0)
			 {
				strIP1 = "0.0.0.0";
			 }
			 if (strIP2.length() == 0)
			 {
				strIP2 = "0.0.0.0";
			 }
         
         long lngIP1 = IP_Network.stringToLong(strIP1);
         long lngIP2 = IP_Network.stringToLong(strIP2);
         
         if (lngIP1 == lngIP2)
         {
				return 0;
         }
         else if (lngIP1 < lngIP2)
         {
            return -1;
         }
         else
         {
            return 1;
         }
      }
      catch (Throwable e)
      {
         // An IP that cannot be parsed sorts as 0.0.0.0, as an empty one does, so the order stays
         // consistent.
         DebugSupport.halt();
         
         try { IP_Network.stringToLong(strIP1); } catch (Throwable t) { strIP1 = ""; }
         try { IP_Network.stringToLong(strIP2); } catch (Throwable t) { strIP2 = ""; }
         return cmpIP(strIP1, strIP2);
      }
   }
   
   /* (non-Javadoc)
    * @see de.norvania.sort.Comparator#compare(java.lang.Object, java.lang.Object)
    */
   public int compare(Object obj1, Object obj2) 
   {
      Message msg1 = (Message)obj1;
      Message msg2 = (Message)obj2;
   
      switch (intSorting)
      {
         case SORT_BY_UIDL               : return msg1.strUIDL        .compareTo(msg2.strUIDL);
         case SORT_BY_ENVELOPE_FROM      : return cmpEMail(msg1.strEnvelopeFrom, msg2.strEnvelopeFrom);
         case SORT_BY_ENVELOPE_TO        : return cmpEMail(msg1.strEnvelopeTo, msg2.strEnvelopeTo);
         case SORT_BY_HEADER_FROM_ADDRESS: return cmpEMail(msg1.strFromAddress, msg2.strFromAddress);
         case SORT_BY_HEADER_TO_ADDRESS  : return cmpEMail(msg1.strToAddress, msg2.strToAddress);
         case SORT_BY_SUBJECT            : return msg1.strSubject     .compareTo(msg2.strSubject);
			case SORT_BY_ORGINATING_IP      : 
			// Both IP modes sort the same way; the resolve mode only changes what Message.toString
			// shows.
			case SORT_BY_ORGINATING_IP_RESOLVE: return cmpIP(msg1.strOrginatingIP, msg2.strOrginatingIP);
         // Unknown modes order by the raw envelope recipient text, not reversed like cmpEMail.
         default                         : return msg1.strEnvelopeTo  .compareTo(msg2.strEnvelopeTo);
      }
   } // compare
} // SortMessage
