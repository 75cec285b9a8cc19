/** Stand-in for Bukkit's PlayerBucketFillEvent: a bucket is filled from a block; cancelled, the liquid stays. */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerBucketFillEvent extends PlayerBucketEvent {
	private static final HandlerList handlers = new HandlerList();

	public PlayerBucketFillEvent(Player who, Block blockClicked) {
		super(who, blockClicked);
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
