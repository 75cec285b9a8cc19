package me.kyle.plotz.obj;

import java.io.Serializable;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A home spot kept in a plot's options. The world is stored by name so the object can be
 * serialized; the field names are the keys the SQL backend reads back from JSON.
 */
public class PlotLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as numbers and a world name, so serializing never needs Bukkit's World.
	 */
	private final double x, y, z;
	private final String world;
	private final float pitch, yaw;

	public PlotLocation(Location l) {
		// Throws NullPointerException when the location has no world.
		this(l.getX(), l.getY(), l.getZ(), l.getWorld().getName(), l.getPitch(), l.getYaw());
	}

	public PlotLocation(double x, double y, double z, String world, float pitch, float yaw) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.world = world;
		this.pitch = pitch;
		this.yaw = yaw;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/**
	 * The world is looked up by name, so it is null while that world is not loaded.
	 *
	 * @return The location in its world
	 */
	public Location getBukkitLocation() {
		// Location's constructor takes yaw before pitch, the reverse of this class's field order.
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}

}
