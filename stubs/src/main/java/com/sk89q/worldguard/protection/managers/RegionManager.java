/**
 * Stand-in for WorldGuard's RegionManager: one world's regions in memory, read from and written
 * (by save()) to plugins/WorldGuard/<world>.yml, shaped:
 *   regions:
 *     <id>: {min: [x, y, z], max: [x, y, z], owners: [names], members: [names], parent: <id>}
 */
package com.sk89q.worldguard.protection.managers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class RegionManager {
	private final File file;
	private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

	public RegionManager(File file) {
		this.file = file;
		load();
	}

	public synchronized void addRegion(ProtectedRegion r) {
		regions.put(r.getId(), r);
	}

	public synchronized ProtectedRegion getRegion(String id) {
		return regions.get(id.toLowerCase());
	}

	public synchronized ApplicableRegionSet getApplicableRegions(Location l) {
		Vector v = new Vector(l.getBlockX(), l.getBlockY(), l.getBlockZ());
		List<ProtectedRegion> in = new ArrayList<>();
		for (ProtectedRegion r : regions.values())
			if (r.contains(v)) in.add(r);
		return new ApplicableRegionSet(in);
	}

	/**
	 * Writes only corners, owners, members and parent, while WorldGuard regions also keep a
	 * priority and flags, which this stub lacks.
	 */
	public synchronized void save() throws IOException {
		Map<String, Object> all = new LinkedHashMap<>();
		for (ProtectedRegion r : regions.values()) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("min", point(r.getMinimumPoint()));
			m.put("max", point(r.getMaximumPoint()));
			m.put("owners", new ArrayList<>(r.getOwners().getPlayers()));
			m.put("members", new ArrayList<>(r.getMembers().getPlayers()));
			if (r.getParent() != null) m.put("parent", r.getParent().getId());
			all.put(r.getId(), m);
		}
		Map<String, Object> root = new LinkedHashMap<>();
		root.put("regions", all);
		file.getParentFile().mkdirs();
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = new FileWriter(file)) {
			new Yaml(o).dump(root, w);
		}
	}

	private static List<Integer> point(BlockVector v) {
		return List.of(v.getBlockX(), v.getBlockY(), v.getBlockZ());
	}

	@SuppressWarnings("unchecked")
	private void load() {
		if (!file.isFile()) return;
		try (InputStream in = new FileInputStream(file)) {
			Object root = new Yaml().load(in);
			if (!(root instanceof Map) || !(((Map<String, Object>) root).get("regions") instanceof Map)) return;
			Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) ((Map<String, Object>) root).get("regions");
			for (Map.Entry<String, Map<String, Object>> e : all.entrySet()) {
				Map<String, Object> m = e.getValue();
				ProtectedRegion r = new ProtectedCuboidRegion(e.getKey(), vector(m.get("min")), vector(m.get("max")));
				for (Object n : (List<Object>) m.getOrDefault("owners", List.of())) r.getOwners().addPlayer(n.toString());
				for (Object n : (List<Object>) m.getOrDefault("members", List.of())) r.getMembers().addPlayer(n.toString());
				regions.put(r.getId(), r);
			}
			for (Map.Entry<String, Map<String, Object>> e : all.entrySet()) {
				Object parent = e.getValue().get("parent");
				if (parent != null) regions.get(e.getKey().toLowerCase()).setParent(regions.get(parent.toString().toLowerCase()));
			}
		} catch (Exception e) {
			throw new IllegalStateException("Could not read " + file, e);
		}
	}

	@SuppressWarnings("unchecked")
	private static BlockVector vector(Object o) {
		List<Number> l = (List<Number>) o;
		return new BlockVector(l.get(0).intValue(), l.get(1).intValue(), l.get(2).intValue());
	}
}
