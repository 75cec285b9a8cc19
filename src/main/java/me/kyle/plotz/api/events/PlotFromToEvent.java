package me.kyle.plotz.api.events;

import me.kyle.plotz.obj.Plot;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Called when a player walks from one plot to another, onto a plot from a road, or off a plot
 * onto a road
 */
public class PlotFromToEvent extends PlotEvent {

	/**
	 * There is no Cancellable here, so listeners can only observe the move, not stop it.
	 */
	private final Player player;
	private final Plot from;
	private final Plot to;

	/**
	 * Either plot may be null, for a road, but not both.
	 */
	public PlotFromToEvent(Player player, Plot from, Plot to) {
		this.player = player;
		this.from = from;
		this.to = to;
	}

	/**
	 * The player who moved
	 *
	 * @return The player
	 */
	public Player getPlayer() {
		return player;
	}

	/**
	 * The plot the player left
	 *
	 * @return The plot, or null when they came from a road
	 */
	public Plot getPlotFrom() {
		return from;
	}

	/**
	 * The plot the player entered
	 *
	 * @return The plot, or null when they went onto a road
	 */
	public Plot getPlotTo() {
		return to;
	}

	@Override
	public HandlerList getHandlers() {
		// PlotEvent.hm, shared with every other plot event class.
		return hm;
	}

	/**
	 * Bukkit looks up this static method by reflection when it registers listeners, so it must
	 * stay public and static.
	 */
	public static HandlerList getHandlerList() {
		return hm;
	}
}
