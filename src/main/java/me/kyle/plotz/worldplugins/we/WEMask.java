/*
 * A WorldEdit mask that accepts a vector lying inside any of a fixed list of cuboid regions. The
 * list is copied when the mask is built, so later changes to the caller's list do not affect it.
 */
package me.kyle.plotz.worldplugins.we;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.function.mask.AbstractMask;
import com.sk89q.worldedit.function.mask.Mask2D;
import com.sk89q.worldedit.regions.CuboidRegion;

import java.util.ArrayList;
import java.util.List;

public class WEMask extends AbstractMask {
	
	private List<CuboidRegion> regions;
	
	public WEMask(List<CuboidRegion> regions) {
		this.regions = new ArrayList<CuboidRegion>(regions);
	}
	
	/**
	 * An empty region list matches nothing.
	 */
	public boolean matches(Vector v) {
		for(CuboidRegion cr:regions) {
			if(cr.contains(v)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean test(Vector v) {
		return matches(v);
	}

	@Override
	public Mask2D toMask2D() {
		return null;
	}
}
