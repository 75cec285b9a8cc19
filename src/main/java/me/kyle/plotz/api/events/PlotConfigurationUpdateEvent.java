package me.kyle.plotz.api.events;

import org.bukkit.event.HandlerList;

/**
 * Called when a value of config.yml is set through the plugin, before it is saved
 */
public class PlotConfigurationUpdateEvent extends PlotEvent {

	private final String key;
	/**
	 * Kept as text, as typed, not parsed into the type the key holds.
	 */
	private final String value;
	private final String world;

	/**
	 * The world is null for a top level key.
	 */
	public PlotConfigurationUpdateEvent(String key, String value, String world) {
		this.key = key;
		this.value = value;
		this.world = world;
	}

	/**
	 * The key being set
	 *
	 * @return The key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * The new value, as text
	 *
	 * @return The value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * The world whose section holds the key
	 *
	 * @return The world name, or null for a top level key
	 */
	public String getWorld() {
		return world;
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
}
