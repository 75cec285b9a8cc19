/** Stand-in for the WorldGuard plug-in: one RegionManager per world, kept in plugins/WorldGuard/<world>.yml. */
package com.sk89q.worldguard.bukkit;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
	private final Map<String, RegionManager> managers = new ConcurrentHashMap<>();

	public RegionManager getRegionManager(World world) {
		// Files sit at <world>.yml in the data folder, not at WorldGuard's
		// worlds/<world>/regions.yml.
		return managers.computeIfAbsent(world.getName(), k -> new RegionManager(new File(getDataFolder(), k + ".yml")));
	}
}
