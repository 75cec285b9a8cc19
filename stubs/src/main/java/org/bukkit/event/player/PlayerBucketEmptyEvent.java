/** Stand-in for Bukkit's PlayerBucketEmptyEvent: a bucket is emptied onto a block; cancelled, no liquid is placed. */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerBucketEmptyEvent extends PlayerBucketEvent {
	private static final HandlerList handlers = new HandlerList();

	public PlayerBucketEmptyEvent(Player who, Block blockClicked) {
		super(who, blockClicked);
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
