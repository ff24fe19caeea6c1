package de.norvania.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Speichert Debug-Ausgaben in einer Logdatei im angegebenen Format.
 * Die Meldungen werden über eine Queue von einem eigenen Thread ausgegeben.
 */
public class
	LogContext	implements	Runnable
	{

	private static Vector	vecLogLines	= new Vector (255);
	private String	strFilePath	= null;
	private String	strFilePraefix	= null;
	private String	strFileSuffix	= null;
	private PrintWriter	pwLog		= null;
	private StringBuffer	strb	= null;
	private static String	LF	= null;

	private String strLogFilter_File = null;
	private String strLogFilter_Screen = null;
	private int intLogExternal=0;

	private SimpleDateFormat	sdf				= null;
	private String				strDateFormat	= "dd.MM.yyyy";
	private String				strTimeFormat	= "HH.mm.ss";
	private Date				datBuffer		= null;
	private long				lngNextMidnight	= -1;
	private String				strCurrentLogfile=null;
	private boolean				blnFileOutput	=false;
	private long				lngSlowDown		=0;

	private String strYesterdayFile="";

	class LogMessage {
		String strThread;
		String strMsg;
		Throwable thrw;
		long lngTime;
	}

	private Thread thrdLogging=null;
	private Vector vecQueue=null;
	private LockObject objLock=null;
	private volatile boolean blnIsRunning=false;
	private static final int QUEUE_SIZE=50;

	/**
	 * Erstellt einen LogContext, der nur Bildschirm-Ausgaben ("System.out") unterstützt.
	 */
	public 	LogContext ()
	{
	// Without file output only the screen and the internal buffer get the lines; init failure
	// becomes an unchecked exception.
	blnFileOutput=false;
	try {
		init ();
		}
	catch (IOException e) { throw (new InitializationException ());}
	}

	/**
	 * Erstellt einen LogContext
	 * @param strPath	Pfad zum Logverzeichnis
	 * @param strPraefix Logdateiname-Praefix
	 * @param strSuffix Logdateiname-Suffix
	 * @exception IOException
	 */
	public LogContext (String strPath, String strPraefix, String strSuffix)
		throws IOException
	{
	strFilePath = strPath;
	strFilePraefix = strPraefix;
	strFileSuffix = strSuffix;
	blnFileOutput=true;
	intLogExternal=0;
	init ();
	}

	private void addQueue				(String strMsg, Throwable thrwMsg, long lngTime, String strThreadName) {
		LogMessage lm=new LogMessage ();
			lm.strThread=strThreadName;
			lm.strMsg=strMsg;
			lm.thrw=thrwMsg;
			lm.lngTime=lngTime;
			// Only the queue is touched here; the worker thread does the formatting and writing.
			vecQueue.addElement (lm);

			objLock.lo_notify ();
	}

	/**
	* Kopiert eine Logdatei in eine Backup-Datei. Bei einem Fehler
	* wird die Backup-Datei wieder gelöscht.
	* @param strOldFile Pfad des zu kopierenden Logs
	* @param strNewFile Pfad des Backups
	* @return true für erfolgreiches Backup
	*/
	public boolean createYesterdayFile		(String strOldFile, String strNewFile)
		{
		FileInputStream	fis	= null;
		FileOutputStream fos	= null;
		boolean	blnHasError	= false;
			try
				{
				byte[] bytBuffer= new byte [1024];
				int i=0;
				fis = new FileInputStream (strOldFile);
				fos = new FileOutputStream (strNewFile);
				while ((i = fis.read (bytBuffer)) != -1)
					{ fos.write (bytBuffer, 0, i); }
				}
			catch (Throwable e) { blnHasError = true; }
			finally
				{
				try
					{
					if (fos != null)
						{
						// The output stream is flushed and closed before the input stream, and a
						// close failure also counts as an error.
						fos.flush ();
						fos.close ();
						}
					if (fis != null)
						{ fis.close (); }
					}
				catch (IOException e) { blnHasError = true; }
				}
			// On any error during the copy or the close, a partial backup is deleted so only
			// complete copies remain.
			File flTarget=new File (strNewFile);
			if (blnHasError == true)
				{ if (flTarget.exists ()==true) {flTarget.delete();}}
			return (blnHasError == false);
		}
	/**
	* Schliesst den LogContext ab. Danach können keine Meldung mehr protokolliert werden
	*/
	public void dispose	()
	{
		// Clearing the flag before notifying makes the worker return on wake-up; once it has
		// finished its current message, flush writes any remaining messages on the calling thread.
		blnIsRunning=false;
		objLock.lo_notify ();
		try {thrdLogging.join ();}
		catch (InterruptedException e) {;}
		flush ();
		writeInternal ("# LogContext closed", null, TimeFactory.getTime (),Thread.currentThread().getName());
		if (pwLog != null)
			{pwLog.close (); pwLog=null;}

		strLogFilter_File = null;
		strLogFilter_Screen = null;
		strFilePath = null;
		strFilePraefix	= null;
		strFileSuffix	= null;
		thrdLogging=null;

		if (objLock!=null) {
			objLock.dispose ();
			objLock=null;
			}
		if (vecQueue!=null) {
			vecQueue.removeAllElements ();
			vecQueue=null;
			}
	}

	
	/**
	 * Überträgt den Queue-Inhalt in den Dateioutput-Buffer
 	*/
	public synchronized
		void flush ()
	{
		// Empties the queue on the calling thread, writing each entry under the caller's thread
		// name instead of the one stored in the message.
		synchronized (vecQueue)
			{
			while (this.vecQueue.size ()>0)
				{
				LogMessage lm = 	(LogMessage) this.vecQueue.elementAt (0);
								this.vecQueue.removeElementAt (0);
				writeInternal    (lm.strMsg
										,lm.thrw
										,lm.lngTime
										,Thread.currentThread ().getName());
				}
			}
	}
	/**
	* Liefert den Pfad der aktuellen Logdatei.
	* @return Pfad der aktuellen Logdatei
	*/
	public String		getCurrentLogFile	()
		{ return strCurrentLogfile; }

	public String getDateFormat () { return strDateFormat;}

	public String[] getLogBuffer		()
	{
	String[] logLines=new String[vecLogLines.size()];
	vecLogLines.copyInto (logLines);
	return logLines;
	}

	public	String getLogfilePath ()	{ return strFilePath; }

	public long getSlowDown () {return lngSlowDown;}

	public String getTimeFormat () { return strTimeFormat; }

	public	String getYesterdayFile ()
		{ return strYesterdayFile; }


	private void init ()
		throws IOException
	{
	vecQueue	=new Vector (QUEUE_SIZE,5);	
	objLock=new LockObject ();

	// The worker thread starts before the formatter and buffers are set up; run only touches the
	// queue and lock until a message arrives. The running flag is set first, so write accepts
	// messages as soon as the constructor returns.
	blnIsRunning=true;
	thrdLogging= new Thread (this,"LogContext");
	thrdLogging.start ();

	// LF is static, so every instance writes the same separator between stack-trace lines.
	LogContext.LF = System.getProperty ("line.separator");
	strb = new StringBuffer (100);
	sdf = new SimpleDateFormat ();
	datBuffer = new Date ();
	lngNextMidnight = -1;
	if (blnFileOutput==true)
	    {
	    if (strFileSuffix == null)      { strFileSuffix = ""; }
	    // A non-empty suffix gets a leading dot, so "log" and ".log" give the same file name.
	    if ((strFileSuffix.length() != 0) && (!strFileSuffix.startsWith (".")))
	        { strFileSuffix = "." + strFileSuffix; }
	    if (strFilePath == null)        { strFilePath = ""; }
	    // Ensures the path ends with the separator, so openFile can append the file name directly.
	    if ((strFilePath.length() != 0) && (!strFilePath.endsWith (File.separator)))
	        { strFilePath += File.separator; }
	    openFile (TimeFactory.getTime ());
	    }
	writeInternal ("# LogContext opened", null, TimeFactory.getTime (),Thread.currentThread().getName());
	}
	/**
	 * Öffnet eine neue Logdatei, wenn der angegebene Zeitpunkt die
	 * nächste Tagesgrenze (Mitternacht) erreicht hat.
	 * @param lngSessionTime Zeitpunkt der Meldung
	 * @throws IOException
	 */
	private void openFile (long lngSessionTime)
		throws IOException
	{

		if (lngSessionTime >= lngNextMidnight)
			{
			// The next boundary is the midnight after the message time; a message at or after
			// that boundary reopens the file.
			Calendar cal = Calendar.getInstance ();
			cal.setTime (new Date (lngSessionTime));
			cal.set (Calendar.HOUR_OF_DAY, 0); cal.set (Calendar.MINUTE, 0);
			cal.set (Calendar.SECOND, 0); cal.set (Calendar.MILLISECOND, 0);
			cal.add (Calendar.DATE, 1);
			lngNextMidnight = cal.getTime ().getTime ();
			String strDate = null;
			synchronized (sdf)
				{
				datBuffer.setTime (lngSessionTime);
				sdf.applyPattern ("yyyyMMdd");
				strDate = sdf.format (datBuffer);
				}
			// The file name is prefix + yyyyMMdd of the message time + suffix, e.g. prefix "app",
			// suffix ".log" gives "app20240131.log" style names.
			String strFile = strFilePraefix + strDate + strFileSuffix;
			if (pwLog != null) {pwLog.flush(); pwLog.close();}
			if (strFilePath.length () != 0)  {
				File path = new File (strFilePath);
				if (path.exists () == false)
					{ path.mkdirs (); }
				}
			if (strFilePath.length () != 0)
				{
				if (strFilePath.endsWith (File.separator))
					{ strFile = strFilePath + strFile; }
				else
					{ strFile = strFilePath + File.separator + strFile; }
				}	
			// FileWriter in append mode keeps earlier entries of the same day, and autoflush makes
			// each println reach the file.
			pwLog = new PrintWriter (new FileWriter (strFile, true), true);


		// On each day change the previous log is copied to the yesterday file, if one is set; on
		// the first open strCurrentLogfile is still null.
		if (strYesterdayFile.length ()>0)
			{ createYesterdayFile (strCurrentLogfile, strYesterdayFile); }

		strCurrentLogfile = strFile;
		}	
	
	}

	
	protected void outputBuffer (StringBuffer strb) {}


	public void run		()
	{
		for (;;)
			{
			// The worker sleeps only while running and the queue is empty; after a wake-up it
			// rechecks both, so a notify from dispose ends the loop even if messages are still
			// queued.
			if (this.blnIsRunning && this.vecQueue.size ()==0)
				{ objLock.lo_wait (); }
			if (!this.blnIsRunning)
				{ return ;}
			if (this.vecQueue.size ()==0) {continue;}
			LogMessage lm = null;
					   synchronized (this.vecQueue)
								{   
								lm = 	(LogMessage) this.vecQueue.elementAt (0);
								this.vecQueue.removeElementAt (0);
								}
			writeInternal    (lm.strMsg
							,lm.thrw
							,lm.lngTime
							,lm.strThread);

			// Messages whose text starts with 'R' skip the slow-down pause, as do null or empty
			// messages only when the check reaches them; every other message waits lngSlowDown ms
			// after it is written.
			if (lngSlowDown!=0 && (lm.strMsg==null || lm.strMsg.length ()==0 || lm.strMsg.charAt (0)!='R')) {
				try {Thread.sleep (lngSlowDown);}
				catch (InterruptedException ex) {;}
				}
			}
	}//run

	/**
	 * Hier wird das Datumsformat gesetzt Beispiel
	 * für Datumsformat: "dd.MM.yyyy". Standard ist
	 * dd.MM.yyyy
	 * @param strPattern
	 */
	public
		void setDateFormat   (String strPattern)
		{ strDateFormat = strPattern; }

	/**
	* Festlegen der Filter für das Ausgeben des Logs in die Datei.
	* Ist kein Filter gesetzt (null), werden alle Meldungen ausgegeben,
	* ein leerer Filter sperrt die Ausgabe.
	* Ist ein Filter gesetzt, dann werden alle Meldungen ausgegeben,
	* deren Praefix in strLog enthalten ist.
	* @param strLog
	*/
	public void setFilter_File		(String strLog) {strLogFilter_File=strLog;}

	/**
	* Festlegen der Filter für das Ausgeben des Logs auf dem Bildschirm.
	* Ist kein Filter gesetzt (null), werden alle Meldungen ausgegeben,
	* ein leerer Filter sperrt die Ausgabe.
	* Ist ein Filter gesetzt, dann werden alle Meldungen ausgegeben,
	* deren Praefix in strLog enthalten ist.
	* @param strLog
	*/
	public void setFilter_Screen	(String strLog) { strLogFilter_Screen=strLog;}

	/**
	 * Ausgabe-Verlangsamung in Millisekunden
	 * @param lngDelay Verlängerung in ms
	 */
	public void setSlowDown		(long lngDelay)		{lngSlowDown=lngDelay;}

	/**
	 * Hier wird das Zeitformat gesetzt. Beispiel
	 * für Zeitformat "HH:mm:ss". Standard ist
	 * HH.mm.ss
	 * @param strPattern
	 */
	public void setTimeFormat			(String strPattern)
		{ strTimeFormat = strPattern; }

	/**
	 * Hier wird der Pfad und der Name der Datei angegeben, in die, sobald sich das Datum verändert hat,
	 * das komplette Log des Vortages kopiert wird. Standard ist: ""
	 * @param strFileName
	 */
	public void setYesterdayFile			(String strFileName) {	strYesterdayFile = strFileName;	}

	private boolean validFilter(String strLogLine, String strMask) {
	if (strMask==null)		{return true;}
	if (strMask.length()==0)	{return false;}
	// The line prefix passes when it occurs anywhere in the mask, e.g. mask "!?" lets through "!"
	// and "?" lines.
	if (strMask.indexOf(strLogLine)!=-1)	{return true;}
	return false;
	}


	/**
	 * Prüft, ob das Praefix der Logzeile zum Dateifilter passt
	 * @param strLogLine Praefix der Logzeile
	 * @return boolean	true bei korrektem Filter
	 */
	private boolean validFilter_File	(String strLogLine)
		{ return validFilter(strLogLine, strLogFilter_File); }

	private boolean validFilter_Screen	(String strLogLine)
		{ return validFilter(strLogLine, strLogFilter_Screen); }

	/**
	* Protokolliert einen vorgegebenen Meldungsstring.
	* @param strMessage Meldungsstring für Debugbuffer
	*/
	public void write			(String strMessage)
		{
		// Messages written after dispose are dropped.
		if (!this.blnIsRunning)			{ return ; }
		addQueue (strMessage
			,null
			,TimeFactory.getTime ()
			,Thread.currentThread ().getName ());
		}

	/**
	* Protokolliert einen vorgegebenen Meldungsstring.
	* @param strMessage Meldungsstring
	* @param thrwMsg Auszugebende Exception
	*/
	public void write			(String strMessage, Throwable thrwMsg)
		{
		if (!this.blnIsRunning)			{ return ; }
		addQueue (strMessage
			,thrwMsg
			,TimeFactory.getTime ()
			,Thread.currentThread ().getName ());
		}

	/**
	* Protokolliert ausschliesslich die Exception.
	* @param thrwMsg Auszugebende Exception
	*/
	public void write			(Throwable thrwMsg)
		{
		if (!this.blnIsRunning)			{ return ; }
		addQueue (null
				,thrwMsg
				,TimeFactory.getTime ()
				,Thread.currentThread ().getName ());
		}

	/**
	* Protokolliert einen vorgegebenen Meldungsstring.
	* @param strMsg Meldungsstring für Debugbuffer
	* @param thrMsg Auszugebende Exception
	* @param lngTime	Ausführungszeit
	* @param strThread Name des meldenden Threads
	*/
	private void writeInternal	(String strMsg, Throwable thrMsg, long lngTime,String strThread)
	{
	String strSuffix=null;
	// A message of null takes the exception text with "!" as its prefix; without an exception
	// it is handled like an empty message.
	if (strMsg==null) {
		strMsg = (thrMsg==null) ? "" : "! "+thrMsg.getMessage ();
		}
	if	(strMsg.length()==0) {strMsg="?";}
	// The first character is the category prefix used by both filters; the rest, trimmed, is the
	// message body.
	String strPraefix = strMsg.substring (0,1);
	// A leading blank means no prefix was given; a warning entry is queued and this line is filed
	// under "?".
	if (strPraefix.equals (" "))	{
		write ("! Warning: invalid logentry follows");
		strPraefix ="?";
		}
	strSuffix = strMsg.substring(1).trim ();
	strb.setLength(0);
	synchronized (sdf)
		{
		datBuffer.setTime (lngTime);
		sdf.applyPattern (strDateFormat);
		strb.append (sdf.format (datBuffer));			//TT.MM.JJJJ
		strb.append (" ");
		sdf.applyPattern (strTimeFormat);
		strb.append (sdf.format (datBuffer));			//HH.MM.SS
		}
	String strMS = Long.toString (lngTime);
	strb.append (".");
	// Takes the last three digits of the epoch millisecond value as the fraction, e.g.
	// 1700000000123 gives ".123"; this relies on the value having at least three digits.
	strb.append (strMS.substring (strMS.length () - 3));	//.(ms.) 
	strb.append (" ");
	strb.append (strPraefix);							//"!"
	strb.append (" '");
	strb.append (strThread);
	strb.append ("' ");

	// The header (date, time, ms, prefix, thread) is kept separately so each stack-trace line can
	// repeat it followed by "::".
	String strLog=strb.toString ();
	strb.setLength (0);
	strb.append (strLog);
	strb.append (strSuffix);
	if (thrMsg != null)
	    try {
	
		StringWriter sw = new StringWriter ();
		PrintWriter pw = new PrintWriter (sw);
		thrMsg.printStackTrace (pw);
		BufferedReader br = new BufferedReader (new StringReader (sw.toString ()));
		String strBuffer=null;
		while ((strBuffer=br.readLine ())!=null)
			{
			strBuffer = strBuffer.trim ();
			if (strBuffer.length () != 0)
				{
				strb.append (LF);
				strb.append (strLog);
				strb.append ("::");
				strb.append (strBuffer.trim());
				}
			}
		}
	    catch (IOException e) {;}
	outputBuffer (strb);
	String strLogLine=strb.toString ();
	if (pwLog!=null && validFilter_File(strPraefix)) { if (pwLog!=null) {
		try {
			// Called for every file write so the file switches when a message crosses the day
			// boundary.
			openFile (lngTime);
			pwLog.println (strLogLine);		
			}
		catch (Exception e) {
			System.err.println ("LogWriter: "+e.getMessage ());
			}  
		// wenn der Logwriter nicht funktioniert, z.B. weil das Verzeichnis voll ist, dann
		// wird hier die Debugging-Ausgabe lahmgelegt, aber das Programm bleibt lauffähig...
			}
		} //Ausgabe in Logdatei

	if (validFilter_Screen(strPraefix))	{System.out.println (strLogLine);}	//Ausgabe in Bildschirm

	// vecLogLines is static and shared by all instances; once size reaches the capacity (255 at
	// start) the oldest line is dropped, so the buffer keeps the most recent lines.
	if (vecLogLines.size ()==vecLogLines.capacity ())	{vecLogLines.removeElementAt (0);}//Füllen des internen Buffers
	vecLogLines.addElement (strLogLine);
	}
	} //LogContext
