package net.welvora.test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class SMTPTest {
	/**
	 * Reads lines until the fourth character is a space, the mark of the last line of an SMTP
	 * reply, so "250-a" continues the reply and "250 OK" ends it.
	 */
	public static void clear(BufferedReader br) throws Throwable {
		String strLine = null;
		do {
			strLine = br.readLine();
		} while (strLine.charAt(3) != ' ');
	}

	public static void main(String[] args) throws Throwable {
		Socket sok = new Socket("127.0.0.1", 25);
		PrintWriter pw = new PrintWriter(sok.getOutputStream(), true) {
			// Overrides println so every line ends with CRLF, as SMTP requires, and is flushed at
			// once.
			public void println() { print("\r\n"); flush(); }
		};
		BufferedReader br = new BufferedReader(new InputStreamReader(sok
				.getInputStream()));
		clear(br);
		pw.println("helo localhost");
		clear(br);
		pw.println("mail from:<test@testdomain.example>");
		clear(br);
		pw.println("rcpt to:<test@testdomain.example>");
		clear(br);
		pw.println("data");
		clear(br);
		pw.println("from: testsystem");
		pw.println("to: testsystem");
		pw.println("subject: test");
		pw.println("X-Routed-IP: 203.0.113.123 *");
		pw.println("X-Routed-IP: 321.321.321.321");
		pw.println("");
		pw.println("body");
		pw.println(".");
		clear(br);
		sok.close();
	}
}
