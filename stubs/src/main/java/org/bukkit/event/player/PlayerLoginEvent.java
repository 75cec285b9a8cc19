/** Stand-in for Bukkit's PlayerLoginEvent: a player logs in; a disallowed login is refused. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Has no disallow, unlike Bukkit.
 */
public class PlayerLoginEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	public PlayerLoginEvent(Player player) {
		super(player);
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
