/** Stand-in for Bukkit's PlayerJoinEvent: a player has joined; the join message is printed after. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Lacks Bukkit's setJoinMessage.
 */
public class PlayerJoinEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	public PlayerJoinEvent(Player playerJoined) {
		super(playerJoined);
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
