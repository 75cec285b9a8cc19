/*
 * Confines WorldEdit use in plot worlds: any "//" command first sets the player's WorldEdit mask,
 * commands mentioning gmask are cancelled, and /up runs only when the player is on a plot they are
 * allowed on or holds the up.other permission.
 */
package me.kyle.plotz.listener;

import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.annotation.Permissions;
import me.kyle.plotz.worldplugins.we.WorldEdit;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

@Permissions(permissions = "plotz.worldedit.up.other: Allows the player to use /up on other players plots")
public class WorldEditEvents implements Listener {

	/**
	 * LOWEST priority runs this before any handlers of the same event at higher priorities.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onWorldEditCommand(PlayerCommandPreprocessEvent e) {
		if (e.getMessage().startsWith("//")) {
			WorldEdit.setMask(e.getPlayer());
		}
	}

	@EventHandler
	public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		if (PlotMap.isPlotWorld(p.getWorld())) {
			// The first word of the message, e.g. "//up 5" gives "//up".
			String label = e.getMessage().split(" ")[0];
			/*
			 * Global masks would bypass the plot mask, so they are blocked
			 */
			if (e.getMessage().toLowerCase().replaceAll("/", "").contains("gmask")) {
				e.setCancelled(true);
			} else if (label.replace("/", "").equalsIgnoreCase("up") || label.equalsIgnoreCase("//up")
					|| label.equalsIgnoreCase("/worldedit:up")) {
				// Standing off any plot also ends in cancellation.
				if (Calculator.isOnPlot(p.getLocation())) {
					Plot plot = Calculator.getPlot(p.getLocation());
					if (plot.isAllowed(p) || PlotzPlayer.hasPermission(p, "plotz.worldedit.up.other")) {
						return;
					}
				}
				e.setCancelled(true);
			}
		}
	}

}
