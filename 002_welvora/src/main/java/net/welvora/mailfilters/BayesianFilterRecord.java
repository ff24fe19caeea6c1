package net.welvora.mailfilters;

import java.io.Serializable;

import net.welvora.storage.StorageRecord;

/**
 * This is one stored record per word and user. recordExport and recordImport must handle the same
 * fields in the same order.
 */
public class BayesianFilterRecord
	extends StorageRecord
	implements Serializable
{

	// ---------------------------------------------------------------------------------------------------------------------
	// Description: Bayesian filter record, one word of a user's word list
	// ---------------------------------------------------------------------------------------------------------------------

	
	// ---------------------------------------------------------------------------------------------------------------------
	// Variables
	// ---------------------------------------------------------------------------------------------------------------------
	
    /**
     * User name (key string)
     */
    private String strUserName = null;
    
    /**
     * Word, in double quotes for a substring word
     */
    private String strWord = null;
    
    /**
     * Spam probability of the word
     */
    private int intProbability = 0;
    
    /**
     * Test the word in the body / in the header
     */
    private boolean blnTestBody = false, blnTestHeader = false;
    
    /**
     * Number of mails the word was found in
     */
    private int intTimesUsed = 0;
    
    /**
     * Time the word was found last
     */
    private long lngLastUsed = 0;
	
    
	// ---------------------------------------------------------------------------------------------------------------------
	// Construction / Destruction
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * Construct the object
     */
    public BayesianFilterRecord() {
        // All fields start as "", 0 or false, so an export never writes the text "null".
        init();
    }
    

    // ---------------------------------------------------------------------------------------------------------------------
	// Properties
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * Returns time the word was found last
     * @return time in ms
     */
    public long getLastUsed() {
        return lngLastUsed;
    }
    
    /**
     * Returns how much this word counts (in %)
     * @return 0 to 100
     */
    public int getProbability() {
        return intProbability;
    }
    
    /**
     * Returns if the word is searched in the body
     * @return true if so
     */
    public boolean getTestBody() {
        return blnTestBody;
    }
    
    /**
     * Returns if the word is searched in the header
     * @return true if so
     */
    public boolean getTestHeader() {
        return blnTestHeader;
    }
    
    /**
     * Returns number of mails the word was found in
     * @return count
     */
    public int getTimesUsed() {
        return intTimesUsed;
    }
    
    /**
     * Returns the word
     * @return word
     */
    public String getWord() {
        return strWord;
    }
    
    // ---------------------------------------------------------------------------------------------------------------------
	// Functions
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * Inits the bayesian filter record
     */
    public void init() {
        strUserName = "";
        strWord = "";
        intProbability = 0;
        blnTestBody = false;
        blnTestHeader = false;
        intTimesUsed = 0;
        lngLastUsed = 0;
    }
    
    /**
     * Dump record content
     * @return record
     */
    public String recordExport() {
        // The format is 7 fields, each followed by U+0014, e.g. user, "\"free\"", 90, true, false,
        // 3, time in ms. Values are written unescaped and so must not contain U+0014.
        StringBuffer strb = new StringBuffer();
        strb.append(strUserName);
        strb.append('\u0014');
        strb.append(strWord);
        strb.append('\u0014');
        strb.append(intProbability);
        strb.append('\u0014');
        // Booleans are written as the text true/false, which nextTokenBoolean reads back.
        strb.append(blnTestBody);
        strb.append('\u0014');
        strb.append(blnTestHeader);
        strb.append('\u0014');
        strb.append(intTimesUsed);
        strb.append('\u0014');
        // The time is written in ms as decimal text and read back with nextTokenLong.
        strb.append(lngLastUsed);
        strb.append('\u0014');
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
        strUserName = nextToken();
        // The word keeps its double quotes, so the quoted and unquoted forms stay separate
        // records.
        strWord = nextToken();
        intProbability = nextTokenInteger();
        blnTestBody = nextTokenBoolean();
        blnTestHeader = nextTokenBoolean();
        intTimesUsed = nextTokenInteger();
        lngLastUsed = nextTokenLong();
    }    
    
    // ---------------------------------------------------------------------------------------------------------------------
	// Setters
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * Sets the time the word was found last
     * @param lngValue time in ms
     */
    public void setLastUsed(long lngValue) {
        lngLastUsed = lngValue;
    }
    
    /**
     * Sets the probability
     * @param intValue 0 to 100
     */
    public void setProbability(int intValue) {
        // The value is not clamped to 0 to 100.
        intProbability = intValue;
    }
    
    /**
     * Sets if the word is searched in the body
     * @param blnValue true if so
     */
    public void setTestBody(boolean blnValue) {
        blnTestBody = blnValue;
    }
    
    /**
     * Sets if the word is searched in the header
     * @param blnValue true if so
     */
    public void setTestHeader(boolean blnValue) {
        blnTestHeader = blnValue;
    }
    
    /**
     * Sets the number of mails the word was found in
     * @param intValue count
     */
    public void setTimesUsed(int intValue) {
        // There is no range check on the count.
        intTimesUsed = intValue;
    }
    
    /**
     * Sets the username
     * @param strValue username
     */
    public void setUserName(String strValue) {
        strUserName = strValue;
    }
    
    /**
     * Sets the word
     * @param strValue word
     */
    public void setWord(String strValue) {
        strWord = strValue;
    }
	
}
