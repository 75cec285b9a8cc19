/** Stand-in for Bukkit's TabCompleter: offers completions for the last argument; null means player names. */
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
	List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
