package net.welvora.mailfilters;

import de.norvania.util.LogContext;

import java.util.Vector;

import net.welvora.config.Configuration;
import net.welvora.config.Constants;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.StorageManager;

/**
 * Class to manage very simple mail filters.
 * Each filter is extended with a MailFilter.
 * All methods are never called successively once one of them throws an exception.<br>
 * <br>
 * <strong>In name of optimisation, analysis stops as soon as one plugin asks to abort!</strong>
 */
public class MailFilterChain
	implements Constants
{
	/**
	 * Filters run in registration order, and each process* result feeds the next filter.
	 */
	private Vector vecFilters = new Vector ();
	private LogContext logContext = null;
	private StorageManager smManager = null;
	private MailHeaderRecord mhr = null;
	private Configuration cnf = null;
	private boolean blnInBody = false;
	private boolean blnDelete = false;
	private boolean blnAbort = false;
	private boolean blnHeaderBodyJump = false;
	private boolean blnEOF = false;
	/**
	 * The state tells an analyze pass from a process pass over the same message; switching pass
	 * resets all per-message flags.
	 */
	private int STATE_NONE = 0;
	private int STATE_ANALYZE = 1;
	private int STATE_PROCESS = 2;
	private int intCurrentState = STATE_NONE;

	public MailFilterChain (MailHeaderRecord mhr, LogContext logContext, StorageManager smManager, Configuration cnf)
	{
		this.mhr = mhr;
		this.logContext = logContext;
		this.smManager = smManager;
		this.cnf = cnf;
	}

	/**
	 * Feed one line at a time; a lone "." marks the end of the message and triggers analyzePost().
	 */
	public void analyze (String strLine)
	{
		strLine = preProcess (STATE_ANALYZE, strLine);
		for (int i = 0; i < vecFilters.size (); i++)
		{
			MailFilter mf = (MailFilter) vecFilters.elementAt (i);

			// Once set, later filters are skipped for all further lines of this pass.
			if (blnAbort)
				break;

			if (!mf.canFilter ())
				continue;

			try
			{
				if (blnEOF)
				{
					mf.analyzePost ();
				}
				else if (!blnInBody)
				{
					mf.analyzeHeader (strLine);
				}
				else
				{
					mf.analyzeBody (strLine);
				}
			}
			catch (Throwable th)
			{
				logContext.write ("? MailFilter analyze " + mf.toString (), th);
				mf.filterDisable ();
			}

			// Flags are read after this filter ran, so a request made on this line (also by
			// analyzePost on the end-of-message line) stops the filters after it at once.
			blnDelete |= mf.canDelete ();
			blnAbort |= mf.canAbort ();
		}
		// The cleaned line is discarded; it is called only to update the flag state.
		postProcess (strLine);
	}

	/**
	 * Returns true if we should stop processing.
	 */
	public boolean canAbort ()
	{
		return blnAbort;
	}

	/**
	 * Returns true if message should be deleted.
	 */
	public boolean canDelete ()
	{
		return blnDelete;
	}

	public void dispose ()
	{
		if (vecFilters != null)
		{
			for (int i = 0; i < vecFilters.size (); i++)
			{
				MailFilter mf = (MailFilter) vecFilters.elementAt (i);
				mf.dispose ();
			}
			vecFilters.removeAllElements ();
		}
	}

	/**
	 * Strips leading CR and LF characters, ends the first body line with CR/LF and re-appends "."
	 * at the end of the message. Returns null for a header line that became empty.
	 */
	private String postProcess (String strLine)
	{
		int intPtr = 0;
		for (; intPtr < strLine.length (); intPtr++)
		{
			if ((strLine.charAt (intPtr) == '\r') || (strLine.charAt (intPtr) == '\n'))
			{
				continue;
			}
			break;
		}
		if (intPtr != 0)
		{
			// eat all cr and lf from beginning
			strLine = strLine.substring (intPtr);
		}
		if (blnHeaderBodyJump)
		{
			// ensure that the line ends with cr/lf
			if (strLine.length () != 0)
			{
				if (!strLine.endsWith ("\r\n"))
				{
					strLine += "\r\n";
				}
			}
			blnHeaderBodyJump = false;
		}
		if (blnEOF)
		{
			strLine += ".";
		}
		// blnHeaderBodyJump was cleared above, so this test depends only on blnInBody.
		if ((strLine.length () == 0) && !blnInBody && !blnHeaderBodyJump)
		{
			// disallow totally empty header lines produced by eaten cr/lf
			strLine = null;
		}
		return strLine;
	}

	/**
	 * Must run before filters so that the flags describe the current line; the state change
	 * assumes each pass starts at the message's first line.
	 */
	private String preProcess (int intNewState, String strLine)
	{
		if (intCurrentState != intNewState)
		{
			intCurrentState = intNewState;
			blnInBody = false;
			blnDelete = false;
			blnAbort = false;
			blnHeaderBodyJump = false;
			blnEOF = false;
		}
		if (!blnInBody)
		{
			// Only the first empty line switches to the body; later empty lines are body text.
			if (strLine.length () == 0)
			{
				// jump to body if the header-body divider is encountered.
				blnInBody = true;
				blnHeaderBodyJump = true;
			}
		}
		// A lone "." is the end marker; it is passed to filters as "" and restored by
		// postProcess().
		if ((strLine.length () == 1) && (strLine.charAt (0) == '.'))
		{
			// end of file has been reached
			blnEOF = true;
			strLine = "";
		}
		return strLine;
	}

	/**
	 * Returns the rewritten line, or null where an empty header line should not be written.
	 */
	public String process (String strLine)
	{
		strLine = preProcess (STATE_PROCESS, strLine);
		for (int i = 0; i < vecFilters.size (); i++)
		{
			MailFilter mf = (MailFilter) vecFilters.elementAt (i);

			if (!mf.canFilter ())
				continue;

			try
			{
				if (blnEOF)
				{
					strLine = mf.processPost (strLine);
				}
				else if (blnHeaderBodyJump)
				{
					strLine = mf.processNewHeaders (strLine);
				}
				else if (!blnInBody)
				{
					strLine = mf.processHeader (strLine);
				}
				else
				{
					strLine = mf.processBody (strLine);
				}
			}
			catch (Throwable th)
			{
				logContext.write ("? MailFilter process " + mf.toString (), th);
				mf.filterDisable ();
			}
		}
		return postProcess (strLine);
	}

	public void registerFilter (MailFilter filter)
	{
		// Must run before addElement so the filter has its context and is enabled before its first
		// call.
		filter.init (mhr, logContext, smManager, cnf);
		vecFilters.addElement (filter);
	}

}
