package net.welvora.util;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * An IP network given as "a.b.c.d,m.m.m.m" (network, netmask); a single address without a
 * netmask stands for that host only
 */
public class IP_Network implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Network as given
	 */
	private String strNetwork;
	/**
	 * Network address
	 */
	private long lngNetwork;
	/**
	 * Netmask
	 */
	private long lngMask;

	/**
	 * Creates a network
	 * @param strNetwork "a.b.c.d,m.m.m.m"
	 */
	public IP_Network(String strNetwork) {
		// Trimmed before parsing; toString returns the trimmed form.
		this.strNetwork = strNetwork.trim();
		int intPos = this.strNetwork.indexOf(',');
		if (intPos == -1) {
			lngNetwork = stringToLong(this.strNetwork);
			// Without a netmask all 32 bits must match.
			lngMask = 0xFFFFFFFFL;
		} else {
			lngNetwork = stringToLong(this.strNetwork.substring(0,intPos));
			lngMask = stringToLong(this.strNetwork.substring(intPos+1));
		}
	}

	/**
	 * Tests if an address belongs to this network
	 * @param strIP "a.b.c.d"
	 * @return true, if it belongs to the network
	 */
	public boolean match(String strIP) {
		return (stringToLong(strIP) & lngMask) == (lngNetwork & lngMask);
	}

	/**
	 * Tests if an address belongs to a network
	 * @param strMask "a.b.c.d,m.m.m.m"
	 * @param strIP "a.b.c.d"
	 * @return true, if it belongs to the network
	 */
	public static boolean match(String strMask, String strIP) {
		return new IP_Network(strMask).match(strIP);
	}

	/**
	 * Converts a dotted address into an unsigned 32 bit value
	 * @param strIP "a.b.c.d"
	 * @return value
	 */
	public static long stringToLong(String strIP) {
		StringTokenizer st = new StringTokenizer(strIP.trim(),".");
		long lngIP = 0L;
		for (int i=0;i<4;i++)
			lngIP = (lngIP << 8) | Integer.parseInt(st.nextToken().trim());
		return lngIP;
	}

	/**
	 * Returns the network as given: "a.b.c.d,m.m.m.m"
	 * @return network
	 */
	public String toString() {
		return strNetwork;
	}
}
