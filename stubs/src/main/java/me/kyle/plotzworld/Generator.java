/**
 * Stand-in for the PlotzWorld plug-in's Generator: the plot-world terrain of one world.
 * Reads worlds.<world> of plugins/Plotz/config.yml lazily (again whenever the file changes, and on
 * regen/setOff/loadSchematic). Cell = size + path-size + 2 blocks; with offsets 0 plot 0;0 covers
 * x/z 1..size, its border ring x/z 0 and size+1, the road beyond. Layers: plot-floor-material at y 0,
 * plot-under-material up to plot-height - 3, plot-material (path-material off the plots) at
 * plot-height - 2, plot-border-material on the ring at plot-height - 1, air above. The grid is
 * shifted by plot-x-offset/plot-z-offset plus plot-world-offset. With
 * plugins/Plotz/schematics/<world>.schematic present that tile repeats instead, anchored at the
 * origin it was copied from (shifted by plot-world-offset), air above and below it.
 */
package me.kyle.plotzworld;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Map;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.schematic.SchematicFormat;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.generator.ChunkGenerator;
import org.yaml.snakeyaml.Yaml;

public class Generator extends ChunkGenerator {
	private final String world;
	private final File plugins;
	private volatile Settings s;
	private volatile int off;
	private volatile Object stamp = "";

	/** One world's settings, read from config.yml; immutable once made. */
	private static class Settings {
		int sx = 32, sz = 32, path = 5, xoff, zoff, height = 64;
		int[] floor = {7, 0}, under = {3, 0}, plot = {2, 0}, road = {5, 0}, border = {44, 0};
		Biome biome = Biome.PLAINS;
		CuboidClipboard tile;
	}

	public Generator(String world, File plugins) {
		this.world = world;
		this.plugins = plugins;
	}

	@Override
	public int getBlockId(World w, int x, int y, int z) {
		return block(x, y, z)[0];
	}

	@Override
	public byte getBlockData(World w, int x, int y, int z) {
		return (byte) block(x, y, z)[1];
	}

	@Override
	public Biome getBiome(World w, int x, int z) {
		return settings().biome;
	}

	public int getBlockAt(Location l) {
		return block(l.getBlockX(), l.getBlockY(), l.getBlockZ())[0];
	}

	/** Sets every block of the box back to the generated one. */
	public void regen(Location min, Location max) {
		reload();
		World w = min.getWorld();
		int x1 = Math.min(min.getBlockX(), max.getBlockX()), x2 = Math.max(min.getBlockX(), max.getBlockX());
		int y1 = Math.max(0, Math.min(min.getBlockY(), max.getBlockY())), y2 = Math.min(w.getMaxHeight() - 1, Math.max(min.getBlockY(), max.getBlockY()));
		int z1 = Math.min(min.getBlockZ(), max.getBlockZ()), z2 = Math.max(min.getBlockZ(), max.getBlockZ());
		for (int x = x1; x <= x2; x++)
			for (int z = z1; z <= z2; z++)
				for (int y = y1; y <= y2; y++) {
					int[] g = block(x, y, z);
					Block b = w.getBlockAt(x, y, z);
					if (b.getTypeId() != g[0] || b.getData() != (byte) g[1])
						b.setTypeIdAndData(g[0], (byte) g[1], false);
				}
	}

	public void setOff(int off) {
		reload();
		this.off = off;
	}

	public int getOff() {
		settings();
		return off;
	}

	public void loadSchematic() {
		reload();
	}

	/** Type id and data generated at a spot. */
	private int[] block(int x, int y, int z) {
		Settings c = settings();
		if (c.tile != null) {
			CuboidClipboard t = c.tile;
			Vector o = t.getOrigin();
			int ty = y - o.getBlockY();
			if (ty < 0 || ty >= t.getHeight()) return new int[] {0, 0};
			BaseBlock b = t.getPoint(new Vector(Math.floorMod(x - o.getBlockX() - off, t.getWidth()), ty, Math.floorMod(z - o.getBlockZ() - off, t.getLength())));
			return new int[] {b.getId(), b.getData()};
		}
		int h = c.height;
		if (y < 0 || y >= h) return new int[] {0, 0};
		int dx = Math.floorMod(x - c.xoff - off, c.sx + c.path + 2);
		int dz = Math.floorMod(z - c.zoff - off, c.sz + c.path + 2);
		boolean onPlot = dx >= 1 && dx <= c.sx && dz >= 1 && dz <= c.sz;
		if (y == h - 1) return !onPlot && dx <= c.sx + 1 && dz <= c.sz + 1 ? c.border : new int[] {0, 0};
		if (y == h - 2) return onPlot ? c.plot : c.road;
		if (y == 0) return c.floor;
		return c.under;
	}

	/** The current settings, read again when config.yml changed. */
	private Settings settings() {
		if (s == null || !stamp().equals(stamp)) reload();
		return s;
	}

	/** Modification time (to the nanosecond where the file system keeps it) and size of config.yml. */
	private Object stamp() {
		try {
			BasicFileAttributes a = Files.readAttributes(config().toPath(), BasicFileAttributes.class);
			return List.of(a.lastModifiedTime(), a.size());
		} catch (IOException e) {
			return List.of();
		}
	}

	private File config() {
		return new File(plugins, "Plotz" + File.separator + "config.yml");
	}

	/** Reads this world's section of config.yml and its schematic. */
	@SuppressWarnings("unchecked")
	private synchronized void reload() {
		File f = config();
		Object st = stamp();
		Settings c = new Settings();
		Map<String, Object> sec = null;
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				Object root = new Yaml().load(in);
				Object worlds = root instanceof Map ? ((Map<String, Object>) root).get("worlds") : null;
				if (worlds instanceof Map) {
					for (Map.Entry<String, Object> e : ((Map<String, Object>) worlds).entrySet())
						if (e.getKey().equalsIgnoreCase(world) && e.getValue() instanceof Map) sec = (Map<String, Object>) e.getValue();
				}
			} catch (Exception e) {
				Main.p.getLogger().warning("Could not read " + f + ": " + e);
			}
		}
		if (sec != null) {
			c.sx = num(sec, "plot-x-size", c.sx);
			c.sz = num(sec, "plot-z-size", c.sz);
			c.path = num(sec, "path-size", c.path);
			c.xoff = num(sec, "plot-x-offset", 0);
			c.zoff = num(sec, "plot-z-offset", 0);
			c.height = num(sec, "plot-height", c.height);
			c.floor = mat(sec, "plot-floor-material", c.floor);
			c.under = mat(sec, "plot-under-material", c.under);
			c.plot = mat(sec, "plot-material", c.plot);
			c.road = mat(sec, "path-material", c.road);
			c.border = mat(sec, "plot-border-material", c.border);
			Object b = sec.get("plot-biome");
			if (b != null) {
				try {
					c.biome = Biome.valueOf(b.toString().trim().toUpperCase());
				} catch (IllegalArgumentException e) {
					// unknown biome: keep PLAINS
				}
			}
			if (sec.containsKey("plot-world-offset")) off = num(sec, "plot-world-offset", off);
		}
		File sch = new File(plugins, "Plotz" + File.separator + "schematics" + File.separator + world + ".schematic");
		if (sch.isFile()) {
			try {
				c.tile = SchematicFormat.MCEDIT.load(sch);
				if (c.tile.getWidth() <= 0 || c.tile.getLength() <= 0) c.tile = null;
			} catch (Exception e) {
				Main.p.getLogger().warning("Could not read " + sch + ": " + e);
			}
		}
		s = c;
		stamp = st;
	}

	private static int num(Map<String, Object> sec, String key, int def) {
		Object v = sec.get(key);
		if (v == null) return def;
		try {
			return Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A material as "44", "44:2", "STONE" or "STONE:1"; the default when absent or unknown. */
	private static int[] mat(Map<String, Object> sec, String key, int[] def) {
		Object v = sec.get(key);
		if (v == null) return def;
		String[] parts = v.toString().trim().split(":");
		try {
			int id;
			if (parts[0].matches("\\d+")) id = Integer.parseInt(parts[0]);
			else {
				Material m = Material.getMaterial(parts[0].toUpperCase());
				if (m == null) return def;
				id = m.getId();
			}
			return new int[] {id, parts.length > 1 ? Integer.parseInt(parts[1]) : 0};
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
