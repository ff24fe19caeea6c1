package de.norvania.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

//Headline: An class to read INI files
public class IniManager {
    /**
     * Every line of the file is kept in vecData in file order, so save() writes comments, blank
     * lines and unparsed lines back where they were.
     */
    private static final String SECTIONMARKER_LEFT = "[";
    private static final String SECTIONMARKER_RIGHT = "]";
    private static final String COMMENTCHARS = "#;!";
    private static final String SEPARATOR = "=";

    /**
     * Entry.intType takes one of these codes; an Entry stays at -1 until the parser or a setter
     * assigns one.
     */
    static final int TYPE_EMTPY = 0, TYPE_COMMENT = 1, TYPE_SECTION = 2, TYPE_DATA = 3, TYPE_UNKNOWN=4;

    /**
     * One file line. For comments and unknown lines strKey holds the whole trimmed line, comment
     * character included; strData is only set for TYPE_DATA.
     */
    class Entry {
        int intType = -1;
        String strKey = null;
        String strData = null;

        /**
         * save() hashes this text to keep its checksums in step with load(); data lines differ
         * from the written form only by the leading space, which trimming removes.
         */
        public String toString() {
            switch (intType) {
                case TYPE_EMTPY:
                    return "";
                case TYPE_COMMENT:
                    return strKey;
                case TYPE_SECTION:
                    return new StringBuffer(SECTIONMARKER_LEFT).append(strKey).append(
                            SECTIONMARKER_RIGHT).toString();
                case TYPE_DATA:
                    return new StringBuffer(String.valueOf(strKey)).append(SEPARATOR)
                            .append(strData).toString();
                default:
                    return "????";
            }
        }
    }

    private File flFile = null;
    private Vector<Entry> vecData = new Vector<Entry>();
    private boolean blnHasLoaded = false;
    //3 checksums for detecting changes (external access)
    private long lngCheckSum1 = 0;
    private long lngCheckSum2 = 0;
    /**
     * Holds the file's lastModified value from the last load or save.
     */
    private long lngCheckSum3 = 0;

    /**
     * @param flFile File ini file for this object
     */
    public IniManager(File flFile) {
        // Loads at once; a missing file leaves the data empty and hasLoaded() false, and a later
        // save() creates the file.
        this.flFile = flFile;
        load();
    }

    /**
     * @param strFile String ini filename to parse, tries to load if file exists
     */
    public IniManager(String strFile) {
        flFile = new File(strFile);
        load();
    }

    /**
     * Delete all keys with the given name
     * @param strSection Section to examine (case-insensitive)
     * @param strKey key to drop (case-insensitive)
     */
    public void dropKeys(String strSection, String strKey) {
        // An empty array makes setPropertiesString remove every matching entry and insert nothing.
        setPropertiesString(strSection, strKey, new String[0]);
    }

    /**
     * Delete all keys from a given section (other data preserved)
     * If selected Section does not exist, do nothing
     * @param strSection Section to delete (case-insensitive)
     */
    public void dropSection(String strSection) {
        boolean blnInSection = false;

        // With an empty name the entries before the first section header count as the section, so
        // comments and blank lines there are removed too.
        if (strSection.length() == 0)
            blnInSection = true;

        for (int i = 0; i < vecData.size(); i++) {
            Entry e = vecData.elementAt(i);
            if (e.intType == TYPE_SECTION) {
                // Only the first section with this name is removed; the next header of any name
                // ends the method.
                if (blnInSection)
                    return;
                blnInSection = e.strKey.equalsIgnoreCase(strSection);
            }

            // The header itself is removed with its content; i-- revisits the slot the following
            // entry shifted into.
            if (blnInSection) {
                vecData.removeElementAt(i);
                i--;
            }
        }
    }

    /**
     * Get all different keys in a section
     * An empty string for the section will
     * return all keys before the first section marker
     * @param strSection Section to examine
     * @return Enumeration Enumeration of keys as string. Even if strSection doesn't exist.
     */
    public Enumeration getKeys(String strSection) {
        Vector<String> vecKeys = new Vector<String>();
        boolean blnInSection = false;

        // An empty name lists the keys before the first section header.
        if (strSection.length() == 0)
            blnInSection = true;

        for (int i = 0; i < vecData.size(); i++) {
            Entry e = vecData.elementAt(i);
            if (e.intType == TYPE_SECTION) {
                // Stops at the header after the first match, so a section name repeated later only
                // contributes the keys of its first occurrence.
                if (blnInSection)
                    break;
                blnInSection = e.strKey.equalsIgnoreCase(strSection);
            } else if (e.intType == TYPE_DATA) {
                if (blnInSection) {
                    // Duplicates are dropped with case-sensitive equals while lookups ignore case,
                    // so "Port" and "port" are both listed.
                    if (vecKeys.indexOf(e.strKey) == -1)
                        vecKeys.addElement(e.strKey);
                }
            }
        }

        return vecKeys.elements();
    }


    /**
     * Get all data from a key
     * If key does not exist, return empty array
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @return String[] Data as String, see description
     */
    public String[] getPropertiesString(String strSection, String strKey) {
        return getPropertiesString(strSection, strKey, new String[0]);
    }

    /**
     * Get all data from a key
     * If key does not exist, put default values and return them
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @param strDefaults Default values to set and return
     * @return String[] Data as String, see description
     */
    public String[] getPropertiesString(String strSection, String strKey,
                                        String[] strDefaults) {
        VectorInt vecIdx = match(strSection, strKey);

        // Reading a missing key writes the defaults into the data, so the next save() stores them;
        // null defaults return null and write nothing.
        if (vecIdx.size() == 0) {
            if (strDefaults != null)
                setPropertiesString(strSection, strKey, strDefaults);
            return strDefaults;
        }

        String[] strValues = new String[vecIdx.size()];
        // One value per matching line in file order, collected from every header with this section
        // name.
        for (int i = 0; i < vecIdx.size(); i++) {
            Entry e = vecData.elementAt(vecIdx.elementAt(i));
            strValues[i] = e.strData;
        }
        return strValues;
    } /* getPropertiesString */

    /**
     * Get data from a key
     * Data will be interpreted as a boolean value
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @return boolean Result, see description
     */
    public boolean getPropertyBoolean(String strSection, String strKey) {
        return getPropertyBoolean(strSection, strKey, false);
    }

    /**
     * Get data from a key
     * Data will be interpreted as a boolean value
     * If key does not exist, return default value
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @param blnDefault default boolean value
     * @return boolean Result, see description
     */
    public boolean getPropertyBoolean(String strSection, String strKey,
                                      boolean blnDefault) {
        // Only the exact text "1" reads as true; "true" or "yes" read as false. A missing key gets
        // "1" or "0" stored.
        return getPropertyString(strSection, strKey, (blnDefault ? "1" : "0")).equals("1");
    }

    /**
     * Get data from a key
     * Data will be interpreted as a double value
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @return double Result, see description
     */
    public double getPropertyDouble(String strSection, String strKey) {
        return getPropertyDouble(strSection, strKey, 0);
    }

    /**
     * Get data from a key
     * Data will be interpreted as a double value
     * If key does not exist, return default value
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @param dblDefault default double value
     * @return double Result, see description
     */
    public double getPropertyDouble(String strSection, String strKey,
                                    double dblDefault) {
        try {
            return Double.valueOf(getPropertyString(strSection, strKey,
                    String.valueOf(dblDefault))).doubleValue();
        } catch (NumberFormatException e) {
            // The message names section and key, e.g. "Cannot parse value '[net] timeout'"; the
            // NumberFormatException is not kept as cause.
            throw new RuntimeException(new StringBuffer(
                    "Cannot parse value '[").append(strSection).append(
                                      "] ").append(strKey).append(
                                      "'").toString());
        }
    }

    /**
     * Get data from a key
     * Data will be interpreted as an array of double values
     * Comma is used for spliting
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @return double[] Result, see description
     */
    public double[] getPropertyDoubleAsArray(String strSection, String strKey) {
        return getPropertyDoubleAsArray(strSection, strKey, new double[0]);
    }

    /**
     * Get data from a key
     * Data will be interpreted as an array of double values
     * Comma is used for spliting
     * If key does not exist, return default values
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @param dblDefaults default double values
     * @return double[] Result, see description
     */
    public double[] getPropertyDoubleAsArray(String strSection, String strKey,
                                             double[] dblDefaults) {
        String[] strDefaults = new String[dblDefaults.length];
        for (int i = 0; i < dblDefaults.length; i++)
            strDefaults[i] = String.valueOf(dblDefaults[i]);

        String[] s = getPropertyStringAsArray(strSection, strKey,
                                              strDefaults);
        double[] x = new double[s.length];
        // A malformed token throws NumberFormatException directly, without the section and key
        // message of getPropertyDouble.
        for (int i = 0; i < x.length; i++)
            x[i] = Double.valueOf(s[i]).doubleValue();

        return x;
    }

    /**
     * Get data from a key
     * Data will be interpreted as an int value
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @return int Result, see description
     */
    public int getPropertyInt(String strSection, String strKey) {
        return getPropertyInt(strSection, strKey, 0);
    }

    /**
     * Get data from a key
     * Data will be interpreted as an int value
     * If key does not exist, return default value
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @param intDefault default int value
     * @return int Result, see description
     */
    public int getPropertyInt(String strSection, String strKey, int intDefault) {
        // A value with a fraction such as "1.5" fails Long.parseLong and throws.
        return (int) getPropertyLong(strSection, strKey, intDefault);
    }

    /**
     * Get data from a key
     * Data will be interpreted as an array of int values
     * Comma is used for spliting
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @return int[] Result, see description
     */
    public int[] getPropertyIntAsArray(String strSection, String strKey) {
        return getPropertyIntAsArray(strSection, strKey, new int[0]);
    }

    /**
     * Get data from a key
     * Data will be interpreted as an array of int values
     * Comma is used for spliting
     * If key does not exist, return default values
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @param intDefaults Default int values
     * @return int[] Result, see description
     */
    public int[] getPropertyIntAsArray(String strSection, String strKey,
                                       int[] intDefaults) {
        String[] strDefaults = new String[intDefaults.length];
        for (int i = 0; i < intDefaults.length; i++)
            strDefaults[i] = String.valueOf(intDefaults[i]);

        String[] s = getPropertyStringAsArray(strSection, strKey,
                                              strDefaults);
        int[] x = new int[s.length];
        // Tokens are not trimmed, so "1, 2" throws on " 2"; lists must be written without spaces.
        for (int i = 0; i < x.length; i++)
            x[i] = Integer.valueOf(s[i]).intValue();

        return x;
    }

    /**
     * Get data from a key
     * Data will be interpreted as an long value
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @return long Result, see description
     */
    public long getPropertyLong(String strSection, String strKey) {
        return getPropertyLong(strSection, strKey, 0);
    }

    /**
     * Get data from a key
     * Data will be interpreted as a long value
     * If key does not exist, return default values
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @param lngDefault default long value
     * @return long Result, see description
     */
    public long getPropertyLong(String strSection, String strKey,
                                long lngDefault) {
        try {
            // Long.parseLong accepts only an optional sign and decimal digits; "0x10" or "1.0" end
            // in the RuntimeException below.
            return Long.parseLong(getPropertyString(strSection, strKey,
                    String.valueOf(lngDefault)));
        } catch (NumberFormatException e) {
            throw new RuntimeException(new StringBuffer(
                    "Cannot parse value '[").append(strSection).append(
                                      "] ").append(strKey).append(
                                      "'").toString());
        }
    }

    /**
     * Get data from a key
     * Data will be interpreted as an array of long values
     * Comma is used for spliting
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @return long[] Result, see description
     */
    public long[] getPropertyLongAsArray(String strSection, String strKey) {
        return getPropertyLongAsArray(strSection, strKey, new long[0]);
    }

    /**
     * Get data from a key
     * Data will be interpreted as an array of long values
     * Comma is used for spliting
     * If key does not exist, return default value
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @param lngDefaults default long values
     * @return long[] Result, see description
     */
    public long[] getPropertyLongAsArray(String strSection, String strKey,
                                         long[] lngDefaults) {
        String[] strDefaults = new String[lngDefaults.length];
        for (int i = 0; i < lngDefaults.length; i++)
            strDefaults[i] = String.valueOf(lngDefaults[i]);

        String[] s = getPropertyStringAsArray(strSection, strKey,
                                              strDefaults);
        long[] x = new long[s.length];
        // Same rule as for int arrays: tokens must not contain spaces.
        for (int i = 0; i < x.length; i++)
            x[i] = Long.valueOf(s[i]).longValue();

        return x;
    }


    /**
     * Get data from a key
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @return String Result, see description
     */
    public String getPropertyString(String strSection, String strKey) {
        return getPropertyString(strSection, strKey, "");
    }

    /**
     * Get data from a key
     * If key does not exist, return default values
     * Returns empty String if key does not exist and no defaults set
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @param strDefault Default String values
     * @return String Result, see description
     */
    public String getPropertyString(String strSection, String strKey,
                                    String strDefault) {
        String[] s = getPropertiesString(strSection, strKey,
                                         new String[] {strDefault});
        return (s == null ? "" : s[0]); //java oddity: getProperties... returns null if no defaults set
    }

    /**
     * Get data from a key
     * Data will be interpreted as an array of String values
     * Comma is used for spliting
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @return String[] Result, see description
     */
    public String[] getPropertyStringAsArray(String strSection, String strKey) {
        // The default {""} joins to "", so a missing key is stored with an empty value and {""} is
        // returned.
        return getPropertyStringAsArray(strSection, strKey, new String[] {""});
    }

    /**
     * Get data from a key
     * Data will be interpreted as an array of String values
     * Comma is used for spliting
     * If key does not exist, return default values
     * @param strSection Section where key should have been found (case-insensitive)
     * @param strKey key to return data for (case-insensitive)
     * @param strDefaults default String values
     * @return String[] Result, see description
     */
    public String[] getPropertyStringAsArray(String strSection, String strKey,
            String[] strDefaults) {
        // For a missing key this call already stores an empty value; the block below then
        // overwrites it with the joined defaults.
        String s = getPropertyString(strSection, strKey);

        // An existing key with an empty value is treated like a missing one and gets the defaults
        // written.
        if (s == null || s.length() == 0) {
            if (strDefaults != null) {
                String strJoined = "";
                // e.g. defaults {"a","b"} build "a,b,", and the trailing comma is cut to store
                // "a,b"; an empty array stores "".
                for (int i = 0; i < strDefaults.length; i++)
                    strJoined = new StringBuffer(strJoined).append(strDefaults[i]).append(",").
                         toString();

                if (strJoined.length() > 0)
                    strJoined = strJoined.substring(0, strJoined.length() - 1); //drop trailing comma
                setPropertyString(strSection, strKey, strJoined);
                return strDefaults;
            } else
                return strDefaults;
        }

        // StringTokenizer skips empty fields: "a,,b" gives {"a","b"} and "," gives an empty array.
        StringTokenizer strt = new StringTokenizer(s, ",");
        String[] x = new String[strt.countTokens()];
        for (int i = 0; i < x.length; i++)
            x[i] = strt.nextToken();

        return x;
    }

    /**
     * Get a list of all sections
     * @return Enumeration Enumeration of keys as string. Empty if no sections
     */
    public Enumeration getSections() {
        Vector<String> vecSections = new Vector<String>();

        // Sections come in first-seen order; a name repeated with different case is listed once
        // per spelling.
        for (int i = 0; i < vecData.size(); i++) {
            Entry e = vecData.elementAt(i);
            if (e.intType == TYPE_SECTION)
                if (vecSections.indexOf(e.strKey) == -1)
                    vecSections.addElement(e.strKey);
        }

        return vecSections.elements();
    }

    /**
     * Check to see if the file loaded successfully
     * @return boolean  Yes, if loaded successfully, No if an error occurred or file is empty
     */
    public boolean hasLoaded() {
        return blnHasLoaded;
    }

    /**
     * Check to see if ini has been modified by another application (filecontent only)
     *
     * @return boolean Yes, if something has changed. It's up to external methods
     * to reload the ini (there is no automatic detection)
     */
    public boolean isModified() {
        long lngCSum1 = 0;
        long lngCSum2 = 0;

        if (!flFile.exists())
            return false; //see initial load()-call
        if (lngCheckSum3 == flFile.lastModified())
            return false; //no real change

        // Lines are filtered and hashed exactly as in load() and save(), so a touched file with
        // identical content is not reported.
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(flFile));
            String strBuffer = null;
            while ((strBuffer = br.readLine()) != null) {
                strBuffer = strBuffer.trim();
                if (strBuffer.length() == 0)
                    continue;
                if (COMMENTCHARS.indexOf(strBuffer.charAt(0)) != -1)
                    continue; //skip comments
                // The sum keeps 15 bits, e.g. lines "a" and "b" hash to 97 and 98, giving 195.
                // Both sums ignore line order.
                lngCSum1 = (lngCSum1 + strBuffer.hashCode()) & 0x7fff;
                lngCSum2 = lngCSum2 ^ strBuffer.hashCode();
            }
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            HelperIO.close(br);
        }

        if (lngCSum1 == lngCheckSum1 && lngCSum2 == lngCheckSum2)
            return false;
        else
            return true;
    }

    /**
     * Loads IniManager by parsing the ini file
     * All variable for the IniManager (!) will be reseted
     * Empty lines, comments and key=value pairs will be kept in memory for
     * later saving.
     */
    private void load() {
        // Start state for a missing file: no entries, zero sums, hasLoaded() false.
        vecData.removeAllElements();

        blnHasLoaded = false;
        lngCheckSum1 = 0;
        lngCheckSum2 = 0;
        lngCheckSum3 = 0; //all variable for the IniManager will be reseted!

        if (!flFile.exists())
            return;

        // The timestamp is taken before reading, for comparison in isModified().
        lngCheckSum3 = flFile.lastModified();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(flFile));
            String strBuffer = null;
            while ((strBuffer = br.readLine()) != null) {
                // Leading indentation is not kept; save() writes data lines with one leading space
                // instead.
                strBuffer = strBuffer.trim();

                Entry e = new Entry();

                if (strBuffer.length() == 0) {
                    e.intType = TYPE_EMTPY;
                    vecData.addElement(e);
                    continue;
                }

                //If first char is comment char, keep comment
                if (COMMENTCHARS.indexOf(strBuffer.charAt(0)) != -1) {
                    e.intType = TYPE_COMMENT;
                    e.strKey = strBuffer;
                    vecData.addElement(e);
                    continue;
                }

                // Comments and blank lines never enter the sums, so editing them is not seen by
                // isModified(); section, data and unknown lines are.
                lngCheckSum1 = (lngCheckSum1 + strBuffer.hashCode()) & 0x7fff;
                lngCheckSum2 = lngCheckSum2 ^ strBuffer.hashCode();

                // A line starting with "[" but not ending with "]" falls through to the data or
                // unknown checks.
                if (strBuffer.startsWith(SECTIONMARKER_LEFT) &&
                    strBuffer.endsWith(SECTIONMARKER_RIGHT)) {
                    e.intType = TYPE_SECTION;
                    e.strKey = strBuffer.substring(1, strBuffer.length() - 1);
                    vecData.addElement(e);
                    continue;
                }
                if (strBuffer.indexOf(SEPARATOR) != -1) {
                    e.intType = TYPE_DATA;
                    // Split at the first "=", e.g. "path = a=b" gives key "path" and data "a=b";
                    // "=x" gives an empty key.
                    e.strKey = strBuffer.substring(0,
                            strBuffer.indexOf(
                            SEPARATOR)).trim();
                    e.strData = strBuffer.substring(strBuffer.indexOf(
                            SEPARATOR) + 1).trim();
                    vecData.addElement(e);
                    continue;
                }
                // Kept verbatim and written back unchanged, but never matched as a key.
                e.intType = TYPE_UNKNOWN;
                e.strKey = strBuffer;
                vecData.addElement(e);

                //ignore errors
            }
        } catch (IOException e) {
            // Only the message is kept; the IOException is not attached as cause.
            throw new RuntimeException(e.getMessage());
        } finally {
            HelperIO.close(br);
        }

        // An existing but empty file also counts as not loaded.
        blnHasLoaded = vecData.size() > 0;
    }

    /**
     * For testing ...
     * @param args String[]
     */
    public static void main(String[] args) {
        IniManager im = new IniManager("c:\\test.ini");
        System.out.println(im.getPropertiesString("section", "key1*"));
        Enumeration e = im.getKeys("section");
        while (e.hasMoreElements())
            System.out.println(e.nextElement());

        im.save();
    }

    /**
     * Finds data in vecData, returns list of indexes
     * If section doesn't exist, return empty vector
     * @param strSection Section of interest (case-insensitive)
     * @param strKey Key of interest (case-insensitive)
     * @return VectorInt list of indexes in vecData that are relevant
     */
    private VectorInt match(String strSection, String strKey) {
        // Unlike getKeys this does not stop at the next header: every header with the name
        // re-enables matching, so keys in repeated sections are all found. An empty name matches
        // only entries before the first header.
        VectorInt vecMatches = new VectorInt();

        boolean blnInSection = false;

        if (strSection.length() == 0)
            blnInSection = true;

        for (int i = 0; i < vecData.size(); i++) {
            Entry e = vecData.elementAt(i);
            if (e.intType == TYPE_SECTION)
                blnInSection = e.strKey.equalsIgnoreCase(strSection);
            else if (e.intType == TYPE_DATA && blnInSection) {
                // Indexes are added in ascending order, which the removal loop in
                // setPropertiesString relies on.
                if (e.strKey.equalsIgnoreCase(strKey))
                    vecMatches.addElement(i);
            }
        }
        return vecMatches;
    }

    /**
     * Saves the actual content to ini file
     */
    public void save() {
        PrintWriter pw = null;
        lngCheckSum1 = 0; //the checksums follow what is written, so the own save is no external change
        lngCheckSum2 = 0;
        try {
            pw = new PrintWriter(new FileWriter(flFile));

            for (int i = 0; i < vecData.size(); i++) {
                Entry e = vecData.elementAt(i);
                switch (e.intType) {
                case TYPE_EMTPY:

                    //nothing
                    break;
                case TYPE_UNKNOWN:
                    pw.print(e.strKey);
                    break;
                case TYPE_COMMENT:
                    pw.print(e.strKey);
                    break;
                case TYPE_SECTION:
                    pw.print(SECTIONMARKER_LEFT);
                    pw.print(e.strKey);
                    pw.print(SECTIONMARKER_RIGHT);
                    break;
                case TYPE_DATA:
                    // load() trims this space away, so key and data read back unchanged.
                    pw.print(' ');
                    pw.print(e.strKey);
                    pw.print(SEPARATOR);
                    pw.print(e.strData);
                    break;
                }
                // Every entry, TYPE_EMTPY included, ends with a line break, so blank lines survive
                // a load and save.
                pw.println();
                // Unknown lines hash their raw text, all others their toString(), which equals the
                // trimmed text load() hashes: " key=value" is written, "key=value" hashed.
                String strLine = (e.intType == TYPE_UNKNOWN ? e.strKey : e.toString()).trim();
                if (strLine.length() != 0 && COMMENTCHARS.indexOf(strLine.charAt(0)) == -1) {
                    lngCheckSum1 = (lngCheckSum1 + strLine.hashCode()) & 0x7fff;
                    lngCheckSum2 = lngCheckSum2 ^ strLine.hashCode();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            HelperIO.close(pw);
        }
        // Read after the writer is closed, so isModified() stays false until the file changes
        // again.
        lngCheckSum3 = flFile.lastModified();
    }

    /**
     * Check to see if a section exists
     * An empty string for the section simply returns "true"
     * @param strSection Section to exeamine (case-insensitive)
     * @return boolean
     */
    public boolean sectionExists(String strSection) {
        if (strSection.length() == 0)
            return true;

        for (int i = 0; i < vecData.size(); i++) {
            Entry e = vecData.elementAt(i);
            if (e.intType == TYPE_SECTION)
                if (e.strKey.equalsIgnoreCase(strSection))
                    return true;
        }
        return false;
    }

    /**
     * Set all data from a key
     * If key exist, all data records will be replaced
     * If key does not exist, but secion does, data will be inserted at the start of the section
     * If section does not exist, it will be created at the last position
     * Same behaviour as "setPropertyString"
     * @param strSection Section where key should appear (case-insensitive)
     * @param strKey key to set data for (case-insensitive)
     * @param strData String[]
     */
    public void setPropertiesString(String strSection, String strKey,
                                    String[] strData) {
        VectorInt vecIdx = match(strSection, strKey);

        if (vecIdx.size() != 0) {
            // Matches are removed from the front and each removal shifts later entries down by
            // one, hence "- i": matches at 3, 5 and 8 remove positions 3, 4 and 6.
            for (int i = 0; i < vecIdx.size(); i++)
                vecData.removeElementAt(vecIdx.elementAt(i) - i);

            // New values go where the first match was, in array order, so values from scattered
            // lines end up grouped there.
            int intBasePtr = vecIdx.elementAt(0);
            for (int i = 0; i < strData.length; i++) {
                Entry e = new Entry();
                e.intType = TYPE_DATA;
                e.strKey = strKey;
                e.strData = strData[i];
                vecData.insertElementAt(e, intBasePtr + i);
            }

            /**@todo should we delete the section when empty?*/
            return;
        }

        int intSectionPtr = -1;
        for (int i = 0; i < vecData.size(); i++) {
            Entry e = vecData.elementAt(i);

            // Only the first header with this name receives the new key, directly after the
            // header.
            if (e.intType == TYPE_SECTION && e.strKey.equalsIgnoreCase(strSection)) {
                intSectionPtr = i + 1;
                break;
            }
        }

        if (intSectionPtr == -1) {
            // A new section header is appended at the end; a key without a section goes to index
            // 0, ahead of all existing entries.
            if (strSection.length() != 0) {
                Entry e = new Entry();
                e.intType = TYPE_SECTION;
                e.strKey = strSection;
                vecData.addElement(e);
            }
            //keys without section belong before the first section marker
            intSectionPtr = strSection.length() != 0 ? vecData.size() : 0;
        }

        for (int i = 0; i < strData.length; i++) {
            Entry e = new Entry();
            e.intType = TYPE_DATA;
            e.strKey = strKey;
            e.strData = strData[i];
            vecData.insertElementAt(e, intSectionPtr + i);
        }
    }

    /**
     * Set all data from a key
     * If key exist, all data records will be replaced
     * If key does not exist, but secion does, data will be inserted at the start of the section
     * If section does not exist, it will be created at the last position
     * Same behaviour as "setPropertiesString"
     * @param strSection Section where key should appear (case-insensitive)
     * @param strKey key to set data for (case-insensitive)
     * @param blnData Value of boolean to set
     */
    public void setPropertyBoolean(String strSection, String strKey,
                                   boolean blnData) {
        // "1" and "0" are the forms getPropertyBoolean reads back as true and false.
        setPropertyString(strSection, strKey, (blnData ? "1" : "0"));
    }

    /**
     * Set all data from a key
     * If key exist, all data records will be replaced
     * If key does not exist, but secion does, data will be inserted at the start of the section
     * If section does not exist, it will be created at the last position
     * Same behaviour as "setPropertiesString"
     * @param strSection Section where key should appear (case-insensitive)
     * @param strKey key to set data for (case-insensitive)
     * @param dblData Value of double to set
     */
    public void setPropertyDouble(String strSection, String strKey,
                                  double dblData) {
        // String.valueOf writes e.g. "2.0" for 2, which getPropertyInt and getPropertyLong cannot
        // parse.
        setPropertyString(strSection, strKey, String.valueOf(dblData));
    }

    /**
     * Set all data from a key
     * If key exist, all data records will be replaced
     * If key does not exist, but secion does, data will be inserted at the start of the section
     * If section does not exist, it will be created at the last position
     * Same behaviour as "setPropertiesString"
     * @param strSection Section where key should appear (case-insensitive)
     * @param strKey key to set data for (case-insensitive)
     * @param intData Value of int to set
     */
    public void setPropertyInt(String strSection, String strKey, int intData) {
        setPropertyString(strSection, strKey, String.valueOf(intData));
    }

    /**
     * Set all data from a key
     * If key exist, all data records will be replaced
     * If key does not exist, but secion does, data will be inserted at the start of the section
     * If section does not exist, it will be created at the last position
     * Same behaviour as "setPropertiesString"
     * @param strSection Section where key should appear (case-insensitive)
     * @param strKey key to set data for (case-insensitive)
     * @param lngData Value of long to set
*/
    public void setPropertyLong(String strSection, String strKey, long lngData) {
        setPropertyString(strSection, strKey, String.valueOf(lngData));
    }

    /**
     * Set all data from a key
     * If key exist, all data records will be replaced
     * If key does not exist, but secion does, data will be inserted at the start of the section
     * If section does not exist, it will be created at the last position
     * Same behaviour as "setPropertiesString"
     * @param strSection Section where key should appear (case-insensitive)
     * @param strKey key to set data for (case-insensitive)
     * @param strData Value of String to set
     */
    public void setPropertyString(String strSection, String strKey,
                                  String strData) {
        setPropertiesString(strSection, strKey, new String[] {strData});
    }

}
