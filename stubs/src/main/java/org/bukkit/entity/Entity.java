/** Stand-in for Bukkit's Entity: something at a location in a world. */
package org.bukkit.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Bukkit;
import org.bukkit.World;

public class Entity {
	private static final AtomicInteger IDS = new AtomicInteger();
	private final int id = IDS.incrementAndGet();
	private final UUID uuid;
	private final EntityType type;
	private Location location;
	private boolean dead;

	public Entity(EntityType type, Location location) {
		this(type, location, UUID.randomUUID());
	}

	protected Entity(EntityType type, Location location, UUID uuid) {
		this.type = type;
		this.location = location.clone();
		this.uuid = uuid;
	}

	/** A copy of where it is. */
	public Location getLocation() {
		return location.clone();
	}

	public Location getLocation(Location loc) {
		if (loc != null) {
			loc.setWorld(location.getWorld());
			loc.setX(location.getX());
			loc.setY(location.getY());
			loc.setZ(location.getZ());
			loc.setYaw(location.getYaw());
			loc.setPitch(location.getPitch());
		}
		return loc;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** Moves it there; players fire the teleport event first. */
	public boolean teleport(Location to) {
		setLocation(to);
		return true;
	}

	public boolean teleport(Entity destination) {
		return teleport(destination.getLocation());
	}

	/** Stand-in helper: puts it there without any event. */
	public void setLocation(Location to) {
		this.location = to.clone();
	}

	public int getEntityId() {
		return id;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public EntityType getType() {
		return type;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public void remove() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}

	public boolean isValid() {
		return !dead;
	}
}
