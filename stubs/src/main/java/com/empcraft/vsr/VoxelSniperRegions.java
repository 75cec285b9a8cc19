/** Stand-in for the VoxelSniperRegions plug-in: keeps the mask managers added to it. */
package com.empcraft.vsr;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.java.JavaPlugin;

public class VoxelSniperRegions extends JavaPlugin {
	private final List<VoxelMaskManager> managers = new CopyOnWriteArrayList<>();

	public void addMaskManager(VoxelMaskManager m) {
		managers.add(m);
	}
}
