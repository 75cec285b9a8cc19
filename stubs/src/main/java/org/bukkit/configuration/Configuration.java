/** Stand-in for Bukkit's Configuration: a root section that may have a defaults configuration behind it. */
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
	Configuration getDefaults();
}
