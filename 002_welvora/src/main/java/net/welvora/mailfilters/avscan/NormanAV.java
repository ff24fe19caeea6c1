package net.welvora.mailfilters.avscan;

import de.norvania.util.LockObject;
import de.norvania.util.LogContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import net.welvora.util.Helper;

/**
 * Calls the Norman Antivirus.
 * Uses following options:
 * <pre>
; your shellscript to call the scanner; the folder to scan is appended
exec = ...
; seconds to wait before the scanner is killed (default 60)
avscan_wait = 120
</pre>
 * The scanner has to write its results to a file named "report" in the scanned folder.
 */
public class NormanAV
	extends AVScanExec
{
	public NormanAV (Properties welvora_props, LogContext logContext)
	{
		super (welvora_props, logContext);
	}

	public String getInfo ()
	{
		return ("Norman Antivirus");
	}

	/**
	 * Expects at least one entry; all entries are taken to be in the same directory as the first
	 * one.
	 */
	public boolean scan (Vector vecFiles)
	{
		String strExec = prpCnf.getProperty ("exec");
		String strTemp = ((AVScanResult) vecFiles.elementAt (0)).strDir;

		boolean blnInfection = false;
		int intWait = 0;
		try
		{
			// A missing or non-numeric value falls back to 60 seconds.
			intWait = Integer.parseInt (prpCnf.getProperty ("avscan_wait", "60"));
		}
		catch (NumberFormatException nfe)
		{
			intWait = 60;
		}

		Process p = null;
		LockObject objLock = new LockObject ();
		try
		{
			// The option is split into words; the folder is one argument of its own,
			// so a folder name with blanks reaches the scanner whole.
			StringTokenizer strt = new StringTokenizer (strExec);
			String[] strCmd = new String[strt.countTokens () + 1];
			for (int i = 0; i < strCmd.length - 1; i++)
				strCmd[i] = strt.nextToken ();
			strCmd[strCmd.length - 1] = strTemp;
			strExec = strExec + " " + strTemp;
			logContext.write ("D AV: Starting " + strExec);
			p = Runtime.getRuntime ().exec (strCmd);
			boolean blnProcessActive = true;
			int intRuntime = 0;
			// Polls every 500 ms, so intWait seconds gives intWait*2 checks; e.g. 60 seconds gives
			// 120 polls.
			for (int i = 0; i < (intWait * 2); i++)
			{
				objLock.lo_wait (500);
				intRuntime += 500;
				// The scanner's output is read away, so a full pipe does not stop it
				p.getInputStream ().skip (p.getInputStream ().available ());
				p.getErrorStream ().skip (p.getErrorStream ().available ());
				try
				{
					// exitValue() throws while the process is still running, which serves as a
					// non-blocking liveness check.
					p.exitValue ();
					blnProcessActive = false;
					break;
				}
				catch (IllegalThreadStateException x)
				{
					// process still running
				}
			}
			if (blnProcessActive)
			{
				logContext.write ("D AV: Killing process " + strExec);
				p.destroy ();
				logContext.write ("D AV: Killed successfully " + strExec);
			}
			logContext.write ("D AV: Finished " + strExec + " after " + (intRuntime / 1000) + " seconds");
		}
		catch (Throwable th)
		{
			logContext.write (th);
			return false;
		}
		finally
		{
			if (p != null)
			{
				Helper.close (p.getOutputStream ());
				Helper.close (p.getInputStream ());
				Helper.close (p.getErrorStream ());
			}
		}

		// Skipped when an exception returned early above.
		objLock.dispose ();

		File flReport = new File (strTemp, "report");
		// A missing report means the scan did not finish, which counts as not infected.
		if (!flReport.exists ())
		{
			return false;
		}

		// Every file is first marked clean, and only those the report names are marked infected.
		for (int i = 0; i < vecFiles.size (); i++)
		{
			AVScanResult av = (AVScanResult) vecFiles.elementAt (i);
			av.blnInfected = false;
			av.strInfection = "not infected";
		}

		BufferedReader br = null;
		try
		{
			br = new BufferedReader (new FileReader (flReport));
			String strBuffer = null;
			int intSeparators = 0;
			// the results are listed between the second and third separator line
			while ((strBuffer = br.readLine ()) != null)
			{
				// The counter rises at each separator, so intSeparators == 2 holds the lines after the
				// second one; the third ends the loop.
				if (strBuffer.startsWith ("========================"))
					intSeparators++;
				if (intSeparators == 2)
				{
					for (int i = 0; i < vecFiles.size (); i++)
					{
						AVScanResult av = (AVScanResult) vecFiles.elementAt (i);
						// Lines are matched by the DOS-form file name; a line that names a file
						// without a scan error counts as an infection.
						int intPos = strBuffer.indexOf (av.strFile_DOS);
						if (intPos == -1)
							continue;
						boolean blnOtherError = false;
						blnOtherError |= (strBuffer.indexOf ("Could not unpack archive") != -1);
						blnOtherError |= (strBuffer.indexOf ("Error during scanning of") != -1);
						if (blnOtherError)
							continue;
						blnInfection = true;
						av.blnInfected = true;
						intPos = strBuffer.indexOf ("->");
						// The infection name is the text after "->"; if there is no "->", intPos is
						// -1 and the substring starts at index 1.
						av.strInfection = strBuffer.substring (intPos + 2).trim ();
					}
				}
				if (intSeparators == 3)
					break;
			}
		}
		catch (Throwable th)
		{
			logContext.write (th);
			return false;
		}
		finally
		{
			Helper.close (br);
		}
		return blnInfection;
	}
}
