package net.welvora.mailfilters.avscan;

import de.norvania.util.LogContext;
import de.norvania.util.TimeFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import net.welvora.config.Constants;
import net.welvora.io.LineReader;
import net.welvora.util.Helper;

/**
 * Virus check of a mail: writes the attachments of the mail into a fresh temp folder (DOS style
 * 8.3 names) and has them checked by the configured scanner (an AVScanExec subclass).
 * Uses following options of welvora.ini (plus those of the scanner):
 * <pre>
; scanner class (default net.welvora.mailfilters.avscan.NormanAV)
avscan_class = net.welvora.mailfilters.avscan.NormanAV
; subject tag of infected mail (default VIRUS)
avscan_marker = VIRUS
; local account that gets infected mail; empty = delete it
avscan_quarantine =
</pre>
 */
public class AVScan
{
	private LogContext logContext = null;
	/**
	 * load merges into this object, so on a reused AVScan a key removed from the file keeps its
	 * earlier value.
	 */
	private Properties prpCnf = new Properties ();
	private AVScanExec avExec = null;
	/**
	 * This stays false when the mail has no attachment, since the scanner is then not run.
	 */
	private boolean blnInfection = false;

	/**
	 * Temp folder and its files (AVScanResult)
	 */
	private File flDir = null;
	private Vector vecFiles = new Vector ();

	public AVScan (LogContext logContext)
	{
		this.logContext = logContext;
	}

	public String getInfo ()
	{
		// This is empty until process has created the scanner.
		return (avExec == null ? "" : avExec.getInfo ());
	}

	public String getMarker ()
	{
		return (prpCnf.getProperty ("avscan_marker", "VIRUS").trim ());
	}

	public String getQuarantine ()
	{
		return (prpCnf.getProperty ("avscan_quarantine", "").trim ());
	}

	public boolean hasInfection ()
	{
		return (blnInfection);
	}

	/**
	 * Reads the mail (stored form, ending with a "." line), extracts the attachments and scans them.
	 * @return Vector of AVScanResult, one per attachment
	 */
	public Vector process (LineReader lr) throws Throwable
	{
		FileInputStream in = null;
		try
		{
			in = new FileInputStream (Constants.CONFIGFILE);
			prpCnf.load (in);
		}
		finally
		{
			Helper.close (in);
		}

		// The name is unique per call, and mkdirs fails on an existing folder, so two scans never
		// share a folder.
		flDir = new File (System.getProperty ("java.io.tmpdir"), "avscan" + TimeFactory.createUID ());
		// This throws before the try, so there is no cleanup to do.
		if (!flDir.mkdirs ())
			throw new IOException ("Cannot create " + flDir);
		try
		{
			extract (lr);
			if (vecFiles.size () == 0)
				return (vecFiles);
			// The scanner class is loaded only when there is something to scan. It needs a public
			// (Properties, LogContext) constructor.
			String strClass = prpCnf.getProperty ("avscan_class", "net.welvora.mailfilters.avscan.NormanAV").trim ();
			avExec = (AVScanExec) Class.forName (strClass).getConstructor (new Class[] { Properties.class, LogContext.class })
				.newInstance (new Object[] { prpCnf, logContext });
			blnInfection = avExec.scan (vecFiles);
			return (vecFiles);
		}
		finally
		{
			// This runs on every exit, including scanner errors. Only files directly in the folder
			// are deleted, which is all extract creates.
			String[] strFiles = flDir.list ();
			for (int i = 0; strFiles != null && i < strFiles.length; i++)
				new File (flDir, strFiles[i]).delete ();
			flDir.delete ();
		}
	}

	/**
	 * Goes through the MIME parts; a part that is base64 encoded or has a file name is written
	 * into the temp folder.
	 */
	private void extract (LineReader lr) throws Throwable
	{
		Vector vecBoundaries = new Vector ();
		Vector vecHeader = new Vector ();
		boolean blnInHeader = true;
		boolean blnBase64 = false;
		String strFile = "";
		StringBuffer strbData = null; // data of the current part, null if it is no attachment
		String strLine;
		// Reading stops at the stored end line, or at null when the input has no end line.
		while ((strLine = lr.readln ()) != null && !strLine.equals ("."))
		{
			// undo the dot stuffing
			if (strLine.startsWith ("."))
				strLine = strLine.substring (1);

			// boundary of an open multipart: ends the current part
			int intBoundary = -1;
			boolean blnLast = false;
			// The innermost boundary is checked first. With A outside B, "--A--" closes both,
			// "--A" drops B, and "--B" starts the next part of B.
			for (int i = vecBoundaries.size () - 1; i >= 0 && strLine.startsWith ("--"); i--)
			{
				String strBoundary = "--" + vecBoundaries.elementAt (i);
				blnLast = strLine.trim ().equals (strBoundary + "--");
				if (blnLast || strLine.trim ().equals (strBoundary))
				{
					intBoundary = i;
					break;
				}
			}
			if (intBoundary != -1)
			{
				// This writes the part collected so far; writeFile ignores null.
				writeFile (strFile, blnBase64, strbData);
				strbData = null;
				vecBoundaries.setSize (blnLast ? intBoundary : intBoundary + 1);
				// After a closing boundary, the text up to the next boundary is read as body but
				// not collected.
				blnInHeader = !blnLast;
				vecHeader.removeAllElements ();
				continue;
			}

			if (!blnInHeader)
			{
				if (strbData != null)
					strbData.append (blnBase64 ? strLine : strLine + "\r\n");
				continue;
			}
			if (strLine.length () > 0)
			{
				// folded header lines continue the previous one
				if ((strLine.startsWith (" ") || strLine.startsWith ("\t")) && vecHeader.size () > 0)
					vecHeader.setElementAt (vecHeader.lastElement () + " " + strLine.trim (), vecHeader.size () - 1);
				else
					vecHeader.addElement (strLine);
				continue;
			}

			// end of the part header
			blnInHeader = false;
			String strType = getHeader (vecHeader, "content-type:");
			String strBoundary = getParam (strType, "boundary");
			// A multipart type without a boundary is handled as a single part.
			if (strType.toLowerCase ().startsWith ("multipart/") && strBoundary.length () > 0)
			{
				vecBoundaries.addElement (strBoundary);
				// The preamble up to the first boundary is skipped because strbData is null.
				continue;
			}
			// The file name comes from Content-Disposition first, then from the name of
			// Content-Type.
			strFile = getParam (getHeader (vecHeader, "content-disposition:"), "filename");
			if (strFile.length () == 0)
				strFile = getParam (strType, "name");
			blnBase64 = getHeader (vecHeader, "content-transfer-encoding:").toLowerCase ().startsWith ("base64");
			// Parts with neither base64 nor a file name, such as plain text, are not collected.
			if (blnBase64 || strFile.length () > 0)
				strbData = new StringBuffer ();
		}
		// A part not closed by a boundary, such as the body of a single-part mail, is written
		// here.
		writeFile (strFile, blnBase64, strbData);
	}

	/**
	 * Returns the value of a header line ("" if missing)
	 */
	private String getHeader (Vector vecHeader, String strName)
	{
		for (int i = 0; i < vecHeader.size (); i++)
		{
			String s = (String) vecHeader.elementAt (i);
			// The name includes the colon and is matched case-insensitively, and the first
			// matching line wins.
			if (s.toLowerCase ().startsWith (strName))
				return (s.substring (strName.length ()).trim ());
		}
		return ("");
	}

	/**
	 * Returns a parameter like name="x" of a header value ("" if missing)
	 */
	private String getParam (String strValue, String strName)
	{
		StringTokenizer strt = new StringTokenizer (strValue, ";");
		while (strt.hasMoreTokens ())
		{
			String s = strt.nextToken ().trim ();
			// For example, "attachment; filename=\"a b.pdf\"" with "filename" gives a b.pdf.
			if (!s.toLowerCase ().startsWith (strName + "="))
				continue;
			s = s.substring (strName.length () + 1).trim ();
			// The length > 1 check keeps a lone quote character from being cut to "".
			if (s.length () > 1 && s.startsWith ("\"") && s.endsWith ("\""))
				s = s.substring (1, s.length () - 1);
			return (s);
		}
		return ("");
	}

	/**
	 * Writes one attachment as ATTnnnnn.EXT into the temp folder and adds its result entry
	 */
	private void writeFile (String strFile, boolean blnBase64, StringBuffer strbData) throws IOException
	{
		if (strbData == null)
			return;

		// extension: the first 3 letters or digits after the last dot
		String strExt = "";
		int p = strFile.lastIndexOf ('.');
		// For example, "report.v2.pdf" gives PDF, "x.tar-gz" gives TAR, and a name without a dot
		// gives no extension.
		for (int i = p + 1; p != -1 && i < strFile.length () && strExt.length () < 3; i++)
		{
			char c = Character.toUpperCase (strFile.charAt (i));
			if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".indexOf (c) != -1)
				strExt += c;
		}

		AVScanResult avr = new AVScanResult ();
		avr.strDir = flDir.getPath ();
		// Files are numbered from 1 in the order found, e.g. the third attachment "Doc.pdf"
		// becomes ATT00003.PDF, so names never clash.
		avr.strFile_DOS = "ATT" + Helper.rset (vecFiles.size () + 1, 5, '0') + (strExt.length () > 0 ? "." + strExt : "");
		// The original name is kept for the report, and the DOS name is used when the part has
		// none.
		avr.strFile_Attachment = (strFile.length () > 0 ? strFile : avr.strFile_DOS);
		avr.blnInfected = false;
		avr.strInfection = "not scanned";

		// The MIME decoder skips line separators and characters outside the base64 alphabet. Other
		// parts give back one byte per character as read.
		byte[] bytData = blnBase64 ? Base64.getMimeDecoder ().decode (strbData.toString ()) : strbData.toString ().getBytes ("ISO-8859-1");
		FileOutputStream out = new FileOutputStream (new File (flDir, avr.strFile_DOS));
		try
		{
			out.write (bytData);
		}
		finally
		{
			Helper.close (out);
		}
		// The entry is added only after its file was written, so every entry has a file on disk.
		vecFiles.addElement (avr);
	}
}
