/** Stand-in for Bukkit's Event: the base of every event; getHandlers gives the list its listeners sit in. */
package org.bukkit.event;

public abstract class Event {
	public String getEventName() {
		return getClass().getSimpleName();
	}

	public abstract HandlerList getHandlers();
}
