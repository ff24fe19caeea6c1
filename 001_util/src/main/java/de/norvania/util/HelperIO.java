package de.norvania.util;

import java.io.Reader;
import java.io.Writer;

/**
* Hilfsfunktionen für Ein- und Ausgabe.
*/
public final class
	HelperIO
	{
	private HelperIO ()
		{;}

	/**
	* Schließt einen Reader oder Writer; null und Fehler werden ignoriert.
	* @return true, wenn geschlossen wurde
	*/
	public static boolean close (Object obj)
		{
		try {
			if (obj instanceof Reader)
				{((Reader) obj).close (); return true;}
			if (obj instanceof Writer)
				{((Writer) obj).close (); return true;}
			}
		catch (Throwable t) {;}
		// Also reached for null, for any other type, and when close() throws.
		return false;
		}
	}
