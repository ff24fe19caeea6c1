package net.welvora.mailfilters;

import de.norvania.util.LogContext;
import de.norvania.util.TimeFactory;
import de.norvania.util.VectorObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import net.welvora.config.Configuration;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.StorageManager;
import net.welvora.util.Helper;
import net.welvora.util.RBLCheck;

public class BayesianFilter
	extends MailFilter
{

	// ---------------------------------------------------------------------------------------------------------------------
	// Description: Bayesian filter
	// ---------------------------------------------------------------------------------------------------------------------

	
	// ---------------------------------------------------------------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Stop characters
	 */
	public static final String STOP_CHARS = " <>.,;:!=()?!\r\n\t\"\u00A0";

	
	// ---------------------------------------------------------------------------------------------------------------------
	// Variables
	// ---------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Configuration record
	 */
	private BayesianFilterConfig bfc = null;
	
	/**
	 * User to use
	 */
	private String strUserToUse = null;
	
	/**
	 * Records
	 */
	private Hashtable hshRecords = new Hashtable();
	
	/**
	 * Custom records
	 */
	private VectorObject vecRecords = new VectorObject();
	
	/**
	 * Words found
	 */
	private Hashtable hshWordsFound = new Hashtable();
	
	/**
	 * Mail action
	 *  0 - mailto
	 *  1 - delete
	 *  2 - mark
	 */
	private int intMailAction = 0;

	/**
	 * Subject tag found
	 */
	private boolean blnSubjectFound = false;
	
	/**
	 * Probability
	 */
	private double dblA = 0, dblB = 0;
	
	/**
	 * RBL class	
	 */
	private RBLCheck rbl = null;
	
	/**
	 * List of available rbl records
	 */
	private Vector vecRBL = null;
	
	/**
	 * RBL check results
	 */
	private Vector vecRBLResults = null;
	
	
	// ---------------------------------------------------------------------------------------------------------------------
	// Methods
	// ---------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Analyze one line
	 */
	private void analyze(String strText, boolean blnInBody) throws Throwable {
		// Search
		String strLine = strText.toLowerCase();
		
		// Search hashtable, built fast search
		StringTokenizer strt = new StringTokenizer(strLine, STOP_CHARS);
		String strWord = null;
		while (strt.hasMoreTokens()) {
			// Hashed words match only whole tokens split on STOP_CHARS, and each occurrence
			// multiplies into the probability again.
			strWord = strt.nextToken();
			// Lookup word
			BayesianFilterRecord bsfr = (BayesianFilterRecord)hshRecords.get(strWord);
			if (bsfr == null) {
				continue;
			}
			
			// Mail from / to / header / body
			if (!bsfr.getTestBody() && blnInBody) {
				continue;
			}
			if (!bsfr.getTestHeader() && !blnInBody) {
				continue;
			}
			
			// Found, check probability
			double dblProb = bsfr.getProbability() / 100.0;
			// Count probability a
			dblA *= dblProb;
			dblB *= (1 - dblProb);
			// Only the ratio counts: scale both up before they underflow to 0
			if (dblA + dblB < 1E-200) { dblA *= 1E200; dblB *= 1E200; }
			// Query for number of occurances
			Integer intCount = (Integer)hshWordsFound.get(strWord);
			if (intCount == null) {
				intCount = new Integer(0);
			}
			intCount = new Integer(intCount.intValue() + 1);
			hshWordsFound.put(strWord, intCount);
		}
		
		// Search array, slow search
		for (int i = 0; i < vecRecords.size(); i++) {
			BayesianFilterRecord bsfr = (BayesianFilterRecord)vecRecords.elementAt(i);
			if (bsfr == null) {
				continue;
			}
			
			// Mail from / to / header / body
			if (!bsfr.getTestBody() && blnInBody) {
				continue;
			}
			if (!bsfr.getTestHeader() && !blnInBody) {
				continue;
			}
			
			// Word not contained in line ?
			strWord = bsfr.getWord();
			// Custom words match as substrings anywhere in the lowercased line, so a stored word
			// should be lowercase to ever match; each matching record counts once per line.
			if (strLine.indexOf(strWord) == -1) {
				continue;
			}
			
			// Found, check probability
			double dblProb = bsfr.getProbability() / 100.0;
			// Count probability a
			dblA *= dblProb;
			dblB *= (1 - dblProb);
			// Only the ratio counts: scale both up before they underflow to 0
			if (dblA + dblB < 1E-200) { dblA *= 1E200; dblB *= 1E200; }
			// Query for number of occurances
			Integer intCount = (Integer)hshWordsFound.get(strWord);
			if (intCount == null) {
				intCount = new Integer(0);
			}
			intCount = new Integer(intCount.intValue() + 1);
			hshWordsFound.put(strWord, intCount);
		}		
	}

	/**
	 * Analyze one line
	 * @param strLine line
	 * @exception Throwable error occured
	 */
	public void analyzeBody(String strLine) throws Throwable {
		analyze(strLine, true);
	}
	
	/**
	 * Analyze one line
	 * @param strLine line
	 * @exception Throwable error occured
	 */
	public void analyzeHeader(String strLine) throws Throwable {
		// Analyze subject line like body text
		if ( strLine.toLowerCase().startsWith("subject:")) {
			// Subject text is scored with the body-word rules, not the header rules.
			analyze(strLine, true);
		} else {
			analyze(strLine, false);
		}
	}

	/**
	 * PostAnalyze
	 */
	public void analyzePost() {
		// Analyze RBL first
		rblCheck();
		
		// Do action
		intMailAction = 0;
		int intProb = getProbability();
		
		// Threshold 1 is tried before threshold 2 and only the first one exceeded acts; equal to
		// the threshold does not trigger.
		for (int i = 0; i < 2; i++) {
            int intProbCmp = 0, intAction = 0;
            switch (i) {
                case 0:
                    intProbCmp = bfc.getProbability_1();
                    intAction = bfc.getAction_1();
                    break;
                case 1:
                    intProbCmp = bfc.getProbability_2();
                    intAction = bfc.getAction_2();
                    break;
            }
            
            // Is to low
            if (intProb <= intProbCmp) {
            	continue;
            }
            
        	intMailAction = intAction;
            switch (intMailAction) {
                // Action 0 redirects the mail to the configured address; action 2 only sets
                // intMailAction so processHeader and processNewHeaders tag the subject.
                case 0:                    
                    String strOld = mhr.getMailTo();
                    mhr.setMailTo(bfc.getEMail());
                    log("# Bayesian filter moved " + strOld + " -> " + mhr.getMailTo());
                    break;
                case 1:
                    doDelete();
                    log("# Bayesian filter deleted " + mhr.toString());
                    break;
                case 2:
                    log("# Bayesian filter marked " + mhr.toString());
                    break;
            }
            break;
        }
		
		// Update found words
		BayesianFilterRecord fr = new BayesianFilterRecord();
		// Usage statistics are updated only for hash-found words by their stored key; custom words
		// are stored quoted, so their lookups fail and are silently skipped.
		long lngTime = TimeFactory.getTime();
		Enumeration e = hshWordsFound.keys();
		while (e.hasMoreElements()) {
			String strWord = (String)e.nextElement();
			try {
			    String strRecord = smManager.keyDataRead("BAYESIAN_FILTER_RECORD", strUserToUse, strWord);
			    fr.recordImport(strRecord);
			    fr.setTimesUsed(fr.getTimesUsed() + 1);
			    fr.setLastUsed(lngTime);
			    smManager.keyDataWrite("BAYESIAN_FILTER_RECORD", strUserToUse, strWord, fr.recordExport());				
			} catch (Throwable ex) {
			    // Ignore ...
			}			
		}						
	}

	/**
	 * Dispose
	 */
	public void dispose() {
		if (rbl != null) {
			rbl.dispose();
		}
		if (hshRecords != null) {
			hshRecords.clear();
		}
		if (hshWordsFound != null) {
			hshWordsFound.clear();
		}
		if (vecRBL != null) {
			vecRBL.removeAllElements();
		}
		if (vecRBLResults != null) {
			vecRBLResults.removeAllElements();
		}
		if (vecRecords != null) {
			vecRecords.removeAllElements();
		}
	}


	// ---------------------------------------------------------------------------------------------------------------------
	// Properties
	// ---------------------------------------------------------------------------------------------------------------------
		
	/**
	 * Returns mail probability
	 */
	public int getProbability() {
		// With no matching word or RBL hit both products stay 1, giving 50%. Example: one word at
		// 90% makes A=0.9, B=0.1, so 90%. If init returned early, both are 0 and the division
		// yields NaN.
		double dblProb = dblA / (dblA + dblB);
		return (int)Math.round(dblProb * 100.0);
	}	
	
	/**
	 * Returns probability list as strings
	 * @return list
	 */
	public Vector getProbabilityList() {
		Vector v = new Vector(hshWordsFound.size());
		Enumeration e = hshWordsFound.keys();
		while (e.hasMoreElements()) {
			String strWord = (String)e.nextElement();
			BayesianFilterRecord bfr = (BayesianFilterRecord)hshRecords.get(strWord);
			if (bfr == null) {
				for (int i = 0; i < vecRecords.size(); i++) {
					if (((BayesianFilterRecord)vecRecords.elementAt(i)).getWord().equals(strWord)) {
						bfr = (BayesianFilterRecord)vecRecords.elementAt(i);
					}
				}
			}
			if (bfr == null) {
				continue;
			}
			String strProb = String.valueOf(bfr.getProbability());
			strProb = Helper.rset(strProb, 3, ' ');
			
			String strCount = String.valueOf(((Integer)hshWordsFound.get(strWord)).intValue());
			strCount = Helper.rset(strCount, 3, ' ');
			
			v.addElement(strProb + "% " + strCount + " " + strWord);
		}
		
		Helper.sortVector(v);
		
		// Reverse list quick and dirty
		int n = v.size() - 1;
		for (int j = n - 1 >> 1; j >= 0; --j) {
			Object temp = v.elementAt(j);
			v.setElementAt(v.elementAt(n - j), j);
			v.setElementAt(temp, n - j);
		}
		
		return v; 
	}
	

	// ---------------------------------------------------------------------------------------------------------------------
	// Functions 
	// ---------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Init mail
	 * @param mhr MailHeaderRecord
	 * @param log LogContext
	 * @param sm StorageManager
	 * @param cnf Configuration
	 */
	public void init(MailHeaderRecord mhr, LogContext log, StorageManager sm, Configuration cnf) {
		super.init(mhr, log, sm, cnf);
		
		hshRecords = new Hashtable();
		hshWordsFound = new Hashtable();

		// Disable filtering till configured
		filterDisable();
		
		// Use recv mail by default
		strUserToUse = mhr.getMailTo();
		
		// Find out if bayesian filter is enabled for this user
		for (int i = 0; i < 5; i++) {			
			bfc = readBFC(strUserToUse);
			if (bfc == null) {
				return;
			}
			if (bfc.getWordListSource().length() == 0) {
				break;	
			}
			strUserToUse = bfc.getWordListSource();
		}

		log("D Using Bayesian Filter from " + strUserToUse); 		

		// Read bayesian filter records (probabilities of words)		
		Vector v = smManager.keyDataReadAll("BAYESIAN_FILTER_RECORD", strUserToUse);   
        // Without records, or on any corrupt record below, init returns before filterEnable and
        // before dblA and dblB are set to 1.
        if (v.size() == 0) { 
			return;
        }
		
        for (int i = 0; i < v.size(); i++) {
            String strRecord = smManager.keyDataRead("BAYESIAN_FILTER_RECORD", strUserToUse, (String)v.elementAt(i));
            BayesianFilterRecord fr = new BayesianFilterRecord();
			try {
			    fr.recordImport(strRecord);
			} catch (Throwable ex) {
			    log("? Corrupted bayesian filter record", ex);
			    return;
			}
			
			// Word close tag
			String s = fr.getWord();
			// Words stored in double quotes are custom substring words and have the quotes
			// stripped; all others go to the whole-token hash.
			if (s.startsWith("\"") && s.endsWith("\"")) {
				// Custom word
				s = s.substring(1);
				s = s.substring(0, s.length() - 1);
				fr.setWord(s);
				
				// Add
				vecRecords.addElement(fr);
			} else {
			    // Add normal word
			    hshRecords.put(fr.getWord(), fr);
			}
        }
		
		// Init RBL Words
		rbl = new RBLCheck(log, cnf);

		// Read RBL records
		v = smManager.keyDataReadAll(BayesianRBLRecord.KEYDATA_APPL_RECORD, strUserToUse);   
        vecRBL = new Vector(v.size());
        
		for (int i = 0; i < v.size(); i++) {
            String strRecord = smManager.keyDataRead(BayesianRBLRecord.KEYDATA_APPL_RECORD, strUserToUse, (String)v.elementAt(i));
            BayesianRBLRecord rr = new BayesianRBLRecord();
			try {
			    rr.recordImport(strRecord);
			} catch (Throwable ex) {
			    log("? Corrupted bayesian RBL record", ex);
			    return;
			}
			vecRBL.addElement(rr);
        }		
		
		// Enable filtering
		vecRBLResults = new Vector();
		filterEnable();
		dblA = 1;
		dblB = 1;
	}
	
	/**
	 * Process body (pass)
	 */
	public String processBody(String strLine) {
		return strLine;
	}
	
	/**
	 * Process header
	 */
	public String processHeader(String strLine) {
		// Tag subject once if mail is marked
		if (!blnSubjectFound && (intMailAction == 2) && strLine.toLowerCase().startsWith("subject:")) {
			String strSubject = strLine.substring("subject:".length()).trim();
			strLine = "Subject: " + bfc.getMarker() + " " + getProbability() + "% " + strSubject;
			blnSubjectFound = true;
		}
		return strLine;
	}
	
	/**
	 * Process new headers
	 * @param strLine headers
	 * @return result
	 */
	public String processNewHeaders(String strLine) throws Throwable {
		StringBuffer strb = new StringBuffer(strLine);
		// A marked mail that had no Subject header gets one here, carrying just the marker and the
		// probability.
		if ((intMailAction == 2) && !blnSubjectFound) {
			strb.append("\r\n");
			strb.append("Subject: ");
			strb.append(bfc.getMarker());
			strb.append(" ");
			strb.append(getProbability());
			strb.append("%");			
		}
		strb.append("\r\n");
		strb.append("X-Bayesian-Filter Spam Probability ");
		strb.append(getProbability());
		strb.append("%");
		Vector v = getProbabilityList();
		for (int i = 0; i < v.size(); i++) {
			strb.append("\r\n");
			strb.append("X-Bayesian-Filter Word ");
			strb.append(v.elementAt(i));
		}
		for (int i = 0; i < vecRBLResults.size(); i++) {
			strb.append("\r\n");
			strb.append("X-Bayesian-Filter RBL ");
			strb.append(vecRBLResults.elementAt(i));
		}
		return strb.toString();
	}
	
	/**
	 * Process post (pass)
	 */
	public String processPost(String strLine) {
		return strLine;
	}

	private void rblCheck() {			
		// Get ip
		String strRoutedIP = mhr.getRoutedIP();
		vecRBLResults.addElement("Checking IP " + strRoutedIP);
		// Results are recorded as header text even when the check is skipped, so X-Bayesian-Filter
		// RBL lines always explain why.
		if (strRoutedIP.length() == 0) {
			vecRBLResults.addElement("-- not checked, no routed ip found --");
			return;
		}
		
		// Check if is transit mail
		if (mhr.getExternalMail()) {
			vecRBLResults.addElement("-- not checked, transit mail --");
			return;
		}
		
		// Check if the mail is from a known domain.
		// If so, it's a new mail stored by a relay host, check is useless then
		String strDomain = Helper.splitUserName_getDomain(mhr.getMailFrom());
		if (smManager.domainRead(strDomain) != null) {
			vecRBLResults.addElement("-- not checked, sender is local --");
			return;
		}
				
		// RBL check
		for (int i = 0; i < vecRBL.size(); i++) {
			BayesianRBLRecord rr = (BayesianRBLRecord)vecRBL.elementAt(i);

			// Query check
			if (rbl.check(strRoutedIP, rr.getServer(), rr.getResponse())) {
				double dblProb = rr.getProbability() / 100.0;
				
				// Count probability a
				dblA *= dblProb;
				dblB *= (1 - dblProb);
				if (dblA + dblB < 1E-200) { dblA *= 1E200; dblB *= 1E200; }
				
				vecRBLResults.addElement(rr.getProbability() + "% " + rbl.getMessage());				
			} else {					 
				vecRBLResults.addElement("passed " + rr.getServer());					
			}
		}
	}
	
	/**
	 * Read the filter configuration
	 * @param strUser user name
	 * @return BayesianFilterConfig or null
	 */
	private BayesianFilterConfig readBFC(String strUser) {
	    BayesianFilterConfig bfc = new BayesianFilterConfig();
        String strRecord = smManager.keyDataRead("BAYESIAN_FILTER_CONFIG", strUser, "config");
        if (strRecord == null) {
			return null;
        }
        try {
		    bfc.recordImport(strRecord);
		    return bfc;
		} catch (Throwable ex) {
		    log("? Corrupted config record", ex);
		}		
		return null;
	}

}
