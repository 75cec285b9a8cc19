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
		// Steps 16 blocks from the min corner with an exclusive upper bound, so a span under 16
		// blocks on one axis still returns its first chunk. The set removes duplicates.
		for (int xxx = x; xxx < xx; xxx += 16) {
			for (int zzz = z; zzz < zz; zzz += 16) {
				Location l = new Location(w, xxx, 0, zzz);
				chunks.add(w.getChunkAt(l));
			}
		}
		return chunks;
	}
}
