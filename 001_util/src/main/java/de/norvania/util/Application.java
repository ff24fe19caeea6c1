package de.norvania.util;

import java.util.Stack;

/**
* Basisklasse für Server-Komponenten.
* Verwaltet den Thread-Namen, unter dem eine Komponente arbeitet (LogContext
* stempelt jede Zeile mit dem Namen des aufrufenden Threads), und das Dispose-Flag.
*/
public abstract class
	Application
	{
	protected boolean	blnDisposed	=false;
	private String		strThreadName	=null;
	/**
	 * Earlier thread names for resetThreadName(). Each setThreadName() pushes one name and each
	 * reset pops one.
	 */
	private Stack		stkOldNames	=new Stack ();

	protected Application ()
		{;}

	/**
	* Merkt sich den Namen und benennt den aufrufenden Thread um.
	*/
	protected void setThreadName (String strName)
		{
		strThreadName=strName;
		setThreadName ();
		}

	/**
	* Benennt den aufrufenden Thread in den gemerkten Namen um; der alte Name
	* wird für resetThreadName() gesichert. Aufrufe dürfen geschachtelt werden.
	*/
	protected void setThreadName ()
		{
		Thread thrd=Thread.currentThread ();
		synchronized (stkOldNames)
			{stkOldNames.push (thrd.getName ());}
		// With no remembered name the thread keeps its name, but the old name was still pushed, so
		// a matching reset stays balanced.
		if (strThreadName!=null)
			thrd.setName (strThreadName);
		}

	/**
	* Stellt den Namen wieder her, den der Thread vor dem letzten setThreadName hatte.
	*/
	protected void resetThreadName ()
		{
		synchronized (stkOldNames)
			{
			// A reset without a matching set does nothing.
			if (stkOldNames.empty ()) return;
			Thread.currentThread ().setName ((String) stkOldNames.pop ());
			}
		}

	/**
	* Gibt alle laufenden Threads auf System.out aus.
	*/
	public void dump ()
		{
		ThreadGroup tg=Thread.currentThread ().getThreadGroup ();
		// Climbs to the root group so that list() prints every thread, not only the caller's
		// group.
		while (tg.getParent ()!=null)
			tg=tg.getParent ();
		tg.list ();
		}

	public abstract void dispose ();
	}
