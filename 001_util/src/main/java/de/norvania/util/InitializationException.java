package de.norvania.util;

/**
* Wird geworfen, wenn eine Komponente nicht initialisiert werden konnte.
* Der Werfer hat den Grund bereits protokolliert.
*/
public class
	InitializationException	extends	RuntimeException
	{
	/**
	 * Carries no message; the reason has already been logged.
	 */
	public InitializationException ()
		{super ();}
	}
