/** Stand-in for Bukkit's Entity: something at a location in a world. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Bukkit;
import org.bukkit.World;

public class Entity {
	private final UUID uuid;
	private Location location;

	public Entity(Location location) {
		this(location, UUID.randomUUID());
	}

	protected Entity(Location location, UUID uuid) {
		this.location = location.clone();
		this.uuid = uuid;
	}

	/** A copy of where it is. */
	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** Stand-in helper: puts it there without any event. */
	public void setLocation(Location to) {
		this.location = to.clone();
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}
}
