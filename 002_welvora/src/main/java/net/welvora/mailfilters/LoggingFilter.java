/*
 * Traces every callback a MailFilterChain makes on a filter by printing its name and line to
 * standard output, and returns each line unchanged, so the message passes through as it came.
 */
package net.welvora.mailfilters;

/**
 * Prints with System.out instead of the inherited log(), so output goes to the console and not the
 * filter's log context.
 */
public class LoggingFilter
	extends MailFilter
{
	public void analyzeBody (String strLine)
		throws Throwable
	{
		System.out.println ("FLT analyzeBody(" + strLine + ")");
	}
	public void analyzeHeader (String strLine)
		throws Throwable
	{
		System.out.println ("FLT analyzeHeader(" + strLine + ")");
	}
	public void analyzePost ()
		throws Throwable
	{
		System.out.println ("FLT analyzePost()");
	}
	public void dispose ()
	{
		System.out.println ("FLT dispose()");
	}
	public String processBody (String strLine)
		throws Throwable
	{
		System.out.println ("FLT processBody(" + strLine + ")");
		return strLine;
	}
	public String processHeader (String strLine)
		throws Throwable
	{
		System.out.println ("FLT processHeader(" + strLine + ")");
		return strLine;
	}
	public String processNewHeaders (String strLine)
		throws Throwable
	{
		System.out.println ("FLT processNewHeaders(" + strLine + ")");
		return strLine;
	}
	public String processPost (String strLine)
		throws Throwable
	{
		// On the end-of-message line the chain hands over an empty string, so this prints
		// processPost().
		System.out.println ("FLT processPost(" + strLine + ")");
		return strLine;
	}
}
