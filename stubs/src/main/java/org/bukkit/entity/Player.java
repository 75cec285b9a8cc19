/**
 * Stand-in for Bukkit's Player: an online player. Messages print as "[name] text"; permissions
 * come from the console's grants (unset nodes: ops only).
 */
package org.bukkit.entity;

import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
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

	/** Granted (or revoked) on the console, else whether they are op. */
	public boolean hasPermission(String name) {
		// Defaults of registered permissions are not consulted here; in Bukkit only a node with no
		// registered default falls back to op.
		Boolean set = record.getPermissions().get(name.toLowerCase());
		return set != null ? set : isOp();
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
