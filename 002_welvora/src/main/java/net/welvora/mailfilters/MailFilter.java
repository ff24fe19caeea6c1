package net.welvora.mailfilters;

import de.norvania.util.LogContext;

import net.welvora.config.Configuration;
import net.welvora.config.Constants;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.StorageManager;

/**
 * Subclass for every filter that wants to modify email or do anything with it.
 * Lines before the first empty line are treated as header lines, the rest as body lines.
 */
public abstract class MailFilter
	implements Constants
{
	/**
	 * Null until init() runs, so log() throws NullPointerException if used in a constructor.
	 */
	private LogContext logContext = null;
	private boolean blnAbort = false;
	private boolean blnDelete = false;
	/**
	 * False until registerFilter() calls init(), which resets it to true even if the constructor
	 * disabled the filter.
	 */
	private boolean blnFilter = false;
	protected StorageManager smManager = null;
	protected MailHeaderRecord mhr = null;
	protected Configuration cnf = null;

	/**
	 * Analyze a body line. Called once the header-body divider has been passed.
	 */
	public abstract void analyzeBody (String strLine)
		throws Throwable;
	/**
	 * Analyze a header line. Called while we're still in the header part.
	 */
	public abstract void analyzeHeader (String strLine)
		throws Throwable;

	/**
	 * Analyze post data. The end of the file has been reached, and we have not aborted
	 * with filtering or anything. Normally, this is the best point to
	 * do the decision if this mail contains spam or not.
	 */
	public abstract void analyzePost ()
		throws Throwable;

	/**
	 * Return true if doAbort() was called by this plugin.
	 */
	public boolean canAbort ()
	{
		return blnAbort;
	}

	/**
	 * Return true if doDelete() was called by this plugin.
	 */
	public boolean canDelete ()
	{
		return blnDelete;
	}

	/**
	 * Return true if filter wants to be still called.
	 */
	public boolean canFilter ()
	{
		return blnFilter;
	}

	/**
	 * Free memory. After this function is called, no other processing is ever done. Can safely
	 * be left empty if nothing has to be freed.
	 */
	public abstract void dispose ();

	/**
	 * Don't continue processing further filter stages. Useful if an error condition occured.
	 */
	public void doAbort ()
	{
		blnAbort = true;
	}

	/**
	 * Mark message to be deleted by filter.
	 * The chain is not aborted.
	 * @see net.welvora.mailfilters.MailFilter#doAbort()
	 */
	public void doDelete ()
	{
		blnDelete = true;
	}

	/**
	 * Stop calling.
	 */
	public void filterDisable ()
	{
		blnFilter = false;
	}

	/**
	 * Continue calling.
	 */
	public void filterEnable ()
	{
		blnFilter = true;
	}

	/**
	 * INTERNAL. Do not call.
	 */
	void init (MailHeaderRecord mhr, LogContext _logContext, StorageManager smManager, Configuration cnf)
	{
		this.mhr = mhr;
		this.logContext = _logContext;
		this.smManager = smManager;
		this.cnf = cnf;
		blnFilter = true;
	}

	/**
	 * Write logfile. Use this function instead of System.out.println() !
	 */
	public void log (String strMessage)
	{
		logContext.write (strMessage);
	}
	/**
	 * Write logfile. Use this function instead of System.out.println() !
	 */
	public void log (String strMessage, Throwable th)
	{
		logContext.write (strMessage, th);
	}
	/**
	 * Write logfile. Use this function instead of System.out.println() !
	 */
	public void log (Throwable th)
	{
		logContext.write (th);
	}

	/**
	 * Body line processing. Returns the line to be written.
	 */
	public abstract String processBody (String strLine)
		throws Throwable;
	/**
	 * Header line processing. Returns the line to be written.
	 */
	public abstract String processHeader (String strLine)
		throws Throwable;

	/**
	 * Newly write headers. You can modify and extend newly written headers.
	 */
	public abstract String processNewHeaders (String strNewLine)
		throws Throwable;

	/**
	 * End-Of-File marker. The strLine will be empty => Your plugin can tack something
	 * at the end.
	 */
	public abstract String processPost (String strLine)
		throws Throwable;

}
