/*
 * Cancels every entity explosion, not only TNT, in a plot world whose map has "disable-tnt" set,
 * so it destroys no blocks.
 */
package me.kyle.plotz.listener;

import me.kyle.plotz.obj.PlotMap;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

public class TNTListener implements Listener {

	@EventHandler
	public void onTnt(EntityExplodeEvent e) {
		if (e.getEntity() != null && PlotMap.isPlotWorld(e.getEntity().getWorld())) {
			PlotMap map = PlotMap.getMap(e.getEntity().getWorld());
			if (map.getBoolean("disable-tnt")) {
				e.setCancelled(true);
			}
		}
	}

}
