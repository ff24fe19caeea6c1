package de.norvania.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
* Basisklasse für die Zeitermittlung.
* Kann abgeleitet werden, um statt der Systemzeit
* eine andere Zeitquelle einzusetzen.
*/
public abstract class
	TimeFactory	extends	Application
	{
	private static TimeFactory tfImpl = null;
	private static long      lngLastTime    =0;
	private static int       intTimeIndex   =0;
	private static final DateFormat dfUID=new SimpleDateFormat ("yyyyMMddHHmmssSSS");
	private static final Date dateUID=new Date ();

	/**
	 * Erzeugt ein UID/Primarykey-Feld aus yyyyMMddHHmmssSSS und einem Zähler ab 1000
	 * @return PrimaryKey-Nummer
	 */
	public synchronized static String createUID()
		{
		StringBuffer strb=new StringBuffer(20);
		long lngNewTime        =getTime();
		// Calls within the same millisecond get a rising counter, e.g. the second call in one ms
		// ends in "1001"; a new millisecond resets it to 1000.
		if (lngNewTime==lngLastTime)
			{intTimeIndex++;}
		else
			{intTimeIndex=0;}

		dateUID.setTime (lngNewTime);
		strb.append (dfUID.format (dateUID));
		strb.append(1000+intTimeIndex);
		lngLastTime=lngNewTime;
		return strb.toString();
		}

	protected TimeFactory ()
		{;}

	public void dispose ()
		{blnDisposed=true;}

	public static long getTime ()
		{
		// Without a registered implementation the system clock is used.
		if (tfImpl==null) return System.currentTimeMillis ();
		return tfImpl.getTimeImpl ();
		}
	/**
	* Methode zum Abrufen der aktuellen Zeit in ms.
	*/
	protected abstract long getTimeImpl ();
	/**
	 * Registering an implementation affects all callers of getTime, including log time stamps and
	 * UIDs.
	 */
	public static void setTimeFactoryImpl (TimeFactory tf)
		{tfImpl=tf;}
	}
