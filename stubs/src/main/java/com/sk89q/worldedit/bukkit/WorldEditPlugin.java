/** Stand-in for the WorldEdit plug-in: a LocalSession per player and edit sessions on the player's world. */
package com.sk89q.worldedit.bukkit;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.bukkit.selections.Selection;
import com.sk89q.worldedit.regions.CuboidRegion;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {
	private final Map<UUID, LocalSession> sessions = new ConcurrentHashMap<>();

	public LocalSession getSession(Player p) {
		return sessions.computeIfAbsent(p.getUniqueId(), k -> new LocalSession());
	}

	/** An edit session on the player's world, masked by the player's session mask. */
	public EditSession createEditSession(Player p) {
		return new EditSession(new BukkitWorld(p.getLocation().getWorld()), getSession(p).getMask());
	}

	public void setSelection(Player p, Selection s) {
		getSession(p).setSelection(new BukkitWorld(s.getWorld()), new CuboidRegion(BukkitUtil.toVector(s.getMinimumPoint()), BukkitUtil.toVector(s.getMaximumPoint())));
	}
}
