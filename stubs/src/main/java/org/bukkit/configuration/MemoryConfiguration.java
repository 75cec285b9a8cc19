/** Stand-in for Bukkit's MemoryConfiguration: a root section in memory, with defaults and options. */
package org.bukkit.configuration;

import java.util.Map;

public class MemoryConfiguration extends MemorySection implements Configuration {
	protected Configuration defaults;
	protected ConfigurationOptions options;

	public MemoryConfiguration() {
	}

	public MemoryConfiguration(Configuration defaults) {
		this.defaults = defaults;
	}

	@Override
	public void addDefault(String path, Object value) {
		if (defaults == null) defaults = new MemoryConfiguration();
		defaults.set(path, value);
	}

	public void addDefaults(Map<String, Object> defaults) {
		for (Map.Entry<String, Object> e : defaults.entrySet())
			addDefault(e.getKey(), e.getValue());
	}

	public void addDefaults(Configuration defaults) {
		addDefaults(defaults.getValues(true));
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

	public ConfigurationOptions options() {
		if (options == null) options = new ConfigurationOptions(this);
		return options;
	}
}
