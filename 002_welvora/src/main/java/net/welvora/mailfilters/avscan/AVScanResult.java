package net.welvora.mailfilters.avscan;

/**
 * Scan result of one attachment of a mail
 */
public class AVScanResult
{
	/**
	 * Folder holding the file
	 */
	public String strDir = null;

	/**
	 * DOS style (8.3) name of the file in the folder
	 */
	public String strFile_DOS = null;

	/**
	 * File name of the attachment in the mail
	 */
	public String strFile_Attachment = null;

	/**
	 * Stays false until a scanner sets it; strInfection then holds the infection name.
	 */
	public boolean blnInfected = false;

	/**
	 * Infection name or status text
	 */
	public String strInfection = null;
}
