package de.norvania.util;

/**
* Ein Ereignis zum Warten auf einen anderen Thread.
* Ein lo_notify() vor dem lo_wait() geht nicht verloren: das nächste lo_wait()
* kehrt dann sofort zurück. Nach dispose() kehrt jedes lo_wait() sofort zurück.
*/
public class
	LockObject
	{
	private boolean blnNotified	=false;
	private boolean blnDisposed	=false;

	public LockObject ()
		{;}

	/**
	* Wartet, bis lo_notify() oder dispose() aufgerufen wird.
	*/
	public void lo_wait ()
		{lo_wait (0);}

	/**
	* Wartet, bis lo_notify() oder dispose() aufgerufen wird oder lngTimeout ms vergangen sind.
	*/
	public synchronized void lo_wait (long lngTimeout)
		{
		long lngEnd=System.currentTimeMillis ()+lngTimeout;
		while (!blnNotified && !blnDisposed)
			{
			// A wait of 0 means no timeout.
			long lngWait=0;
			if (lngTimeout>0)
				{
				lngWait=lngEnd-System.currentTimeMillis ();
				if (lngWait<=0) break;
				}
			try {wait (lngWait);}
			catch (InterruptedException e) {break;}
			}
		// The flag is consumed on every return, also after a timeout or interrupt. So one
		// lo_notify() releases at most one following lo_wait(), even though notifyAll wakes all
		// waiters.
		blnNotified=false;
		}

	public synchronized void lo_notify ()
		{
		blnNotified=true;
		notifyAll ();
		}

	public synchronized void dispose ()
		{
		blnDisposed=true;
		notifyAll ();
		}
	}
