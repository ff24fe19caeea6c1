/*
 * Loads the configuration, asks Helper for the MX hosts of one domain, and prints each entry
 * together with its IP and host name resolved through InetAddress.
 */
package net.welvora.test;

import java.net.InetAddress;

import net.welvora.config.Configuration;
import net.welvora.util.Helper;
import net.welvora.util.HostIP;

public class ResolverTest {
    public static void main(String[] args) throws Throwable {
    Configuration.getConfig();

    HostIP[] hip = Helper.getMXHosts("maildomain.example", true);

    for (int i = 0; i < hip.length; i++) {
      System.out.println (hip[i].toString() + " ... " + InetAddress.getByName(hip[i].strIP) + " / " + InetAddress.getByName(hip[i].strHost));
    }

  }
}
