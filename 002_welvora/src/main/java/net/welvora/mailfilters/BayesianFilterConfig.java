package net.welvora.mailfilters;

import java.io.Serializable;

import net.welvora.storage.StorageRecord;

/**
 * This is one stored record per user. recordExport and recordImport must handle the same fields in
 * the same order.
 */
public class BayesianFilterConfig
	extends StorageRecord
	implements Serializable
{

	// ---------------------------------------------------------------------------------------------------------------------
	// Description: Bayesian filter configuration of one user
	// ---------------------------------------------------------------------------------------------------------------------

	
	// ---------------------------------------------------------------------------------------------------------------------
	// Variables
	// ---------------------------------------------------------------------------------------------------------------------
	
    /**
     * User name (key string)
     */
    private String strUserName = null;
    
    /**
     * User whose word list is used, "" = own list
     */
    private String strWordListSource = null;
    
    /**
     * Thresholds and their actions (0 = move to e-mail, 1 = delete, 2 = mark)
     */
    private int intProbability_1 = 0, intAction_1 = 0, intProbability_2 = 0, intAction_2 = 0;
    
    /**
     * E-mail address for the move action
     */
    private String strEMail = null;
    
    /**
     * Subject marker for the mark action
     */
    private String strMarker = null;
	
    
	// ---------------------------------------------------------------------------------------------------------------------
	// Construction / Destruction
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * Construct the object
     */
    public BayesianFilterConfig() {
        // All fields start as "" or 0, never null, so an export never writes the text "null".
        init();
    }
    

    // ---------------------------------------------------------------------------------------------------------------------
	// Properties
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * Returns action of threshold 1
     * @return 0 = move, 1 = delete, 2 = mark
     */
    public int getAction_1() {
        return intAction_1;
    }
    
    /**
     * Returns action of threshold 2
     * @return 0 = move, 1 = delete, 2 = mark
     */
    public int getAction_2() {
        return intAction_2;
    }
    
    /**
     * Returns e-mail address for the move action
     * @return address
     */
    public String getEMail() {
        return strEMail;
    }
    
    /**
     * Returns subject marker
     * @return marker
     */
    public String getMarker() {
        return strMarker;
    }
    
    /**
     * Returns threshold 1
     * @return 0 to 100
     */
    public int getProbability_1() {
        return intProbability_1;
    }
    
    /**
     * Returns threshold 2
     * @return 0 to 100
     */
    public int getProbability_2() {
        return intProbability_2;
    }
    
    /**
     * Returns user whose word list is used
     * @return username, "" = own list
     */
    public String getWordListSource() {
        return strWordListSource;
    }
    
    // ---------------------------------------------------------------------------------------------------------------------
	// Functions
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * Inits the bayesian filter configuration
     */
    public void init() {
        // The user name is reset too, so a reused object keeps nothing from the previous record.
        strUserName = "";
        strWordListSource = "";
        intProbability_1 = 0;
        intAction_1 = 0;
        intProbability_2 = 0;
        intAction_2 = 0;
        strEMail = "";
        strMarker = "";
    }
    
    /**
     * Dump record content
     * @return record
     */
    public String recordExport() {
        // The format is 8 fields, each followed by U+0014, e.g. user, "", 80, 0, 95, 1, address,
        // marker. Values are written unescaped and so must not contain U+0014.
        StringBuffer strb = new StringBuffer();
        strb.append(strUserName);
        strb.append('\u0014');
        strb.append(strWordListSource);
        strb.append('\u0014');
        strb.append(intProbability_1);
        strb.append('\u0014');
        strb.append(intAction_1);
        strb.append('\u0014');
        strb.append(intProbability_2);
        strb.append('\u0014');
        strb.append(intAction_2);
        strb.append('\u0014');
        strb.append(strEMail);
        strb.append('\u0014');
        strb.append(strMarker);
        strb.append('\u0014');
        // The separator after the last field is part of the format.
        return strb.toString(); 
    }
    
    /**
     * Load record content
     * @param strRecord record
     */
    public void recordImport(String strRecord) {
        // Reset first, so no value of an earlier record survives in this object.
        init();
        initTokenizer(strRecord);
        // The fields must be read in exactly the order recordExport writes them.
        strUserName = nextToken();
        strWordListSource = nextToken();
        intProbability_1 = nextTokenInteger();
        intAction_1 = nextTokenInteger();
        intProbability_2 = nextTokenInteger();
        intAction_2 = nextTokenInteger();
        strEMail = nextToken();
        strMarker = nextToken();
    }    
    
    // ---------------------------------------------------------------------------------------------------------------------
	// Setters
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * Sets action of threshold 1
     * @param intValue 0 = move, 1 = delete, 2 = mark
     */
    public void setAction_1(int intValue) {
        // There is no range check; values other than 0, 1 and 2 are stored as given.
        intAction_1 = intValue;
    }
    
    /**
     * Sets action of threshold 2
     * @param intValue 0 = move, 1 = delete, 2 = mark
     */
    public void setAction_2(int intValue) {
        intAction_2 = intValue;
    }
    
    /**
     * Sets e-mail address for the move action
     * @param strValue address
     */
    public void setEMail(String strValue) {
        strEMail = strValue;
    }
    
    /**
     * Sets subject marker
     * @param strValue marker
     */
    public void setMarker(String strValue) {
        strMarker = strValue;
    }
    
    /**
     * Sets threshold 1
     * @param intValue 0 to 100
     */
    public void setProbability_1(int intValue) {
        // The value is not clamped to 0 to 100.
        intProbability_1 = intValue;
    }
    
    /**
     * Sets threshold 2
     * @param intValue 0 to 100
     */
    public void setProbability_2(int intValue) {
        intProbability_2 = intValue;
    }
    
    /**
     * Sets the username
     * @param strValue username
     */
    public void setUserName(String strValue) {
        strUserName = strValue;
    }
    
    /**
     * Sets user whose word list is used
     * @param strValue username, "" = own list
     */
    public void setWordListSource(String strValue) {
        strWordListSource = strValue;
    }
	
}
