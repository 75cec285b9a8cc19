/**
 * Stand-in for Bukkit's ChunkGenerator: says what a world holds at each spot before anything is
 * changed. The World keeps only changes over what this gives.
 */
package org.bukkit.generator;

import org.bukkit.World;
import org.bukkit.block.Biome;

/**
 * Bukkit's generator fills whole chunks, not single spots.
 */
public abstract class ChunkGenerator {
	/** The generated type id at that spot. */
	public abstract int getBlockId(World world, int x, int y, int z);

	/** The generated data value at that spot. */
	public byte getBlockData(World world, int x, int y, int z) {
		return 0;
	}

	/** The generated biome of a column. */
	public Biome getBiome(World world, int x, int z) {
		return Biome.PLAINS;
	}
}
