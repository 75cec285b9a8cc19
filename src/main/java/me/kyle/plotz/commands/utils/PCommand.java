/*
 * Contract for each plot command: run executes it, getInfo gives its help text, getCommandLabels
 * its aliases, and getTabCompletions its suggestions.
 */
package me.kyle.plotz.commands.utils;

import java.util.List;

import org.bukkit.entity.Player;

public interface PCommand {
	
	public void run(Player player, String[] args);
	
	public String getInfo();
	
	public String[] getCommandLabels();
	
	public List<String> getTabCompletions(String[] args);

}
