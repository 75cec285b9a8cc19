/*
 * Reports how full the player's plot world is: plot count, world name, players online, the share
 * of possible plots taken, and a 20-segment bar. getMaxPlots estimates the possible plots from the
 * configured sizes and the world-size limit. The bar is built only when the configured message
 * asks for it.
 */
package me.kyle.plotz.commands;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;

public class PWorld implements PCommand {

	public static final int MAX_WORLD_SIZE = 29999983;

	@Override
	public void run(Player p, String[] args) {
		PlotMap map = PlotMap.getMap(p.getWorld());

		String message = Cmd.g("plot-world-output");

		double maxPossible = getMaxPlots(map);
		double used = map.getPlots().size() / maxPossible;

		if (message.contains("%maxplotsbar%")) {
			StringBuilder plotUsage = new StringBuilder();
			plotUsage.append("&7[&a|");
			// The first segment is always green. Segment i turns green once used reaches i/20; for
			// example, 0.12 greens segments 1 and 2 (0.05 and 0.10) plus the leading one.
			for (int i = 1; i < 20; i++) {
				double per = (double) i / 20;
				if (used >= per) {
					plotUsage.append("&a|");
				} else {
					plotUsage.append("&c|");
				}
			}
			plotUsage.append("&7]&r ");
			message = message.replace("%maxplotsbar%", plotUsage);
		}

		String usedPer;
		// Below 1% the percent formatter can show 0%, so a fixed "< 1%" is shown instead.
		if (used < 0.01) {
			usedPer = "< 1%";
		} else {
			usedPer = DecimalFormat.getPercentInstance().format(used);
		}

		message = message.replace("%plots%", map.getPlots().size() + "")
				.replace("%world%", map.getWorldName())
				.replace("%playercount%", map.getWorld().getPlayers().size() + "")
				.replace("%plotusagepercent%", usedPer + "")
				.replace("%maxplots%", new BigDecimal(maxPossible).toPlainString() + "");

		Cmd.m(p, message);
	}

	public double getMaxPlots(PlotMap map) {
		// Each cell is plot size plus path plus 2. For example, path 5 and plot 32 give 39, so
		// 29999983 / 39 = 769230 plots per axis.
		int path = map.getInt("path-size") + 2;
		int x = MAX_WORLD_SIZE / (path + map.getInt("plot-x-size"));
		int z = MAX_WORLD_SIZE / (path + map.getInt("plot-z-size"));

		// If the far edge of an axis lands on a plot, two are taken off that axis.
		if(Calculator.isOnPlot(map.getWorld().getBlockAt(MAX_WORLD_SIZE, 0, 0).getLocation())) {
			x -= 2;
		}

		if(Calculator.isOnPlot(map.getWorld().getBlockAt(0, 0, MAX_WORLD_SIZE).getLocation())) {
			z -= 2;
		}

		// The cast to double comes before the multiply because x * z can exceed the int range;
		// 769230 squared is about 5.9e11.
		return (double) x * z;
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-world-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"world"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}
}
