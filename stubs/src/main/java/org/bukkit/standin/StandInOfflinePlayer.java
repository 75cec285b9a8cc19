/**
 * Stand-in for CraftBukkit's offline player: what the server knows of a player by name and UUID
 * (op, first and last played, last spot; kept across restarts), plus the permissions granted on
 * the console this run, and the Player while online.
 */
package org.bukkit.standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class StandInOfflinePlayer implements OfflinePlayer {
	private final String name;
	private final UUID uuid;
	private volatile boolean op;
	private long firstPlayed;
	private long lastPlayed;
	private Location lastLocation;
	private String lastWorld;
	private volatile Player player;
	private final Map<String, Boolean> permissions = new ConcurrentHashMap<>();

	public StandInOfflinePlayer(String name, UUID uuid) {
		this.name = name;
		this.uuid = uuid == null ? uuidOf(name) : uuid;
	}

	/** The offline-mode UUID of a name: the same name always gives the same UUID. */
	public static UUID uuidOf(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	/**
	 * Only what setPlayer stored; CraftBukkit looks the online player up on each call.
	 */
	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean value) {
		this.op = value;
	}

	/**
	 * CraftBukkit checks for the player's data file instead.
	 */
	public boolean hasPlayedBefore() {
		return firstPlayed > 0;
	}

	public long getFirstPlayed() {
		return firstPlayed;
	}

	public long getLastPlayed() {
		return lastPlayed;
	}

	public void setPlayed(long first, long last) {
		this.firstPlayed = first;
		this.lastPlayed = last;
	}

	/** The last spot (its world may be unset when read back from the file; see getLastWorldName). */
	public Location getLastLocation() {
		return lastLocation == null ? null : lastLocation.clone();
	}

	public String getLastWorldName() {
		return lastWorld;
	}

	public void setLastLocation(Location l) {
		this.lastLocation = l == null ? null : l.clone();
		if (l != null && l.getWorld() != null) lastWorld = l.getWorld().getName();
	}

	public void setLastLocation(Location l, String worldName) {
		this.lastLocation = l == null ? null : l.clone();
		this.lastWorld = worldName;
	}

	/** Nodes (lower case) granted true or revoked false on the console. */
	public Map<String, Boolean> getPermissions() {
		return permissions;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OfflinePlayer && ((OfflinePlayer) o).getUniqueId().equals(uuid);
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}

	@Override
	public String toString() {
		return "OfflinePlayer{name=" + name + "}";
	}
}
