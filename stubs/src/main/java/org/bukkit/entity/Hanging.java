/** Stand-in for Bukkit's Hanging: a painting or item frame on a block face. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Hanging extends Entity {
	public Hanging(Location location) {
		super(location);
	}
}
