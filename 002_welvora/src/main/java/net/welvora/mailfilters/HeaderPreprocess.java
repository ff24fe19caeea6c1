/*
 * Replaces the header placeholder line with envelope and mail-record headers and drops X-Routed-IP
 * lines; everything else passes through unchanged. Its analyze and dispose hooks do nothing, so
 * all its work happens in processHeader, which reads the infoblock given to the constructor.
 */
package net.welvora.mailfilters;

import net.welvora.config.Constants;
import net.welvora.mta.MPA_Infoblock;

public class HeaderPreprocess
	extends MailFilter
{

	// ---------------------------------------------------------------------------------------------------------------------
	// Description: Replace header placeholders
	// ---------------------------------------------------------------------------------------------------------------------


	// ---------------------------------------------------------------------------------------------------------------------
	// Variables
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Mail infoblock
	 */
	MPA_Infoblock mpi = null;

	
	// ---------------------------------------------------------------------------------------------------------------------
	// Construction / Destruction
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Constructs the header preprocessor
	 * @param mpi MailProcessor infoblock
	 */
	public HeaderPreprocess(MPA_Infoblock mpi) {
		// Kept for processHeader, which reads the envelope fields and mail record at call time, so
		// it sees whatever values they hold when the placeholder line arrives.
		this.mpi = mpi;
	}
	
	// ---------------------------------------------------------------------------------------------------------------------
	// Methods
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Analyze one line
	 */
	public void analyzeBody(String strLine) throws Throwable {
	}

	/**
	 * Analyze one line
	 */
	public void analyzeHeader(String strLine) throws Throwable {
	}

	/**
	 * PostAnalyze
	 */
	public void analyzePost() throws Throwable {
	}

	/**
	 * Dispose
	 */
	public void dispose() {
	}

	
	// ---------------------------------------------------------------------------------------------------------------------
	// Functions
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Process body (pass)
	 */
	public String processBody(String strLine) {
		return strLine;
	}

	
	/**
	 * Process header, replace placeholder and remove routed ip lines
	 */
	public String processHeader(String strLine) {
		// The whole placeholder line is replaced, so any text after the placeholder on that line
		// is lost.
		if (strLine.startsWith(Constants.HEADER_PLACEHOLDER)) {
			// Each of the five headers is prefixed with CRLF, so the built string starts with a
			// line break rather than ending with one.
			String strHeaders = "";
			strHeaders += "\r\n" + "X-Envelope-From: <" + mpi.strEnvelope_From + ">";
			strHeaders += "\r\n" + "X-Envelope-To: <" + mpi.strEnvelope_To + ">";
			strHeaders += "\r\n" + "X-UIDL: " + mpi.mhr.getUID();
			strHeaders += "\r\n" + "X-Accounting: <" + mpi.mhr.getAccounting() + ">";
			strHeaders += "\r\n" + "X-Delivered-To: <" + mpi.mhr.getMailTo() + ">";
			return strHeaders;
		} else if (strLine.startsWith(IPTracer.X_ROUTED_IP)) {
			// Remove
			return "";
		}			
		// Reached only by lines that are neither the placeholder nor start with IPTracer's
		// routed-IP prefix. Those return an empty string instead. The prefix test is
		// case-sensitive, so a lowercase x-routed-ip line passes unchanged.
		return strLine;
	}
	
	/**
	 * Process new headers (pass)
	 * @param strLine headers
	 * @return result
	 */
	public String processNewHeaders(String strLine) {
		// Adds nothing here; this filter's headers come only from expanding the placeholder in
		// processHeader.
		return strLine;
	}

	/**
	 * Process post (pass)
	 */
	public String processPost(String strLine) {
		return strLine;
	}

}
