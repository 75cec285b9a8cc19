/*
 * Teleports the player to one of the numbered plot homes belonging to themselves or to another
 * player. args[0] is the subcommand word. args[1] may be a home number, a plot world name or a
 * player name, and args[2] may add a home number. Looking at another player's homes needs the
 * home-other permission. When the current world is not a plot world, the lookup falls back to the
 * default plot world if one is set; otherwise the player gets a not-claimed or not-found message.
 */
package me.kyle.plotz.commands;

import static me.kyle.plotz.commands.utils.Cmd.g;
import static me.kyle.plotz.commands.utils.Cmd.m;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzOfflinePlayer;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.HomeUtils;

import org.bukkit.World;
import org.bukkit.entity.Player;

@Command(modifier = { Command.Modifier.NOWORLD, Command.Modifier.OTHERPERMISSION}, usage = "/plot home, /plot home <number>, /plot home <player>, /plot home <player> <number>, /plot home <world>, /plot home <world> <number>")
public class PHome implements PCommand {

	public void run(Player p, String[] args) {
		// The defaults are home 1 of the caller in the caller's current world.
		int home = 1;
		UUID search = p.getUniqueId();
		String name = p.getName();
		World world = p.getWorld();
		if (args.length > 1) {
			// A non-numeric second argument is first matched against plot world names, ignoring
			// case. Only if no world matches is it taken as a player name, so a world name always
			// wins over a player with the same name.
			if (!Calculator.isInt(args[1])) {
				boolean found = false;
				for (PlotMap map : PlotMap.getMaps()) {
					if (args[1].equalsIgnoreCase(map.getWorld().getName())) {
						world = map.getWorld();
						found = true;
						break;
					}
				}
				if (!found) {
					// Only the target's id and name change here. The world stays the caller's
					// current world.
					PlotzOfflinePlayer op = PlotzOfflinePlayer.getOfflinePlayer(args[1]);
					search = op.getUniqueId();
					name = op.getName();
				}
			} else {
				home = Calculator.parseInt(args[1]);
			}
		}
		// The permission check runs whenever the target differs from the caller by UUID or by
		// name.
		if (!search.equals(p.getUniqueId()) || !name.equals(p.getName())) {
			// User is trying to teleport to another user does he have permission?
			if (!PlotzPlayer.hasPermission(p, "plotz.command.home.other")) {
				m(p, g("plot-home-other-noperm"));
				return;
			}
		}
		// A number in the third position sets the home number. For example, "/plot home Alex 2"
		// gives Alex's second home in the current world.
		if (args.length > 2 && Calculator.isInt(args[2]))
			home = Integer.parseInt(args[2]);
		if (PlotMap.isPlotWorld(world)) {
			// A null result means the target has no plot with that home number in that world.
			Plot plot = HomeUtils.getPlotHome(search, world.getName(), home);
			if (plot == null) {
				// A missing home 1 is reported as having no claimed plot at all. Higher numbers
				// get the not-found message, which includes the number.
				if (home == 1) {
					m(p, g("plot-home-not-claimed").replace("%name%", name).replace("%world%", world.getName()));
				} else {
					m(p, g("plot-home-not-found").replaceAll("%x%", home + "").replace("%name%", name).replace("%world%", world.getName()));
				}
				return;
			} else {
				p.teleport(plot.getHomeLocation());
				m(p, g("plot-home-output").replace("%x%", home + "").replace("%idx%", plot.getIdX() + "").replace("%idz%", plot.getIdZ() + ""));
				return;
			}
		} else {
			// Used when the caller stands outside any plot world. The default world's name
			// replaces the current world both for the lookup and in the messages.
			if (PlotMap.defaultPlotWorld != null) {
				Plot plot = HomeUtils.getPlotHome(search, PlotMap.defaultPlotWorld, home);
				if (plot == null) {
					if (home == 1) {
						m(p, g("plot-home-not-claimed").replace("%name%", name).replace("%world%", PlotMap.defaultPlotWorld));
					} else {
						m(p, g("plot-home-not-found").replaceAll("%x%", home + "").replace("%name%", name).replace("%world%", PlotMap.defaultPlotWorld));
					}
					return;
				} else {
					p.teleport(plot.getHomeLocation());
					m(p, g("plot-home-output").replace("%x%", home + "").replace("%idx%", plot.getIdX() + "").replace("%idz%", plot.getIdZ() + ""));
					return;
				}
			}
			// Reached only when the caller is not in a plot world and no default plot world is
			// set. The messages then name the caller's current world.
			if (home == 1) {
				m(p, g("plot-home-not-claimed").replace("%name%", name).replace("%world%", world.getName()));
			} else {
				m(p, g("plot-home-not-found").replaceAll("%x%", home + "").replace("%name%", name).replace("%world%", world.getName()));
			}
		}
		return;
	}

	public String getInfo() {
		return g("plot-home-info");
	}

	public String[] getCommandLabels() {
		return new String[] { "home", "h" };
	}

	public List<String> getTabCompletions(String[] args) {
		// Reads the second argument as a prefix, so at least two arguments must be present.
		String start = args[1];
		List<String> worlds = new ArrayList<>();
		for (PlotMap map : PlotMap.getMaps()) {
			if (map.getWorldName().toLowerCase().startsWith(start.toLowerCase()))
				worlds.add(map.getWorldName());
		}
		// Returns null rather than an empty list when no plot world name starts with the typed
		// prefix.
		if (worlds.isEmpty())
			return null;
		return worlds;
	}

}
