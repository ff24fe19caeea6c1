package net.welvora.mailfilters;

import de.norvania.util.IniManager;

import java.util.Vector;

/**
 * This is the built in StringFilter, which can be used to filter out email
 * containing certain words or addresses.
 * 
 * <pre>
 * [MAILFILTER-STRINGFILTER]
 * ; This is optional. Delete all messages which
 * ; contain a certain word or
 * ; redirect all messages which contain a certain word.
 * ; Search is case insensitive.
 * word = badword
 * word = sender@mail.example
 * redirect = trash
 * ;redirect = spam
 * </pre>
 */
public class StringFilter
	extends MailFilter
{
	private Vector vecWords = null;
	private String strRedirectTo = "";
	private boolean blnDone = false;

	public StringFilter ()
	{
		init ();
	}

	/**
	 * After the first match the filter stops checking, so one message is deleted or redirected
	 * only once.
	 */
	private void analyze (String strLine)
		throws Throwable
	{
		if (blnDone)
			return;
		// Words were lowercased in init(), so matching ignores case; any substring counts, e.g.
		// "word" matches "swordfish".
		String strCmp = strLine.toLowerCase ();
		for (int i = 0; i < vecWords.size (); i++)
		{
			if (strCmp.indexOf ((String) vecWords.elementAt (i)) != -1)
			{
				blnDone = true;
				// Aborting stops later filters from analyzing this message.
				doAbort ();
				if (strRedirectTo.length () == 0)
				{
					doDelete ();
					log ("# Stringfilter deleted message");
				}
				else
				{
					// A non-empty redirect value changes the recipient instead of deleting the
					// message.
					mhr.setMailTo (strRedirectTo);
					log ("# Stringfilter redirected message");
				}
				return;
			}
		}
	}
	public void analyzeBody (String strLine)
		throws Throwable
	{
		analyze (strLine);
	}
	public void analyzeHeader (String strLine)
		throws Throwable
	{
		analyze (strLine);
	}
	public void analyzePost ()
		throws Throwable
	{
	}
	public void dispose ()
	{
		if (vecWords != null)
			vecWords.removeAllElements ();
	}
	/**
	 * Runs from the constructor; the filterDisable() here is undone later, because
	 * registerFilter() calls init() again, which enables the filter.
	 */
	private void init ()
	{
		vecWords = new Vector ();
		IniManager im = new IniManager ("welvora.ini");
		String[] strWords = im.getPropertiesString ("MAILFILTER-STRINGFILTER", "word");
		// With no words configured, vecWords stays empty, so analyze() never matches.
		if (strWords.length == 0)
		{
			filterDisable ();
			return;
		}
		for (int i = 0; i < strWords.length; i++)
		{
			vecWords.addElement (strWords[i].toLowerCase ());
		}
		strRedirectTo = im.getPropertyString ("MAILFILTER-STRINGFILTER", "redirect", "");
		blnDone = false;
	}
	public String processBody (String strLine)
		throws Throwable
	{
		return strLine;
	}
	public String processHeader (String strLine)
		throws Throwable
	{
		return strLine;
	}
	public String processNewHeaders (String strLine)
		throws Throwable
	{
		return strLine;
	}
	public String processPost (String strLine)
		throws Throwable
	{
		return strLine;
	}
}
