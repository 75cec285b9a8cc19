/*
 * Lists every loaded plot world with its plot count: one header line, then one configured entry
 * line per map.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.obj.PlotMap;

import org.apache.commons.lang.StringUtils;
import org.bukkit.entity.Player;

@Command(modifier = Command.Modifier.NOWORLD)
public class PWorlds implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		Cmd.m(p, Cmd.g("plot-worlds-output-headder"));

		String message = Cmd.g("plot-worlds-output-entry");
		// Reads the static maps field directly, so entries follow that map's iteration order.
		// %plots% and %worldname% are replaced literally, not as regex.
		for (PlotMap map : PlotMap.maps.values()) {
			Cmd.m(p, StringUtils.replace(StringUtils.replace(message, "%plots%", map.getPlots().size() + ""), "%worldname%", map.getWorld().getName()));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-worlds-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"worlds"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}
}
