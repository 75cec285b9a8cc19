/*
 * Gives VoxelSniperRegions a mask manager that confines a player's edits to the plot at the given
 * location, but only on a plot the player is allowed on. init must receive the VoxelSniperRegions
 * plugin before any masks are asked for.
 */
package me.kyle.plotz.worldplugins;

import com.empcraft.vsr.VoxelMask;
import com.empcraft.vsr.VoxelMaskManager;
import com.empcraft.vsr.VoxelSniperRegions;

import me.kyle.plotz.Main;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.util.Calculator;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class VoxelRegions {
	
	public static VoxelSniperRegions vsr;
	
	public static void init(Plugin p) {
		vsr = (VoxelSniperRegions) p;
		vsr.addMaskManager(new VoxelMaskManager(Main.p) {
			
			@Override
			public VoxelMask getMask(Player player, Location l) {
				return VoxelRegions.getMask(player, l);
			}
		});
	}
	
	public static VoxelMask getMask(final Player p, final Location l) {
		if(Calculator.isOnPlot(l)) {
			Plot plot = Calculator.getPlot(l);
			if(plot.isAllowed(p)) {
				int height = plot.getWorld().getMaxHeight();
				// The corners are pushed down and up by the world's max height so the mask covers
				// the plot's whole column; with a height of 256, Y moves by -256 and +256.
				return new VoxelMask(plot.getBottomRight().subtract(0, height, 0), plot.getTopLeft().add(0, height, 0));
			}
		} 
		// Null comes back when the location is off any plot or the player is not allowed there.
		return null;
	}
}
