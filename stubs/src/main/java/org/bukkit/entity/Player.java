/**
 * Stand-in for Bukkit's Player: an online player. Messages print as "[name] text"; permissions
 * come from the console's grants, then plugin.yml defaults (unset nodes: ops only).
 */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.standin.StandInOfflinePlayer;
import org.bukkit.standin.StandInServer;

public class Player extends Entity implements OfflinePlayer, CommandSender {
	private final StandInOfflinePlayer record;
	private final AtomicInteger blockChanges = new AtomicInteger();

	public Player(StandInOfflinePlayer record, Location location) {
		super(location, record.getUniqueId());
		this.record = record;
	}

	public String getName() {
		return record.getName();
	}

	/** Prints each line as "[name] text", § codes stripped. */
	public void sendMessage(String message) {
		if (message == null) return;
		for (String line : message.split("\n", -1))
			System.out.println("[" + getName() + "] " + ChatColor.stripColor(line));
	}

	public boolean isOp() {
		return record.isOp();
	}

	/** Granted (or revoked) on the console first, then granted parents' children, then the node's default. */
	public boolean hasPermission(String name) {
		String node = name.toLowerCase();
		Map<String, Boolean> set = record.getPermissions();
		if (set.containsKey(node)) return set.get(node);
		Boolean fromParent = fromChildren(set, node, new HashSet<String>());
		if (fromParent != null) return fromParent;
		Permission perm = Bukkit.getPluginManager() == null ? null : Bukkit.getPluginManager().getPermission(node);
		if (perm != null) return perm.getDefault().getValue(isOp());
		return isOp();
	}

	private Boolean fromChildren(Map<String, Boolean> granted, String node, Set<String> seen) {
		for (Map.Entry<String, Boolean> g : granted.entrySet()) {
			if (!seen.add(g.getKey())) continue;
			Permission p = Bukkit.getPluginManager().getPermission(g.getKey());
			if (p == null || p.getChildren().isEmpty()) continue;
			for (Map.Entry<String, Boolean> c : p.getChildren().entrySet()) {
				boolean value = g.getValue() ? c.getValue() : !c.getValue();
				if (c.getKey().equalsIgnoreCase(node)) return value;
			}
			Map<String, Boolean> sub = new java.util.HashMap<>();
			for (Map.Entry<String, Boolean> c : p.getChildren().entrySet())
				sub.put(c.getKey().toLowerCase(), g.getValue() ? c.getValue() : !c.getValue());
			Boolean deeper = fromChildren(sub, node, seen);
			if (deeper != null) return deeper;
		}
		return null;
	}

	public boolean isOnline() {
		return record.getPlayer() == this;
	}

	/** Fires PlayerTeleportEvent; unless cancelled moves to its (maybe changed) target and prints where. */
	public boolean teleport(Location location) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), location.clone());
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled() || event.getTo() == null) return false;
		setLocation(event.getTo());
		System.out.println(getName() + " teleported to " + StandInServer.format(getLocation()));
		return true;
	}

	@Override
	public void setLocation(Location to) {
		super.setLocation(to);
		record.setLastLocation(to);
	}

	/** Only this player's client would see it; the stand-in counts them and prints the count. */
	public void sendBlockChange(Location loc, int material, byte data) {
		blockChanges.incrementAndGet();
	}

	/** Stand-in helper: the block changes sent since the last call. */
	public int takeBlockChanges() {
		return blockChanges.getAndSet(0);
	}

	@Override
	public String toString() {
		return "CraftPlayer{name=" + getName() + "}";
	}
}
