/** Stand-in for Bukkit's PluginCommand: a plugin.yml command, run by its executor (the plug-in by default). */
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
	private final Plugin owningPlugin;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owningPlugin = owner;
		this.executor = owner;
	}

	/** Runs the executor. */
	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		if (!owningPlugin.isEnabled())
			throw new CommandException("Cannot execute command '" + commandLabel + "' in plugin " + owningPlugin.getDescription().getFullName()
					+ " - plugin is disabled.", null);
		// No permission check runs first and a false result sends no usage text, unlike Bukkit,
		// which tests the command's permission and then shows its usage message.
		try {
			return executor.onCommand(sender, this, commandLabel, args);
		} catch (Throwable ex) {
			throw new CommandException("Unhandled exception executing command '" + commandLabel + "' in plugin "
					+ owningPlugin.getDescription().getFullName(), ex);
		}
	}

	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		List<String> completions = null;
		try {
			if (executor instanceof TabCompleter)
				completions = ((TabCompleter) executor).onTabComplete(sender, this, alias, args);
		} catch (Throwable ex) {
			throw new CommandException("Unhandled exception during tab completion for command '/" + alias + " "
					+ String.join(" ", args) + "' in plugin " + owningPlugin.getDescription().getFullName(), ex);
		}
		if (completions == null) return super.tabComplete(sender, alias, args);
		return completions;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
