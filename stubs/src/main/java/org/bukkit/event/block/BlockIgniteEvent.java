/** Stand-in for Bukkit's BlockIgniteEvent: a block is set on fire; cancelled, no fire. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockIgniteEvent extends BlockEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final Entity ignitingEntity;
	private boolean cancel;

	public BlockIgniteEvent(Block block, Entity ignitingEntity) {
		super(block);
		this.ignitingEntity = ignitingEntity;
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
