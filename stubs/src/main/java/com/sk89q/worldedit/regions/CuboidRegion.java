/** Stand-in for WorldEdit's CuboidRegion: the blocks between two corners, both inclusive. */
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.Vector;

public class CuboidRegion implements Region {
	private final Vector pos1, pos2;

	public CuboidRegion(Vector pos1, Vector pos2) {
		this.pos1 = pos1;
		this.pos2 = pos2;
	}

	@Override
	public Vector getMinimumPoint() {
		return pos1.getMinimum(pos2);
	}

	@Override
	public Vector getMaximumPoint() {
		return pos1.getMaximum(pos2);
	}

	@Override
	public boolean contains(Vector v) {
		Vector min = getMinimumPoint(), max = getMaximumPoint();
		return v.getBlockX() >= min.getBlockX() && v.getBlockX() <= max.getBlockX()
				&& v.getBlockY() >= min.getBlockY() && v.getBlockY() <= max.getBlockY()
				&& v.getBlockZ() >= min.getBlockZ() && v.getBlockZ() <= max.getBlockZ();
	}

	@Override
	public String toString() {
		return getMinimumPoint() + " - " + getMaximumPoint();
	}
}
