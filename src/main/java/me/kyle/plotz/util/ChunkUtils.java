/*
 * Collects the chunks that overlap the rectangle between two locations, given in any corner order,
 * by shifting block coordinates right by 4. For example, x from -1 to 17 gives chunk x -1 through
 * 1.
 */
package me.kyle.plotz.util;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;

public abstract class ChunkUtils {
	public static Set<Chunk> getChunksIn(Location p1, Location p2) {
		Set<Chunk> chunks = new HashSet<>();
		World w = p1.getWorld();
		int x = Math.min(p1.getBlockX(), p2.getBlockX());
		int z = Math.min(p1.getBlockZ(), p2.getBlockZ());
		int xx = Math.max(p1.getBlockX(), p2.getBlockX());
		int zz = Math.max(p1.getBlockZ(), p2.getBlockZ());
		// Walks the chunk coordinates from the min corner's chunk to the max corner's, both
		// included.
		for (int xxx = x >> 4; xxx <= xx >> 4; xxx++) {
			for (int zzz = z >> 4; zzz <= zz >> 4; zzz++) {
				// Shifting left by 4 gives the chunk's lowest block coordinate, which lies inside
				// that chunk.
				Location l = new Location(w, xxx << 4, 0, zzz << 4);
				chunks.add(w.getChunkAt(l));
			}
		}
		return chunks;
	}
}
