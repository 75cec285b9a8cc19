/** Stand-in for WorldEdit's BukkitWorld: a WorldEdit World over a Bukkit world. */
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.world.World;

import org.bukkit.block.Block;

public class BukkitWorld implements World {
	private final org.bukkit.World world;

	public BukkitWorld(org.bukkit.World world) {
		this.world = world;
	}

	@Override
	public String getName() {
		return world.getName();
	}

	@Override
	public int getMaxY() {
		return world.getMaxHeight() - 1;
	}

	@Override
	public boolean setBlock(Vector v, BaseBlock b) {
		if (v.getBlockY() < 0 || v.getBlockY() > getMaxY()) return false;
		Block block = world.getBlockAt(v.getBlockX(), v.getBlockY(), v.getBlockZ());
		block.setTypeIdAndData(b.getId(), (byte) b.getData(), false);
		return true;
	}

	@Override
	public BaseBlock getBlock(Vector v) {
		if (v.getBlockY() < 0 || v.getBlockY() > getMaxY()) return new BaseBlock(0);
		Block block = world.getBlockAt(v.getBlockX(), v.getBlockY(), v.getBlockZ());
		return new BaseBlock(block.getTypeId(), block.getData());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BukkitWorld && ((BukkitWorld) o).getName().equals(getName());
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}
}
