package net.welvora.mailfilters.avscan;

import de.norvania.util.LogContext;

import java.util.Properties;
import java.util.Vector;

/**
 * Base class of the virus scanners AVScan can run (e.g. NormanAV).
 * A subclass needs a public constructor (Properties welvora_props, LogContext).
 */
public abstract class AVScanExec
{
	/**
	 * Options read from welvora.ini
	 */
	protected Properties prpCnf = null;

	protected LogContext logContext = null;

	/**
	 * Both references are stored as given, with no check, so a null config only shows up when a
	 * subclass reads it.
	 */
	public AVScanExec (Properties welvora_props, LogContext logContext)
	{
		this.prpCnf = welvora_props;
		this.logContext = logContext;
	}

	/**
	 * Name of the scanner
	 */
	public abstract String getInfo ();

	/**
	 * Scans the files (a Vector of AVScanResult, all in the same folder) and sets their results.
	 * @return true if an infection was found
	 */
	public abstract boolean scan (Vector vecFiles);
}
