/** Stand-in for the server console as a command sender: messages print as plain text; it may do anything. */
package org.bukkit.standin;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

public class StandInConsole implements ConsoleCommandSender {
	private final Server server;

	public StandInConsole(Server server) {
		this.server = server;
	}

	public void sendMessage(String message) {
		if (message == null) return;
		for (String line : message.split("\n", -1))
			System.out.println(ChatColor.stripColor(line));
	}

	public Server getServer() {
		return server;
	}
}
