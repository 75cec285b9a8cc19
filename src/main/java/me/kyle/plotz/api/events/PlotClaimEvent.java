package me.kyle.plotz.api.events;

import me.kyle.plotz.obj.Plot;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Called when a player claims a plot, before the plot becomes theirs
 */
public class PlotClaimEvent extends PlotEvent implements Cancellable {

	/**
	 * Not cancellable is the default: canceled starts false and only a listener setting it true
	 * stops the claim.
	 */
	private final Player player;
	private final Plot plot;
	private boolean canceled;

	public PlotClaimEvent(Player player, Plot plot) {
		this.player = player;
		this.plot = plot;
	}

	/**
	 * The player claiming the plot
	 *
	 * @return The player
	 */
	public Player getPlayer() {
		return player;
	}

	/**
	 * Get the plot being claimed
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
	 * Bukkit looks up this static method by reflection when it registers listeners, so it must
	 * stay public and static.
	 */
	public static HandlerList getHandlerList() {
		return hm;
	}

	public boolean isCancelled() {
		return canceled;
	}

	public void setCancelled(boolean cancel) {
		this.canceled = cancel;
	}
}
