/*
 * Holds the fields of one queued mail message that the queue viewer shows and sorts, and turns
 * them into a one-line label. The static intSorting, shared by all messages, picks which field
 * toString shows, using the SortOrder constants. SortMessage keeps its own separate intSorting for
 * ordering, so both must be set to the same mode for the list order to match the labels.
 */
package net.welvora.admin.mview;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Informations about a message of the queue.
 */


public class Message implements SortOrder
{  
   /**
    * Every text field starts as an empty string, which toString treats as absent and replaces with
    * a bracketed notice naming the header the value would come from.
    */
   String strUIDL            = "";
   String strEnvelopeFrom    = "";
   String strEnvelopeTo      = "";
   String strFromAddress     = "";
   String strToAddress       = "";
   String strSubject         = "";
   String strOrginatingIP    = "";
   String strOrginatingHost  = "";
   
   long lngSize             ;
   StringBuffer strbHeader   = new StringBuffer();
   
   /**
    * Drives the leading marker in toString: "- " when set, two spaces otherwise, so every label
    * starts with exactly two marker characters.
    */
   boolean blnDeleted = false;

   /**
    * Sorting (see: SortMessage)
    */
   static int intSorting;

   public String toString()
   {
      StringBuffer strb = new StringBuffer();
            
      strb.append(blnDeleted ? "- " : "  ");
      
      switch (intSorting)
      {
         case SORT_BY_UIDL               : strb.append(strUIDL.length() > 0 ? strUIDL : "[No UIDL found]");                              break;
         case SORT_BY_ENVELOPE_FROM      : strb.append(strEnvelopeFrom.length() > 0 ? strEnvelopeFrom : "[No 'X-Envelope-From:' found]"); break;
         case SORT_BY_ENVELOPE_TO        : strb.append(strEnvelopeTo.length() > 0 ? strEnvelopeTo : "[No 'X-Envelope-To:' found]");       break;
         case SORT_BY_HEADER_FROM_ADDRESS: strb.append(strFromAddress.length() > 0 ? strFromAddress : "[No 'From:' found]");               break;
         case SORT_BY_HEADER_TO_ADDRESS  : strb.append(strToAddress.length() > 0 ? strToAddress : "[No 'To:' found]");                     break;
         case SORT_BY_SUBJECT            : strb.append(strSubject.length() > 0 ? strSubject : "[No 'Subject:' found]");                     break;
         case SORT_BY_ORGINATING_IP      : strb.append(strOrginatingIP.length() > 0 ? strOrginatingIP : "[No 'X-Routed-IP:' found]");       break;
         
         // Shows the IP followed by its host name, looking the host up at most once per message
         // because the result is kept in strOrginatingHost.
         case SORT_BY_ORGINATING_IP_RESOLVE:
            if (strOrginatingIP.length() == 0)
            {
               strb.append("[No 'X-Routed-IP:' found]");
            }
            else
            {
               strb.append(strOrginatingIP);
               
               // pad the IP column (after the 2 char deleted marker) to 16 chars
               strb.append("                ");
               strb.setLength(2 + 16);
               strb.append(" / ");
               
               // The name is stored in the message, so later toString calls for the same message
               // skip the lookup.
               if (strOrginatingHost.length() == 0)
               {
                  try
                  {
                     // getHostName gives back the textual IP itself when reverse lookup finds no
                     // name; a host string that cannot be resolved throws UnknownHostException
                     // instead and is handled below.
                     strOrginatingHost = InetAddress.getByName(strOrginatingIP).getHostName(); 
                  }
                  catch (UnknownHostException e)
                  {
                     strOrginatingHost = strOrginatingIP;
                  }
               }
               
               strb.append(strOrginatingHost);
            }
         break;
         
         default:
            // An unknown mode leaves the label as just the two-character marker.
            break;
      }
      
      return strb.toString();
   }
}
