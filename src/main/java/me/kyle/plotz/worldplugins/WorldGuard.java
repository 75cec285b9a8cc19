/*
 * Mirrors owned plots as WorldGuard cuboid regions and reads region ancestry at a location, driven
 * by two config flags read in init. init must run first, since the other methods use wg. use
 * switches region upkeep on, and add also copies a plot's allowed players into the region's
 * members. Regions are keyed by plot id as "x-z".
 */
package me.kyle.plotz.worldplugins;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.LinkedList;
import java.util.UUID;

import me.kyle.plotz.Main;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotzOfflinePlayer;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class WorldGuard {

	public static boolean use, add;
	public static WorldGuardPlugin wg;
	
	public static void init() {
		use = Main.c.getBoolean("use-worldguard");
		add = Main.c.getBoolean("add-worldguard");
		if(use) {
			Main.l.info("WorldGuard support enabled, fetching WorldGuard plguin...");
			wg = getWorldGuard();
			Main.l.info("Got WorldGuard plugin!");
		}
	}
	
	/**
	 * Collects the id of each ancestor of every region at l by following parent links to the root.
	 * The applicable regions' own ids are not added, and an ancestor shared by two regions is
	 * listed twice.
	 */
	public static LinkedList<String> getRegionNamesByLocation(Location l) {
		RegionManager rm = wg.getRegionManager(l.getWorld());
		ApplicableRegionSet set = rm.getApplicableRegions(l);
		LinkedList<String> parentNames = new LinkedList<>();
		for(ProtectedRegion region:set) {
			ProtectedRegion parent = region.getParent();
			while(parent != null) {
				parentNames.add(parent.getId());
				parent = parent.getParent();
			}		
		}
		return parentNames;
	}
	
	private static WorldGuardPlugin getWorldGuard() {
		Plugin plugin = Main.p.getServer().getPluginManager().getPlugin("WorldGuard");
		// use is cleared before throwing, so updateRegion stays inactive even if a caller catches
		// the exception.
		if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
			use = false;
			throw new NullPointerException("WorldGuard not loaded properly, disabling WorldGuard integration");
		}
		return (WorldGuardPlugin) plugin;
	}
	
	public static void updateRegion(Plot p) {
		if(p.getOwner() != null && use) {
			// The id joins the two plot coordinates with a dash; plot (3, -2) becomes "3--2".
			ProtectedRegion pr = wg.getRegionManager(p.getWorld()).getRegion(p.getIdX() + "-" + p.getIdZ());
			// Only a newly created region gets its owner set from the plot; an existing region
			// keeps whatever owners it already has.
			if(pr == null) {
				Location min = p.getMin();
				Location max = p.getMax();
				pr = new ProtectedCuboidRegion(p.getIdX() + "-" + p.getIdZ(), 
						new BlockVector(min.getBlockX(), min.getBlockY(), min.getBlockZ()),
						new BlockVector(max.getBlockX(), max.getBlockY(), max.getBlockZ()));
				DefaultDomain owners = new DefaultDomain();
				owners.addPlayer(PlotzOfflinePlayer.getOfflinePlayer(p.getOwner()).getName());
				pr.setOwners(owners);
				wg.getRegionManager(p.getWorld()).addRegion(pr);
			}
			
			// Members are only ever added here, never removed.
			if(add) {
				for(UUID u:p.getAllowed()) {
					pr.getMembers().addPlayer(PlotzOfflinePlayer.getOfflinePlayer(u).getName());
				}
			}
			
			// A failed save is logged and swallowed, so the in-memory region change stays but may
			// not persist.
			try {
				wg.getRegionManager(p.getWorld()).save();
			} catch(Exception e) {
				Main.l.info("Error while saving region at plot (" + p.getIdX() + ":" + p.getIdZ() + ")");
				e.printStackTrace();
			}
		}
	}
}
