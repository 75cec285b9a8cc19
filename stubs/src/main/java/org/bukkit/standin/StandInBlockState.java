/** Stand-in for CraftBukkit's block state: type and data taken when made, written back by update(). */
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class StandInBlockState implements BlockState {
	protected final Block block;
	protected int type;
	protected byte data;

	public StandInBlockState(Block block) {
		this.block = block;
		this.type = block.getTypeId();
		this.data = block.getData();
	}

	public World getWorld() {
		return block.getWorld();
	}

	public int getX() {
		return block.getX();
	}

	public int getY() {
		return block.getY();
	}

	public int getZ() {
		return block.getZ();
	}

	public Location getLocation() {
		return block.getLocation();
	}

	public boolean update() {
		return update(false, true);
	}

	public boolean update(boolean force) {
		return update(force, true);
	}

	/** Without force nothing is written when the block's type changed since the snapshot. */
	public boolean update(boolean force, boolean applyPhysics) {
		if (block.getTypeId() != type && !force) return false;
		block.setTypeIdAndData(type, data, applyPhysics);
		return true;
	}
}
