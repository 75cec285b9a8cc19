/** Stand-in for WorldEdit's LocalSession: one player's selection per world and edit mask. */
package com.sk89q.worldedit;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.World;

public class LocalSession {
	private final Map<String, CuboidRegion> selections = new HashMap<>();
	private World selectionWorld;
	private volatile Mask mask;

	/** The edit mask; null lets every edit through. */
	public void setMask(Mask mask) {
		this.mask = mask;
	}

	public Mask getMask() {
		return mask;
	}

	public synchronized void setSelection(World world, CuboidRegion region) {
		selections.put(world.getName(), region);
		selectionWorld = world;
	}

	public synchronized World getSelectionWorld() {
		return selectionWorld;
	}

	public synchronized boolean isSelectionDefined(World world) {
		return world != null && selections.containsKey(world.getName());
	}

	public synchronized Region getSelection(World world) {
		Region r = world == null ? null : selections.get(world.getName());
		// A missing selection throws IllegalStateException here, where WorldEdit's LocalSession
		// throws its checked IncompleteRegionException.
		if (r == null) throw new IllegalStateException("No selection defined");
		return r;
	}
}
