/** Stand-in for WorldEdit's BukkitUtil: Bukkit to WorldEdit conversions. */
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.Vector;

import org.bukkit.Location;

public class BukkitUtil {
	public static Vector toVector(Location l) {
		return new Vector(l.getX(), l.getY(), l.getZ());
	}
}
