package me.kyle.plotz.api.events;

import me.kyle.plotz.obj.Plot;

import org.bukkit.event.HandlerList;

/**
 * Called when a value of a plot changes
 */
public class PlotUpdateEvent extends PlotEvent {

	private final Plot plot;

	/**
	 * There is no Cancellable here, so listeners only observe the change.
	 */
	public PlotUpdateEvent(Plot plot) {
		this.plot = plot;
	}

	/**
	 * Get the plot
	 *
	 * @return The plot
	 */
	public Plot getPlot() {
		return plot;
	}

	@Override
	public HandlerList getHandlers() {
		// PlotEvent.hm, shared with every other plot event class.
		return hm;
	}

	/**
	 * Bukkit looks up this static method by reflection when registering listeners.
	 */
	public static HandlerList getHandlerList() {
		return hm;
	}
}
