/*
 * Base for commands that dispatch to nested commands by the argument at getSubCommandPosition.
 * Subclasses fill the list in loadAllCommands, which this constructor calls, so subclass field
 * initializers haven't run at that point. With too few arguments, run prints a help title and one
 * entry per child. Completion offers child labels at the subcommand position and hands deeper
 * positions to the matching child.
 */
package me.kyle.plotz.commands.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public abstract class PSubCommand implements PCommand{

	private List<PCommand> subcommands = new ArrayList<>();

	public PSubCommand(){
		loadAllCommands();
	}

	public void addSubCommand(PCommand command){
		subcommands.add(command);
	}

	public List<PCommand> getSubCommands(){
		return subcommands;
	}

	public abstract void loadAllCommands();

	public abstract int getSubCommandPosition();

	@Override
	public void run(Player player, String[] args) {
		// Example: with position 1 and args {"setup","show"}, the length 2 > 1, so args[1] is
		// matched against each child's labels. The break leaves only the label loop, so every
		// child with a matching label runs.
		if (args.length > getSubCommandPosition()){
			for (PCommand c : subcommands){
				for (String s : c.getCommandLabels()){
					if (args[getSubCommandPosition()].equalsIgnoreCase(s)){
						c.run(player, args);
						break;
					}
				}
			}
		}
		else{
			Cmd.m(player, Cmd.g("subcommand-help-title").replace("%command%", getLongest(getCommandLabels())));
			for (PCommand c : subcommands){
				Cmd.m(player, Cmd.g("subcommand-help-entry").replace("%subcommand%", getLongest(c.getCommandLabels()))
						.replace("%description%", c.getInfo()));
			}
		}
	}
	
	@Override
	public List<String> getTabCompletions(final String[] args) {
		if (args.length == getSubCommandPosition()+1){
			return new ArrayList<String>(){

				private static final long serialVersionUID = 1L;
				{
					for (PCommand c : subcommands){
						String s = getLongest(c.getCommandLabels());
						// The prefix match is case-sensitive, and only each child's longest label
						// is offered.
						if (s.startsWith(args[getSubCommandPosition()])) add(s);
					}
				}
				
			};
		}
		else if (args.length > getSubCommandPosition()+1){
			String command = args[getSubCommandPosition()];
			for (PCommand c : subcommands){
				for (String s : c.getCommandLabels()){
					if (command.equalsIgnoreCase(s)){
						return c.getTabCompletions(args);
					}
				}
			}
			return null;
		}
		return null;
	}

	private String getLongest(String[] labels){
		// Throws when a command has no labels; on ties the first label is kept.
		String longest = labels[0];
		for (String s : labels){
			if (s.length() > longest.length()) longest = s;
		}
		return longest;
	}
}
