/** Stand-in for Bukkit's Configuration: a root section that may have a defaults configuration behind it. */
package org.bukkit.configuration;

import java.util.Map;

public interface Configuration extends ConfigurationSection {
	void addDefaults(Map<String, Object> defaults);

	void addDefaults(Configuration defaults);

	void setDefaults(Configuration defaults);

	Configuration getDefaults();

	ConfigurationOptions options();
}
