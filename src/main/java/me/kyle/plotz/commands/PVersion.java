/*
 * Prints a fixed block of version details: a header, an author line, the running plugin version,
 * the latest version as held in PlayerNag's static fields, and a footer. The & sequences are
 * passed to Cmd.m exactly as written here.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.listener.PlayerNag;

import org.bukkit.entity.Player;

@Command(modifier = { Command.Modifier.NOPERMISSION, Command.Modifier.NOWORLD })
public class PVersion implements PCommand {

	@Override
	public void run(Player p, String[] args) {

		String headder = " &9&m&l-------------&r&9&l[&r Plotz &9&l]&m-------------";
		String footer = " &9&m&l----------------------------------";
		Cmd.m(p, headder);
		Cmd.m(p, "    &9Author: &r@plotdev");
		Cmd.m(p, "    &9Plugin version: &r" + PlayerNag.pluginVersion);
		Cmd.m(p, "    &9Latest version: &r" + PlayerNag.latestVersion);
		Cmd.m(p, footer);
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-version-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"version", "v"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}
}
