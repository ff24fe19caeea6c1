/*
 * Turns each storage operation into one command of the remote control protocol and sends it over a
 * single socket. A request is written as the command int followed by its arguments, flushed, and
 * answered by exactly one reply object. A reply that is a Throwable is rethrown to the caller. The
 * socket and both object streams are set by connectToServer, and every request uses them, so a
 * successful login must come first; dispose logs out and drops them. File loads, file saves and
 * mail bodies also carry deflated or line block data between the command and the reply, and
 * operations that have no command throw a RuntimeException at once.
 */
package net.welvora.storage;

import de.norvania.util.LogContext;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import net.welvora.config.Configuration;
import net.welvora.io.LineReader;
import net.welvora.io.LineWriter;
import net.welvora.io.POP3OutputWriter;
import net.welvora.io.RemoteFile;
import net.welvora.mailfilters.MailFilterChain;
import net.welvora.util.Helper;

/**
 * Storage manager of the admin tool: every operation is sent as a command of
 * the remote control protocol to a RemoteStorageManager_Server. One
 * connection is shared by all admin frames, so the requests are synchronized.
 */
public class RemoteStorageManager_Client extends StorageManager implements RemoteStorageManager_Const {
	/** Socket and object streams to the server */
	private Socket sok = null;
	/**
	 * Created by connectToServer and reset to null by close(); the request methods use them
	 * without a null check, so a call made before a successful login or after dispose fails with a
	 * NullPointerException.
	 */
	private ObjectOutputStream oos = null;
	private ObjectInputStream ois = null;

	/** host:port, login name and server version, for the status text */
	private String strHost = null;
	/**
	 * strHost and strLogin are set only after an accepted login, while strVersion is read from
	 * every login reply, refused ones included.
	 */
	private String strLogin = null;
	private String strVersion = null;

	/**
	 * Constructor.
	 * @param objLog Log context
	 * @param objConfig Configuration (null in the admin tool)
	 */
	public RemoteStorageManager_Client(LogContext objLog, Configuration objConfig) {
		super(objLog, objConfig);
	}

	/**
	 * Connect and log in.
	 * @param strHostPort host[:port], a leading * means localhost
	 * @param strUserName User name
	 * @param strPass Password
	 * @return The privilege, or LOGIN_NOT_FOUND, LOGIN_BAD_PASSWORD, LOGIN_REQUIRED
	 * @throws IOException On communication errors
	 */
	public synchronized int connectToServer(String strHostPort, String strUserName, String strPass) throws IOException {
		// A host part starting with "*" is replaced by localhost whatever follows it. The port
		// comes from Helper.splitIP_getPort, with DEFAULT_PORT as the fallback value.
		String strHostName = strHostPort.startsWith("*") ? "localhost" : Helper.splitIP_getHost(strHostPort);
		int intPort = Helper.splitIP_getPort(strHostPort, DEFAULT_PORT);
		sok = new Socket(strHostName, intPort);

		// The server opens its input stream first, so our stream header must go out first
		oos = new ObjectOutputStream(sok.getOutputStream());
		// Constructing an ObjectInputStream blocks until the peer's stream header arrives, so this
		// flush must come before the next line.
		oos.flush();
		ois = new ObjectInputStream(sok.getInputStream());

		// The login goes out as CMD_LOGIN followed by the name and password in UTF, in the order
		// the server reads them. The reply is an int and a version string, and both are read
		// before the result is checked.
		oos.writeInt(CMD_LOGIN);
		oos.writeUTF(strUserName);
		oos.writeUTF(strPass);
		oos.flush();
		int intResult = ois.readInt();
		strVersion = ois.readUTF();
		// A negative result is one of the LOGIN_* codes; zero or more is the privilege.
		if (intResult < 0) {
			// The server has closed the session
			close();
			return intResult;
		}
		strHost = strHostName + ":" + intPort;
		strLogin = strUserName;
		return intResult;
	}

	/**
	 * Close the connection without logout.
	 */
	private void close() {
		// Setting sok to null makes toString report "Not connected". Setting oos to null makes
		// dispose skip the logout.
		Helper.close(sok);
		sok = null;
		oos = null;
		ois = null;
	}

	/**
	 * Send the buffered request.
	 */
	private void send() throws IOException {
		// reset() clears the back-references the ObjectOutputStream keeps to objects it has
		// already written. Without it, a record written again after a change would go out as a
		// reference to the first copy, and the server would see the old field values.
		oos.flush();
		oos.reset();
	}

	/**
	 * Read the one reply object.
	 * @return The reply
	 * @throws Throwable The Throwable the server replied
	 */
	private Object receive() throws Throwable {
		// Each request is answered by exactly one object. A Throwable here is the server's
		// failure, and throwing it makes the remote operation fail the same way a local one would.
		Object obj = ois.readObject();
		if (obj instanceof Throwable) throw (Throwable) obj;
		return obj;
	}

	/**
	 * Send the buffered request and read the reply.
	 */
	private Object answer() throws Throwable {
		send();
		return receive();
	}

	/** Commands without arguments */
	private Object request(int intCmd) throws Throwable {
		oos.writeInt(intCmd);
		return answer();
	}

	/** Commands with one string argument */
	private Object request(int intCmd, String strArg) throws Throwable {
		oos.writeInt(intCmd);
		oos.writeUTF(strArg);
		return answer();
	}

	/** Commands with one record argument */
	private Object requestObject(int intCmd, Object objArg) throws Throwable {
		oos.writeInt(intCmd);
		oos.writeObject(objArg);
		return answer();
	}

	/** Operations the server does not serve */
	private static RuntimeException notRemote(String strMethod) {
		// The exception is returned, not thrown, so callers write "throw notRemote(...)" and the
		// compiler accepts methods that have a return type.
		return new RuntimeException(strMethod + " is not available remotely");
	}

	protected synchronized Vector accountingReadAll_Impl() throws Throwable {
		return (Vector) request(CMD_ACCOUNTING_READALL);
	}

	protected synchronized Vector accountingRead_Impl(String strID) throws Throwable {
		return (Vector) request(CMD_ACCOUNTING_READ, strID);
	}

	/**
	 * Not synchronized, since it touches neither stream.
	 */
	protected void accountingStore_Impl(String strID, String strUser, long lngBytesReceived, long lngBytesSent) {
		throw notRemote("accountingStore");
	}

	protected synchronized void adminForceFetchmail_Impl() throws Throwable {
		// The admin commands are only sent; no reply object is read for them.
		oos.writeInt(CMD_ADMIN_FORCEFETCHMAIL);
		send();
	}

	protected synchronized void adminFullRestart_Impl() throws Throwable {
		oos.writeInt(CMD_ADMIN_FULLRESTART);
		send();
	}

	protected synchronized void adminRestart_Impl() throws Throwable {
		oos.writeInt(CMD_ADMIN_RESTART);
		send();
	}

	protected synchronized void adminShutdown_Impl() throws Throwable {
		oos.writeInt(CMD_ADMIN_SHUTDOWN);
		send();
	}

	/**
	 * The reply is read and discarded, but a Throwable reply is still thrown by answer().
	 */
	protected synchronized void cleanup_Impl(boolean blnStartupMode) throws Throwable {
		oos.writeInt(CMD_CLEANUP);
		oos.writeBoolean(blnStartupMode);
		answer();
	}

	protected synchronized void commit_Impl() throws Throwable {
		request(CMD_COMMIT);
	}

	/**
	 * Log out, close the connection.
	 */
	public synchronized void dispose() {
		// The logout is best effort: any error is ignored because the connection is closed right
		// after.
		if (oos != null) {
			try {
				oos.writeInt(CMD_LOGOUT);
				oos.flush();
			} catch (Throwable t) {
			}
		}
		close();
		super.dispose();
	}

	protected synchronized void domainDelete_Impl(String strDomain) throws Throwable {
		request(CMD_DOMAIN_DELETE, strDomain);
	}

	protected synchronized Vector domainReadAll_Impl() throws Throwable {
		return (Vector) request(CMD_DOMAIN_READALL);
	}

	protected synchronized DomainRecord domainRead_Impl(String strDomain) throws Throwable {
		return (DomainRecord) request(CMD_DOMAIN_READ, strDomain);
	}

	protected synchronized void domainWrite_Impl(DomainRecord dom) throws Throwable {
		requestObject(CMD_DOMAIN_WRITE, dom);
	}

	protected synchronized void fileDelete_Impl(String strFile) throws Throwable {
		request(CMD_FILE_DELETE, strFile);
	}

	protected synchronized RemoteFile fileGet_Impl(String strPath) throws Throwable {
		return (RemoteFile) request(CMD_FILE_GET, strPath);
	}

	protected synchronized RemoteFile[] fileList_Impl(String strPath) throws Throwable {
		return (RemoteFile[]) request(CMD_FILE_LIST, strPath);
	}

	/**
	 * The file comes deflated as block data, then the reply object.
	 */
	protected synchronized void fileLoad_Impl(String strFile, OutputStream out) throws Throwable {
		oos.writeInt(CMD_FILE_LOAD);
		oos.writeUTF(strFile);
		send();
		// After send(), the server's deflated file arrives as block data on ois. read() returns -1
		// when the deflate stream ends.
		InflaterInputStream iis = new InflaterInputStream(ois);
		byte buf[] = new byte[4096];
		int intLen;
		try {
			while ((intLen = iis.read(buf)) != -1) out.write(buf, 0, intLen);
		} catch (EOFException e) {
			// The server failed before the end of the data; its Throwable follows
		}
		// The reply object is read even after a complete transfer, which keeps the stream in step
		// for the next request. After a caught EOFException the reply is the server's Throwable,
		// and it is thrown here.
		receive();
	}

	/**
	 * The file goes deflated as block data after the path.
	 */
	protected synchronized void fileSave_Impl(String strFile, InputStream in) throws Throwable {
		oos.writeInt(CMD_FILE_SAVE);
		oos.writeUTF(strFile);
		// The DeflaterOutputStream writes its compressed bytes into oos as block data that follows
		// the path.
		DeflaterOutputStream dos = new DeflaterOutputStream(oos);
		byte buf[] = new byte[4096];
		int intLen;
		while ((intLen = in.read(buf)) != -1) dos.write(buf, 0, intLen);
		// finish() writes the remaining compressed data without closing oos; a close() would also
		// close the socket's stream.
		dos.finish();
		answer();
	}

	protected synchronized void filterDelete_Impl(String strName) throws Throwable {
		request(CMD_FILTER_DELETE, strName);
	}

	protected synchronized Vector filterReadAll_Impl() throws Throwable {
		return (Vector) request(CMD_FILTER_READALL);
	}

	protected synchronized FilterRecord filterRead_Impl(String strName) throws Throwable {
		return (FilterRecord) request(CMD_FILTER_READ, strName);
	}

	protected synchronized void filterWrite_Impl(FilterRecord fr) throws Throwable {
		requestObject(CMD_FILTER_WRITE, fr);
	}

	protected synchronized void keyDataDelete_Impl(String strApplName, String strUserName, String strKey) throws Throwable {
		// The three strings go in this order, and the server must read them the same way; the
		// data-carrying variants below follow the same pattern.
		oos.writeInt(CMD_KEYDATA_DELETE);
		oos.writeUTF(strApplName);
		oos.writeUTF(strUserName);
		oos.writeUTF(strKey);
		answer();
	}

	protected synchronized Vector keyDataReadAll_Impl(String strApplName, String strUserName) throws Throwable {
		oos.writeInt(CMD_KEYDATA_READALL);
		oos.writeUTF(strApplName);
		oos.writeUTF(strUserName);
		return (Vector) answer();
	}

	protected synchronized String keyDataRead_Impl(String strApplName, String strUser, String strKey) throws Throwable {
		oos.writeInt(CMD_KEYDATA_READ);
		oos.writeUTF(strApplName);
		oos.writeUTF(strUser);
		oos.writeUTF(strKey);
		return (String) answer();
	}

	protected synchronized void keyDataWrite_Impl(String strApplName, String strUserName, String strKey, String strData) throws Throwable {
		oos.writeInt(CMD_KEYDATA_WRITE);
		oos.writeUTF(strApplName);
		oos.writeUTF(strUserName);
		oos.writeUTF(strKey);
		oos.writeUTF(strData);
		answer();
	}

	/**
	 * The check runs on the server.
	 */
	protected synchronized String licenceCheck_Impl() throws Throwable {
		return (String) request(CMD_LICENCECHECK);
	}

	protected synchronized String[] logGet_Impl() throws Throwable {
		return (String[]) request(CMD_LOG_GET);
	}

	protected synchronized void mailDeleteAllByDomain_Impl(String strDomain) throws Throwable {
		request(CMD_MAIL_DELETEALLBYDOMAIN, strDomain);
	}

	protected synchronized void mailDeleteAllByUser_Impl(String strUser) throws Throwable {
		request(CMD_MAIL_DELETEALLBYUSER, strUser);
	}

	protected synchronized Vector mailGetAllHeaders_Impl() throws Throwable {
		return (Vector) request(CMD_MAIL_GETALLHEADERS);
	}

	/**
	 * Not synchronized, since it touches neither stream.
	 */
	protected Vector mailGetHeadersForDomain_Impl(String strDomain) throws Throwable {
		throw notRemote("mailGetHeadersForDomain");
	}

	protected synchronized Vector mailGetHeadersForUser_Impl(String strUser) throws Throwable {
		return (Vector) request(CMD_MAIL_GETHEADERSFORUSER, strUser);
	}

	protected synchronized Vector mailGetHeadersToSend_Impl(int intUpperLimit, long lngRetryDelay) throws Throwable {
		// The limit is sent as an int and the delay as a long, in this order.
		oos.writeInt(CMD_MAIL_GETHEADERSTOSEND);
		oos.writeInt(intUpperLimit);
		oos.writeLong(lngRetryDelay);
		return (Vector) answer();
	}

	protected synchronized void mailinglistDelete_Impl(String strTarget) throws Throwable {
		request(CMD_MAILINGLIST_DELETE, strTarget);
	}

	protected synchronized Vector mailinglistReadAll_Impl() throws Throwable {
		return (Vector) request(CMD_MAILINGLIST_READALL);
	}

	protected synchronized MailingListRecord mailinglistRead_Impl(String strTarget) throws Throwable {
		return (MailingListRecord) request(CMD_MAILINGLIST_READ, strTarget);
	}

	protected synchronized void mailinglistWrite_Impl(MailingListRecord mlr) throws Throwable {
		requestObject(CMD_MAILINGLIST_WRITE, mlr);
	}

	/**
	 * The body lines come as block data up to the reply object.
	 */
	protected synchronized void mailReadBody_Impl(MailHeaderRecord mhr, POP3OutputWriter out) throws Throwable {
		oos.writeInt(CMD_MAIL_READBODY);
		oos.writeObject(mhr);
		send();
		// LineReader reads the body lines from the block data until it returns null. Each line is
		// passed on to out, and then the single reply object follows.
		LineReader lr = new LineReader(ois);
		String strLine;
		while ((strLine = lr.readln()) != null) out.println(strLine);
		receive();
	}

	protected synchronized MailHeaderRecord mailReadHeader_Impl(String strUID) throws Throwable {
		return (MailHeaderRecord) request(CMD_MAIL_READHEADER, strUID);
	}

	protected synchronized void mailWriteFromString_Impl(MailHeaderRecord mhr, String strMail) throws Throwable {
		oos.writeInt(CMD_MAIL_WRITEFROMSTRING);
		oos.writeObject(mhr);
		// writeUTF only accepts strings whose modified UTF-8 form is at most 65535 bytes; a longer
		// mail text throws UTFDataFormatException.
		oos.writeUTF(strMail);
		answer();
	}

	protected void mailWriteFromTemp_Impl(MailFilterChain mfc, MailHeaderRecord mhr, String strUID) throws Throwable {
		throw notRemote("mailWriteFromTemp");
	}

	protected synchronized void mailWriteHeader_Impl(MailHeaderRecord mhr) throws Throwable {
		requestObject(CMD_MAIL_WRITEHEADER, mhr);
	}

	protected synchronized void quotaCleanup_Impl() throws Throwable {
		request(CMD_QUOTA_CLEANUP);
	}

	protected synchronized boolean quotaExceeded_Impl(String strUser) throws Throwable {
		// The server answers with a Boolean object, which is unwrapped here.
		return ((Boolean) request(CMD_QUOTA_EXCEEDED, strUser)).booleanValue();
	}

	protected synchronized void rollback_Impl() throws Throwable {
		request(CMD_ROLLBACK);
	}

	protected synchronized StatisticsRecord statsGet_Impl() throws Throwable {
		return (StatisticsRecord) request(CMD_STATS_GET);
	}

	protected void tempDelete_Impl(String strUID) throws Throwable {
		throw notRemote("tempDelete");
	}

	protected LineReader tempRead_Impl(String strTemp_UID) throws Throwable {
		throw notRemote("tempRead");
	}

	protected LineWriter tempWrite_Impl(String strUID) throws Throwable {
		throw notRemote("tempWrite");
	}

	protected void tempWrite_Impl(String strUID, LineReader in) throws Throwable {
		throw notRemote("tempWrite");
	}

	/**
	 * Connection status
	 */
	public String toString() {
		// The check is on sok alone, so after close() or a refused login this always reports "Not
		// connected".
		if (sok == null) return "Not connected";
		return "Connected to " + strHost + " as " + strLogin + " (" + strVersion + ")";
	}

	protected synchronized void userDeleteAllByDomain_Impl(String strDomain) throws Throwable {
		request(CMD_USER_DELETEALLBYDOMAIN, strDomain);
	}

	protected synchronized void userDelete_Impl(String strUser) throws Throwable {
		request(CMD_USER_DELETE, strUser);
	}

	protected synchronized Vector userReadAllByDomain_Impl(String strDomain) throws Throwable {
		return (Vector) request(CMD_USER_READALLBYDOMAIN, strDomain);
	}

	protected synchronized UserRecord userRead_Impl(String strUser) throws Throwable {
		return (UserRecord) request(CMD_USER_READ, strUser);
	}

	protected synchronized void userWrite_Impl(UserRecord usr) throws Throwable {
		requestObject(CMD_USER_WRITE, usr);
	}
}
