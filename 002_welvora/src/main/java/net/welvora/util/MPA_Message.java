package net.welvora.util;

import java.util.Vector;

/**
 * A received mail queued for the MPA: the temp mail and one MPA_Infoblock per recipient
 */
public class MPA_Message {
	/**
	 * MPA_Infoblock per recipient
	 */
	public Vector vecMPI;
	/**
	 * UID of the temp mail
	 */
	public String strUID_Temp;
	/**
	 * True, when the mail is to be virus scanned
	 */
	public boolean blnAVScan;

	/**
	 * Creates a message
	 * @param vecMPI MPA_Infoblock per recipient
	 * @param strUID_Temp UID of the temp mail
	 * @param blnAVScan virus scan
	 */
	public MPA_Message(Vector vecMPI, String strUID_Temp, boolean blnAVScan) {
		// Stores the caller's Vector itself, so later changes to it show up here.
		this.vecMPI = vecMPI;
		this.strUID_Temp = strUID_Temp;
		this.blnAVScan = blnAVScan;
	}
}
