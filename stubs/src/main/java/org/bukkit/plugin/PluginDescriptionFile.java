/** Stand-in for Bukkit's PluginDescriptionFile: what plugin.yml says (name, version, main, dependencies, commands). */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
	private String name;
	private String version;
	private String main;
	private String prefix;
	private List<String> depend = new ArrayList<>();
	private List<String> softDepend = new ArrayList<>();
	private List<String> loadBefore = new ArrayList<>();
	private Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

	public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
		Object o;
		try {
			o = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
		} catch (Exception e) {
			throw new InvalidDescriptionException(e, "plugin.yml is not valid YAML");
		}
		if (!(o instanceof Map)) throw new InvalidDescriptionException("plugin.yml is not a map");
		Map<?, ?> map = (Map<?, ?>) o;
		// Unlike Bukkit, which rejects a name containing characters other than letters, digits,
		// spaces, underscores, dots and hyphens, this stub only swaps spaces for underscores.
		name = req(map, "name").replace(' ', '_');
		version = req(map, "version");
		main = req(map, "main");
		prefix = str(map.get("prefix"));
		depend = list(map.get("depend"));
		softDepend = list(map.get("softdepend"));
		loadBefore = list(map.get("loadbefore"));
		if (map.get("commands") instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) map.get("commands")).entrySet()) {
				Map<String, Object> c = new LinkedHashMap<>();
				if (e.getValue() instanceof Map)
					for (Map.Entry<?, ?> ce : ((Map<?, ?>) e.getValue()).entrySet())
						c.put(ce.getKey().toString(), ce.getValue());
				commands.put(e.getKey().toString(), c);
			}
		}
	}

	/** Stand-in helper: a description for a plug-in the server makes itself, with its hard dependencies. */
	public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass, List<String> depend) {
		this.name = pluginName.replace(' ', '_');
		this.version = pluginVersion;
		this.main = mainClass;
		this.depend = new ArrayList<>(depend);
	}

	private static String req(Map<?, ?> map, String key) throws InvalidDescriptionException {
		if (map.get(key) == null) throw new InvalidDescriptionException(key + " is not defined");
		return map.get(key).toString();
	}

	private static String str(Object o) {
		return o == null ? null : o.toString();
	}

	private static List<String> list(Object o) {
		List<String> out = new ArrayList<>();
		if (o instanceof Iterable) {
			for (Object e : (Iterable<?>) o)
				out.add(e.toString().replace(' ', '_'));
		} else if (o != null) {
			out.add(o.toString().replace(' ', '_'));
		}
		return out;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public String getPrefix() {
		return prefix;
	}

	public List<String> getDepend() {
		return depend;
	}

	public List<String> getSoftDepend() {
		return softDepend;
	}

	public List<String> getLoadBefore() {
		return loadBefore;
	}

	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}

	public String getFullName() {
		return name + " v" + version;
	}
}
