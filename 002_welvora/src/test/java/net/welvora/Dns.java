package net.welvora;

import java.io.File;
import java.net.URL;

import org.xbill.DNS.Record;
import org.xbill.DNS.Type;
import org.xbill.DNS.dns;

/**
 * Starts Debian's dnsmasq on 127.0.0.1:53 with the test records (dnsmasq.conf beside the test
 * classes); when one runs already, the new one can't bind and ends. It is left running for the
 * following test classes.
 */
public class Dns {
	public static void start() throws Exception {
		// Set before the first lookup so the resolver asks the local server.
		System.setProperty("dns.server", "127.0.0.1");
		URL url = Dns.class.getResource("/dnsmasq.conf");
		Process p = new ProcessBuilder("dnsmasq", "-C", new File(url.toURI()).getPath(),
			"--pid-file=" + new File("dnsmasq.pid").getAbsolutePath()).redirectErrorStream(true)
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// dnsmasq goes to the background, so this returns once it has started or failed to bind;
		// readiness is polled below.
		p.waitFor();
		// Up to 50 tries 100 ms apart (about 5 s); no error if no answer ever comes.
		for (int i = 0; i < 50 && !answers(); i++) Thread.sleep(100);
	}

	private static boolean answers() {
		try {
			Record[] rec = dns.getRecords("remote.test", Type.MX);
			return rec != null && rec.length > 0;
		} catch (Throwable t) {
			return false;
		}
	}
}
