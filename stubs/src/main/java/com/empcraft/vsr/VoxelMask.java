/** Stand-in for VoxelSniperRegions' VoxelMask: the box between two corners a player may snipe in. */
package com.empcraft.vsr;

import org.bukkit.Location;

public class VoxelMask {
	private final Location min, max;

	public VoxelMask(Location a, Location b) {
		min = new Location(a.getWorld(), Math.min(a.getBlockX(), b.getBlockX()), Math.min(a.getBlockY(), b.getBlockY()), Math.min(a.getBlockZ(), b.getBlockZ()));
		max = new Location(a.getWorld(), Math.max(a.getBlockX(), b.getBlockX()), Math.max(a.getBlockY(), b.getBlockY()), Math.max(a.getBlockZ(), b.getBlockZ()));
	}

	public Location getLowerBound() {
		return min.clone();
	}

	public Location getUpperBound() {
		return max.clone();
	}
}
