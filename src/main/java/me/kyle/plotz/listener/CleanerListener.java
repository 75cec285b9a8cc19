/*
 * At login in a plot world with expiry enabled and anyResetOnJoin set, each plot the player owns
 * in that same world gets its expire time reset and is saved.
 */
package me.kyle.plotz.listener;

import me.kyle.plotz.mang.ExpireMang;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.util.HomeUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class CleanerListener implements Listener {
	
	// The player logged in
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent e) {
		Player p = e.getPlayer();
		if(PlotMap.isPlotWorld(p.getWorld())) {
			PlotMap map = PlotMap.getMap(p.getWorld());
			if(ExpireMang.isEnabled(map) && ExpireMang.anyResetOnJoin) {
				for(Plot plot : HomeUtils.getPlotsByOwner(p.getUniqueId(), map.getWorld().getName())) {
					plot.resetExpireTime();
					plot.save();
				}
			}
		}
	}

}
