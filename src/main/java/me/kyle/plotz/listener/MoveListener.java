/*
 * Fires a PlotFromToEvent when a player in a plot world enters a different plot, or moves between
 * a plot and non-plot ground. Moves within one plot, or entirely off plots, fire nothing.
 */
package me.kyle.plotz.listener;

import me.kyle.plotz.api.events.PlotFromToEvent;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class MoveListener implements Listener {
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if(PlotMap.isPlotWorld(p.getWorld())) {
			Plot plotFrom = Calculator.getPlot(e.getFrom());
			Plot plotTo = Calculator.getPlot(e.getTo());
			if(plotTo != null) {
				if(plotFrom != null) {
					if(plotTo.equals(plotFrom))
						return;
				}
				// Entering from non-plot ground passes a null origin.
				PlotFromToEvent event = new PlotFromToEvent(p, plotFrom, plotTo);
				event.call();
			} else {
				if(plotFrom != null) {
					if(plotTo != null) {
						if(plotTo.equals(plotFrom))
							return;
					}
					// Leaving a plot for non-plot ground passes a null destination.
					PlotFromToEvent event = new PlotFromToEvent(p, plotFrom, plotTo);
					event.call();
				}
			}
		}
	}

}
