/*
 * Copies PlotMe plots into Plotz storage for an operator. The command checks options and worlds,
 * totals the plots to import, unregisters the plugin's listeners, and uses reflection to read
 * PlotMe's allowed/denied fields. It then runs the copy in an asynchronous task. That task walks
 * each selected world's plots, builds and saves a Plotz plot for each one, and updates the shared
 * static counters. Setting importing to false stops the loop before the next plot. Listeners are
 * registered again on every path that ends the import after they were removed.
 */
package me.kyle.plotz.commands;

import static me.kyle.plotz.commands.utils.Cmd.g;
import static me.kyle.plotz.commands.utils.Cmd.m;

import com.worldcretornica.plotme.PlayerList;
import com.worldcretornica.plotme.Plot;
import com.worldcretornica.plotme.PlotMapInfo;
import com.worldcretornica.plotme.PlotMe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.eun.SaleType;
import me.kyle.plotz.listener.PlayerNag;
import me.kyle.plotz.listener.SetupListener;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.util.HomeUtils;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * 
 * Imports plots from PlotMe
 * 
 */
@Command(modifier = Command.Modifier.NOWORLD, usage = "/plot import [-verbose -debug -worlds:world1,world2,world3]")
public class PImport implements PCommand {

	/**
	 * Used as the sender of an imported comment when Bukkit returns no offline player for the
	 * author's name.
	 */
	public static final UUID NOTCH = UUID.fromString("069a79f4-44e9-4726-a5be-fca90e38aaf5");

	/**
	 * These are atomic and static because the asynchronous task updates them while other code can
	 * read them. Each run replaces them with fresh zeroed counters.
	 */
	public static AtomicInteger loaded = new AtomicInteger(0);
	public static AtomicInteger errors = new AtomicInteger(0);
	public static AtomicInteger plots = new AtomicInteger(0);

	/**
	 * Set just before the task starts and cleared when it finishes. The task checks it before each
	 * plot, so clearing it from outside cancels the import.
	 */
	public static boolean importing = false;

	// Fields
	public static Field fallowed;
	/**
	 * These hold PlotMe Plot's allowed and denied fields, found by name and made accessible so
	 * their player lists can be read.
	 */
	public static Field fdenied;

	@Override
	public void run(final Player p, String[] args) {
		if(p.isOp()){
			if(Bukkit.getPluginManager().getPlugin("PlotMe")==null){
				m(p,g("plot-import-depend"));
				return;
			}
			final long importStart = System.currentTimeMillis();

			// Check for options and parse
			boolean debug = false;
			// Both the verbose flag and the final copy of debug below exist so the anonymous
			// Runnable can read these options.
			AtomicBoolean verbose = new AtomicBoolean(false);
			final List<String> worlds = new ArrayList<>();
			for (String s : args) {
				if (s.toLowerCase().startsWith("-verbose")) {
					verbose.set(true);
				} else if (s.toLowerCase().startsWith("-debug")) {
					debug = true;
				} else if (s.toLowerCase().startsWith("-worlds:")) {
					final String[] world = s.substring(s.indexOf(':') + 1).replaceAll(" ", "").split(",");
					for (String sx : world) {
						final World w = Bukkit.getWorld(sx);
						if (w == null) {
							m(p, g("plot-import-world-error").replaceAll("%world%", sx));
							return;
						}
						// World names are lowercased so they compare equal to the lowercased
						// PlotMe map keys later on.
						worlds.add(w.getName().toLowerCase());
					}
				}
			}
			final boolean d = debug;

			String message = "Starting plot loading for " + (worlds.isEmpty() ? "all worlds" : "worlds:[" + StringUtils.join(worlds.iterator(), ", ") + "]") + " §rDebug: " + color(debug)
					+ " §rVerbose: " + color(verbose.get());
			Main.l.severe(message);
			m(p, message);

			// With no -worlds option, every loaded Bukkit world is eligible.
			if (worlds.isEmpty()) {
				for (World w : Bukkit.getWorlds()) {
					worlds.add(w.getName().toLowerCase());
				}
			}

			loaded = new AtomicInteger(0);
			errors = new AtomicInteger(0);
			plots = new AtomicInteger(0);

			Main.l.info("Found " + PlotMe.plotmaps.entrySet().size() + " plotmaps ready for import");
			// Count amount of entries there should be to be loaded
			for (Map.Entry<String, PlotMapInfo> r : PlotMe.plotmaps.entrySet()) {
				if (worlds.contains(r.getKey().toLowerCase())) {
					plots.addAndGet(r.getValue().plots.size());
				}
			}

			// Unregister listeners to avoid conflicts; every end of the import registers them again
			Main.unregisterListeners();
			Main.l.severe("All listeners have been disabled for plugin import...");

			// Get allowed and denied fields

			for (java.lang.reflect.Field f : Plot.class.getDeclaredFields()) {
				if (f.getName().equalsIgnoreCase("allowed")) {
					fallowed = f;
					fallowed.setAccessible(true);
				} else if (f.getName().equalsIgnoreCase("denied")) {
					fdenied = f;
					fdenied.setAccessible(true);
				}
			}

			// If either field is missing, the listeners that were just removed are registered
			// again, and the command returns before importing is set.
			if (fallowed == null || fdenied == null) {
				Main.l.severe("Could not find allowed/denied player lists for PlotMe.Plot, make sure you are using the latest version of PlotMe!");
				registerListeners();
				return;
			}

			importing = true;
			
			Bukkit.getScheduler().runTaskAsynchronously(Main.p, new Runnable() {

				@Override
				public void run() {
					// The task iterates copies of PlotMe's maps, so it walks snapshots of the
					// plotmaps and each world's plots.
					HashMap<String, PlotMapInfo> pmi = new HashMap<>(PlotMe.plotmaps);
					loop: for (Map.Entry<String, PlotMapInfo> r : pmi.entrySet()) {
						if (!worlds.contains(r.getKey().toLowerCase())) {
							if (d) {
								Main.l.info("Skipping import of world: " + r.getKey() + " this world is not loaded in Bukkit, valid worlds: " + PImport.getBukkitWorlds());
							}
							continue loop;
						}
						m(p, g("plot-import-world").replaceAll("%world%", r.getKey()));
						// Get world and check that it exists in plotz config
						if (!PlotMap.isPlotWorld(r.getKey())) {
							String error = "Cannot import for world: " + r.getKey() + " Reason: World must be specified in Plotz config.yml before importing begins";
							Main.l.info(error);
							errors.incrementAndGet();
							continue loop;
						}
						World world = Bukkit.getWorld(r.getKey());
						PlotMapInfo info = r.getValue();
						// Load the plots
						HashMap<String, Plot> plotMap = new HashMap<>(info.plots);
						Main.l.info("Found " + plotMap.entrySet().size() + " possible imports");
						for (Map.Entry<String, Plot> ent : plotMap.entrySet()) {
							if (!importing) {
								Main.l.severe("Canceling import...");
								registerListeners();
								return;
							}
							long start = System.currentTimeMillis();
							// PlotMe keys look like "x;z" and are shifted down by one. For
							// example, "3;-2" becomes x = 2, z = -3.
							int x = Integer.parseInt(ent.getKey().split(";")[0]) - 1;
							int z = Integer.parseInt(ent.getKey().split(";")[1]) - 1;
							Plot plot = ent.getValue();
							me.kyle.plotz.obj.Plot newPlot = new me.kyle.plotz.obj.Plot(world, x, z, plot.ownerId);
							// 1 Finished or no
							newPlot.setDone(plot.finished);
							// 2 Home number
							newPlot.setHomeNumber(HomeUtils.getNextHome(plot.getOwnerId(), world.getName()));
							// 3 Add allowed players
							List<UUID> allow = new ArrayList<>();
							// If reading a list fails, the stack trace is printed and the list
							// stays empty, but the plot is still imported.
							try {
								PlayerList allowed = (PlayerList) fallowed.get(plot);
								for (UUID u : allowed.getAllPlayers().values()) {
									allow.add(u);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							newPlot.setAllowed(allow);
							// 4 Add denied players
							List<UUID> deny = new ArrayList<>();
							try {
								PlayerList denied = (PlayerList) fdenied.get(plot);
								for (UUID u : denied.getAllPlayers().values()) {
									deny.add(u);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							newPlot.setDenied(deny);
							// 5 Add comments
							HashMap<UUID, String> comments = new HashMap<>();
							// Only entries with three parts and a non-null author name at index 2
							// are kept, with the text taken from index 1. The map is keyed by
							// sender, so a later comment by the same author replaces an earlier
							// one.
							for (String[] s : plot.comments) {
								if (s.length == 3 && s[2] != null) {
									OfflinePlayer op = Bukkit.getOfflinePlayer(s[2]);
									UUID sender;
									if (op == null) {
										sender = NOTCH;
									} else {
										sender = op.getUniqueId();
									}
									comments.put(sender, s[1]);
									continue;
								}
								Main.l.severe("Error while parsing comment for plot (" + x + ":" + z + ")");
								Main.l.severe("    Length: " + s.length + " String: [" + StringUtils.join(s, "], [") + "]");
							}
							newPlot.setComments(comments);
							// 6 Biome
							newPlot.set("biome", plot.getBiome().name());
							// 7 Auction bids
							if (plot.auctionned) {
								newPlot.setForSale(true);
								newPlot.setSaleType(SaleType.AUCTION);
								newPlot.setMaxBid(plot.currentbidderId, plot.currentbid);
							}

							// A failed save counts as an error, and the plot is not counted as
							// loaded.
							if (!newPlot.save()) {
								Main.l.severe("Error while saving plot (" + x + " " + z + ")");
								errors.incrementAndGet();
							} else {
								if (verbose.get()) {
									Main.l.info("Imported plot " + newPlot.toString() + " in " + time(start));
								}
								loaded.incrementAndGet();
								// Send out progress to console
								if (loaded.get() % 100 == 0) {
									final int percent = (int) ((double) loaded.get() / (double) plots.get() * 100);
									final String message = ChatColor.RED + "" + percent + "%   " + ChatColor.RESET + "Imported: " + loaded + "/" + plots + " plots for world: " + world.getName();
									Bukkit.getConsoleSender().sendMessage(message);
								}
							}
						}
					}
					// The normal end clears the flag and registers the listeners again, just like
					// the cancel path.
					importing = false;
					registerListeners();
					Main.l.info("Finished import with " + errors.get() + " errors");
					if (errors.get() != 0)
						m(p, g("plot-import-error").replaceAll("%x%", errors + ""));
					// %x% is filled with the total counted before the import, not with the number
					// actually loaded.
					final String out = g("plot-import-output").replaceAll("%x%", plots.get() + "").replaceAll("%worlds%", "[" + StringUtils.join(worlds.iterator(), ", ") + "]").replaceAll("%time%",time(importStart));
					Main.l.info(out);
					m(p, out);
				}
			});
			return;
		}
		m(p, g("no-permission"));
		return;
	}

	/**
	 * The import runs only with PlotMe present, where Main.onEnable registers just these two, so
	 * they are what the import unregistered.
	 */
	private static void registerListeners() {
		Bukkit.getPluginManager().registerEvents(new PlayerNag(), Main.p);
		Bukkit.getPluginManager().registerEvents(new SetupListener(), Main.p);
	}

	private static String color(boolean b) {
		return b ? (ChatColor.GREEN + "True") : (ChatColor.RED + "False");
	}

	private static String time(long start) {
		// Returns the milliseconds elapsed since start, with "MS" appended.
		return System.currentTimeMillis() - start + "MS";
	}

	public String getInfo() {
		return g("plot-import-info");
	}
	
	// Debugging stuff
	
	public static String getBukkitWorlds(){
		// Each world name is followed by ", ", including the last one.
		StringBuilder b = new StringBuilder();
		for(World w : Bukkit.getWorlds())
			b.append(w.getName() + ", ");
		return b.toString();
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "import" };
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}

}
