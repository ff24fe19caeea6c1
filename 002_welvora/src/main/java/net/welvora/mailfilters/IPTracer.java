package net.welvora.mailfilters;

import java.util.Vector;

import net.welvora.mta.MPA_Infoblock;
import net.welvora.util.IP_Network;

public class IPTracer
	extends MailFilter
{

	// ---------------------------------------------------------------------------------------------------------------------
	// Description: Search related IP addresses
	// ---------------------------------------------------------------------------------------------------------------------

	
	// ---------------------------------------------------------------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Ip ringtrace item
	 */
	public static final String X_ROUTED_IP = "X-Routed-IP:";

	
	// ---------------------------------------------------------------------------------------------------------------------
	// Variables
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Mail infoblock
	 */
	private MPA_Infoblock mpi = null;

	/**
	 * IP stack
	 */
	private Vector vecStack = new Vector(10, 1);
	
	
	// ---------------------------------------------------------------------------------------------------------------------
	// Class RoutedIP
	// ---------------------------------------------------------------------------------------------------------------------
	
	class RoutedIP {
		/**
		 * IP
		 */
		private String strIP;
		
		/**
		 * Is first untrusted ip
		 */
		private boolean blnFirst;
		
		/**
		 * Returns a string representation
		 */
		public String toString() {
			// The star marks the IP stored as the mail's routed IP.
			return blnFirst ? strIP + " *" : strIP;
		}
	}
	
	
	// ---------------------------------------------------------------------------------------------------------------------
	// Construction / Destruction
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Constructs the IP tracer
	 * @param mpi MailProcessor infoblock
	 */
	public IPTracer(MPA_Infoblock mpi) {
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
		// Only received lines
		String strCmp = strLine.toLowerCase().trim();
		// Only Received headers are scanned; the prefix test is done on the lowercased, trimmed
		// copy.
		if (!strCmp.startsWith("received")) {
			return;
		}
		
		// Search ip in brackets, then in parentheses (closing tag optional)
		String strIP = null;
		// Brackets are searched first, then parentheses; a later hit overwrites an earlier one, so
		// the last dotted quad found on the line wins.
		for (int ii = 0; ii < 2; ii++) {
			char chBrOpen, chBrClose;
			if (ii == 0) {
				chBrOpen = '[';
				chBrClose = ']';
			} else {
				chBrOpen = '(';
				chBrClose = ')';
			}
			for (int i = 0; i < strCmp.length(); i++) {
				if (strCmp.charAt(i) != chBrOpen) {
					continue;
				}
				StringBuffer strb = new StringBuffer();
				// Without a closing character the rest of the line is taken as the candidate.
				for (int k = i + 1; k < strCmp.length(); k++) {
					char ch = strCmp.charAt(k);
					if (ch == chBrClose) {
						break;
					}
					strb.append(ch);
				}
				// Something found like [...], try parsing
				boolean blnOK = true;
				int intDots = 0;
				for (int k = 0; k < strb.length(); k++) {
					char ch = strb.charAt(k);
					if (ch == '.') {
						intDots++;
					} else {
						blnOK &= Character.isDigit(ch);
						if (!blnOK) {
							break;
						}
					}
				}
				if (blnOK && intDots == 3) {
					// Found
					strIP = strb.toString();
				}
			}
		}		
		if (strIP == null) {
			// Nothing found, nothing written
			return;
		}
		
		// Check if the ip belongs to a trusted router
		boolean blnUnTrusted = true;
		IP_Network[] ipn = cnf.ipnTrustedRouters;
		for (int i = 0; i < ipn.length; i++) {
			if (ipn[i].match(strIP)) {
				blnUnTrusted = false;
				break;
			}
		}
		
		// Add to stack, destack if already found before
		RoutedIP ipNew = new RoutedIP();
		ipNew.strIP = strIP;
		ipNew.blnFirst = false;

		// Set the main ip if not already set
		if ((mhr.getRoutedIP().length() == 0) && blnUnTrusted) {
			mhr.setRoutedIP(strIP);
			ipNew.blnFirst = true;
		}

		// Mark the existing entry if the ip occures more than once
		boolean blnFound = false;
		// Each IP is listed once; a repeat only moves the first-untrusted mark onto the existing
		// entry.
		for (int i = 0; i < vecStack.size(); i++) {
			RoutedIP ipCmp = (RoutedIP)vecStack.elementAt(i);
			if (!ipCmp.strIP.equals(ipNew.strIP)) {
				continue;
			}
			// Found, replace blnFirst if necessary
			if (ipNew.blnFirst) {
				ipCmp.blnFirst = true;
			}
			blnFound = true;    
			break;
		}
		if (!blnFound) {
			vecStack.addElement(ipNew);
		}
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
		if (vecStack != null) {
			vecStack.removeAllElements();
		}		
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
	 * Process header (pass)
	 */
	public String processHeader(String strLine) {
		return strLine;
	}
	
	/**
	 * Process new headers
	 * @param strLine headers
	 * @return result
	 */
	public String processNewHeaders(String strLine) {
		// Add ring trace
		if (vecStack.size() == 0) {
			// Writes an explicit "Not found" line so the trace header is present for every mail.
			return strLine + "\r\n" + X_ROUTED_IP + " Not found";
		}
		
		// Output
		for (int i = 0; i < vecStack.size(); i++) {
			strLine += "\r\n" + X_ROUTED_IP + " " + ((RoutedIP)vecStack.elementAt(i)).toString();
		}
		return strLine;
	}

	/**
	 * Process post (pass)
	 */
	public String processPost(String strLine) {
		return strLine;
	}

}
