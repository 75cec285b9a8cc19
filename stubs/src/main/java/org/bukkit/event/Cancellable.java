/** Stand-in for Bukkit's Cancellable: an event whose action does not happen once cancelled. */
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
