/** Stand-in for Bukkit's Location: a world with x, y, z and the yaw and pitch of a look. */
package org.bukkit;

import org.bukkit.block.Block;

public class Location implements Cloneable {
	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public Chunk getChunk() {
		return world.getChunkAt(this);
	}

	public Block getBlock() {
		return world.getBlockAt(this);
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public int getBlockX() {
		return locToBlock(x);
	}

	public int getBlockY() {
		return locToBlock(y);
	}

	public int getBlockZ() {
		return locToBlock(z);
	}

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public Location subtract(double x, double y, double z) {
		this.x -= x;
		this.y -= y;
		this.z -= z;
		return this;
	}

	public static int locToBlock(double loc) {
		return (int) Math.floor(loc);
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Location)) return false;
		Location o = (Location) obj;
		return o.world == world && Double.compare(o.x, x) == 0 && Double.compare(o.y, y) == 0 && Double.compare(o.z, z) == 0
				&& Float.compare(o.yaw, yaw) == 0 && Float.compare(o.pitch, pitch) == 0;
	}

	@Override
	public int hashCode() {
		int h = 3;
		h = 19 * h + (world == null ? 0 : world.hashCode());
		h = 19 * h + Double.hashCode(x);
		h = 19 * h + Double.hashCode(y);
		h = 19 * h + Double.hashCode(z);
		h = 19 * h + Float.floatToIntBits(pitch);
		h = 19 * h + Float.floatToIntBits(yaw);
		return h;
	}

	@Override
	public String toString() {
		// Unlike Bukkit, which prints the World object itself here, this stub prints only the
		// world's name.
		return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch
				+ ",yaw=" + yaw + "}";
	}
}
