/*
 * Exposes a local storage manager to remote administration clients over a TCP socket, and is
 * itself a storage manager whose _Impl overrides delegate to the wrapped local one.
 * initRemoteControl binds the server socket and starts a thread that runs run(). run() accepts
 * connections, builds filtered object streams and hands each socket to a Scheduler thread. A
 * Scheduler requires a login, checks each command code against the session's privilege, then calls
 * dispatch. dispatch reads the arguments, calls the matching method on this object and writes back
 * a result, a VoidAnswer or the thrown Throwable. The vecThreads vector is shared by the accept
 * thread, which creates it, the Schedulers, which add and remove themselves, and dispose, which
 * drains it.
 */
package net.welvora.storage;

import de.norvania.util.InitializationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.net.InetAddress;
import java.net.ServerSocket;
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
import net.welvora.mta.WelvoRa;
import net.welvora.util.Helper;

/**
 * Runnable because the instance itself is the body of the accept thread started by
 * initRemoteControl. Each Scheduler also receives this object as its user-lookup manager.
 */
public class RemoteStorageManager_Server extends StorageManager implements RemoteStorageManager_Const, Runnable {
	/** The real storage manager
	 */
	private StorageManager	smLocal;
	
	/** Configuration.
	 */
	private Configuration	cnfConfig;
	
	/** Server socket on which the remote control gathers incoming
	 * connections.
	 */
	private ServerSocket	ssok;
	
	/** When true, the remote control service is running
	 */
	private boolean			blnRemoteRunning;
	
	/** List of currently open sessions
	 */
	private Vector			vecThreads;
	
	/** Main thread which accepts incoming remote control sessions
	 */
	private Thread			thrdRemote;
	
	/** Password to set into the local password record
	 */
	private String			strLocalPassword;
	
	/** Thread which runs a remotecontrol session
	 */
	public static class Scheduler extends	Thread {
		
		/** The remote storage manager
		 */
		RemoteStorageManager_Server	outer;
		
		/** Socket
		 */
		private Socket				sok;
		
		/** Storage manager used for user lookups
		 */
		private StorageManager		sm;
		
		/** Input stream from socket
		 */
		private InputStream			in;
		
		/** Output stream to socket
		 */
		private OutputStream		out;
		
		/** Object input and output streams
		 */
		private ObjectInputStream	ois;
		/**
		 * Both streams come ready-made from the accept loop, with the input stream's class filter
		 * already set, so the Scheduler never builds streams of its own.
		 */
		private ObjectOutputStream	oos;
		
		/** When true, the scheduler is active
		 */
		private boolean				blnSchedulerRunning;

		/** Constructor.
		 * @param outer Remote storage manager server
		 * @param smg Storage manager
		 * @param s Socket
		 * @param out Object output stream
		 * @param in Object input stream
		 * @throws IOException On communication errors
		 */
		public Scheduler(RemoteStorageManager_Server outer, 
						 StorageManager smg, 
						 Socket s, 
						 ObjectOutputStream out, 
						 ObjectInputStream in) throws IOException {
			// Runs on the accept thread; the session work happens on the new thread started at the
			// end of the constructor.
			super();
			
			this.outer = outer;
			blnSchedulerRunning = true;
			sm = smg;
			ois = in;
			oos = out;
			sok = s;
			// Registering before start() lets the outer dispose find the session as soon as it
			// exists. Because start() runs inside the constructor, run() may begin before the
			// caller's setName takes effect.
			outer.vecThreads.addElement(this);
			this.start();
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			int intCmd;
			// Stays PRIVILEGE_NONE until a login succeeds; no command other than login is
			// processed before then.
			int intPrivilege = UserRecord.PRIVILEGE_NONE;
			boolean blnLoggedIn;
			UserRecord usr;
			// Null means unrestricted, and own() then accepts any name. It stays null for the
			// configured admin account and for accounts at or above PRIVILEGE_DOMAINADMIN.
			String strUser, strPass, strOwnUser = null;
			
			// Client must login first
			blnLoggedIn = false;
			
			// Main control loop
			while (blnSchedulerRunning) {
				try {
					// Read command; a read error counts as logout
					try {
						// The socket timeout is zero during a session, so this blocks until the
						// client sends something. An EOFException from a closed connection is an
						// IOException and so counts as a logout.
						intCmd = ois.readInt();
					} catch (IOException e) {
						intCmd = CMD_LOGOUT;
					}
					
					// If logout, leave this loop
					if (intCmd == CMD_LOGOUT) {
						// dispose flushes, closes the socket and deregisters; returning here skips
						// the dispose call after the loop.
						this.dispose();
						return;
					}
					
					// Validate credentials
					if (!blnLoggedIn) {
						// Not logged yet? Only the login command is accepted
						switch (intCmd) {
						// Only CMD_LOGIN may come first. Any other first code gets LOGIN_REQUIRED
						// with the version string, and the connection closes.
						case CMD_LOGIN:
							break;
							
						default:
							oos.writeInt(LOGIN_REQUIRED);
							oos.writeUTF(WelvoRa.getVersion());
							oos.flush();
							// Resetting after each reply clears the output stream's handle table,
							// so the next reply sends objects in full instead of back-references
							// to earlier ones.
							oos.reset();
							this.dispose();
							return;
						}
						
						// User name first, then password, both as writeUTF strings; the client
						// must send them in this order.
						strUser = ois.readUTF();
						strPass = ois.readUTF();
						
						// Check admin user
						if (strUser.equals(outer.cnfConfig.strRemote_Admin_User) && strPass.equals(outer.cnfConfig.strRemote_Admin_Pass)) {
							
							// Admin account
							intPrivilege = UserRecord.PRIVILEGE_SUPERUSER;
							// On success the reply code is the privilege value itself, whereas
							// failures send one of the LOGIN_ codes. In every case the version
							// string follows.
							oos.writeInt(UserRecord.PRIVILEGE_SUPERUSER);
							oos.writeUTF(WelvoRa.getVersion());
							oos.flush();
							oos.reset();
							blnLoggedIn = true;
							
						} else { // No, not admin
							
							// Read user record
							usr = sm.userRead(strUser);
							// The account is looked up through the manager passed to the
							// constructor, which the accept loop sets to this server.
							if (null == usr) {
								oos.writeInt(LOGIN_NOT_FOUND);
								oos.writeUTF(WelvoRa.getVersion());
								oos.flush();
								oos.reset();
								this.dispose();
								return;
							}
							
							// Check password
							if (!strPass.equalsIgnoreCase(usr.getPassWord())) {
								// The comparison ignores letter case, so a stored "Secret" accepts
								// "SECRET". A mismatch closes the session just as an unknown user
								// does.
								oos.writeInt(LOGIN_BAD_PASSWORD);
								oos.writeUTF(WelvoRa.getVersion());
								oos.flush();
								oos.reset();
								this.dispose();
								return;
							}
							
							// Login succeeded; below the domain administrator only its own record
							intPrivilege = usr.getPrivilege();
							// A user below domain admin is tied to its own user name here, which
							// own() later enforces on names in command arguments. Domain admins
							// and above keep null and may name anyone.
							if (intPrivilege < UserRecord.PRIVILEGE_DOMAINADMIN) strOwnUser = usr.getUserName();
							oos.writeInt(usr.getPrivilege());
							oos.writeUTF(WelvoRa.getVersion());
							oos.flush();
							oos.reset();
							blnLoggedIn = true;
						}
						
						// Next please!
						continue;
					}
					
					// Refuse what the admin tool offers only above this privilege (its supervisor
					// frames from 5, the Users frame with its Advanced frames to all domains from 3
					// and to the own record below, its other frames from 4) and end the session
					int intNeeded = UserRecord.PRIVILEGE_SYSTEMADMIN;
					// Any code not listed below keeps the SYSTEMADMIN default. That covers the
					// domain write and delete, filter, mailing list, accounting, stats and log
					// commands, as well as unknown codes. For example, a domain admin passes
					// CMD_USER_DELETE but is refused CMD_FILE_LOAD, which needs SUPERUSER.
					switch (intCmd) {
					case CMD_NOOP: case CMD_LICENCECHECK: case CMD_COMMIT: case CMD_ROLLBACK:
					case CMD_DOMAIN_READALL: case CMD_DOMAIN_READ: case CMD_USER_READALLBYDOMAIN: case CMD_USER_READ: case CMD_USER_WRITE: case CMD_KEYDATA_DELETE: case CMD_KEYDATA_READALL: case CMD_KEYDATA_READ: case CMD_KEYDATA_WRITE:
						intNeeded = UserRecord.PRIVILEGE_USER;
						break;
					case CMD_MAIL_DELETEALLBYUSER: case CMD_USER_DELETE:
						intNeeded = UserRecord.PRIVILEGE_DOMAINADMIN;
						break;
					case CMD_MAIL_GETHEADERSFORUSER: case CMD_MAIL_GETHEADERSTOSEND: case CMD_MAIL_GETALLHEADERS: case CMD_MAIL_READBODY: case CMD_MAIL_READHEADER: case CMD_MAIL_WRITEHEADER: case CMD_MAIL_WRITEFROMSTRING: case CMD_CLEANUP: case CMD_QUOTA_CLEANUP:
					case CMD_ADMIN_SHUTDOWN: case CMD_ADMIN_RESTART: case CMD_ADMIN_FULLRESTART: case CMD_FILE_DELETE: case CMD_FILE_LOAD: case CMD_FILE_SAVE: case CMD_FILE_LIST: case CMD_FILE_GET:
						intNeeded = UserRecord.PRIVILEGE_SUPERUSER;
						break;
					}
					// A refused command writes a SecurityException object as its reply. The break
					// then leaves the while loop, so the session ends through the dispose after
					// the loop.
					if (intPrivilege < intNeeded) {
						oos.writeObject(new SecurityException("Privilege too low"));
						oos.flush();
						break;
					}
					
					// Process commands
					outer.dispatch(intCmd, ois, oos, strOwnUser, intPrivilege);
				}
				
				// Dispatch errors are fatal
				catch (Throwable t) {
					// dispatch rethrows only SecurityException, but a write or flush failure on
					// the stream also lands here. Every case is logged and ends the session.
					outer.logContext.write("? Remotecontrol:", t);
					blnSchedulerRunning = false;
					break;
				}
			} // while (blnSchedulerRunning...
			
			// Reached after a refused command or a failure; the logout and login-failure paths
			// have already returned.
			this.dispose();
			return;
		}
		
		/** Shutdown
		 */
		public void dispose() {
			// May run twice for one session, once from the outer dispose and again when the
			// Scheduler thread then fails to read from the closed socket.
			outer.logContext.write("# Remote control end");
			blnSchedulerRunning = false;
			Helper.flush(oos);
			// Closing the socket unblocks a readInt waiting in run(). The resulting IOException is
			// then read as a logout.
			Helper.close(sok);
			// The outer dispose loop always disposes element 0, so each session must remove itself
			// here or that loop would not end.
			outer.vecThreads.removeElement(this);
		}
	}
	
	/** Default constructor.
	 * @param sm
	 * @param cnfConfig
	 */
	public RemoteStorageManager_Server(StorageManager sm, Configuration cnfConfig) {
		// The server logs through the same context as the wrapped manager. The cnfConfig parameter
		// goes only to the superclass.
		super(sm.logContext, cnfConfig);
		
		// Initialize
		this.smLocal = sm;
		// The field stays null until initRemoteControl stores its argument, and the Scheduler
		// login reads the admin credentials from it.
		this.cnfConfig = null;
		this.ssok = null;
		this.thrdRemote = null;
		this.blnRemoteRunning = false;
		// Created by run() on the accept thread, which is why dispose checks for null before
		// draining it.
		this.vecThreads = null;
		this.strLocalPassword = null;
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#accountingReadAll_Impl()
	 */
	@Override
	protected Vector accountingReadAll_Impl() throws Throwable {
		// Reached from CMD_ACCOUNTING_READALL, which needs the default SYSTEMADMIN level because
		// the privilege switch does not list it.
		return this.smLocal.accountingReadAll_Impl();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#accountingRead_Impl(java.lang.String)
	 */
	@Override
	protected Vector accountingRead_Impl(String strID) throws Throwable {
		return this.smLocal.accountingRead_Impl(strID);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#accountingStore_Impl(java.lang.String, java.lang.String, long, long)
	 */
	@Override
	protected void accountingStore_Impl(String strID, 
										String strUser,
										long lngBytesReceived, 
										long lngBytesSent) {
		this.smLocal.accountingStore_Impl(
				strID,
				strUser,
				lngBytesReceived,
				lngBytesSent);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#adminForceFetchmail_Impl()
	 */
	@Override
	protected void adminForceFetchmail_Impl() throws Throwable {
		// Reached from CMD_ADMIN_FORCEFETCHMAIL, which writes no reply object; the client receives
		// only the flush that dispatch's finally block sends.
		this.smLocal.adminForceFetchmail_Impl();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#adminFullRestart_Impl()
	 */
	@Override
	protected void adminFullRestart_Impl() throws Throwable {
		this.smLocal.adminFullRestart_Impl();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#adminRestart_Impl()
	 */
	@Override
	protected void adminRestart_Impl() throws Throwable {
		this.smLocal.adminRestart_Impl();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#adminShutdown_Impl()
	 */
	@Override
	protected void adminShutdown_Impl() throws Throwable {
		this.smLocal.adminShutdown_Impl();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#cleanup_Impl(boolean)
	 */
	@Override
	protected void cleanup_Impl(boolean blnStartupMode) throws Throwable {
		// dispatch calls the base cleanup with the boolean the client sent under CMD_CLEANUP.
		this.smLocal.cleanup_Impl(blnStartupMode);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#commit_Impl()
	 */
	@Override
	protected void commit_Impl() throws Throwable {
		this.smLocal.commit_Impl();
	}

	/** Command dispatcher
	 * @param intCmd
	 * @param ois Object input stream
	 * @param oos Object output stream
	 * @throws Throwable On errors
	 */
	@SuppressWarnings("all")
	private void dispatch(int intCmd, ObjectInputStream ois, ObjectOutputStream oos, String strOwnUser, int intPrivilege) throws Throwable {
		// A fresh VoidAnswer per call is the reply for commands that return nothing. It is sent
		// only after the work has finished without an exception.
		VoidAnswer voidAnswer;
		UserRecord usr;
		
		voidAnswer = new VoidAnswer();
		
		// Dispatch command
		try {
			switch (intCmd) {
			case CMD_NOOP:
				logContext.write("R noop");
				oos.writeObject(voidAnswer);
				break;
			
			// Code 2 returns licenceCheck_Impl's string as the reply object.
			case 2:
				logContext.write("R licence status get");
				oos.writeObject(licenceCheck_Impl());
				break;
			
			case CMD_DOMAIN_DELETE:
				logContext.write("R domain delete");
				domainDelete_Impl(ois.readUTF());
				oos.writeObject(voidAnswer);
				break;
			
			case CMD_DOMAIN_READALL:
				logContext.write("R domain read all");
				oos.writeObject(domainReadAll_Impl());
				break;
			
			case CMD_DOMAIN_READ:
				logContext.write("R domain read");
				// With a restricted session, own() requires this domain to equal the domain that
				// Helper.splitUserName_getDomain derives from the session's user name.
				oos.writeObject(domainRead_Impl(own(ois.readUTF(), strOwnUser, true)));
				break;
				
			case CMD_DOMAIN_WRITE:
				logContext.write("R domain write");
				// The cast follows a filtered readObject. A class outside the allowed list fails
				// inside readObject, and the resulting exception is written back by the catch
				// below.
				domainWrite_Impl((DomainRecord)ois.readObject());
				oos.writeObject(voidAnswer);
				break;
			
			case CMD_MAIL_DELETEALLBYDOMAIN:
				logContext.write("R mail delete all by domain");
				mailDeleteAllByDomain(ois.readUTF());
				oos.writeObject(voidAnswer);
				break;
			
			case CMD_MAIL_DELETEALLBYUSER:
				logContext.write("R mail delete all by user");
				mailDeleteAllByUser_Impl(ois.readUTF());
				oos.writeObject(voidAnswer);
				break;
			
			case CMD_MAIL_GETHEADERSFORUSER:
				logContext.write("R mail get headers for user");
				oos.writeObject(mailGetHeadersForUser_Impl(ois.readUTF()));
				break;
			
			case CMD_MAIL_GETHEADERSTOSEND:
				logContext.write("R mail get headers to send");
				// Java evaluates arguments left to right, so the client must write the int limit
				// before the long delay.
				oos.writeObject(mailGetHeadersToSend_Impl(
						ois.readInt(), // intUpperLimit
						ois.readLong())); // lngRetryDelay
				break;
			
			case CMD_MAIL_GETALLHEADERS:
				logContext.write("R mail get all headers");
				oos.writeObject(mailGetAllHeaders());
				break;
			
			case CMD_MAIL_READBODY:
				logContext.write("R mail read body");
				// The body is streamed as raw lines through a POP3OutputWriter into the object
				// stream itself, ahead of the VoidAnswer that marks its end.
				mailReadBody_Impl(
						(MailHeaderRecord)ois.readObject(), // mrcMailHeader
						new POP3OutputWriter(
								new LineWriter(oos), 
								50));
				// Flushing pushes the streamed body onto the connection before the VoidAnswer
				// object is written.
				oos.flush();
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_MAIL_READHEADER:
				logContext.write("R mail read header");
				oos.writeObject(
						mailReadHeader_Impl(
								ois.readUTF()));
				break;
				
			case CMD_MAIL_WRITEHEADER:
				logContext.write("R mail write header");
				mailWriteHeader_Impl((MailHeaderRecord)ois.readObject());
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_MAIL_WRITEFROMSTRING:
				logContext.write("R mail write from string");
				mailWriteFromString_Impl(
						(MailHeaderRecord)ois.readObject(),
						ois.readUTF());
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_FILTER_DELETE:
				logContext.write("R filter delete");
				filterDelete_Impl(ois.readUTF());
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_FILTER_READALL:
				logContext.write("R filter read all");
				oos.writeObject(filterReadAll_Impl());
				break;
				
			case CMD_FILTER_READ:
				logContext.write("R filter read");
				oos.writeObject(filterRead_Impl(ois.readUTF()));
				break;
				
			case CMD_FILTER_WRITE:
				logContext.write("R filter write");
				filterWrite_Impl((FilterRecord)ois.readObject());
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_USER_DELETEALLBYDOMAIN:
				logContext.write("R user delete all by domain");
				userDeleteAllByDomain_Impl(ois.readUTF());
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_USER_DELETE:
				logContext.write("R user delete");
				userDelete_Impl(ois.readUTF());
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_USER_READALLBYDOMAIN:
				logContext.write("R user read all by domain");
				// A restricted session may list users only in its own domain, checked the same way
				// as for CMD_DOMAIN_READ.
				oos.writeObject(userReadAllByDomain_Impl(own(ois.readUTF(), strOwnUser, true)));
				break;
				
			case CMD_USER_READ:
				logContext.write("R user read");
				// A restricted session may read only its own record; own() compares the full user
				// name.
				oos.writeObject(userRead_Impl(own(ois.readUTF(), strOwnUser, false)));
				break;
				
			case CMD_USER_WRITE:
				logContext.write("R user write");
				usr = (UserRecord)ois.readObject();
				own(usr.getUserName(), strOwnUser, false);
				// For a restricted session, the record must carry the session's own user name and
				// a privilege no higher than the session's. For example, a PRIVILEGE_USER session
				// writing its own record with PRIVILEGE_SUPERUSER is refused.
				if (null != strOwnUser && usr.getPrivilege() > intPrivilege) throw new SecurityException("Privilege too low");
				userWrite_Impl(usr);
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_COMMIT:
				logContext.write("R commit");
				// This goes through the base commit(), not commit_Impl directly, and is open to
				// every logged-in privilege level.
				commit();
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_ROLLBACK:
				logContext.write("R rollback");
				rollback();
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_CLEANUP:
				logContext.write("R cleanup");
				cleanup(ois.readBoolean());
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_ADMIN_SHUTDOWN:
				logContext.write("R server shutdown");
				// Shutdown and both restarts write no reply object; only the finally block's flush
				// and reset follow.
				adminShutdown_Impl();
				break;
				
			case CMD_ADMIN_RESTART:
				logContext.write("R server restart");
				adminRestart_Impl();
				break;
				
			case CMD_ADMIN_FULLRESTART:
				logContext.write("R server full restart");
				adminFullRestart_Impl();
				break;
				
			case CMD_FILE_DELETE:
				logContext.write("R file delete");
				fileDelete_Impl(ois.readUTF());
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_FILE_LOAD:
				logContext.write("R file load");
				DeflaterOutputStream dos;
				
				// File bytes are compressed into the object stream. finish() completes the deflate
				// data without closing oos, so the VoidAnswer can still follow.
				dos = new DeflaterOutputStream(oos);
				fileLoad_Impl(ois.readUTF(), dos);
				dos.finish();
				oos.flush();
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_FILE_SAVE:
				logContext.write("R file save");
				InflaterInputStream iis;
				// Building the inflater reads nothing yet. The file name is read from ois first,
				// and only then does fileSave_Impl read the compressed content through iis.
				iis = new InflaterInputStream(ois);
				fileSave_Impl(ois.readUTF(), iis);
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_FILE_LIST:
				logContext.write("R file list");
				oos.writeObject(fileList_Impl(ois.readUTF()));
				break;
				
			case CMD_FILE_GET:
				logContext.write("R file get");
				oos.writeObject(fileGet_Impl(ois.readUTF()));
				break;
				
			case CMD_STATS_GET:
				logContext.write("R stats poll");
				oos.writeObject(statsGet());
				break;
			
			case CMD_LOG_GET:
				logContext.write("R logging poll");
				oos.writeObject(logGet());
				break;
			
			case CMD_ADMIN_FORCEFETCHMAIL:
				logContext.write("R force fetchmail");
				adminForceFetchmail_Impl();
				break;
			
			case CMD_KEYDATA_DELETE:
				logContext.write("R keydata delete");
				keyDataDelete_Impl(
						ois.readUTF(),
						own(ois.readUTF(), strOwnUser, false),
						ois.readUTF());
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_KEYDATA_READALL:
				logContext.write("R keydata read all");
				oos.writeObject(keyDataReadAll_Impl(
						ois.readUTF(),
						own(ois.readUTF(), strOwnUser, false)));
				break;
				
			case CMD_KEYDATA_READ:
				logContext.write("R keydata read");
				oos.writeObject(keyDataRead_Impl(
						ois.readUTF(),
						own(ois.readUTF(), strOwnUser, false),
						ois.readUTF()));
				break;
				
			case CMD_KEYDATA_WRITE:
				logContext.write("R keydata write");
				keyDataWrite_Impl(
						ois.readUTF(),
						own(ois.readUTF(), strOwnUser, false),
						ois.readUTF(),
						ois.readUTF());
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_ACCOUNTING_READALL:
				logContext.write("R accounting read all");
				oos.writeObject(accountingReadAll_Impl());
				break;
				
			case CMD_ACCOUNTING_READ:
				logContext.write("R accounting read");
				oos.writeObject(accountingRead_Impl(ois.readUTF()));
				break;
				
			case CMD_MAILINGLIST_DELETE:
				logContext.write("R mailinglist delete");
				mailinglistDelete_Impl(ois.readUTF());
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_MAILINGLIST_READALL:
				logContext.write("R mailinglist read all");
				oos.writeObject(mailinglistReadAll_Impl());
				break;
				
			case CMD_MAILINGLIST_READ:
				logContext.write("R mailinglist read");
				oos.writeObject(mailinglistRead_Impl(ois.readUTF()));
				break;
				
			case CMD_MAILINGLIST_WRITE:
				logContext.write("R mailinglist write");
				mailinglistWrite_Impl((MailingListRecord)ois.readObject());
				oos.writeObject(voidAnswer);
				break;
				
			case CMD_QUOTA_EXCEEDED:
				logContext.write("R quota exceeded");
				// writeObject needs an object, so the boolean result is boxed before being sent.
				oos.writeObject(new Boolean(quotaExceeded_Impl(ois.readUTF())));
				break;
				
			case CMD_QUOTA_CLEANUP:
				logContext.write("R quota cleanup");
				quotaCleanup_Impl();
				oos.writeObject(voidAnswer);
				break;
				
			// An unknown code is logged and thrown as a RuntimeException. The catch sends it back,
			// and because it is not a SecurityException the session continues.
			default:
				logContext.write(
						new StringBuffer("R unknown command ")
						.append(intCmd)
						.toString());
				throw new RuntimeException(
						new StringBuffer("Unknown remote command ")
						.append(intCmd)
						.toString());
			}
		}
		
		// Serialize everything thrown and pass it back. Even 
		// runtime exceptions
		catch (Throwable t) {
			// Whatever a handler or an argument read throws becomes the reply object in place of a
			// result. The client therefore always receives exactly one object per command, except
			// for the codes that write no reply. Only SecurityException is rethrown afterwards, so
			// the Scheduler ends the session.
			oos.writeObject(t);
			
			// A refused command ends the session
			if (t instanceof SecurityException) throw t;
		}
		
		finally {
			// Runs after success and failure alike. If writing the exception above itself fails,
			// this still runs, and the error reaches the Scheduler, which ends the session.
			oos.flush();
			oos.reset();
		}
	}
	
	/** Refuse a user name, or a domain, other than the session's own one
	 * @param strName The user or domain name asked for
	 * @param strOwnUser The session's own user name, null for all
	 * @param blnDomain Whether strName is a domain
	 * @return strName
	 */
	private static String own(String strName, String strOwnUser, boolean blnDomain) {
		// Returns strName unchanged so calls can wrap an argument read inline. With blnDomain set,
		// the comparison is against the domain part of the own user name instead of the full name.
		if (null != strOwnUser && !strName.equals(blnDomain ? Helper.splitUserName_getDomain(strOwnUser) : strOwnUser)) {
			throw new SecurityException("Privilege too low");
		}
		return strName;
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#dispose()
	 */
	@Override
	public void dispose() {
		
		// Stop server socket
		if (null != ssok) {
			
			// Terminate threads
			blnRemoteRunning = false;
			// The flag is cleared before closing, so the exception that closing raises in a
			// blocked accept() is not logged, and the accept loop exits.
			Helper.close(ssok);
			ssok = null;
			thrdRemote = null;
		}
		
		// Dispose all worker threads
		if (null != vecThreads) {
			// Each Scheduler.dispose removes element 0 from the vector, so this loop ends once
			// every session has been closed.
			while (vecThreads.size() > 0) {
				((Scheduler)vecThreads.elementAt(0)).dispose();
			}
		}
		
		// Done
		super.dispose();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#domainDelete_Impl(java.lang.String)
	 */
	@Override
	protected void domainDelete_Impl(String strDomain) throws Throwable {
		// Reached from CMD_DOMAIN_DELETE, which needs SYSTEMADMIN because the privilege switch
		// does not list it.
		this.smLocal.domainDelete_Impl(strDomain);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#domainReadAll_Impl()
	 */
	@Override
	protected Vector domainReadAll_Impl() throws Throwable {
		return this.smLocal.domainReadAll_Impl();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#domainRead_Impl(java.lang.String)
	 */
	@Override
	protected DomainRecord domainRead_Impl(String strDomain) throws Throwable {
		// For restricted sessions, dispatch has already passed the domain through own() before
		// calling this.
		return this.smLocal.domainRead_Impl(strDomain);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#domainWrite_Impl(net.welvora.storage.StorageManager.DomainRecord)
	 */
	@Override
	protected void domainWrite_Impl(DomainRecord dom) throws Throwable {
		this.smLocal.domainWrite_Impl(dom);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#fileDelete_Impl(java.lang.String)
	 */
	@Override
	protected void fileDelete_Impl(String strFile) throws Throwable {
		this.smLocal.fileDelete_Impl(strFile);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#fileGet_Impl(java.lang.String)
	 */
	@Override
	protected RemoteFile fileGet_Impl(String strPath) throws Throwable {
		return this.smLocal.fileGet_Impl(strPath);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#fileList_Impl(java.lang.String)
	 */
	@Override
	protected RemoteFile[] fileList_Impl(String strPath) throws Throwable {
		return this.smLocal.fileList_Impl(strPath);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#fileLoad_Impl(java.lang.String, java.io.OutputStream)
	 */
	@Override
	protected void fileLoad_Impl(String strFile, OutputStream out) throws Throwable {
		// out is the Deflater wrapping the connection's object stream, so the local manager writes
		// compressed data straight to the client.
		this.smLocal.fileLoad_Impl(strFile, out);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#fileSave_Impl(java.lang.String, java.io.InputStream)
	 */
	@Override
	protected void fileSave_Impl(String strFile, InputStream in) throws Throwable {
		// in is the Inflater over the connection's object stream, so the local manager reads the
		// decompressed upload directly from the socket.
		this.smLocal.fileSave_Impl(strFile, in);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#filterDelete_Impl(java.lang.String)
	 */
	@Override
	protected void filterDelete_Impl(String strName) throws Throwable {
		this.smLocal.filterDelete_Impl(strName);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#filterReadAll_Impl()
	 */
	@Override
	protected Vector filterReadAll_Impl() throws Throwable {
		return this.smLocal.filterReadAll_Impl();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#filterRead_Impl(java.lang.String)
	 */
	@Override
	protected FilterRecord filterRead_Impl(String strName) throws Throwable {
		return this.smLocal.filterRead_Impl(strName);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#filterWrite_Impl(net.welvora.storage.StorageManager.FilterRecord)
	 */
	@Override
	protected void filterWrite_Impl(FilterRecord fr) throws Throwable {
		this.smLocal.filterWrite_Impl(fr);
	}

	/** Start the remote control service. This allows external programs
	 * to connect to the service and perform various management tasks
	 * like retrieving statistics, updating account records or issueing
	 * system commands like shutdown or restart.
	 * @param cnf Configuration
	 */
	public void initRemoteControl(Configuration cnf) {
		InetAddress ina;
		
		// Save
		cnfConfig = cnf;
		
		// Already running?
		if (null != ssok) {
			// A second call fails while a socket is open, but the configuration passed in has
			// already replaced the saved one.
			logContext.write("? Remote control service already started");
			throw new InitializationException();
		}
		
		// Open server socket
		try {
			
			// Because there may be several local addresses attached to
			// this host, determine the interface address on which the
			// socket should be bound.
			ina = null;
			// A host starting with "*" leaves ina null, and a null bind address makes ServerSocket
			// listen on all local addresses.
			if (!cnf.strRemote_Host.startsWith("*")) {
				ina = InetAddress.getByName(
							Helper.splitIP_getHost(cnf.strRemote_Host));
			}
			
			// Start server socket
			ssok = new ServerSocket(
						Helper.splitIP_getPort(
								cnf.strRemote_Host, 
								DEFAULT_PORT),
						5, 
						ina);
		} catch (Throwable t) {
			logContext.write("? Cannot start remote control socket", t);
			throw new InitializationException();
		}
		
		// Start worker thread
		blnRemoteRunning = true;
		// blnRemoteRunning is set before start() so the new thread's loop runs from its first
		// check.
		thrdRemote = new Thread(this, "Remote-Control");
		thrdRemote.start();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#keyDataDelete_Impl(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	protected void keyDataDelete_Impl(String strApplName, String strUserName, String strKey) throws Throwable {
		// Arguments arrive in the order dispatch read them, with the user name already checked by
		// own().
		this.smLocal.keyDataDelete_Impl(
				strApplName, 
				strUserName, 
				strKey);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#keyDataReadAll_Impl(java.lang.String, java.lang.String)
	 */
	@Override
	protected Vector keyDataReadAll_Impl(String strApplName, String strUserName) {
		return this.smLocal.keyDataReadAll(
				strApplName, 
				strUserName);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#keyDataRead_Impl(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	protected String keyDataRead_Impl(String strApplName, String strUserName, String strKey) throws Throwable {
		return this.smLocal.keyDataRead_Impl(
				strApplName, 
				strUserName, 
				strKey);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#keyDataWrite_Impl(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	protected void keyDataWrite_Impl(String strApplName, String strUserName, String strKey, String strData) throws Throwable {
		this.smLocal.keyDataWrite_Impl(
				strApplName, 
				strUserName, 
				strKey, 
				strData);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#licenceCheck_Impl()
	 */
	@Override
	protected String licenceCheck_Impl() throws Throwable {
		return this.smLocal.licenceCheck_Impl();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#logGet_Impl()
	 */
	@Override
	protected String[] logGet_Impl() throws Throwable {
		return this.smLocal.logGet_Impl();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailDeleteAllByDomain_Impl(java.lang.String)
	 */
	@Override
	protected void mailDeleteAllByDomain_Impl(String strDomain) throws Throwable {
		this.smLocal.mailDeleteAllByDomain_Impl(strDomain);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailDeleteAllByUser_Impl(java.lang.String)
	 */
	@Override
	protected void mailDeleteAllByUser_Impl(String strUser) throws Throwable {
		this.smLocal.mailDeleteAllByUser_Impl(strUser);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailGetAllHeaders_Impl()
	 */
	@Override
	protected Vector mailGetAllHeaders_Impl() throws Throwable {
		return this.smLocal.mailGetAllHeaders();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailGetHeadersForDomain_Impl(java.lang.String)
	 */
	@Override
	protected Vector mailGetHeadersForDomain_Impl(String strDomain) throws Throwable {
		return this.smLocal.mailGetHeadersForDomain_Impl(strDomain);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailGetHeadersForUser_Impl(java.lang.String)
	 */
	@Override
	protected Vector mailGetHeadersForUser_Impl(String strUserName) throws Throwable {
		return this.smLocal.mailGetHeadersForUser_Impl(strUserName);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailGetHeadersToSend_Impl(int, long)
	 */
	@Override
	protected Vector mailGetHeadersToSend_Impl(int intUpperLimit, long lngRetryDelay) throws Throwable {
		// Reached from CMD_MAIL_GETHEADERSTOSEND with the limit and delay the client sent; that
		// command needs SUPERUSER.
		return this.smLocal.mailGetHeadersToSend_Impl(intUpperLimit, lngRetryDelay);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailinglistDelete_Impl(java.lang.String)
	 */
	@Override
	protected void mailinglistDelete_Impl(String strName) throws Throwable {
		this.smLocal.mailinglistDelete_Impl(strName);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailinglistReadAll_Impl()
	 */
	@Override
	protected Vector mailinglistReadAll_Impl() throws Throwable {
		return this.smLocal.mailinglistReadAll_Impl();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailinglistRead_Impl(java.lang.String)
	 */
	@Override
	protected MailingListRecord mailinglistRead_Impl(String strName) throws Throwable {
		return this.smLocal.mailinglistRead_Impl(strName);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailinglistWrite_Impl(net.welvora.storage.StorageManager.MailingListRecord)
	 */
	@Override
	protected void mailinglistWrite_Impl(MailingListRecord mlr) throws Throwable {
		this.smLocal.mailinglistWrite_Impl(mlr);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailReadBody_Impl(net.welvora.storage.StorageManager.MailHeaderRecord, net.welvora.io.POP3OutputWriter)
	 */
	@Override
	protected void mailReadBody_Impl(MailHeaderRecord mhr, POP3OutputWriter out) throws Throwable {
		// out writes through a LineWriter directly onto the connection's object stream, before
		// dispatch sends the closing VoidAnswer.
		this.smLocal.mailReadBody_Impl(mhr, out);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailReadHeader_Impl(java.lang.String)
	 */
	@Override
	protected MailHeaderRecord mailReadHeader_Impl(String strUID) throws Throwable {
		return this.smLocal.mailReadHeader_Impl(strUID);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailWriteFromString_Impl(net.welvora.storage.StorageManager.MailHeaderRecord, java.lang.String)
	 */
	@Override
	protected void mailWriteFromString_Impl(MailHeaderRecord mhr, String strMail) throws Throwable {
		this.smLocal.mailWriteFromString_Impl(mhr, strMail);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailWriteFromTemp_Impl(net.welvora.mailfilters.MailFilterChain, net.welvora.storage.StorageManager.MailHeaderRecord, java.lang.String)
	 */
	@Override
	protected void mailWriteFromTemp_Impl(MailFilterChain sfc, MailHeaderRecord mhr, String strUID) throws Throwable {
		this.smLocal.mailWriteFromTemp_Impl(sfc, mhr, strUID);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#mailWriteHeader_Impl(net.welvora.storage.StorageManager.MailHeaderRecord)
	 */
	@Override
	protected void mailWriteHeader_Impl(MailHeaderRecord mhr) throws Throwable {
		this.smLocal.mailWriteHeader_Impl(mhr);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#quotaCleanup_Impl()
	 */
	@Override
	protected void quotaCleanup_Impl() throws Throwable {
		this.smLocal.quotaCleanup_Impl();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#quotaExceeded_Impl(java.lang.String)
	 */
	@Override
	protected boolean quotaExceeded_Impl(String strUser) throws Throwable {
		// dispatch boxes this result into a Boolean before sending it.
		return this.smLocal.quotaExceeded_Impl(strUser);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#rollback_Impl()
	 */
	@Override
	protected void rollback_Impl() throws Throwable {
		this.smLocal.rollback_Impl();
	}

	/** Run the remote control service
	 */
	public void run() {
		Socket sok;
		ObjectInputStream ois;
		ObjectOutputStream oos;
		Thread thrd;
		PrintWriter pw;
		
		// vecThreads is created below, on this thread, before the first Scheduler can register in
		// it.
		sok = null;
		
		// Prepare
		vecThreads = new Vector();
		logContext.write(
				new StringBuffer("# Remote control starting on ")
				.append(ssok.getInetAddress())
				.toString());
		
		// Work as long as the server should run
		while (blnRemoteRunning) {
			sok = null;
			try {
				sok = ssok.accept();
				// Checked again because dispose may clear the flag while accept() is blocked.
				if (!blnRemoteRunning) {
					logContext.write("# Remote control closing");
					break;
				}
				logContext.write(
						new StringBuffer("! Incoming remote control: ")
							.append(sok.getInetAddress())
							.toString());
				
				// Open streams and start a worker thread; the stream header must come in time,
				// and only the classes of the protocol's records are read
				sok.setSoTimeout(10000);
				// The ObjectInputStream constructor reads the stream header, so the 10-second
				// timeout set just before bounds that wait. Text from a line-based client fails
				// the header check with StreamCorruptedException.
				ois = new ObjectInputStream(sok.getInputStream());
				// Cleared so that session reads wait for commands without a time limit.
				sok.setSoTimeout(0);
				// The filter accepts the listed record classes and String, and "!*" rejects any
				// other class in readObject. Primitive reads such as readInt and readUTF are not
				// filtered. The filter must be set before the first object is read.
				ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
						"net.welvora.storage.DomainRecord;net.welvora.storage.UserRecord;net.welvora.storage.MailHeaderRecord;"
						+ "net.welvora.storage.FilterRecord;net.welvora.storage.MailingListRecord;net.welvora.util.IP_Network;"
						+ "java.lang.String;!*"));
				// The output header is written only after the client's header arrived, so a client
				// must send its own header without waiting for the server's.
				oos = new ObjectOutputStream(sok.getOutputStream());
				// Scheduler starts itself in its constructor, and this server serves as both the
				// outer server and the user-lookup manager.
				thrd = new Scheduler(this, this, sok, oos, ois);
				thrd.setName(new StringBuffer("Remote-Control ")
								.append(sok.getInetAddress())
								.toString());
			}
			
			// Looks like a TELNET connection is active
			catch (StreamCorruptedException e) {
				try {
					// The text goes to the raw socket output, not an object stream, so a
					// line-based client can read it before the socket closes.
					pw = new PrintWriter(sok.getOutputStream());
					pw.println("You failed.");
					pw.flush();
					Helper.close(sok);
					logContext.write("? Remote control server rejected incoming TELNET session");
				} catch (IOException ie) {
				}
			}
			
			// Report and close incoming
			catch (Throwable t) {
				// Any other failure closes the accepted connection. Errors are logged only while
				// running, so stopping the server adds no error entry.
				Helper.close(sok);
				if (blnRemoteRunning) {
					logContext.write("? Remote control server", t);
				}
			}
		}
	}

	/** Return a statistics record
	 */
	protected StatisticsRecord statsGet_Impl() throws Throwable {
		// Returns clone() of the local manager's statistics record rather than the record object
		// itself.
		return (StatisticsRecord)this.smLocal.statsGet_Impl().clone();
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#tempDelete_Impl(java.lang.String)
	 */
	@Override
	protected void tempDelete_Impl(String strUID) throws Throwable {
		this.smLocal.tempDelete_Impl(strUID);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#tempRead_Impl(java.lang.String)
	 */
	@Override
	protected LineReader tempRead_Impl(String strUID) throws Throwable {
		return this.smLocal.tempRead_Impl(strUID);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#tempWrite_Impl(java.lang.String)
	 */
	@Override
	protected LineWriter tempWrite_Impl(String strUID) throws Throwable {
		return this.smLocal.tempWrite_Impl(strUID);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#tempWrite_Impl(java.lang.String, net.welvora.io.LineReader)
	 */
	@Override
	protected void tempWrite_Impl(String strUID, LineReader in) throws Throwable {
		this.smLocal.tempWrite_Impl(strUID, in);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "remote storage manager server";
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#userDeleteAllByDomain_Impl(java.lang.String)
	 */
	@Override
	protected void userDeleteAllByDomain_Impl(String strDomain) throws Throwable {
		this.smLocal.userDeleteAllByDomain_Impl(strDomain);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#userDelete_Impl(java.lang.String)
	 */
	@Override
	protected void userDelete_Impl(String strUser) throws Throwable {
		// Reached from CMD_USER_DELETE, which needs PRIVILEGE_DOMAINADMIN; the name is not passed
		// through own().
		this.smLocal.userDelete_Impl(strUser);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#userReadAllByDomain_Impl(java.lang.String)
	 */
	@Override
	protected Vector userReadAllByDomain_Impl(String strDomain) throws Throwable {
		return this.smLocal.userReadAllByDomain_Impl(strDomain);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#userRead_Impl(java.lang.String)
	 */
	@Override
	protected UserRecord userRead_Impl(String strUser) throws Throwable {
		// Reached from CMD_USER_READ after own() has checked the name for restricted sessions.
		return this.smLocal.userRead_Impl(strUser);
	}

	/* (non-Javadoc)
	 * @see net.welvora.storage.StorageManager#userWrite_Impl(net.welvora.storage.StorageManager.UserRecord)
	 */
	@Override
	protected void userWrite_Impl(UserRecord usr) throws Throwable {
		// Reached from CMD_USER_WRITE only after the name and privilege checks in dispatch have
		// passed.
		this.smLocal.userWrite_Impl(usr);
	}

}
