/** Stand-in for Bukkit's PlayerEggThrowEvent: a thrown egg lands; listeners decide whether it hatches. */
package org.bukkit.event.player;

import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerEggThrowEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();
	private final Egg egg;
	private boolean hatching;

	/**
	 * numHatches is ignored here, while Bukkit stores it for getNumHatches and setNumHatches.
	 */
	public PlayerEggThrowEvent(Player player, Egg egg, boolean hatching, byte numHatches) {
		super(player);
		this.egg = egg;
		this.hatching = hatching;
	}

	public Egg getEgg() {
		return egg;
	}

	public boolean isHatching() {
		return hatching;
	}

	public void setHatching(boolean hatching) {
		this.hatching = hatching;
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
