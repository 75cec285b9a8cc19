/**
 * Stand-in for WorldEdit's EditSession: writes blocks into the world at once, skipping spots the
 * mask rejects and stopping after maxBlocks changes (negative: no limit).
 */
package com.sk89q.worldedit;

import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.world.World;

public class EditSession {
	private final World world;
	private final int maxBlocks;
	private final Mask mask;
	private int changed;

	public EditSession(World world, int maxBlocks, Mask mask) {
		this.world = world;
		this.maxBlocks = maxBlocks;
		this.mask = mask;
	}

	/** Returns whether the block was written. */
	public boolean setBlock(Vector v, BaseBlock b) {
		if (mask != null && !mask.test(v)) return false;
		if (maxBlocks >= 0 && changed >= maxBlocks) return false;
		if (!world.setBlock(v, b)) return false;
		changed++;
		return true;
	}

	public BaseBlock getBlock(Vector v) {
		return world.getBlock(v);
	}
}
