/** Stand-in for Bukkit's StructureGrowEvent: a tree or mushroom grows; listeners may drop blocks or cancel. */
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class StructureGrowEvent extends WorldEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private boolean cancelled;
	private final Location location;
	private final List<BlockState> blocks;

	/**
	 * Ignores bonemeal and player; Bukkit offers isFromBonemeal and getPlayer.
	 */
	public StructureGrowEvent(Location location, boolean bonemeal, Player player, List<BlockState> blocks) {
		super(location.getWorld());
		this.location = location;
		this.blocks = blocks;
	}

	public Location getLocation() {
		return location;
	}

	/** The blocks to be placed; the list is live. */
	public List<BlockState> getBlocks() {
		return blocks;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
