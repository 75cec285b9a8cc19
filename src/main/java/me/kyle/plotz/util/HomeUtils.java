/*
 * Looks up a player's plots in one world and orders them by home number, so homes can be picked by
 * position and new homes numbered past the highest in use. Each lookup scans the whole plot map
 * through getPlotsByOwner, and the other methods sort or search that fresh list.
 */
package me.kyle.plotz.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;

import org.bukkit.Location;

public class HomeUtils {
	/**
	 * Returns the highest home number plus one; no plots gives 1, and gaps are not reused, so
	 * homes 1 and 3 give 4.
	 */
	public static int getNextHome(UUID u, String world) {
		int most = 0;
		for (Plot p : getPlotsByOwner(u, world)) {
			if (p.getHomeNumber() > most)
				most = p.getHomeNumber();
		}
		return most + 1;
	}

	private static Comparator<Plot> getComparator() {
		return new Comparator<Plot>() {
			@Override
			public int compare(Plot p, Plot pp) {
				if (p.getHomeNumber() < pp.getHomeNumber())
					return -1;
				if (p.getHomeNumber() > pp.getHomeNumber())
					return 1;
				return 0;
			}
		};
	}

	public static List<Plot> getSortedPlotHomes(UUID u, String world) {
		List<Plot> plots = getPlotsByOwner(u, world);
		Collections.sort(plots, getComparator());
		return plots;
	}

	public static Plot getPlotHome(UUID u, String world, int number) {
		List<Plot> plots = getSortedPlotHomes(u, world);
		// number is a 1-based position in the sorted list, not a home number: with homes 1 and 3,
		// number 2 returns home 3.
		if (number > plots.size() || number <= 0) {
			return null;
		}
		return plots.get(number - 1);
	}

	public static synchronized List<Plot> getPlotsByOwner(UUID u, String world) {
		PlotMap pm = PlotMap.getMap(world);
		// A world with no plot map yields an empty list instead of null.
		if (pm == null) {
			return new ArrayList<>();
		}
		List<Plot> plots = new ArrayList<>();
		for (Plot p : pm.getPlots().values()) {
			if (p == null || p.getOwner() == null)
				continue;
			if (p.getOwner().equals(u))
				plots.add(p);
		}
		return plots;
	}

	/**
	 * @return A location which is the home of the lowest [idX,idZ] on the plots
	 */
	public static Location getMinHome(Plot p) {
		Plot plot;
		int smallx = Integer.MAX_VALUE;
		int smallz = Integer.MAX_VALUE;
		for (Plot plot1 : p.getConnectedPlots()) {
			// Lowest idX first, then lowest idZ among equal idX.
			if (plot1.getIdX() < smallx || (plot1.getIdX() == smallx && plot1.getIdZ() < smallz)) {
				smallx = plot1.getIdX();
				smallz = plot1.getIdZ();
			}
		}
		plot = p.getMap().getPlot(smallx, smallz);
		return plot.getHomeLocationNonOffset();
	}


}
