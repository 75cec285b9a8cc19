/**
 * Stand-in for WorldEdit's EditSession: writes blocks into the world at once, skipping spots the
 * mask rejects.
 */
package com.sk89q.worldedit;

import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.world.World;

public class EditSession {
	private final World world;
	private final Mask mask;

	public EditSession(World world, Mask mask) {
		this.world = world;
		this.mask = mask;
	}

	/** Returns whether the block was written. */
	public boolean setBlock(Vector v, BaseBlock b) {
		if (mask != null && !mask.test(v)) return false;
		return world.setBlock(v, b);
	}

	public BaseBlock getBlock(Vector v) {
		return world.getBlock(v);
	}
}
