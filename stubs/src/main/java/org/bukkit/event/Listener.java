/** Stand-in for Bukkit's Listener: marks a class whose @EventHandler methods are registered. */
package org.bukkit.event;

public interface Listener {
}
