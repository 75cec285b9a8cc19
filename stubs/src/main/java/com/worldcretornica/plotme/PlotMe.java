/**
 * Stand-in for the PlotMe plug-in: when enabled, reads its plot maps from plugins/PlotMe/plots.yml,
 * shaped (players by name or UUID, every key but owner optional):
 *   <world>:
 *     "<x>;<z>":
 *       owner: Steve
 *       finished: false
 *       biome: PLAINS
 *       allowed: [Alex]
 *       denied: [Bob]
 *       comments:
 *       - {player: Alex, text: Nice plot}
 *       auction: {bidder: Alex, bid: 100.0}
 * plotmaps is keyed by lower-case world name.
 */
package com.worldcretornica.plotme;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Biome;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PlotMe extends JavaPlugin {
	public static Map<String, PlotMapInfo> plotmaps = new HashMap<>();

	/**
	 * PlotMe itself keeps its plots in a database, not in a YAML file.
	 */
	@Override
	public void onEnable() {
		plotmaps = new HashMap<>();
		File f = new File(getDataFolder(), "plots.yml");
		if (!f.isFile()) return;
		try (InputStream in = new FileInputStream(f)) {
			Object root = new Yaml().load(in);
			if (root instanceof Map) read((Map<?, ?>) root);
		} catch (Exception e) {
			getLogger().severe("Could not read " + f + ": " + e);
		}
		int n = 0;
		for (PlotMapInfo i : plotmaps.values()) n += i.plots.size();
		getLogger().info("Loaded " + n + " plots in " + plotmaps.size() + " worlds");
	}

	private static void read(Map<?, ?> root) {
		for (Map.Entry<?, ?> w : root.entrySet()) {
			PlotMapInfo info = new PlotMapInfo();
			if (w.getValue() instanceof Map)
				for (Map.Entry<?, ?> e : ((Map<?, ?>) w.getValue()).entrySet())
					if (e.getValue() instanceof Map) info.plots.put(e.getKey().toString(), plot((Map<?, ?>) e.getValue()));
			plotmaps.put(w.getKey().toString().toLowerCase(), info);
		}
	}

	private static Plot plot(Map<?, ?> m) {
		Plot p = new Plot();
		OfflinePlayer owner = player(m.get("owner"));
		if (owner != null) p.ownerId = owner.getUniqueId();
		p.finished = Boolean.parseBoolean(String.valueOf(m.get("finished")));
		if (m.get("biome") != null) p.biome = Biome.valueOf(m.get("biome").toString().toUpperCase());
		list(m.get("allowed"), p.allowed);
		list(m.get("denied"), p.denied);
		if (m.get("comments") instanceof List)
			for (Object o : (List<?>) m.get("comments"))
				if (o instanceof Map) {
					String who = String.valueOf(((Map<?, ?>) o).get("player"));
					p.comments.add(new String[] {who, String.valueOf(((Map<?, ?>) o).get("text")), who});
				}
		if (m.get("auction") instanceof Map) {
			Map<?, ?> a = (Map<?, ?>) m.get("auction");
			p.auctionned = true;
			OfflinePlayer bidder = player(a.get("bidder"));
			if (bidder != null) p.currentbidderId = bidder.getUniqueId();
			if (a.get("bid") != null) p.currentbid = Double.parseDouble(a.get("bid").toString());
		}
		return p;
	}

	private static void list(Object names, PlayerList into) {
		if (names instanceof List)
			for (Object o : (List<?>) names) {
				OfflinePlayer op = player(o);
				if (op != null) into.put(op.getName(), op.getUniqueId());
			}
	}

	/** A player by name or UUID text; null for none. */
	private static OfflinePlayer player(Object o) {
		if (o == null) return null;
		String s = o.toString();
		try {
			return Bukkit.getOfflinePlayer(UUID.fromString(s));
		} catch (IllegalArgumentException e) {
			return Bukkit.getOfflinePlayer(s);
		}
	}
}
