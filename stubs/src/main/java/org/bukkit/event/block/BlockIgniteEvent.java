/** Stand-in for Bukkit's BlockIgniteEvent: a block is set on fire; cancelled, no fire. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockIgniteEvent extends BlockEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final IgniteCause cause;
	private final Entity ignitingEntity;
	private boolean cancel;

	public enum IgniteCause {
		FLINT_AND_STEEL
	}

	public BlockIgniteEvent(Block block, IgniteCause cause, Entity ignitingEntity) {
		super(block);
		this.cause = cause;
		this.ignitingEntity = ignitingEntity;
	}

	public IgniteCause getCause() {
		return cause;
	}

	/** The igniting player, or null when no player lit it. */
	public Player getPlayer() {
		return ignitingEntity instanceof Player ? (Player) ignitingEntity : null;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
