/** Stand-in for WorldEdit's RegionMask: lets edits through inside one region only. */
package com.sk89q.worldedit.masks;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.function.mask.AbstractMask;
import com.sk89q.worldedit.function.mask.Mask2D;
import com.sk89q.worldedit.regions.Region;

public class RegionMask extends AbstractMask {
	private final Region region;

	public RegionMask(Region region) {
		this.region = region;
	}

	@Override
	public boolean test(Vector v) {
		return region.contains(v);
	}

	@Override
	public Mask2D toMask2D() {
		return null;
	}
}
