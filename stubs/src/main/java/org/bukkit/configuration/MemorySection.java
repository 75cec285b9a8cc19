/**
 * Stand-in for Bukkit's MemorySection: a section's values in insertion order; a dotted path walks
 * into child sections, and a value not set falls back to the root's defaults at the same path.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<>();
	private final Configuration root;
	private final ConfigurationSection parent;
	private final String path;
	private final String fullPath;

	/** For a root: only a Configuration may use this. */
	protected MemorySection() {
		if (!(this instanceof Configuration)) throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
		this.path = "";
		this.fullPath = "";
		this.parent = null;
		this.root = (Configuration) this;
	}

	protected MemorySection(ConfigurationSection parent, String path) {
		this.path = path;
		this.parent = parent;
		this.root = parent.getRoot();
		this.fullPath = createPath(parent, path);
	}

	/**
	 * There is no copyDefaults option here, so the defaults' keys are never added; Bukkit adds
	 * them when the root's options().copyDefaults() is on.
	 */
	public Set<String> getKeys(boolean deep) {
		Set<String> result = new LinkedHashSet<>();
		mapChildrenKeys(result, this, deep);
		return result;
	}

	/**
	 * As with getKeys, the defaults' values never join the result here, unlike Bukkit when
	 * copyDefaults is on.
	 */
	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> result = new LinkedHashMap<>();
		mapChildrenValues(result, this, deep);
		return result;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getCurrentPath() {
		return fullPath;
	}

	public String getName() {
		return path;
	}

	public Configuration getRoot() {
		return root;
	}

	public ConfigurationSection getParent() {
		return parent;
	}

	public Object get(String path) {
		return get(path, getDefault(path));
	}

	/**
	 * The path separator is always '.' here; Bukkit reads it from the root's
	 * options().pathSeparator(), which a plug-in can change.
	 */
	public Object get(String path, Object def) {
		if (path.length() == 0) return this;
		int i1 = -1, i2;
		ConfigurationSection section = this;
		while ((i1 = path.indexOf('.', i2 = i1 + 1)) != -1) {
			section = section.getConfigurationSection(path.substring(i2, i1));
			if (section == null) return def;
		}
		String key = path.substring(i2);
		if (section == this) {
			Object result = map.get(key);
			return result == null ? def : result;
		}
		return section.get(key, def);
	}

	/** Sets (or with null removes) the value; missing sections on the way are made. A Map becomes a section. */
	public void set(String path, Object value) {
		int i1 = -1, i2;
		ConfigurationSection section = this;
		while ((i1 = path.indexOf('.', i2 = i1 + 1)) != -1) {
			String node = path.substring(i2, i1);
			ConfigurationSection sub = section.getConfigurationSection(node);
			section = sub == null ? section.createSection(node) : sub;
		}
		String key = path.substring(i2);
		if (section == this) {
			if (value == null) map.remove(key);
			else if (value instanceof Map) createSection(key, (Map<?, ?>) value);
			else map.put(key, value);
		} else {
			section.set(key, value);
		}
	}

	public ConfigurationSection createSection(String path) {
		int i1 = -1, i2;
		ConfigurationSection section = this;
		while ((i1 = path.indexOf('.', i2 = i1 + 1)) != -1) {
			String node = path.substring(i2, i1);
			ConfigurationSection sub = section.getConfigurationSection(node);
			section = sub == null ? section.createSection(node) : sub;
		}
		String key = path.substring(i2);
		if (section == this) {
			ConfigurationSection result = new MemorySection(this, key);
			map.put(key, result);
			return result;
		}
		return section.createSection(key);
	}

	public ConfigurationSection createSection(String path, Map<?, ?> values) {
		ConfigurationSection section = createSection(path);
		for (Map.Entry<?, ?> e : values.entrySet()) {
			if (e.getValue() instanceof Map) section.createSection(e.getKey().toString(), (Map<?, ?>) e.getValue());
			else section.set(e.getKey().toString(), e.getValue());
		}
		return section;
	}

	public String getString(String path) {
		Object def = getDefault(path);
		return getString(path, def != null ? def.toString() : null);
	}

	public String getString(String path, String def) {
		Object val = get(path, def);
		return val != null ? val.toString() : def;
	}

	public int getInt(String path) {
		Object def = getDefault(path);
		return getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
	}

	public int getInt(String path, int def) {
		Object val = get(path, def);
		return val instanceof Number ? ((Number) val).intValue() : def;
	}

	public boolean getBoolean(String path) {
		Object def = getDefault(path);
		return getBoolean(path, def instanceof Boolean ? (Boolean) def : false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object val = get(path, def);
		return val instanceof Boolean ? (Boolean) val : def;
	}

	public double getDouble(String path) {
		Object def = getDefault(path);
		return getDouble(path, def instanceof Number ? ((Number) def).doubleValue() : 0);
	}

	public double getDouble(String path, double def) {
		Object val = get(path, def);
		return val instanceof Number ? ((Number) val).doubleValue() : def;
	}

	public long getLong(String path) {
		Object def = getDefault(path);
		return getLong(path, def instanceof Number ? ((Number) def).longValue() : 0);
	}

	public long getLong(String path, long def) {
		Object val = get(path, def);
		return val instanceof Number ? ((Number) val).longValue() : def;
	}

	public List<?> getList(String path) {
		Object def = getDefault(path);
		return getList(path, def instanceof List ? (List<?>) def : null);
	}

	public List<?> getList(String path, List<?> def) {
		Object val = get(path, def);
		return (List<?>) (val instanceof List ? val : def);
	}

	public boolean isList(String path) {
		return get(path) instanceof List;
	}

	/** The list's strings, numbers, booleans and characters as text; a missing list gives an empty one. */
	public List<String> getStringList(String path) {
		List<?> list = getList(path);
		List<String> result = new ArrayList<>();
		if (list == null) return result;
		for (Object o : list)
			if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character)
				result.add(String.valueOf(o));
		return result;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object val = get(path, null);
		if (val != null) return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
		val = get(path, getDefault(path));
		return val instanceof ConfigurationSection ? createSection(path) : null;
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	protected Object getDefault(String path) {
		Configuration defaults = root == null ? null : root.getDefaults();
		return defaults == null ? null : defaults.get(createPath(this, path));
	}

	protected void mapChildrenKeys(Set<String> output, ConfigurationSection section, boolean deep) {
		if (section instanceof MemorySection) {
			MemorySection sec = (MemorySection) section;
			for (Map.Entry<String, Object> e : sec.map.entrySet()) {
				output.add(createPath(section, e.getKey(), this));
				if (deep && e.getValue() instanceof ConfigurationSection)
					mapChildrenKeys(output, (ConfigurationSection) e.getValue(), deep);
			}
		} else {
			for (String key : section.getKeys(deep))
				output.add(createPath(section, key, this));
		}
	}

	protected void mapChildrenValues(Map<String, Object> output, ConfigurationSection section, boolean deep) {
		if (section instanceof MemorySection) {
			MemorySection sec = (MemorySection) section;
			for (Map.Entry<String, Object> e : sec.map.entrySet()) {
				output.put(createPath(section, e.getKey(), this), e.getValue());
				if (deep && e.getValue() instanceof ConfigurationSection)
					mapChildrenValues(output, (ConfigurationSection) e.getValue(), deep);
			}
		} else {
			for (Map.Entry<String, Object> e : section.getValues(deep).entrySet())
				output.put(createPath(section, e.getKey(), this), e.getValue());
		}
	}

	/** The full path of key below section, from the root. */
	public static String createPath(ConfigurationSection section, String key) {
		// A null section gives just the key here, while Bukkit rejects a null section with an
		// exception.
		return createPath(section, key, section == null ? null : section.getRoot());
	}

	/** The path of key below section, relative to relativeTo. */
	public static String createPath(ConfigurationSection section, String key, ConfigurationSection relativeTo) {
		StringBuilder builder = new StringBuilder();
		for (ConfigurationSection parent = section; parent != null && parent != relativeTo; parent = parent.getParent()) {
			if (builder.length() > 0) builder.insert(0, '.');
			builder.insert(0, parent.getName());
		}
		if (key != null && key.length() > 0) {
			if (builder.length() > 0) builder.append('.');
			builder.append(key);
		}
		return builder.toString();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[path='" + getCurrentPath() + "', root='" + (root == null ? null : root.getClass().getSimpleName()) + "']";
	}
}
