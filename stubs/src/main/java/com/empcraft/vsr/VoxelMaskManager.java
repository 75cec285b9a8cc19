/** Stand-in for VoxelSniperRegions' VoxelMaskManager: a plug-in's source of sniper masks. */
package com.empcraft.vsr;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class VoxelMaskManager {
	public VoxelMaskManager(Plugin plugin) {
	}

	/** The box the player may snipe in at that spot, or null for none. */
	public abstract VoxelMask getMask(Player p, Location l);
}
