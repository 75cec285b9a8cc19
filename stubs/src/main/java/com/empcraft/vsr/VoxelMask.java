/** Stand-in for VoxelSniperRegions' VoxelMask: the box between two corners a player may snipe in (only made by callers, never read). */
package com.empcraft.vsr;

import org.bukkit.Location;

public class VoxelMask {
	public VoxelMask(Location a, Location b) {
	}
}
