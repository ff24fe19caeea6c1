package net.welvora.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeZoneTest {
    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println();
            System.out.println("Usage: TimeZoneTest timezone");
            System.out.println("docs/timezones.txt contains all known timezonecodes");
            return;
        }
        // The ID is taken as given; only one that no zone knows is upper-cased (e.g. "pst"), and an
        // unknown ID silently yields GMT.
        String strTZ = args[0];
        if (!TimeZone.getTimeZone(strTZ).getID().equals(strTZ))
            strTZ = strTZ.toUpperCase();
        
        TimeZone tz = TimeZone.getTimeZone(strTZ);
        System.out.println("Timezone found: " + tz.toString());
        // Changing the JVM default zone makes the formatter below use it.
        TimeZone.setDefault(tz);
        DateFormat sdf = DateFormat.getDateTimeInstance();
        Date d = new Date(System.currentTimeMillis());
        System.out.println("Date unformatted: " + d.toString());
        System.out.println("Date formatted  : " + sdf.format(d));
    } 
}
