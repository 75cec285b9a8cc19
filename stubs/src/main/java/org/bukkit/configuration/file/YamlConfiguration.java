/** Stand-in for Bukkit's YamlConfiguration: a FileConfiguration read and written as YAML by SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
	private final Yaml yaml;

	public YamlConfiguration() {
		DumperOptions dump = new DumperOptions();
		dump.setIndent(2);
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dump.setWidth(Integer.MAX_VALUE);
		LoaderOptions load = new LoaderOptions();
		load.setMaxAliasesForCollections(Integer.MAX_VALUE);
		yaml = new Yaml(new SafeConstructor(load), new Representer(dump), dump, load);
	}

	@Override
	public String saveToString() {
		// Header comments are neither written here nor read by loadFromString; Bukkit keeps them
		// through options().header().
		Map<String, Object> values = toMaps(this);
		return values.isEmpty() ? "" : yaml.dump(values);
	}

	private static Map<String, Object> toMaps(ConfigurationSection section) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : section.getValues(false).entrySet()) {
			Object v = e.getValue();
			out.put(e.getKey(), v instanceof ConfigurationSection ? toMaps((ConfigurationSection) v) : v);
		}
		return out;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object input;
		try {
			input = yaml.load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		} catch (ClassCastException e) {
			throw new InvalidConfigurationException("Top level is not a Map.");
		}
		map.clear();
		if (input == null) return;
		if (!(input instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
		for (Map.Entry<?, ?> e : ((Map<?, ?>) input).entrySet()) {
			String key = String.valueOf(e.getKey());
			if (e.getValue() instanceof Map) createSection(key, (Map<?, ?>) e.getValue());
			else set(key, e.getValue());
		}
	}

	/** Reads the file; a missing or broken file gives an empty configuration (and a logged error if broken). */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException e) {
			// an empty configuration, as Bukkit gives
		} catch (Exception e) {
			org.bukkit.Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(reader);
		} catch (Exception e) {
			org.bukkit.Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", e);
		}
		return config;
	}
}
