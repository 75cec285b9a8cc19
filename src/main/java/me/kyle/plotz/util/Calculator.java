package me.kyle.plotz.util;

import me.kyle.plotz.Main;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.util.plot.BuildRegion;
import me.kyle.plotz.util.plot.PlotCalc;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Calculator {

	public static boolean debug = false;

	/**
	 * Maps a block location to its plot, or null for a path, a border or a world that is not a
	 * plot world. A plot that is not stored yet comes back as a new unowned Plot.
	 */
	public static Plot getPlot(Location l) {
		if (!PlotMap.isPlotWorld(l.getWorld())) {
			return null;
		}
		PlotMap map = PlotMap.getMap(l.getWorld());
		int sx = map.getInt("plot-x-size");
		int sz = map.getInt("plot-z-size");

		int path = map.getInt("path-size") + 2; //+2 to account for glass
		int xoff = map.getInt("plot-x-offset");
		int zoff = map.getInt("plot-z-offset");
		// One grid cell is a plot plus the path plus the 2 border blocks. Example: size 32 and
		// path 5 give a 39-block cell.
		int xx = (sx + path);
		int zz = (sz + path);
		int px = l.getBlockX() - xoff;
		int pz = l.getBlockZ() - zoff;

		int x = px / xx;
		int z = pz / zz;

		int dx = px % xx;
		int dz = pz % zz;

		// Java's % keeps the sign of px, so negative coordinates are folded into the cell below.
		// Example: px -1 with cell 39 gives dx 38 and x -1.
		if (dx < 0) {
			dx = xx - Math.abs(dx);
			x -= 1;
		}
		if (dz < 0) {
			dz = zz - Math.abs(dz);
			z -= 1;
		}

		dx -= 1; //Account for the small glass bit around the edge
		dz -= 1;

		// With linked plots, a stored plot decides through BuildRegion, so merged plots can take
		// in path blocks; an unstored cell goes on to the path checks below.
		if (map.getBoolean("link-plots")) {
			if (map.containsPlot(x, z)) {
				Plot p = map.getPlot(x, z);
				if (BuildRegion.isOnPlot(p, l)) {
					return p;
				} else {
					return null;
				}
			}
		}

		if (debug) Main.l.info(dx + " " + dz);
		if (dx < 0 || dz < 0) {
			return null;
		}

		// After the border shift, dx is valid from 0 to sx-1.
		if (dx >= sx || dz >= sz) {
			return null;
		}

		if (map.containsPlot(x, z)) {
			return map.getPlot(x, z);
		} else {
			return new Plot(l.getWorld(), x, z, null);
		}
	}

	/**
	 * Gets the location of the lowest value X and Z on the plot
	 *
	 * @return Location of the lowest value X and Z on the plot
	 */
	public static Location getPlotMin(String world, int idX, int idZ) {
		PlotMap map = PlotMap.getMap(world);
		int xoff = map.getInt("plot-x-offset");
		int zoff = map.getInt("plot-z-offset");

		// Example: size 32, path 5, id 2 gives 78, then 79 after the border block, before the
		// offset is added.
		int x = (map.getInt("plot-x-size") * idX) + ((map.getInt("path-size") + 2) * idX);
		int z = (map.getInt("plot-z-size") * idZ) + ((map.getInt("path-size") + 2) * idZ);
		x += 1; //account for glass around plot
		z += 1;
		x += xoff;
		z += zoff;
		return new Location(map.getWorld(), x, 0, z);
	}

	public static Plot getPlotByLocationId(String world, int x, int z) {
		return getPlot(getPlotMin(world, x, z));
	}

	public static Location getPlotMin(Plot p) {
		return getPlotMin(p.getWorld().getName(), p.getIdX(), p.getIdZ());
	}

	/**
	 * Gets the location of the highest value X and Z on the plot
	 *
	 * @param p
	 * @return Location of the highest value X and Z on the plot
	 */
	public static Location getPlotMax(Plot p) {
		PlotMap map = PlotMap.getMap(p.getWorld());
		int xoff = map.getInt("plot-x-offset");
		int zoff = map.getInt("plot-z-offset");
		// The plot's highest x and z, as PlotCalc's far corner; y is the world's max height.
		int x = (map.getInt("plot-x-size") * p.getIdX()) + ((map.getInt("path-size") + 2) * p.getIdX()) + map.getInt("plot-x-size") + xoff;
		int z = (map.getInt("plot-z-size") * p.getIdZ()) + ((map.getInt("path-size") + 2) * p.getIdZ()) + map.getInt("plot-z-size") + zoff;
		return new Location(p.getWorld(), x, p.getWorld().getMaxHeight(), z);
	}

	public static boolean isOnPlot(Location l) {
		if (getPlot(l) != null)
			return true;
		return false;
	}

	/**
	 * Returns true if a string can be parsed to an int
	 */
	public static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns an int, or 1 if the string cannot be parsed
	 */
	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			// A string that fails to parse gives 1, not 0, so callers cannot tell it apart from a
			// real 1.
			return 1;
		}
	}


	public static Location getPlotHome(String world, int idx, int idz) {
		Location ret = getPlotMin(world, idx, idz);
		PlotMap map = PlotMap.getMap(world);
		ret.setY(map.getInt("plot-height") - 1);
		ret.setZ(ret.getZ() - 1.5);
		// The home sits on the middle x column, 1.5 blocks below the plot's min z, just off the
		// plot. Example: size 32 gives min x + 16.5, then +0.5 more because the size is even.
		ret.setX(ret.getX() + (map.getInt("plot-x-size") / 2) + 0.5);
		if (map.getInt("plot-x-size") % 2 == 0) {
			ret.setX(ret.getX() + 0.5);
		}

		// These casts need the map to store the home offsets as Double values, or they throw
		// ClassCastException.
		double x = (double) map.get("plot-home-offset-x");
		double y = (double) map.get("plot-home-offset-y");
		double z = (double) map.get("plot-home-offset-z");
		return ret.add(x, y, z);
	}

	public static Location getPlotHomeNonOffset(String world, int idx, int idz) {
		Location ret = getPlotMin(world, idx, idz);
		PlotMap map = PlotMap.getMap(world);
		ret.setY(map.getInt("plot-height") - 1);
		ret.setZ(ret.getZ() - 1.5);
		ret.setX(ret.getX() + (map.getInt("plot-x-size") / 2) + 0.5);
		if (map.getInt("plot-x-size") % 2 == 0) {
			ret.setX(ret.getX() + 0.5);
		}

		return ret;
	}

	public static Location getPlotSign(int idx, int idz, String world) {
		Location sign = PlotCalc.bottomRight(idx, idz, Bukkit.getWorld(world)).subtract(1, 0, 2);
		PlotMap map = PlotMap.getMap(world);

		double x = (double) map.get("plot-sign-offset-x");
		double y = (double) map.get("plot-sign-offset-y");
		double z = (double) map.get("plot-sign-offset-z");
		return sign.add(x, y, z);
	}
}
