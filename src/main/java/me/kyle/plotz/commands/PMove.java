/*
 * Moves the plot the caller stands on to another plot id, optionally in another world. The id is
 * read either as two arguments, x then z, or as one argument joined by a colon or semicolon, and
 * worldArg records where an optional world name would follow. The destination is built as a new
 * Plot from that world and id, then handed to PlotUtils.movePlot together with the player.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.plot.PlotUtils;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

@Command(usage="/plot move <x> <z>")
public class PMove implements PCommand {
	@Override
	public void run(Player p, String[] args) {
		if (Calculator.isOnPlot(p.getLocation())) {
			Plot plot = Calculator.getPlot(p.getLocation());
			if (args.length > 1) {
				int x = 0;
				int z = 0;
				int worldArg = 2;
				String arg = args[1];
				String worldName = "";
				// Two-argument form: "/plot move 3 4" gives x 3 and z 4, and a world name may
				// follow in args[3].
				if (!arg.contains(":") && !arg.contains(";")) {
					if (args.length <= 2) {
						Cmd.m(p, Cmd.g("plot-move-invalid-id"));
						return;
					}
					try {
						x = Integer.parseInt(args[1]);
						z = Integer.parseInt(args[2]);
						worldArg = 3;
					} catch (Exception e) {
						Cmd.m(p, Cmd.g("plot-move-invalid-id"));
						return;
					}
				} else {
					String[] split;
					// A colon wins when both separators appear. "3:4" gives x 3 and z 4, while
					// "3:4:5" or "3:" split into something other than two parts and are rejected.
					if (arg.contains(":")) {
						split = arg.split(":");
					} else {
						split = arg.split(";");
					}
					if (split.length != 2) {
						Cmd.m(p, Cmd.g("plot-move-invalid-id"));
						return;
					} else {
						try {
							x = Integer.parseInt(split[0]);
							z = Integer.parseInt(split[1]);

						} catch (Exception e) {
							Cmd.m(p, Cmd.g("plot-move-invalid-id"));
							return;
						}
					}
				}

				if (args.length > 2) {
					// A world name is read only when an argument exists at worldArg; without one,
					// the caller's current world is used.
					if (args.length > worldArg) {
						worldName = args[worldArg];
					}
				}
				World world;
				if (worldName.isEmpty()) {
					world = p.getWorld();
				} else {
					world = Bukkit.getWorld(worldName);
					if (world == null) {
						String error = Cmd.g("plot-move-invalid-world");
						error = StringUtils.replace(error, "%world%", worldName);
						StringBuilder names = new StringBuilder();
						for (PlotMap m : PlotMap.maps.values()) {
							names.append(m.getWorld().getName() + ", ");
						}
						// The known map worlds are joined with ", " and the last two characters
						// are cut off; with no maps the list is empty.
						String finalNames = names.toString().length() > 2 ? names.toString().substring(0, names.toString().length() - 2) : "";
						error = StringUtils.replace(error, "%worlds%", finalNames);
						Cmd.m(p, error);
						return;
					}
				}

				PlotUtils.movePlot(plot, new Plot(world, x, z, null), p);
			} else {
				Cmd.m(p, Cmd.g("plot-move-usage"));
			}
		} else {
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-move-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "move", "m" };
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}

}
