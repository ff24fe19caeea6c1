package net.welvora.mta;

import de.norvania.util.LogContext;

import net.welvora.config.Configuration;

/**
 * Settings shared by all server containers, their instances and the clients
 */
public class ServerContainerConfig {
	/**
	 * Configuration
	 */
	public Configuration cnf = null;
	/**
	 * Log context
	 */
	public LogContext logContext = null;
}
