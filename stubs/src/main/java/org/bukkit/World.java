/**
 * Stand-in for Bukkit's World: what its ChunkGenerator gives, plus the changes made since (block
 * type, data value, column biome, sign lines), kept per chunk in memory and written to the world
 * folder on save (the server saves on stop, loads on start). Max height 256.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public class World {
	private static final int HEIGHT = 256;
	private final String name;
	private final ChunkGenerator generator;
	private final Map<Long, Changes> changes = new HashMap<>();
	private final Map<Long, Chunk> loaded = new HashMap<>();
	private Location spawn;

	/** The changes of one chunk: type -1 means "as generated". */
	private static final class Changes {
		final short[] type = new short[16 * 16 * HEIGHT];
		final byte[] data = new byte[16 * 16 * HEIGHT];
		final Biome[] biome = new Biome[256];
		final Map<Integer, String[]> signs = new HashMap<>();

		Changes() {
			java.util.Arrays.fill(type, (short) -1);
		}
	}

	public World(String name, ChunkGenerator generator) {
		this.name = name;
		this.generator = generator;
	}

	public String getName() {
		return name;
	}

	/** Its folder in the server folder (players' data files are kept under playerdata/ of the first world). */
	public java.io.File getWorldFolder() {
		return new java.io.File(Bukkit.getWorldContainer(), name);
	}

	public ChunkGenerator getGenerator() {
		return generator;
	}

	public int getMaxHeight() {
		return HEIGHT;
	}

	private static long key(int cx, int cz) {
		return ((long) cx << 32) ^ (cz & 0xffffffffL);
	}

	private static int index(int x, int y, int z) {
		return (y << 8) | ((z & 15) << 4) | (x & 15);
	}

	private Changes changes(int x, int z, boolean create) {
		long k = key(x >> 4, z >> 4);
		Changes c = changes.get(k);
		if (c == null && create) {
			c = new Changes();
			changes.put(k, c);
			loaded.computeIfAbsent(k, kk -> new Chunk(this, x >> 4, z >> 4));
		}
		return c;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	public synchronized int getBlockTypeIdAt(int x, int y, int z) {
		if (y < 0 || y >= HEIGHT) return 0;
		Changes c = changes(x, z, false);
		if (c != null && c.type[index(x, y, z)] >= 0) return c.type[index(x, y, z)];
		return generator == null ? 0 : generator.getBlockId(this, x, y, z);
	}

	/** Stand-in helper behind Block.getData. */
	public synchronized byte getBlockDataAt(int x, int y, int z) {
		if (y < 0 || y >= HEIGHT) return 0;
		Changes c = changes(x, z, false);
		if (c != null && c.type[index(x, y, z)] >= 0) return c.data[index(x, y, z)];
		return generator == null ? 0 : generator.getBlockData(this, x, y, z);
	}

	/** Stand-in helper behind Block.setType*: records the change; sign lines go when it stops being a sign. */
	public synchronized boolean setBlockAt(int x, int y, int z, int type, byte data) {
		if (y < 0 || y >= HEIGHT) return false;
		Changes c = changes(x, z, true);
		int i = index(x, y, z);
		c.type[i] = (short) type;
		c.data[i] = data;
		if (type != Material.SIGN_POST.getId() && type != Material.WALL_SIGN.getId()) c.signs.remove(i);
		return true;
	}

	/** Stand-in helper behind Sign: the four lines of the sign there (empty lines if none were written). */
	public synchronized String[] getSignLines(int x, int y, int z) {
		Changes c = changes(x, z, false);
		String[] l = c == null ? null : c.signs.get(index(x, y, z));
		return l == null ? new String[] { "", "", "", "" } : l.clone();
	}

	/** Stand-in helper behind Sign.update. */
	public synchronized void setSignLines(int x, int y, int z, String[] lines) {
		changes(x, z, true).signs.put(index(x, y, z), lines.clone());
	}

	public synchronized Biome getBiome(int x, int z) {
		Changes c = changes(x, z, false);
		Biome b = c == null ? null : c.biome[((z & 15) << 4) | (x & 15)];
		if (b != null) return b;
		return generator == null ? Biome.PLAINS : generator.getBiome(this, x, z);
	}

	public synchronized void setBiome(int x, int z, Biome bio) {
		changes(x, z, true).biome[((z & 15) << 4) | (x & 15)] = bio;
	}

	/** The y just above the highest non-air block of a column. */
	public int getHighestBlockYAt(int x, int z) {
		for (int y = HEIGHT - 1; y >= 0; y--)
			if (getBlockTypeIdAt(x, y, z) != 0) return y + 1;
		return 0;
	}

	public synchronized Chunk getChunkAt(int x, int z) {
		return loaded.computeIfAbsent(key(x, z), k -> new Chunk(this, x, z));
	}

	public Chunk getChunkAt(Location location) {
		return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4);
	}

	public Chunk getChunkAt(Block block) {
		return getChunkAt(block.getX() >> 4, block.getZ() >> 4);
	}

	/**
	 * Chunks never unload here, so every chunk ever asked for or changed is listed; Bukkit lists
	 * only those loaded now.
	 */
	public synchronized Chunk[] getLoadedChunks() {
		return loaded.values().toArray(new Chunk[0]);
	}

	/** Drops every change of the chunk, so it is as the generator gives it again. */
	public synchronized boolean regenerateChunk(int x, int z) {
		changes.remove(key(x, z));
		getChunkAt(x, z);
		return true;
	}

	/**
	 * Does nothing here; Bukkit sends the chunk to the players again.
	 */
	public boolean refreshChunk(int x, int z) {
		return true;
	}

	/** Writes the changes to standin-changes.dat in the world folder (read back by load). */
	public synchronized void save() {
		java.io.File f = new java.io.File(getWorldFolder(), "standin-changes.dat");
		f.getParentFile().mkdirs();
		try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.BufferedOutputStream(
				new java.util.zip.GZIPOutputStream(new java.io.FileOutputStream(f))))) {
			out.writeInt(changes.size());
			for (Map.Entry<Long, Changes> e : changes.entrySet()) {
				Changes c = e.getValue();
				out.writeLong(e.getKey());
				int n = 0;
				for (short t : c.type)
					if (t >= 0) n++;
				out.writeInt(n);
				for (int i = 0; i < c.type.length; i++) {
					if (c.type[i] < 0) continue;
					out.writeInt(i);
					out.writeShort(c.type[i]);
					out.writeByte(c.data[i]);
				}
				for (Biome b : c.biome)
					out.writeShort(b == null ? -1 : b.ordinal());
				out.writeInt(c.signs.size());
				for (Map.Entry<Integer, String[]> s : c.signs.entrySet()) {
					out.writeInt(s.getKey());
					for (String line : s.getValue())
						out.writeUTF(line == null ? "" : line);
				}
			}
		} catch (java.io.IOException ex) {
			Bukkit.getLogger().log(java.util.logging.Level.SEVERE, "Could not save world " + name, ex);
		}
	}

	/** Stand-in helper: reads back what save wrote, if anything. */
	public synchronized void load() {
		java.io.File f = new java.io.File(getWorldFolder(), "standin-changes.dat");
		if (!f.exists()) return;
		try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(
				new java.util.zip.GZIPInputStream(new java.io.FileInputStream(f))))) {
			int chunks = in.readInt();
			for (int k = 0; k < chunks; k++) {
				long key = in.readLong();
				Changes c = new Changes();
				int n = in.readInt();
				for (int j = 0; j < n; j++) {
					int i = in.readInt();
					c.type[i] = in.readShort();
					c.data[i] = in.readByte();
				}
				for (int i = 0; i < 256; i++) {
					int b = in.readShort();
					c.biome[i] = b < 0 ? null : Biome.values()[b];
				}
				int signs = in.readInt();
				for (int j = 0; j < signs; j++) {
					int i = in.readInt();
					c.signs.put(i, new String[] { in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF() });
				}
				changes.put(key, c);
				int cx = (int) (key >> 32), cz = (int) key;
				loaded.put(key, new Chunk(this, cx, cz));
			}
		} catch (java.io.IOException ex) {
			Bukkit.getLogger().log(java.util.logging.Level.SEVERE, "Could not load world " + name, ex);
		}
	}

	/**
	 * Bukkit gives the spawn kept with the world; here it is picked once and never moves.
	 */
	public synchronized Location getSpawnLocation() {
		if (spawn == null) {
			// The first lowest column along z = 0 (on a plot world: a road, not a border).
			int best = 0, bestY = Integer.MAX_VALUE;
			for (int x = 0; x < 64; x++) {
				int y = getHighestBlockYAt(x, 0);
				if (y < bestY) {
					best = x;
					bestY = y;
				}
			}
			spawn = new Location(this, best + 0.5, bestY, 0.5);
		}
		return spawn.clone();
	}

	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<>();
		Collection<? extends Player> online = Bukkit.getOnlinePlayers();
		for (Player p : online)
			if (p.getWorld() == this) list.add(p);
		return list;
	}

	@Override
	public String toString() {
		return "World{name=" + name + "}";
	}
}
