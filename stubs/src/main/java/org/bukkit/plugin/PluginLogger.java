/** Stand-in for Bukkit's PluginLogger: the plug-in's logger; each record prints as "[Name] text" through the server's logger. */
package org.bukkit.plugin;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public class PluginLogger extends Logger {
	private final String prefix;

	public PluginLogger(Plugin context) {
		super(context.getClass().getCanonicalName(), null);
		String p = context.getDescription().getPrefix();
		this.prefix = "[" + (p != null ? p : context.getDescription().getName()) + "] ";
		setParent(Bukkit.getServer() == null ? Logger.getLogger("Minecraft") : Bukkit.getServer().getLogger());
		setLevel(Level.ALL);
	}

	@Override
	public void log(LogRecord record) {
		record.setMessage(prefix + record.getMessage());
		super.log(record);
	}
}
