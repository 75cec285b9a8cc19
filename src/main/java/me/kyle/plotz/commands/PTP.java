/*
 * Teleports a player to a plot world's spawn, to a plot by its x/z id, or to a plot found by name.
 * Outside plot worlds, only world spawns are offered. Inside a plot world, the number and form of
 * the arguments choose the path: a single "x;z" or "x:z" token, two integers with an optional
 * world, a token plus a world, or anything else, which is treated as a plot name. Id teleports
 * charge the teleport price first. Name lookups go through checkForName, which finishes on the
 * main thread.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.exception.NotEnoughMoneyException;
import me.kyle.plotz.exception.TransactionException;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.plot.PlotUtils;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

@Command(modifier = Command.Modifier.NOWORLD,
		usage = "/plot tp <x> <z>, /plot tp <world>, /plot tp <x:z>, /plot tp <x;z>, /plot tp <x> <z> <world>")
public class PTP implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		// if player is not on plot world
		if (!PlotMap.isPlotWorld(p.getWorld())) {

			// With no world given, the loop takes the first map it meets; with one, only a
			// case-insensitive name match is used.
			String world = null;
			if (args.length > 1)
				world = args[1];

			for (PlotMap map : PlotMap.getMaps()) {
				if (world != null && !map.getWorldName().equalsIgnoreCase(world))
					continue;

				p.teleport(map.getWorld().getSpawnLocation());
				Cmd.m(p, Cmd.g("plot-teleport-otherworld").replace("%world%", map.getWorldName()));
				return;
			}

			// Reached when no map matches, including when no plot worlds exist.
			Cmd.m(p, Cmd.g("plot-teleport-usage"));
			return;
		}


		if (args.length == 1) {
			Cmd.m(p, Cmd.g("plot-teleport-usage"));
		} else if (args.length == 2) {
			String id = args[1];
			if (id.contains(";")) {
				String[] split = id.split(";");
				// "3;-4" splits into {"3","-4"}; any other part count is rejected in teleportToId.
				teleportToId(p, split, args, p.getWorld());
			} else if (id.contains(":")) {
				String split[] = id.split(":");
				teleportToId(p, split, args, p.getWorld());
			} else {

				// A lone token with neither separator is tried first as a plot name. The Runnable
				// runs only when no plot has that name, and then falls back to matching a world
				// name.
				checkForName(p, args, new Runnable() {
					public void run() {
						for (PlotMap map : PlotMap.getMaps()) {
							if (map.getWorldName().equalsIgnoreCase(id)) {
								p.teleport(map.getWorld().getSpawnLocation());
								Cmd.m(p, Cmd.g("plot-teleport-otherworld").replace("%world%", map.getWorldName()));
								return;
							}
						}

						Cmd.m(p, Cmd.g("plot-teleport-usage"));
					}
				});
			}
		} else if (Calculator.isInt(args[1]) && Calculator.isInt(args[2])) {

			World w = p.getWorld();

			if (args.length == 4) {
				w = Bukkit.getWorld(args[3]);
				if (!PlotMap.isPlotWorld(w)) {


					// The arguments might also be a plot name containing spaces, so the whole
					// argument list is tried as a name before the invalid-world error is shown.
					checkForName(p, args, Cmd.g("plot-teleport-invalid-world").replaceAll("%world%", args[3]));
					return;
				}
			}

			teleportToId(p, new String[]{args[1], args[2]}, args, w);
		} else {
			// Any other shape, such as /plot tp 3;-4 creative, reads args[2] as the world.
			World w = Bukkit.getWorld(args[2]);
			if (!PlotMap.isPlotWorld(w)) {


				checkForName(p, args, Cmd.g("plot-teleport-invalid-world").replaceAll("%world%", args[2]));
				return;
			}

			String id = args[1];
			if (id.contains(";")) {
				String[] split = id.split(";");
				teleportToId(p, split, args, w);
			} else if (id.contains(":")) {
				String split[] = id.split(":");
				teleportToId(p, split, args, w);
			} else {

				checkForName(p, args, Cmd.g("plot-teleport-usage"));
			}
		}
	}

	/**
	 * Wraps a fixed error message as the not-found action for the Runnable overload.
	 */
	private static void checkForName(final Player p, String args[], final String error) {
		checkForName(p, args, new Runnable() {
			public void run() {
				Cmd.m(p, error);
			}
		});
	}

	/**
	 * Joins args[1..] with spaces, e.g. {"tp","my","plot"} gives "my plot". The search runs off
	 * the main thread; back on it, the player is teleported to the plot of that name, or notFound
	 * runs when there is none.
	 */
	private static void checkForName(final Player p, String args[], final Runnable notFound) {
		final String name = StringUtils.join(args, " ", 1, args.length);

		PlotUtils.getPlotByName(name, new PlotUtils.PlotNameRun() {
			@Override
			public void run(final Plot plot, long time) {
				Bukkit.getScheduler().runTask(Main.p, new Runnable() {
					public void run() {
						if (plot == null) {
							notFound.run();
							return;
						}

						// A plot found by name is reached at its home location, and no teleport
						// price is charged on this path.
						p.teleport(plot.getHomeLocation());
						Cmd.m(p, Cmd.g("plot-teleport-output")
								.replaceAll("%idx%", plot.getIdX() + "")
								.replaceAll("%idz%", plot.getIdZ() + ""));
					}
				});
			}
		});
	}

	/**
	 * Expects exactly two parts, both integers. For example, "3;4;5" has three parts and "a:4"
	 * fails the int check; both print the invalid message with the raw args[1].
	 */
	private static void teleportToId(Player p, String[] id, String[] args, World w) {
		if (id.length == 2) {
			if (!Calculator.isInt(id[0]) || !Calculator.isInt(id[1])) {
				Cmd.m(p, Cmd.g("plot-teleport-invalid").replaceAll("%id%", args[1]));
			} else {
				int idx = Calculator.parseInt(id[0]);
				int idz = Calculator.parseInt(id[1]);

				// The price is read from the map of the world the player is in, not from w.
				PlotMap map = PlotMap.getMap(p.getWorld());
				double price = map.getDouble("teleport-price");
				try {
					// The fee is taken before the teleport; if the withdrawal fails, the method
					// returns without moving the player.
					Cmd.withdraw(p.getUniqueId(), price, map);
				} catch (NotEnoughMoneyException e) {
					Cmd.m(p, Cmd.g("not-enough-money").replaceAll("%x%", price + ""));
					return;
				} catch (TransactionException e) {
					Main.l.severe("An error occured while withdrawing " + price + " from " + p.getName());
					Cmd.m(p, Cmd.g("error-occured"));
					return;
				}

				p.teleport(Calculator.getPlotHome(w.getName(), idx, idz));

				// The message echoes the id parts as typed, not the parsed ints.
				Cmd.m(p, Cmd.g("plot-teleport-output").replaceAll("%idx%", id[0]).replaceAll("%idz%", id[1]));
			}
		} else {
			Cmd.m(p, Cmd.g("plot-teleport-invalid").replaceAll("%id%", args[1]));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-teleport-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"tp"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		// args[1] is the partial word being typed. Worlds are matched by prefix, ignoring case,
		// but returned in their stored case.
		String start = args[1];
		List<String> world = new ArrayList<String>();
		for (PlotMap map : PlotMap.getMaps()) {
			if (map.getWorldName().toLowerCase().startsWith(start.toLowerCase()))
				world.add(map.getWorldName());
		}
		return world;
	}
}
