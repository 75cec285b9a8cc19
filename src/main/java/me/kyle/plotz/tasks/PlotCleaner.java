/*
 * Scans one plot world for plots whose expire time has passed and clears them. Each run copies the
 * world's plots into an array. It skips plots with no expire value or whose isExpire is false, and
 * calls Plot.reset on the rest. Unless the reset hands back the same plot, the clear is queued
 * onto the main server thread after every chunk the plot spans is loaded. Instances register in a
 * static set so shutdown can cancel them all.
 */
package me.kyle.plotz.tasks;

import java.util.HashSet;
import java.util.Set;

import me.kyle.plotz.Main;
import me.kyle.plotz.api.events.PlotResetEvent;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.util.ChunkUtils;
import me.kyle.plotz.util.ran.Dump;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class PlotCleaner extends BukkitRunnable {
	/**
	 * Every cleaner built with a non-null world, so shutdown can cancel them together.
	 */
	private static Set<PlotCleaner> cleaners = new HashSet<>();
	private World world;
	private boolean cancel;

	public PlotCleaner(World world, long sleep) {
		if (world == null) {
			Main.l.info("Error while starting plot cleaner for a world, the error goes as follows");
			Dump.printDump();
			// A null world leaves the cleaner unregistered and makes its first run cancel it.
			cancel = true;
			return;
		}
		this.world = world;
		Main.l.info("Starting plot cleaner for world: " + world.getName()
				+ " check interval: " + sleep + " ms");
		cleaners.add(this);
	}

	@Override
	public void run() {
		if (!PlotMap.isPlotWorld(world) || cancel) {
			cancel();
			return;
		}

		PlotMap map = PlotMap.getMap(world);
		// Iterates over an array copy of the plots rather than the map's live values.
		Plot[] plots = map.getPlots().values().toArray(new Plot[map.getPlots().size()]);
		for (int i = 0; i < plots.length; i++) {
			Plot p = plots[i];
			if (p.contains("expire")) {
				//check if expire
				if (!p.isExpire())
					continue;
				double expire;
				try {
					// "expire" is read as epoch milliseconds. A value that fails to parse skips only
					// that plot.
					expire = Double.parseDouble(p.get("expire") + "");
				} catch (Exception e) {
					Main.l.severe("Cannot clear plot: " + ((p == null) ? "null" : p.toString()) + " error getting expiration date: " +
							p.get("expire"));
					e.printStackTrace();
					continue;
				}

				if (expire - System.currentTimeMillis() < 0) {
					// A cancelled reset hands back the same plot, which is then left as it was.
					if (Plot.reset(p, PlotResetEvent.ResetReason.PLOT_CLEANER) == p)
						continue;
					Bukkit.getScheduler().runTask(Main.p, new Runnable() {
						@Override
						public void run() {
							Set<Chunk> chunks = ChunkUtils.getChunksIn(p.getBottomRight(), p.getTopLeft());
							for (Chunk c : chunks) {
								c.load();
							}
							p.clear();
						}
					});
				}
			}
		}
	}

	public static void shutdown() {
		for (PlotCleaner c : cleaners) {
			c.cancel();
		}
		cleaners.clear();
	}
}
