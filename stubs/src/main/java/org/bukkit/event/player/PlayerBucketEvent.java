/** Stand-in for Bukkit's PlayerBucketEvent: a bucket used on a block face. */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public abstract class PlayerBucketEvent extends PlayerEvent implements Cancellable {
	private boolean cancelled;
	private final Block blockClicked;

	public PlayerBucketEvent(Player who, Block blockClicked) {
		super(who);
		this.blockClicked = blockClicked;
	}

	public Block getBlockClicked() {
		return blockClicked;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
