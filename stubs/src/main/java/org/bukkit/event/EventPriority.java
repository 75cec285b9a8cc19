/** Stand-in for Bukkit's EventPriority: LOWEST handlers run before NORMAL ones. */
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Only two priorities here; Bukkit also has LOW, HIGH, HIGHEST and MONITOR.
	 */
	LOWEST, NORMAL
}
