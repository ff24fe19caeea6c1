/*
 * Command and result codes that both ends of the remote control protocol must agree on. The client
 * writes one CMD_* int before the arguments of each request, and the server chooses its handler
 * from that int. Login replies carry a privilege of zero or more, or one of the negative LOGIN_*
 * codes. The commands are grouped by area in blocks of ten.
 */
package net.welvora.storage;

/**
 * Command and result codes of the remote control protocol spoken between
 * RemoteStorageManager_Client and RemoteStorageManager_Server.
 */
public interface RemoteStorageManager_Const {
	/** Default TCP port of the remote control service */
	public static final int DEFAULT_PORT = 411;

	/** Login results besides the privilege */
	public static final int LOGIN_NOT_FOUND = -1;
	/**
	 * These codes are negative so they cannot collide with a privilege; the client treats any
	 * result below zero as a refused login and closes the connection.
	 */
	public static final int LOGIN_BAD_PASSWORD = -2;
	public static final int LOGIN_REQUIRED = -3;

	/** Commands */
	public static final int CMD_NOOP = 1;
	/**
	 * Each code is a wire value. Changing one breaks the exchange with any peer that still uses
	 * the old number.
	 */
	public static final int CMD_LICENCECHECK = 2;
	public static final int CMD_DOMAIN_DELETE = 10;
	public static final int CMD_DOMAIN_READALL = 11;
	public static final int CMD_DOMAIN_READ = 12;
	public static final int CMD_DOMAIN_WRITE = 13;
	public static final int CMD_MAIL_DELETEALLBYDOMAIN = 20;
	public static final int CMD_MAIL_DELETEALLBYUSER = 21;
	public static final int CMD_MAIL_GETHEADERSFORUSER = 22;
	public static final int CMD_MAIL_GETHEADERSTOSEND = 24;
	public static final int CMD_MAIL_GETALLHEADERS = 25;
	public static final int CMD_MAIL_READBODY = 26;
	public static final int CMD_MAIL_READHEADER = 27;
	public static final int CMD_MAIL_WRITEHEADER = 29;
	public static final int CMD_MAIL_WRITEFROMSTRING = 30;
	public static final int CMD_FILTER_DELETE = 40;
	public static final int CMD_FILTER_READALL = 41;
	public static final int CMD_FILTER_READ = 42;
	public static final int CMD_FILTER_WRITE = 43;
	public static final int CMD_USER_DELETEALLBYDOMAIN = 50;
	public static final int CMD_USER_DELETE = 51;
	public static final int CMD_USER_READALLBYDOMAIN = 52;
	public static final int CMD_USER_READ = 53;
	public static final int CMD_USER_WRITE = 54;
	public static final int CMD_COMMIT = 60;
	public static final int CMD_ROLLBACK = 61;
	public static final int CMD_CLEANUP = 62;
	/**
	 * LOGIN must be the first command on a connection, and connectToServer sends it. The client
	 * sends LOGOUT from dispose and reads no reply to it.
	 */
	public static final int CMD_LOGIN = 65;
	public static final int CMD_LOGOUT = 66;
	/**
	 * For the admin commands, from SHUTDOWN here through FORCEFETCHMAIL below, the client reads no
	 * reply object.
	 */
	public static final int CMD_ADMIN_SHUTDOWN = 67;
	public static final int CMD_ADMIN_RESTART = 68;
	public static final int CMD_ADMIN_FULLRESTART = 69;
	public static final int CMD_FILE_DELETE = 70;
	/**
	 * FILE_LOAD and FILE_SAVE carry deflated block data between the path and the reply object.
	 */
	public static final int CMD_FILE_LOAD = 71;
	public static final int CMD_FILE_SAVE = 72;
	public static final int CMD_FILE_LIST = 73;
	public static final int CMD_FILE_GET = 74;
	public static final int CMD_STATS_GET = 81;
	public static final int CMD_LOG_GET = 82;
	public static final int CMD_ADMIN_FORCEFETCHMAIL = 85;
	public static final int CMD_KEYDATA_DELETE = 90;
	public static final int CMD_KEYDATA_READALL = 91;
	public static final int CMD_KEYDATA_READ = 92;
	public static final int CMD_KEYDATA_WRITE = 93;
	public static final int CMD_ACCOUNTING_READALL = 100;
	public static final int CMD_ACCOUNTING_READ = 101;
	public static final int CMD_MAILINGLIST_DELETE = 110;
	public static final int CMD_MAILINGLIST_READALL = 111;
	public static final int CMD_MAILINGLIST_READ = 112;
	public static final int CMD_MAILINGLIST_WRITE = 113;
	/**
	 * QUOTA_EXCEEDED is answered with a Boolean object; QUOTA_CLEANUP's reply is discarded by the
	 * client.
	 */
	public static final int CMD_QUOTA_EXCEEDED = 120;
	public static final int CMD_QUOTA_CLEANUP = 121;
}
