/** Stand-in for Bukkit's Chunk: a 16 x 16 column of a world, found by chunk x and z. */
package org.bukkit;

import org.bukkit.block.Block;

public class Chunk {
	private final World world;
	private final int x, z;

	public Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	/** A block by its offsets 0..15 inside the chunk. */
	public Block getBlock(int bx, int by, int bz) {
		return world.getBlockAt((x << 4) + (bx & 15), by, (z << 4) + (bz & 15));
	}

	/**
	 * Always true here; Bukkit gives false when loading fails.
	 */
	public boolean load() {
		world.getChunkAt(x, z);
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Chunk && ((Chunk) obj).world == world && ((Chunk) obj).x == x && ((Chunk) obj).z == z;
	}

	@Override
	public int hashCode() {
		return (world.hashCode() * 31 + x) * 31 + z;
	}

	@Override
	public String toString() {
		return "Chunk{world=" + world.getName() + ",x=" + x + ",z=" + z + "}";
	}
}
