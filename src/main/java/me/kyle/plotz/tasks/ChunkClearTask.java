/*
 * Resets a rectangular x/z region of a world to its generated state in one scheduler run. The
 * nested loops sample one column per chunk across the region. A chunk whose four corners all fall
 * inside the region is regenerated whole. A chunk that straddles the edge has only the blocks
 * inside the region rewritten, at full height, from the generator that GenHook returns for the
 * world's name. The task then cancels itself.
 */
package me.kyle.plotz.tasks;

import me.kyle.plotz.generator.GenHook;
import me.kyle.plotzworld.Generator;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

public class ChunkClearTask extends BukkitRunnable {
	private final World world;
	/**
	 * maxx, maxz, minx and minz are inclusive block bounds; minx and minz also seed the loop
	 * starts.
	 */
	private final int maxx, maxz, minx, minz, limit;
	private final Region region;
	private Generator generator;
	private int ran, set, startx, startz, ticked;

	/**
	 * Mutable x/z pair; add changes this instance, so callers clone before offsetting to keep the
	 * source corner unchanged.
	 */
	private static class Cord implements Cloneable {
		private int x, z;

		public Cord(int x, int z) {
			this.x = x;
			this.z = z;
		}

		public Cord(Location l) {
			this.x = l.getBlockX();
			this.z = l.getBlockZ();
		}

		public Cord add(int x, int z) {
			this.x += x;
			this.z += z;
			return this;
		}

		public int getX() {
			return x;
		}

		public int getZ() {
			return z;
		}

		public Cord clone(){
			return new Cord(x, z);
		}
	}

	public ChunkClearTask(World world, int minx, int minz, int maxx, int maxz, int limit) {
		this.world = world;
		this.maxx = maxx;
		this.maxz = maxz;
		this.minx = minx;
		this.minz = minz;
		this.limit = limit;
		this.generator = GenHook.getGenerator(world.getName());
		region = new Region(minx, minz, maxx, maxz);
		ran = 0;
		set = 0;
		ticked = 0;
		startx = minx;
		startz = minz;
	}

	@Override
	public void run() {
		// Steps 16 blocks per chunk until it is within 16 of maxx, then lands exactly on maxx so
		// the last chunk column is still visited; from maxx the step of 16 ends the loop. For
		// example, minx 0 and maxx 40 visit 0, 16, 32 and 40.
		for (int x = startx; x <= maxx; x += ((maxx - x) <= 16 && (maxx != x)) ? (maxx - x) : 16) {
			for (int z = startz; z <= maxz; z += ((maxz - z) <= 16 && (maxz != z)) ? (maxz - z) : 16) {
				// Only this block's chunk is used, so the y of 2 does not change which chunk is
				// found.
				Block b = world.getBlockAt(x, 2, z);
				Chunk c = b.getChunk();
				// b1 is the chunk's lowest x,z corner; b2, b3 and b4 walk its other three corner
				// blocks, 15 blocks on.
				Cord b1 = new Cord(c.getBlock(0, 0, 0).getLocation());
				Cord b2 = b1.clone().add(0, 15);
				Cord b3 = b2.clone().add(15, 0);
				Cord b4 = b3.clone().add(0, -15);
				boolean inside = true;
				// Any corner outside the region marks the chunk as partial, so it is set back block
				// by block instead of regenerated.
				for (Cord cord : new Cord[]{b1, b2, b3, b4}) {
					if (!region.containsPoint(cord.getX(), cord.getZ())) {
						//start at the chunk edge, clamped to the region minimum
						int tx = (b1.getX() < region.minx) ? region.minx : b1.getX();
						//end point x, clamped to the region maximum
						for (int xx = tx; xx <= (b3.getX() > region.maxx ? region.maxx : b3.getX()); xx++) {
							for (int yy = 0; yy < world.getMaxHeight(); yy++) {
								for (int zz = (b1.getZ() < region.minz ? region.minz : b1.getZ()); zz <= (b3.getZ() > region.maxz ? region.maxz : b3.getZ()); zz++) {
									// Writes the generator's block id for this exact coordinate,
									// so the partial chunk matches what generation would produce
									// there.
									world.getBlockAt(xx, yy, zz).setTypeId(generator.getBlockId(world, xx, yy, zz));
								}
							}
						}

						inside = false;
						break;
					}
				}
				//chunk lies fully inside the region: reset it
				if (inside) {
					world.regenerateChunk(c.getX(), c.getZ());
				}
			}
		}
		// Cancelling after one full pass means even a repeating schedule clears the region only
		// once.
		cancel();
	}

	private void connect(Location min, Location max) {
		int minx = Math.min(min.getBlockX(), max.getBlockX());
		int minz = Math.min(min.getBlockZ(), max.getBlockZ());
		int maxx = Math.max(min.getBlockX(), max.getBlockX());
		int maxz = Math.max(min.getBlockZ(), max.getBlockZ());

		for (int x = minx; x <= maxx; x++) {
			for (int z = minz; z <= maxz; z++) {
				min.getWorld().getBlockAt(x, 10, z).setType(Material.STONE);
			}
		}
	}

	private static class Region {
		private final int minx, minz, maxx, maxz;

		public Region(int minx, int minz, int maxx, int maxz) {
			this.minx = minx;
			this.minz = minz;
			this.maxx = maxx;
			this.maxz = maxz;
		}

		/**
		 * Inclusive on all four bounds, so edge blocks count as inside.
		 */
		public boolean containsPoint(int x, int z) {
			if (x >= minx && x <= maxx) {
				if (z >= minz && z <= maxz) {
					return true;
				}
			}
			return false;
		}

		public String toString() {
			return "(" + minx + ", " + minz + "), (" + maxx + ", " + maxz + ")";
		}
	}
}
