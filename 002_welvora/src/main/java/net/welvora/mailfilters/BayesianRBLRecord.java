package net.welvora.mailfilters;

import java.io.Serializable;

import net.welvora.storage.StorageRecord;
import net.welvora.util.Helper;

public class BayesianRBLRecord
	extends StorageRecord
	implements Serializable
{

	// ---------------------------------------------------------------------------------------------------------------------
	// Description: Bayesian rbl record
	// ---------------------------------------------------------------------------------------------------------------------

	
	// ---------------------------------------------------------------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * KeyData Application record
     */
    public static final String KEYDATA_APPL_RECORD = "BAYESIAN_RBL_RECORD";
    
     
	// ---------------------------------------------------------------------------------------------------------------------
	// Variables
	// ---------------------------------------------------------------------------------------------------------------------
	
    /**
     * User name (key string)
     */
    private String strUserName = null;
    
    /**
     * Server DNS
     */
    private String strServer = null;
    
    /**
     * RBL server response 
     */
    private String strResponse = null;
    
    /**
     * Probability factor
     */
    private int intProbability = 0;
	
    
	// ---------------------------------------------------------------------------------------------------------------------
	// Construction / Destruction
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * Construct the object
     */
    public BayesianRBLRecord() {
        init();
    }
    

    // ---------------------------------------------------------------------------------------------------------------------
	// Properties
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * Returns number indicating how much this rule counts (in %)
     * @return 0 to 100
     */
    public int getProbability() {
        return intProbability;
    }
    
    /**
     * Returns the expected server response
     * @return response string
     */
    public String getResponse() {
        return strResponse;
    }
    
    /**
     * Returns server name or ip
     * @return DNS name or ip
     */
    public String getServer() {
        return strServer;
    }
    
    /**
     * Returns username where this record is available
     * @return username
     */
    public String getUserName() {
        return strUserName;
    }    
    
    // ---------------------------------------------------------------------------------------------------------------------
	// Functions
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * Inits the bayesian rbl record
     */
    public void init() {
        strUserName = "";
        strServer = "";
        strResponse = "";
        intProbability = 0;
    }
    
    /**
     * Dump record content
     * @return record
     */
    public String recordExport() {
        StringBuffer strb = new StringBuffer();
        strb.append(strUserName);
        strb.append('\u0014');
        strb.append(strServer);
        strb.append('\u0014');
        strb.append(strResponse);
        strb.append('\u0014');
        strb.append(intProbability);
        strb.append('\u0014');
        return strb.toString(); 
    }
    
    /**
     * Load record content
     * @param strRecord record
     */
    public void recordImport(String strRecord) {
        initTokenizer(strRecord);
        strUserName = nextToken();
        strServer = nextToken();
        strResponse = nextToken();
        // A non-numeric probability field throws NumberFormatException, which callers treat as a
        // corrupt record.
        intProbability = Integer.parseInt(nextToken());
    }    
    
    // ---------------------------------------------------------------------------------------------------------------------
	// Setters
	// ---------------------------------------------------------------------------------------------------------------------

    /**
     * Sets the probability
     * @param intValue 0 to 100
     */
    public void setProbability(int intValue) {
        intProbability = intValue;
    }
    
    /**
     * Sets the server response string like "host at host service block"
     * @param strValue response string
     */
    public void setResponse(String strValue) {
        // Setters cap lengths at 60, 50 and 129 characters; server and user name are lowercased so
        // lookups are case-insensitive.
        strResponse = Helper.limit(strValue, 60);
    }
    
    /**
     * Sets the server domain or ip
     * @param strValue server name
     */
    public void setServer(String strValue) {
        strServer = Helper.toLowerCase(Helper.limit(strValue, 50));
    }
    
    /**
     * Sets the username
     * @param strValue username
     */
    public void setUserName(String strValue) {
        strUserName = Helper.toLowerCase(Helper.limit(strValue, 129));
    }
 
    /**
     * String representation of the record
     * @return string
     */
    public String toString() {
        return getUserName() + "/" + getServer();
    }
	
}
