/*
 * Bukkit scheduler task that keeps its own list of plots and loops over that list on each run.
 */
package me.kyle.plotz.tasks;

import java.util.ArrayList;

import me.kyle.plotz.obj.Plot;

import org.bukkit.scheduler.BukkitRunnable;

public class AuctionTask extends BukkitRunnable {
	private ArrayList<Plot> plots = new ArrayList<>();

	@Override
	public void run() {
		for (Plot p : plots) {

		}
	}
}
