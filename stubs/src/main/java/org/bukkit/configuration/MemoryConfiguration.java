/** Stand-in for Bukkit's MemoryConfiguration: a root section in memory, with defaults. */
package org.bukkit.configuration;

public class MemoryConfiguration extends MemorySection implements Configuration {
	protected Configuration defaults;

	public MemoryConfiguration() {
	}

	public void setDefaults(Configuration defaults) {
		this.defaults = defaults;
	}

	public Configuration getDefaults() {
		return defaults;
	}

	@Override
	public ConfigurationSection getParent() {
		return null;
	}
}
