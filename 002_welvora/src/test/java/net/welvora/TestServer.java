package net.welvora;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import net.welvora.storage.DomainRecord;
import net.welvora.storage.StorageRecord;
import net.welvora.storage.UserRecord;

/**
 * A WelvoRa server started as its user starts it: its own process in its own working folder
 * (under the test's working directory), with welvora.ini and filestorage.ini written there.
 * Domains and users are written as the file storage keeps them, through the records' own export.
 */
public class TestServer {
	public final File dir;
	public final String strIP;
	public final int intSMTP, intPOP3, intRemote;
	/** The class whose main() the server process runs. */
	public String strMain = "net.welvora.mta.WelvoRa";
	private final Vector vecIni = new Vector();
	private Process proc;

	public TestServer(String strName, String strIP, int intPortBase) {
		// Every run starts from an empty folder: mails, logs and stats of earlier runs are
		// deleted.
		this.dir = new File("servers", strName).getAbsoluteFile();
		this.strIP = strIP;
		// All ports come from one base: base 26000 gives SMTP 26025, POP3 26110 and remote 26411.
		this.intSMTP = intPortBase + 25;
		this.intPOP3 = intPortBase + 110;
		this.intRemote = intPortBase + 411;
		deleteAll(dir);
		dir.mkdirs();
		ini("pop3_host=" + strIP + ":" + intPOP3);
		ini("smtp_host=" + strIP + ":" + intSMTP);
		ini("fwd_host=" + strIP + ":" + intSMTP);
		ini("remote_host=" + strIP + ":" + intRemote);
		ini("remote_admin_user=admin");
		ini("remote_admin_pass=secret");
		ini("postmaster_address=postmaster@" + strName + ".test");
		ini("postmaster_name=Postmaster");
		ini("nameserver=127.0.0.1");
		ini("logfile_path=log");
		ini("logscrn_options=");
		ini("pop3_instances=3");
		ini("smtp_instances=3");
		ini("fwd_instances=2");
		ini("mpa_instances=2");
		addDomain(strName + ".test");
		addUser("postmaster@" + strName + ".test", "pm");
	}

	/** Adds a line to welvora.ini (keys before the first section belong to the main section). */
	public TestServer ini(String strLine) {
		// Inserted at the front and written back to front in start(), so the file keeps the order
		// of the calls.
		vecIni.insertElementAt(strLine, 0);
		return this;
	}

	public DomainRecord addDomain(String strDomain) {
		DomainRecord dr = new DomainRecord();
		dr.setDomainName(strDomain);
		writeDomain(dr);
		return dr;
	}

	public void writeDomain(DomainRecord dr) {
		write("domains/" + dr.getDomainName(), dr.recordExport());
	}

	public UserRecord addUser(String strUser, String strPass) {
		UserRecord ur = new UserRecord();
		ur.setUserName(strUser);
		ur.setPassWord(strPass);
		ur.setEnabled(true);
		writeUser(ur);
		return ur;
	}

	public void writeUser(UserRecord ur) {
		write("users/" + ur.getUserName(), ur.recordExport());
	}

	public void write(String strFile, String strText) {
		try {
			File fl = new File(dir, strFile);
			fl.getParentFile().mkdirs();
			OutputStream os = new FileOutputStream(fl);
			os.write(strText.getBytes("ISO-8859-1"));
			os.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String read(String strFile) throws Exception {
		FileInputStream fis = new FileInputStream(new File(dir, strFile));
		byte[] byt = fis.readAllBytes();
		fis.close();
		return new String(byt, "ISO-8859-1");
	}

	public TestServer start() throws Exception {
		// Opened for appending, so calling start() again adds the lines a second time.
		PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "welvora.ini"), true));
		for (int i = vecIni.size() - 1; i >= 0; i--) pw.println(vecIni.elementAt(i));
		pw.close();
		// Paths are relative to the working folder set below; mails and temp mails share one
		// folder.
		write("filestorage.ini", "domaindir=./domains/\nuserdir=./users/\nmaildir=./mails/\ntempmaildir=./mails/\n"
			+ "accdir=./accounting/\nfilterdir=./filters/\nkeydatadir=./misc/\nmailinglistdir=./mailinglists/\n");
		// Same JVM and class path as the test, so the process runs the classes under test.
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), strMain);
		pb.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt"));
		proc = pb.start();
		// Returns only when all three ports accept connections.
		waitForPort(intSMTP);
		waitForPort(intPOP3);
		waitForPort(intRemote);
		return this;
	}

	public void waitForPort(int intPort) throws Exception {
		long lngEnd = System.currentTimeMillis() + 30000;
		while (true) {
			// Checked before every try, so a process that has ended fails at once with its output
			// instead of after 30 s.
			if (proc != null && !proc.isAlive()) throw new IllegalStateException("server ended: " + read("out.txt"));
			try {
				Socket sok = new Socket();
				// Each try waits at most 500 ms to connect; after 30 s the last connect error is
				// thrown.
				sok.connect(new InetSocketAddress(strIP, intPort), 500);
				sok.close();
				return;
			} catch (Exception e) {
				if (System.currentTimeMillis() > lngEnd) throw e;
				Thread.sleep(100);
			}
		}
	}

	/** Creates a watchdog signal file in the working folder. */
	public void signal(String strName) throws Exception {
		new File(dir, strName).createNewFile();
	}

	/** Waits for the process to end and returns its exit code, -1 if it still runs. */
	public int waitExit(long lngMillis) throws Exception {
		// A timeout leaves the process running.
		if (!proc.waitFor(lngMillis, TimeUnit.MILLISECONDS)) return -1;
		return proc.exitValue();
	}

	public void stop() throws Exception {
		if (proc == null) return;
		if (proc.isAlive()) {
			// First asks through the shutdown signal file; kills the process only after 10 s.
			signal("shutdown");
			if (waitExit(10000) == -1) proc.destroyForcibly();
		}
		// Makes a second stop() do nothing.
		proc = null;
	}

	public Session smtp() throws Exception {
		Session s = new Session(strIP, intSMTP);
		s.expect("220 ");
		return s;
	}

	/** Logs in over POP3; the mailbox lock of the previous session goes only after its socket closed. */
	public Session pop3(String strUser, String strPass) throws Exception {
		for (int i = 0;; i++) {
			Session s = new Session(strIP, intPOP3);
			s.expect("+OK");
			s.cmd("USER " + strUser, "+OK");
			// An empty prefix accepts any reply, so the refusal text can be checked below.
			String strReply = s.cmd("PASS " + strPass, "");
			if (strReply.startsWith("+OK")) return s;
			s.close();
			// Only the "already logged in" refusal is retried, up to 31 tries 100 ms apart; any
			// other reply fails at once.
			if (i == 30 || strReply.indexOf("already logged in") == -1) throw new AssertionError(strReply);
			Thread.sleep(100);
		}
	}

	/** Sends one mail over SMTP; returns the reply to DATA's end. */
	public String send(String strFrom, String strTo, String strBody) throws Exception {
		Session s = smtp();
		s.cmd("HELO tester", "250");
		s.cmd("MAIL FROM:<" + strFrom + ">", "250");
		s.cmd("RCPT TO:<" + strTo + ">", "250");
		s.cmd("DATA", "354");
		String strReply = s.cmd("Subject: test\r\n\r\n" + strBody + "\r\n.", "250");
		s.cmd("QUIT", "221");
		s.close();
		return strReply;
	}

	/** Polls the mailbox until it holds intCount mails; returns the STAT reply. */
	public String waitForMails(String strUser, String strPass, int intCount) throws Exception {
		long lngEnd = System.currentTimeMillis() + 30000;
		String strStat = null;
		while (System.currentTimeMillis() < lngEnd) {
			Session s = pop3(strUser, strPass);
			strStat = s.cmd("STAT", "+OK");
			// A new session for each check; QUIT releases the mailbox lock for the next one.
			s.cmd("QUIT", "+OK");
			s.close();
			// The trailing space keeps a count of 1 from matching 10.
			if (strStat.startsWith("+OK " + intCount + " ")) return strStat;
			Thread.sleep(300);
		}
		throw new AssertionError("mailbox of " + strUser + ": " + strStat);
	}

	/** Reads mail number i whole over POP3. */
	public String retr(String strUser, String strPass, int i) throws Exception {
		Session s = pop3(strUser, strPass);
		s.cmd("RETR " + i, "+OK");
		String strMail = s.readMulti();
		s.cmd("QUIT", "+OK");
		s.close();
		return strMail;
	}

	public static void deleteAll(File fl) {
		File[] fls = fl.listFiles();
		// Children first, since a folder is deleted only when empty; listFiles gives null for a
		// plain or missing file.
		if (fls != null) for (int i = 0; i < fls.length; i++) deleteAll(fls[i]);
		fl.delete();
	}

	/** A line-based client session (SMTP or POP3). */
	public static class Session {
		final Socket sok;
		final BufferedReader br;
		final OutputStream os;

		public Session(String strHost, int intPort) throws Exception {
			this(new Socket(strHost, intPort));
		}

		/** A session on a socket the caller connected (e.g. from a chosen local address). */
		public Session(Socket sok) throws Exception {
			this.sok = sok;
			// A 30 s read timeout makes a missing reply fail the test instead of hanging it.
			sok.setSoTimeout(30000);
			br = new BufferedReader(new InputStreamReader(sok.getInputStream(), "ISO-8859-1"));
			os = sok.getOutputStream();
		}

		/** Reads one reply (the last line of a multi-line SMTP reply) and checks its start. */
		public String expect(String strStart) throws Exception {
			String strLine = br.readLine();
			while (strLine != null && strLine.length() > 3 && strLine.charAt(3) == '-') strLine = br.readLine();
			if (strLine == null || !strLine.startsWith(strStart))
				throw new AssertionError("expected " + strStart + ", got " + strLine);
			return strLine;
		}

		public String cmd(String strCmd, String strStart) throws Exception {
			os.write((strCmd + "\r\n").getBytes("ISO-8859-1"));
			os.flush();
			return expect(strStart);
		}

		/** Reads the lines of a POP3 multi-line answer up to the "." line, joined with LF. */
		public String readMulti() throws Exception {
			StringBuffer strb = new StringBuffer();
			String strLine;
			// Lines come back as received, so a line sent as ".." keeps both dots.
			while (!".".equals(strLine = br.readLine())) {
				if (strLine == null) throw new AssertionError("connection closed: " + strb);
				strb.append(strLine).append('\n');
			}
			return strb.toString();
		}

		public void close() throws Exception {
			sok.close();
		}
	}
}
