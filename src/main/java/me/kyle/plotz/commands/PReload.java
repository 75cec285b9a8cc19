/*
 * Reloads the plugin's runtime state when an operator runs the reload subcommand. It calls
 * PlotCleaner.shutdown, reloads values through Main.loadVals, re-reads the message prefix, calls
 * Data.gen and ExpireMang.start, then confirms to the sender.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.mang.ExpireMang;
import me.kyle.plotz.tasks.PlotCleaner;
import me.kyle.plotz.util.ran.Data;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command(modifier = { Command.Modifier.NOWORLD, Command.Modifier.OPONLY })
public class PReload implements PCommand{

	// Static and typed on CommandSender, so any sender can trigger a reload; the Player override
	// below only casts and forwards here.
	public static void run(CommandSender cs, String[] args) {
		Main.l.info("Stopping plot cleaners...");
		PlotCleaner.shutdown();
		
		Main.l.info("Loading configurations...");
		Main.loadVals();
		
		// Read after Main.loadVals so the prefix comes from the values just reloaded into Main.y
		// rather than the old ones.
		Cmd.prefix = Main.y.getString("prefix");
		
		Data.gen();
		
		ExpireMang.start();
		
		// The message text's '&' colour codes are converted before sending.
		cs.sendMessage(ChatColor.translateAlternateColorCodes('&', Cmd.g("plot-reload-output")));
	}
	
	@Override
	public void run(Player p, String[] args) {
		run((CommandSender)p, args);
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-reload-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] {"reload"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<String>();
	}

}
