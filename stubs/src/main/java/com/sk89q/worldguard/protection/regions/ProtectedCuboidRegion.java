/** Stand-in for WorldGuard's ProtectedCuboidRegion: a region over the box between two corners, both inclusive. */
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.Vector;

public class ProtectedCuboidRegion extends ProtectedRegion {
	private final BlockVector min, max;

	public ProtectedCuboidRegion(String id, BlockVector a, BlockVector b) {
		super(id);
		min = new BlockVector(Math.min(a.getBlockX(), b.getBlockX()), Math.min(a.getBlockY(), b.getBlockY()), Math.min(a.getBlockZ(), b.getBlockZ()));
		max = new BlockVector(Math.max(a.getBlockX(), b.getBlockX()), Math.max(a.getBlockY(), b.getBlockY()), Math.max(a.getBlockZ(), b.getBlockZ()));
	}

	@Override
	public BlockVector getMinimumPoint() {
		return min;
	}

	@Override
	public BlockVector getMaximumPoint() {
		return max;
	}

	@Override
	public boolean contains(Vector v) {
		return v.getBlockX() >= min.getBlockX() && v.getBlockX() <= max.getBlockX()
				&& v.getBlockY() >= min.getBlockY() && v.getBlockY() <= max.getBlockY()
				&& v.getBlockZ() >= min.getBlockZ() && v.getBlockZ() <= max.getBlockZ();
	}
}
