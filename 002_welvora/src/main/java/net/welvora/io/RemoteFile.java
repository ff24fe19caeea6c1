package net.welvora.io;

import java.io.File;
import java.io.Serializable;

/**
 * Description of a file of the server, sent to the admin tool (file manager).
 */
public class RemoteFile implements Serializable {

	/**
	 * This is fixed so serialized instances stay readable on both sides after a recompile.
	 */
	private static final long serialVersionUID = 1L;

	public String strName;
	public String strPath;
	public long lngLength;
	public long lngLastModified;
	public boolean blnDirectory;

	/**
	 * Takes the data of the file
	 * @param f file
	 */
	public RemoteFile(File f) {
		strName = f.getName();
		strPath = f.getPath();
		// File gives 0 for length and lastModified when the file does not exist or cannot be read.
		lngLength = f.length();
		lngLastModified = f.lastModified();
		blnDirectory = f.isDirectory();
	}

	public String toString() {
		return strName;
	}
}
