/** Stand-in for Bukkit's BlockState: a snapshot of a block that update() writes back. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public interface BlockState {
	World getWorld();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	boolean update();

	boolean update(boolean force);

	boolean update(boolean force, boolean applyPhysics);
}
