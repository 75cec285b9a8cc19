/** Stand-in for Bukkit's TNTPrimed: lit TNT, the cause of an explosion. */
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {
	public TNTPrimed(Location location) {
		super(location);
	}
}
