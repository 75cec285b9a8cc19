/** Stand-in for Bukkit's CommandSender: who runs a command (a player or the console). */
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
	void sendMessage(String message);

	Server getServer();
}
