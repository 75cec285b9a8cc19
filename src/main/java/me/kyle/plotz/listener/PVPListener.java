package me.kyle.plotz.listener;

import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Stops players hitting players where fighting is off: on a plot without pvp, and on roads
 * unless the world allows pvp on roads.
 */
public class PVPListener implements Listener {

	@EventHandler
	public void onPlayerHit(EntityDamageByEntityEvent e) {
		// Only direct player hits count; a projectile is its own damager, so it is not checked
		// here.
		if (!(e.getEntity() instanceof Player) || !(e.getDamager() instanceof Player)) return;
		Player target = (Player) e.getEntity();
		if (!PlotMap.isPlotWorld(target.getWorld())) return;
		// The spot of the player being hit decides.
		Plot plot = Calculator.getPlot(target.getLocation());
		// No plot means the target stands on a road, where the world's pvp-on-roads setting
		// decides.
		if (plot == null) {
			if (!PlotMap.getMap(target.getWorld()).getBoolean("pvp-on-roads")) e.setCancelled(true);
		} else if (!plot.isPvp()) {
			e.setCancelled(true);
		}
	}

}
