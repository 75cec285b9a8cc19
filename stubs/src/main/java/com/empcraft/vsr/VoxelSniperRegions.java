/** Stand-in for the VoxelSniperRegions plug-in: keeps the mask managers added and asks them for a player's mask. */
package com.empcraft.vsr;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class VoxelSniperRegions extends JavaPlugin {
	private final List<VoxelMaskManager> managers = new CopyOnWriteArrayList<>();

	public void addMaskManager(VoxelMaskManager m) {
		managers.add(m);
	}

	/** The first mask a manager gives for the player at that spot, or null where none allows sniping. */
	public VoxelMask getMask(Player p, Location l) {
		for (VoxelMaskManager m : managers) {
			VoxelMask mask = m.getMask(p, l);
			if (mask != null) return mask;
		}
		return null;
	}
}
