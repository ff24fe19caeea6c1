package net.welvora.mta;

import de.norvania.util.Application;
import de.norvania.util.TimeFactory;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Vector;

import net.welvora.event.KickFWD_MailHub;
import net.welvora.event.MTAEventQueue;
import net.welvora.io.LineSocket;
import net.welvora.io.POP3OutputWriter;
import net.welvora.storage.DomainRecord;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.storage.UserRecord;
import net.welvora.util.Helper;
import net.welvora.util.IP_Network;

/**
 * This class makes a POP3 server for retrieving mail from the distributor.
 * The standard POP3 protocol commands are implemented with some additions
 * for HubServer environment.
 * 
 * @see net.welvora.mta.ServerInstance
 */

public class POP3_ServerInstance
			extends ServerSocketInstance {		
	// various constants
	private static final int      CMD_NOTFOUND  = 0;
	
	private static final int      CMD_HELP      = 1;	// HELP
	private static final int      CMD_QUIT      = 2;	// QUIT
	private static final int      CMD_NOOP      = 3;	// NOOP
	private static final int      CMD_USER      = 4;	// USER [x]
	private static final int      CMD_PASS      = 5;	// PASS [x]
	private static final int      CMD_LAST      = 6;	// LAST
	private static final int      CMD_RSET      = 7;	// RSET
	private static final int      CMD_STAT      = 8;	// STAT
	private static final int      CMD_UIDL      = 9;	// UIDL [x]
	private static final int      CMD_LIST      = 10; // LIST [x]
	private static final int      CMD_DELE      = 11;	// DELE [x]
	private static final int      CMD_TOP       = 12; // TOP [x] [y]
	private static final int      CMD_RETR      = 13; // RETR [x]
	
	private static final int      CMD_MODE      = 14;	// MODE [x]
	private static final int      CMD_LIC       = 15;	// LIC
	private static final int      CMD_XREN      = 16; // XREN
	
	private static final int      CMD_ILLEGAL   = 99;	// returns ERR

	// this is an array for translating the string command into a integer command	
	private static String[]			          CMDS            = null;
	
	/**
	 * The POP3 session keeps track of the mails by a list 
	 * of message header records. This list can be retrieved from
	 * ServerInstance in a call using the user name and will be
	 * written back at the end of a session.
	 */
	private Vector<MailHeaderRecord>          vecMails        = null;
	
	private boolean                           blnLoggedIn     = false;

	private UserRecord                        usr             = null;
	
	private static int                        intInstances    = 0;
	
	/**
	 * holds the domain record when a MailHub role is active and
	 * it keeps the state that we are in a domain session or user session
	 */
	private DomainRecord                      domHub          = null;
	
	/**
	 * passive hub transfer, handed to the forwarder when this session has ended
	 * (one thread at a time reads the socket)
	 */
	private KickFWD_MailHub                   kfmPassive      = null;
	
	/**
	 * This vector keeps track of the users currently in a POP3 session
	 * to prohibit that a user gains access to a mailbox twice.
	 */
	private static Vector<String>                      vecActiveUsers  = null;
	
	/**
	 * The class constructor.
	 */
	public POP3_ServerInstance (String strInstanceID, ServerContainerConfig scc) {
		super (strInstanceID, scc);
		// init runs before kickThread so the command table and vecMails exist before the thread
		// can use them.
		init ();
		kickThread ();
	}


	/**
	 * Sends a respond line beginning with a "-ERR " and appends an optional message
	 * to this output.
	 * 
	 * @param strMsg The message that should be appended.
	 * @exception IOException Thrown if a IO-error occurs while writing to
	 * the socket. 
	 */
	private void cmdSend_ERR (String strMsg) throws IOException {
		// An empty message yields a bare "-ERR"; a null message throws NullPointerException.
		if (strMsg.length () > 0)
			cmdSend ("-ERR "+strMsg);
		else
			cmdSend ("-ERR");	
	} // cmdSend_ERR

	
	/**
	 * Sends a respond line beginning with a "+OK " and appends an optional message
	 * to this output.
	 * 
	 * @param strMsg The message that should be appended.
	 * @exception IOException Thrown if a IO-error occurs while writing to
	 * the socket. 
	 */
	private void cmdSend_OK (String strMsg) throws IOException {
		if (strMsg.length () > 0)
			cmdSend ("+OK "+strMsg);
		else
			cmdSend ("+OK");
	} // cmdSend_OK

	
	
	/**
	 * DELE [digit]
	 * 
	 * Sets a delete flag in the header record of the given mail.<br>
	 * <br>
	 * 
	 * The header records are written back on QUIT.
	 */
	private void cmd_dele (String strInput) throws IOException {
		String strArgument = Helper.getArg (strInput);
		MailHeaderRecord mhr = getMailHeaderForNumber (strArgument); // this also checks if there's no argument
		if (mhr == null)
			return;
		mhr.setMailDeleted (true);
		cmdSend_OK ("Mail marked for deletion");
	} // cmd_dele

	
	
	
	/**
	 * HELP
	 * 
	 * The command "help" responds with a list of the supported commands. <br>
	 */		
	private void cmd_help (String strInput) throws IOException {
		cmdSend_OK ("HELP");
		cmdSend (WelvoRa.getVersion ()+" POP3 Help");
		cmdSend ("HELP            - this help");
		cmdSend ("USER [username] - sets the username");
		cmdSend ("PASS [password] - sets the password");
		cmdSend ("QUIT            - ends this session");
		cmdSend ("LAST            - returns '0' in every case");
		cmdSend ("RSET            - resets all actions/deletes");
		cmdSend ("NOOP            . does nothing");
		cmdSend ("STAT            - returns number of mails and current size of your maildrop");
		cmdSend ("UIDL            - returns all undeleted mails with their ID");
		cmdSend ("UIDL [number]   - returns the ID of this message");		
		cmdSend ("LIST            - lists all undeleted messages");
		cmdSend ("DELE [number]   - marks a message for deletion");
		cmdSend ("TOP [number]    - returns [number] lines of the message text");
		cmdSend ("RETR [number]   - retrieves a message");
	} // cmd_help


	/**
	 * Responds with an error for a command that is not valid
	 * in the current state of the session.
	 */
	private void cmd_illegal (String strInput) throws IOException {
		cmdSend_ERR ("Command "+strInput+" not valid in this context");
	} // cmd_illegal
	
	
	/**
	 * LAST
	 * 
	 * Always responds with "+OK 0".
	 */
	private void cmd_last (String strInput) throws IOException {
		cmdSend_OK ("0");
	} // cmd_last


	/**
	 * (Reserved identifier).
	 * 
	 * Returns the license string given to this POP3 Server.
	 */
	private void cmd_lic (String strInput) throws IOException {
		cmdSend_OK (super.scc.cnf.lic.toString ());
	} // cmd_lic
	
	
	
	
	/**
	 * LIST [occurrence]
	 * 
	 * The "list" commands returns the number and the size in bytes
	 * of every mail not marked for deletion.<br>
	 * <br>
	 * 
	 * If an occurrence has been presented, only this mail is listed. If this
	 * occurrence is out of range the command will terminate with an error
	 * message.
	 */
	private void cmd_list (String strInput) throws IOException {
		String strArgument = Helper.getArg (strInput);
		int i;
		MailHeaderRecord mhr;
		
		if (strArgument == null) {
			cmdSend_OK ("scan listing follows");
			// Numbers are positions in vecMails, not a running count. With three mails and the
			// second deleted, the listing shows 1 and 3. UIDL numbers the same way.
			for (i=0;i<vecMails.size ();i++) {
				mhr = vecMails.elementAt (i);
				if (!mhr.getMailDeleted ())
					cmdSend ((i+1)+" "+mhr.getMailSize ());
			} // for i	
			cmdSend (".");
		}
		else {
			mhr = getMailHeaderForNumber (strArgument);
			if (mhr != null)
				cmdSend_OK (strArgument+" "+mhr.getMailSize ());
		}
	} // cmd_list
		
	
	
	/**
	 * MODE (addr_start)
	 * 
	 * This is a Welvora specific addition that is not at all known
	 * to the POP3 standard. This command is usable after authentication
	 * with a credential that belongs to a domain.
	 * 
	 * The one allowed parameter here is "active" or "passive". If "passive" is
	 * specified, the transfer will be kicked using the socket connection of
	 * this session, which is then kept open.<br>
	 * 
	 * If "active" is selected, the transfer will be kicked with the given
	 * address. An address beginning with ":" gets the host name of the
	 * connected peer prepended.
	 * 
	 */
	private void cmd_mode (String strInput) throws IOException {
		
		// is there something to transmit?
		Vector vecHeaders = super.smManager.mailGetHeadersForDomain (domHub.getDomainName ());
		// Checked before the argument, so a domain with no queued mail gets this error whatever
		// mode is asked for.
		if (vecHeaders.size () == 0) {
			cmdSend_ERR ("No mails to transfer for domain "+domHub.getDomainName ());
			return;
		}
		
		String strArgument = Helper.getArg (strInput);
		if (strArgument == null) {
			cmdSend_ERR ("Argument missing");
			return;
		}
		// Lowercased so that "PASSIVE" or "Active" match too.
		strArgument = strArgument.toLowerCase ();
		
		/**
		 * PASSIVE MODE:<br>
		 * We just have to signal a successful operation and then hand over
		 * the socket connection to the forwarding thread.
		 */
		if (strArgument.startsWith ("passive")) {
			// The socket stays open so the forwarder can reuse it. The transfer is posted only in
			// servicePostProcess, after this session has stopped reading, so only one thread reads
			// the socket at a time.
			super.blnCloseSocket = false;
			cmdSend_OK ("Starting passive transfer to "+super.lsok.getLocalAddress ());				
			kfmPassive = new KickFWD_MailHub (domHub.getDomainName (), super.lsok);
			return;
		} // if PASSIVE
		
		/**
		 * ACTIVE FETCH
		 */
		if (strArgument.startsWith ("active")) {
			super.blnCloseSocket = true;
			// Drops the leading "active" word and keeps the address, so "active :25" leaves ":25".
			strArgument = Helper.getArg (strArgument);
			if (strArgument == null) {
				cmdSend_ERR ("Argument missing");
				return;
			}
			
			// no host specified? then we take the host name of the actual connection
			if (strArgument.startsWith (":")) {
				// An argument of ":25" becomes the peer's host name followed by ":25".
				strArgument = super.lsok.getInetAddress ().getHostName ()+strArgument;
			}
			cmdSend_OK ("Starting active transfer to "+strArgument);				
			MTAEventQueue.postEvent (new KickFWD_MailHub (domHub.getDomainName (), strArgument));
			return;		} // if (ACTIVE)
		
		
		// catchall
		cmdSend_ERR ("Argument missing or wrong argument "+strArgument);
	} // cmd_mode
	
	
	/**
	 * NOOP
	 * 
	 * Responds with "+OK NOOP".
	 */
	private void cmd_noop (String strInput) throws IOException {
		cmdSend_OK ("NOOP");
	} // cmd_noop
	
	
	/**
	 * invalid_command
	 * 
	 * Returns an error.
	 */
	private void cmd_notfound (String strInput) throws IOException {
		cmdSend_ERR ("Command \""+strInput+"\" not found");
	} // cmd_notfound



	/**
	 * PASS [password]
	 * 
	 * This command invokes the authentication of the user with its password.
	 * If a user record with its UserName specified by the previous USER command
	 * is found in user data, the password will be matched. PASS will terminate
	 * awnsering with an error if an invalid argument was given or if the password
	 * did not match or if the user has been disabled.
	 * 
	 * @param strInput The given command line.
	 */
	private void cmd_pass (String strInput) throws IOException {
		String strArgument = Helper.getArg (strInput);
		
		if (strArgument == null) {
			cmdSend_ERR ("Argument missing");
			return;
		}
		
		// The argument is lowercased before both comparisons. The domain check ignores case
		// anyway, but the user check with equals only matches a stored password in lower case.
		strArgument = Helper.toLowerCase (strArgument);
		
		// we have to ask and decide that the user wants to log in on domain or
		// on user level
		if (domHub == null ) {
			cmd_pass_user (strArgument);
		} // if user CMDS
		else {	// domain CMDS
			cmd_pass_domain (strArgument);
		}
	} // cmd_pass


	private void cmd_pass_domain (String strArgument) throws IOException {
		if (!domHub.getMailHub_Password ().equalsIgnoreCase (strArgument)) {
			cmdSend_ERR ("Password mismatch");
			return;
		}
		
		if (!domHub.getEnable_POP3 ()) {
			cmdSend_ERR ("POP3 disabled for domain");
			return;
		}
	
		// next, the IP range has to be checked
		IP_Network[] ipn = domHub.getIP_Networks ();
		
		// A null network array skips the address check entirely.
		if (ipn != null) {
			String strINA = super.lsok.getInetAddress ().getHostAddress ();		
			// An empty array lets every address through, since the match flag starts true for
			// length zero.
			boolean blnIPN_Match = (ipn.length == 0);
			for (int i=0; i<ipn.length; ++i) {
				if (ipn[i].match (strINA)) {
					blnIPN_Match = true;
					break;
				} // if (ipn[i].match ....
			} // for i
			if (!blnIPN_Match) {
				cmdSend_ERR ("Your IP isn't in the range of allowed networks");
				return;
			}
		} // if ipn ...
		
		blnLoggedIn = true;
		cmdSend_OK ("Domain "+domHub.getDomainName ()+" logged in");
	} // cmd_pass_domain


	private void cmd_pass_user (String strArgument) throws IOException {
		if (usr == null) {
			cmdSend_ERR ("User not found");
			return;
		}
		
		if (!usr.getPassWord ().equals (strArgument)) {
			cmdSend_ERR ("Password mismatch");
			return;
		}
		
		if (!usr.getEnabled ()) {
			cmdSend_ERR ("Account disabled");
			return;
		}
		
		DomainRecord dom = super.smManager.domainRead (
			Helper.splitUserName_getDomain (usr.getUserName ()));
	
		if (dom == null) {
			cmdSend_ERR ("Domain missing in configuration");
			return;
		}
	
		if (!dom.getEnable_POP3 ()) {
			cmdSend_ERR ("POP3 disabled for domain");
			return;
		}
	
		// next, the IP range has to be checked
		IP_Network[] ipn = new IP_Network[0];
		
		switch (usr.getRestrictIP_POP3 ()) {
			case UserRecord.RESTRICT_IP_TO_DOMAIN_SETUP: // networks of the domain
				ipn = dom.getIP_Networks ();
				break;
			
			case UserRecord.RESTRICT_IP_TO_USER_SETUP: // networks of the user
				ipn = usr.getIP_Networks ();
				break;
				
			case UserRecord.RESTRICT_IP_TO_DOMAIN_AND_USER_SETUP: // networks of the domain and the user
				// The combined list holds the domain networks followed by the user networks. For
				// example, 2 and 3 entries give 5 slots filled in that order.
				ipn = new IP_Network [dom.getIP_Networks ().length + usr.getIP_Networks ().length];
				int ii = 0;
				
				for (int i=0; i<dom.getIP_Networks ().length; ++i) {
					ipn[ii++] = dom.getIP_Networks ()[i];
				}

				for (int i=0; i<usr.getIP_Networks ().length; ++i) {
					ipn[ii++] = usr.getIP_Networks ()[i];
				} // for i
				break;

			default: 
				break;
		} // switch ipn
	
		String strINA = super.lsok.getInetAddress ().getHostAddress ();		
		// An empty list, as left by the default case for an unknown restriction value, accepts any
		// address.
		boolean blnIPN_Match = (ipn.length == 0);
		for (int i=0; i<ipn.length; ++i) {
			super.scc.logContext.write ("M "+strINA+" -> "+ipn[i]);			
			if (ipn[i].match (strINA)) {
				blnIPN_Match = true;
				break;
			} // if (ipn[i].match ...
		} // for i

		if (!blnIPN_Match) {
			cmdSend_ERR ("Your IP isn't in the range of allowed networks");
			return;
		}

		// The mailbox lock is taken only after every other check has passed, so a rejected login
		// never holds it. Setting blnLoggedIn right after is what makes servicePostProcess release
		// it at session end.
		if (!mbxLock (usr)) {
			cmdSend_ERR ("You are already logged in. Please try again later");
			return;
		}
		// from here on the lock is this session's, to be released at its end
		blnLoggedIn = true;

		// update the after-pop-before-smtp idea by putting the IP and the time into the user record
		usr.setPOP3_IP (super.lsok.getInetAddress ().getHostAddress ());
		usr.setPOP3_Time (TimeFactory.getTime ());
		super.smManager.userWrite (usr);
		super.scc.logContext.write ("D SMTP after POP3 timestamp updated");
		
		// RSET loads the mailbox headers into vecMails and sends the final "+OK" of the login with
		// message count and size.
		cmd_rset ("");
	} // cmd_pass_user


	/**
	 * QUIT
	 * 
	 * Writes back the mail headers, transmits a "+OK QUIT" to the client
	 * and commits the changes.
	 */
	private void cmd_quit (String strInput) throws IOException {
		int i;
		MailHeaderRecord mhr;
		
		// In this class headers are written back only here, including deletion marks, XREN
		// recipients and fetch times. A session ending without QUIT does not write them.
		for (i=0; i<vecMails.size (); ++i) {
			mhr = vecMails.elementAt (i);
			super.smManager.mailWriteHeader (mhr);
		} // for i
		
		// A failure sending the reply is ignored so that the commit still runs.
		try {
			cmdSend_OK ("QUIT");
		} catch (Throwable t) {};
		
		super.smManager.commit ();
		return;
	} // cmd_quit


	/**
	 * RETR [num]
	 * 
	 * Fetches a message and sends it out to the TCP connection. If "num"
	 * is invalid or out of range, an error will be sent.
	 */
	private void cmd_retr (String strLine) throws IOException {
		String strInput = Helper.getArg (strLine);
		
		MailHeaderRecord mhr = getMailHeaderForNumber (strInput);
		if (mhr == null)
			return;
			
		cmdSend_OK ("Message follows");
		
		super.scc.logContext.write ("D Sending message "+mhr.toString ());
		
		super.smManager.mailReadBody (mhr, new POP3OutputWriter (super.lsok.getLineWriter ()));
		super.scc.logContext.write ("D Message "+mhr.toString ()+" sent");
		// Set on the in-memory header only; it reaches storage at QUIT.
		mhr.setTimeFetched (TimeFactory.getTime ());
	} // cmd_retr

	
	/**
	 * RSET
	 * 
	 * During the DELE command only marks are set on mails to be deleted. Now, RSET
	 * rereads the mail headers of the user, which drops all deletion marks, and
	 * reports the number and size of the mails.
	 */
	private void cmd_rset (String strInput) throws IOException {
		// Rereading from storage drops all deletion marks, along with XREN changes and fetch times
		// not yet written by QUIT.
		vecMails = super.smManager.mailGetHeadersForUser (usr.getUserName ());

		long lngSize = 0;
		for (int i=0; i<vecMails.size (); ++i) {
			MailHeaderRecord mhr = vecMails.elementAt (i);
			lngSize += mhr.getMailSize ();	
		} // i
		
		cmdSend_OK ("Maildrop has "+vecMails.size ()+" messages ("+lngSize+" octets)");
	} // cmd_rset
	

	/**
	 * STAT
	 * 
	 * Returns the number of mails and the overall size
	 * of all mails. Mails which are marked for deletion with the DELE
	 * command are not regarded.
	 */
	private void cmd_stat (String strInput) throws IOException {
		long lngSize = 0;
		int intMails = 0;
		
		for (int i=0;i<vecMails.size ();i++) {
			MailHeaderRecord mhr = vecMails.elementAt (i);
			if (!mhr.getMailDeleted ()) {
				intMails++;
				lngSize += mhr.getMailSize ();
			}
		} // for i
		cmdSend_OK (intMails+" "+lngSize+" messages/octets");
	} // cmd_stat
	

	/**
	 * TOP [num1] [num2]
	 * 
	 * TOP will return the first [num2] lines of message [num1].
	 */
	private void cmd_top (String strLine) throws IOException {
		String strInput = Helper.getArg (strLine);
		if (strInput == null) {
			cmdSend_ERR ("Argument missing");
			return;
		}
		
		String strIDX = Helper.getCmd (strInput);
		String strTOP = Helper.getArg (strInput);
		if (strTOP == null) {
			cmdSend_ERR ("Argument missing");
			return;
		}
		
		// The index is checked before the line count, so a bad message number is reported first.
		MailHeaderRecord mhr = getMailHeaderForNumber (strIDX);
		if (mhr == null)
			return;
				
		int intTOP = 0;
		try {
			intTOP = Integer.parseInt (strTOP);
		}
		catch (NumberFormatException nfe) {
			cmdSend_ERR (strTOP+" is not a valid argument");
			return;		
		}
		
		cmdSend_OK ("Message follows");
		
		super.scc.logContext.write ("D Sending message "+mhr.toString ()+", first "+intTOP+" lines");
		
		super.smManager.mailReadBody (mhr, new POP3OutputWriter (super.lsok.getLineWriter (), intTOP));
		super.scc.logContext.write ("D Message "+mhr.toString ()+", first "+intTOP+" lines sent");
	} // cmd_top
	
	
	/**
	 * UIDL [num]
	 * 
	 * The command returns the unique IDs of messages not marked for deletion.
	 */
	private void cmd_uidl (String strLine) throws IOException {
		String strInput = Helper.getArg (strLine);
		if (strInput == null) {
			cmdSend_OK ("");
			for (int i=0;i<vecMails.size ();i++) {
				MailHeaderRecord mhr = vecMails.elementAt (i);
				if (!mhr.getMailDeleted ())
					cmdSend ((i+1)+" "+mhr.getUID ());
			} // i
			cmdSend (".");
		} // if
		else {
			MailHeaderRecord mhr = getMailHeaderForNumber (strInput);
			if (mhr == null)
				return;
			cmdSend_OK (strInput+" "+mhr.getUID ());
		}
	} // cmd_uidl


	/**
	 * USER [username]
	 * 
	 * username is a plain mail address in this implementation.<br>
	 * 
	 * The user name begins with an "@" if a domain is concerned. A domain
	 * login is only accepted for a domain with MailHub role 1.
	 */
	private void cmd_user (String strInput) throws IOException {
		String strArgument = Helper.getArg (strInput);
		if (strArgument == null) {
			cmdSend_ERR ("Argument missing");
			return;
		}
		strArgument = Helper.toLowerCase (strArgument); 
		
		super.scc.logContext.write ("# User '"+strArgument+"' is coming in");		

		// a "%" stands for the "@" if the argument contains no "@"
		int intPercent = strArgument.indexOf ("%");
		int intAt      = strArgument.indexOf ("@");
		
		if (intPercent != -1 && intAt == -1)
			strArgument = strArgument.replace ('%','@');

		// maybe a MailHub lookup COMMAND
		if (strArgument.startsWith ("@")) {
		
			if (!super.scc.cnf.lic.blnMailHub_Server) {
				cmdSend_ERR ("Mailhub Server not licenced");
				return;
			}
		
			String strDomain = Helper.validateDomainName (strArgument.substring (1));
	
			// if the domain exists with the matching MailHub role we're happy
			if (strDomain != null) {
				// If the domain is missing or not in the MailHub server role, the argument falls
				// through to the user-name validation below.
				domHub = super.smManager.domainRead (strDomain);
				if (domHub != null) {
					if (domHub.getMailHub_Role () == DomainRecord.MAILHUB_SERVER) {
						cmdSend_OK ("Password required for domain "+strDomain);
						// Clearing usr keeps PASS on the domain path and keeps servicePostProcess
						// from unlocking or accounting a user.
						usr = null;
						return;
					} // if (domHub.getMailHub_Role ...				
				} // if (domHub ...
			} // if (strDomain ...			
		} // if (strArgument.startswith ...
		
		
		String strUserTmp = Helper.validateUserName (strArgument);
		if (strUserTmp == null) {
			cmdSend_ERR (strInput+" is syntactically incorrect");
		} else {
			// usr is null when no such user exists; PASS then answers "User not found".
			usr = super.smManager.userRead (strUserTmp);
			// Clears any domain chosen by an earlier USER so that PASS checks the user.
			domHub = null;
			cmdSend_OK ("Password required for user "+strUserTmp);
		}
	} // cmd_user


	/**
	 * XREN [num] [address]
	 * 
	 * Readdresses message [num] to another user on this system, if the
	 * account is allowed to do so.
	 */
	private void cmd_xren (String strLine) throws IOException {
		
		if (!usr.getAllowXREN ()) {
			cmdSend_ERR ("Command not allowed for your account");
			return;
		}
		
		String strInput = Helper.getArg (strLine);
		if (strInput == null) {
			cmdSend_ERR ("Argument missing");
			return;
		}
		String strMsgNb = Helper.getCmd (strInput);
		String strNewMb = Helper.getArg (strInput);
		if (strNewMb == null) {
			cmdSend_ERR ("Argument missing");
			return;
		}
		
		MailHeaderRecord mhr = getMailHeaderForNumber (strMsgNb);
		if (mhr == null)
			return;

		String strAddr = Helper.validateUserName (strNewMb);
		if (strAddr == null) {
			cmdSend_ERR ("'"+strNewMb+"' is not a valid e-mail address");
			return;
		}			

		strNewMb = strAddr;
		UserRecord usrRename = super.smManager.userRead (strNewMb);
		if (usrRename == null) {
			cmdSend_ERR ("'"+strNewMb+"' is not a user on this system");
			return;
		}
		
		strAddr = mhr.getMailTo ();
		// Changes only the in-memory header; the new recipient is written with the other headers
		// at QUIT.
		mhr.setMailTo (strNewMb);
		
		cmdSend_OK ("Message renamed");		
		super.scc.logContext.write ("D Message renamed from "+strAddr+"to "+strNewMb);
	} // cmd_xren


	/**
	 * Disposes the whole instance by setting all references from
	 * this instance to NULL.
	 */
	public void dispose () {
		this.setThreadName ();
		super.dispose ();
		if (vecMails != null) {
			vecMails.removeAllElements ();
			vecMails = null;
		}
		usr = null;	
		this.resetThreadName ();
	} // dispose


		
	/**
	 * Translates a command as string (e.g. "user") to an integer constant
	 * representing the command (see the command constants ot this class).
	 * 
	 * @return The translated command id. If the command is recognized but non-
	 *         applicable in this context, the CMD_ILLEGAL is returned.
	 */
	private int getCommand (String strInput) {
		String strCmd = Helper.getCmd (strInput);

		// Zero is CMD_NOTFOUND, so an unmatched command stays 0. The loop relies on each command
		// string sitting at the array index equal to its constant.
		int intCmd = 0;		
		for (int i = 0; i<CMDS.length; i++) {
			String strCmp = CMDS[i];
			if (strCmp != null && strCmp.equals (strCmd)) {
				intCmd = i;
				break;
			}
		} // for i
		
		switch (intCmd) {
			// these are always-CMDS
			case CMD_NOTFOUND:
			case CMD_HELP:
			case CMD_QUIT:
			case CMD_LIC:
				return intCmd;
			
			// these are only legal after authentication
			case CMD_NOOP:
				if (!blnLoggedIn)
					return CMD_ILLEGAL;
				return intCmd;
			
			// these are only legal in not-yet-authenticated context
			case CMD_USER:
			case CMD_PASS:
				if (blnLoggedIn)
					return CMD_ILLEGAL;
				return intCmd;
			
			case CMD_MODE:
				if (!blnLoggedIn || domHub == null)
					return CMD_ILLEGAL;
				return intCmd;
			
			// all other CMDS are only legal in an authenticated user session
			default:
				// Every command not listed above (LAST, RSET, STAT, UIDL, LIST, DELE, TOP, RETR,
				// XREN) needs a logged-in user session. A null domHub is what marks a session as a
				// user session, so a logged-in domain session gets CMD_ILLEGAL for all of them.
				if (blnLoggedIn && domHub == null)
					return intCmd;
				return CMD_ILLEGAL;
		} // switch
	} // getCommand

	
	/**
	 * encapsulated logic for getting the mail header for a DELE, LIST, RETR and
	 * TOP command.
	 * 
	 * @exception IOException Thrown if cmdSend_ERR() throws an IOException.
	 * @return The mail header if found or null if an error occurred.
	 * 
	 * @see cmdSend_ERR
	 */
	private MailHeaderRecord getMailHeaderForNumber (String strIdx) throws IOException {
		if (strIdx == null) {
			cmdSend_ERR ("Numeric argument missing");
			return null;
		}
		
		int idx = 0;
		try {
			idx = Integer.parseInt (strIdx);
		}
		catch (NumberFormatException nfe) {
			cmdSend_ERR (strIdx+" is not a number");
			return null;
		}
		
		// Message numbers are 1-based positions in vecMails, so "3" picks elementAt(2). An error
		// reply has already been sent whenever null is returned, so callers just return.
		if (idx < 1 || idx > vecMails.size ()) {
			cmdSend_ERR ("Message "+idx+" is out of range");
			return null;
		}
		
		MailHeaderRecord mhr = vecMails.elementAt (idx-1);
		// A message marked by DELE stays in vecMails so numbering does not shift, but it cannot be
		// addressed again until RSET.
		if (mhr.getMailDeleted ()) {
			cmdSend_ERR ("Message "+idx+" has been marked for deletion");
			return null;
		}
		
		return mhr;
	}
	
	
	/**
	 * Makes some basic initialization.
	 */
	private void init () {
		// The command table and the active-user list are static and built once, by the first
		// instance. The configured instance count only sets the initial capacity.
		if (CMDS == null) {
			CMDS = new String[20];
			CMDS[CMD_HELP]    = "help";
			CMDS[CMD_USER]    = "user";
			CMDS[CMD_PASS]    = "pass";
			CMDS[CMD_QUIT]    = "quit";
			CMDS[CMD_LAST]    = "last";
			CMDS[CMD_RSET]    = "rset";
			CMDS[CMD_NOOP]    = "noop";
			CMDS[CMD_STAT]    = "stat";
			CMDS[CMD_UIDL]    = "uidl";
			CMDS[CMD_LIST]    = "list";
			CMDS[CMD_DELE]    = "dele";
			CMDS[CMD_TOP]     = "top";
			CMDS[CMD_RETR]    = "retr";
			CMDS[CMD_MODE]    = "mode";
			CMDS[CMD_LIC]     = "lic";
			CMDS[CMD_XREN]    = "xren";
			
			vecActiveUsers = new Vector<String> (super.scc.cnf.intPOP3_Instances);
		}	// if
		vecMails = new Vector<MailHeaderRecord> ();
	} // init
	

	/**
	 * This method sets the socket for servicing and notifies
	 * the waiting thread.
	 */
	public boolean kickInstance (Object objSocket) {
		// The socket must be set before the notify so the woken thread services the new
		// connection.
		super.lsok = (LineSocket)objSocket;
		super.loNotify.lo_notify ();
		return true;
	} // kickInstance

	
	

	/**	
	 * Registeres a user to vector of currently active user to block
	 * a second POP3 session.
	 * 
	 * @return A successfull <i>mbxLock ()</i> returns a true. If
	 *         the user existed in the <i>vecActiveUsers</i> then
	 *         a false will be returned.
	 * 
	 * @see mbxUnlock
	 */
	public boolean mbxLock (UserRecord usrPOP3) {
		String strUsr = usrPOP3.getUserName ();
		// Check and insert happen under one lock so two sessions for the same user cannot both
		// pass. Vector.removeElement in mbxUnlock locks the same vector.
		synchronized (vecActiveUsers) {		
			if (vecActiveUsers.indexOf (strUsr) == -1) {
				vecActiveUsers.addElement (strUsr);
				return true;
			} else
				return false;
		} // sync	
	} // mbxLock


	/**
	 * Removes a user from the vector of currently active users
	 * in a POP3 session.

	 * @see mbxLock
	 */
	public void mbxUnlock (UserRecord usrPOP3) {
		if (usrPOP3 == null) // no NPE ...
			return;
			
		vecActiveUsers.removeElement (usrPOP3.getUserName ());
	} // mbxUnlock

	
	
	/**
	 * Sends the get-greeted message.
	 */
	private boolean sendWelcome () throws IOException {
		cmdSend_OK (WelvoRa.getVersion ()+" greets you !");
		return true;
	} // sendWelcome
	
		
	/**
	 * Runs the POP3 server. This method will read, interpret and execute
	 * all POP3 commands and send out the replies.<br>
	 * <br>
	 * 
	 */
	protected void service () throws IOException {
		// intInstances is shared by all instances and counts sessions in progress. It is
		// decremented in servicePostProcess, and its maximum is kept as a peak statistic.
		intInstances++;
		super.scc.cnf.statrec.intPOP3_peak = Math.max (super.scc.cnf.statrec.intPOP3_peak,intInstances);
		
		super.scc.logContext.write ("# "+super.lsok.getInetAddress ()+" is coming in");		

		int intCmd;
		String strInput;

		// Instances are reused for later connections, so all per-session state is reset before the
		// greeting.
		vecMails.removeAllElements ();
		
		blnLoggedIn = false;
		usr = null;
		domHub = null;
		
		/** Send the greeting */
		if (!sendWelcome ())
			return;
				
		while (super.blnIsRunning) {
			strInput = null;
			try {
				strInput = super.cmdReceive ();
			}
			catch (InterruptedIOException iioe) {
				// Tells the client about the timeout, then rethrows so that the session ends.
				cmdSend_ERR ("Session timeout");
				throw iioe;
			}
						
			intCmd = getCommand (strInput);
				
			switch (intCmd) {
				case CMD_HELP:      cmd_help (strInput);      break;
				case CMD_USER:      cmd_user (strInput);      break;
				case CMD_PASS:      cmd_pass (strInput);      break;
				// QUIT returns from service and ends the loop, unlike every other command.
				case CMD_QUIT:      cmd_quit (strInput);      return;
				case CMD_LAST:      cmd_last (strInput);      break;
				case CMD_RSET:      cmd_rset (strInput);      break;
				case CMD_NOOP:      cmd_noop (strInput);      break;
				case CMD_STAT:      cmd_stat (strInput);      break;
				case CMD_UIDL:      cmd_uidl (strInput);      break;
				case CMD_LIST:      cmd_list (strInput);      break;
				case CMD_DELE:      cmd_dele (strInput);      break;
				case CMD_TOP:       cmd_top  (strInput);      break;
				case CMD_RETR:      cmd_retr (strInput);      break;
				case CMD_MODE:      cmd_mode (strInput);      break;
				case CMD_LIC:       cmd_lic  (strInput);      break;
				case CMD_XREN:      cmd_xren (strInput);      break;
				case CMD_ILLEGAL:   cmd_illegal (strInput);   break;
				case CMD_NOTFOUND:   cmd_notfound (strInput); break;
				default: // never reached
					cmdSend_ERR ("You did something we never thinked about...");
					break;
			} // switch
		} // while
	} // service
	

	protected void servicePostProcess () {
		intInstances--;
		super.scc.cnf.statrec.lngPOP3_accesses++;
		super.scc.cnf.statrec.lngPOP3_bytes += super.lsok.getBytesTotal ();
		
		// Only a logged-in user session holds a mailbox lock and is accounted. Domain sessions
		// leave usr null.
		if (usr != null && blnLoggedIn) {
			super.smManager.accountingStore ("I", usr.getUserName (), super.lsok.getBytesReceived (), super.lsok.getBytesSent ());
			this.mbxUnlock (usr);
		} // if	
		// Posted only now, after the session has finished with the socket that the passive
		// transfer reuses.
		if (kfmPassive != null) {
			MTAEventQueue.postEvent (kfmPassive);
			kfmPassive = null;
		}
	} // servicePostProcess
} // class
