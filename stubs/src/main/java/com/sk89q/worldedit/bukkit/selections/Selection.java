/** Stand-in for WorldEdit's Selection: a selected box in a Bukkit world. */
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;
import org.bukkit.World;

public interface Selection {
	World getWorld();

	Location getMinimumPoint();

	Location getMaximumPoint();

	int getWidth();

	int getHeight();

	int getLength();
}
