/*
 * Numbers the message sort modes and gives their display labels; each constant is the index of its
 * label in SORT, so the two lists must stay in step.
 */
package net.welvora.admin.mview;

/**
 * Sort order
 */
public interface SortOrder // = if we had a enum..
{
   int SORT_BY_UIDL                = 0;
   int SORT_BY_ENVELOPE_FROM       = 1;
   int SORT_BY_ENVELOPE_TO         = 2;
   int SORT_BY_HEADER_FROM_ADDRESS = 3;
   int SORT_BY_HEADER_TO_ADDRESS   = 4;   
   int SORT_BY_SUBJECT             = 5;
   int SORT_BY_ORGINATING_IP       = 6;
   int SORT_BY_ORGINATING_IP_RESOLVE = 7;
   
   String[] SORT = 
   { 
      "UIDL",
      "Envelope from",
      "Envelope to",
      "Header from",
      "Header to",
      "Subject",
      "Orginating IP",
      "Orginating IP with resolve"
   };
}
