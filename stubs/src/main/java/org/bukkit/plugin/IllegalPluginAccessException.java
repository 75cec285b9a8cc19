/** Stand-in for Bukkit's IllegalPluginAccessException: e.g. registering listeners of a disabled plug-in. */
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public IllegalPluginAccessException(String msg) {
		super(msg);
	}
}
