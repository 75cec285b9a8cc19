/** Stand-in for Bukkit's BlockState: a snapshot of a block that update() writes back. */
package org.bukkit.block;

import org.bukkit.Location;

public interface BlockState {
	Location getLocation();

	boolean update();

	boolean update(boolean force);
}
