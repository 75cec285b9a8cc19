/** Stand-in for Bukkit's Command: a command's name and aliases. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public abstract class Command {
	private final String name;
	private List<String> aliases;

	protected Command(String name) {
		this.name = name;
		this.aliases = new ArrayList<String>();
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	/** Default completion: the names of online players starting with the last argument. */
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		List<String> names = new ArrayList<>();
		// With no arguments this offers every online player, unsorted; Bukkit's Command gives an
		// empty list then and sorts the names it offers.
		String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
		for (Player p : sender.getServer().getOnlinePlayers())
			if (p.getName().toLowerCase().startsWith(last)) names.add(p.getName());
		return names;
	}

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public Command setAliases(List<String> aliases) {
		this.aliases = aliases;
		return this;
	}

	@Override
	public String toString() {
		return getClass().getName() + "(" + name + ")";
	}
}
