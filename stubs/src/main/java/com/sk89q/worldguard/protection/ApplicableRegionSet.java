/** Stand-in for WorldGuard's ApplicableRegionSet: the regions that contain a spot. */
package com.sk89q.worldguard.protection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class ApplicableRegionSet implements Iterable<ProtectedRegion> {
	private final List<ProtectedRegion> regions;

	public ApplicableRegionSet(Collection<ProtectedRegion> regions) {
		this.regions = new ArrayList<>(regions);
	}

	@Override
	public Iterator<ProtectedRegion> iterator() {
		return regions.iterator();
	}
}
