/**
 * Stand-in for Bukkit's JavaPlugin: the base of a plug-in's main class. The server sets it up
 * while constructing it (description, data folder plugins/<name>/, jar, class loader); it has the
 * config.yml of its data folder with its jar's config.yml as defaults, its commands from
 * plugin.yml, and onLoad/onEnable/onDisable.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;
import org.bukkit.standin.PluginClassLoader;

public abstract class JavaPlugin implements Plugin {
	private static final ThreadLocal<Object[]> NEXT = new ThreadLocal<>();
	private boolean isEnabled = false;
	private Server server;
	private File file;
	private PluginDescriptionFile description;
	private File dataFolder;
	private ClassLoader classLoader;
	private FileConfiguration newConfig;
	private File configFile;
	private Logger logger;
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

	public JavaPlugin() {
		Object[] next = NEXT.get();
		// Without prepareNext, the fields stay null and later calls fail. Bukkit's constructor
		// instead throws IllegalStateException when the class was not loaded by its plug-in class
		// loader.
		if (next != null) {
			NEXT.remove();
			init((Server) next[0], (PluginDescriptionFile) next[1], (File) next[2], (File) next[3], (ClassLoader) next[4]);
		}
	}

	/** Stand-in helper: the set-up the next JavaPlugin constructed on this thread takes. */
	public static void prepareNext(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader loader) {
		NEXT.set(new Object[] { server, description, dataFolder, file, loader });
	}

	private void init(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader loader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.file = file;
		this.classLoader = loader;
		this.configFile = new File(dataFolder, "config.yml");
		this.logger = new PluginLogger(this);
		for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
			PluginCommand c = new PluginCommand(e.getKey(), this);
			Map<String, Object> d = e.getValue();
			List<String> aliases = new java.util.ArrayList<>();
			Object a = d.get("aliases");
			if (a instanceof Iterable) {
				for (Object o : (Iterable<?>) a)
					aliases.add(o.toString());
			} else if (a != null) {
				aliases.add(a.toString());
			}
			c.setAliases(aliases);
			commands.put(e.getKey().toLowerCase(), c);
		}
	}

	public final File getDataFolder() {
		return dataFolder;
	}

	public final PluginDescriptionFile getDescription() {
		return description;
	}

	public final Server getServer() {
		return server;
	}

	public final String getName() {
		return description.getName();
	}

	public Logger getLogger() {
		return logger;
	}

	public final boolean isEnabled() {
		return isEnabled;
	}

	/** Stand-in helper (Bukkit keeps it protected): enabling calls onEnable, disabling onDisable. */
	public final void setEnabled(boolean enabled) {
		if (isEnabled != enabled) {
			isEnabled = enabled;
			if (isEnabled) onEnable();
			else onDisable();
		}
	}

	public FileConfiguration getConfig() {
		if (newConfig == null) reloadConfig();
		return newConfig;
	}

	public void reloadConfig() {
		newConfig = YamlConfiguration.loadConfiguration(configFile);
		InputStream defaults = getResource("config.yml");
		if (defaults != null) {
			newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
		}
	}

	/** Copies the config.yml of the plug-in's own jar (or classes folder) into its data folder, unless one is there. */
	public void saveDefaultConfig() {
		if (configFile.exists()) return;
		InputStream in = getResource("config.yml");
		if (in == null) throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found in " + file);
		configFile.getParentFile().mkdirs();
		try (InputStream i = in; OutputStream out = Files.newOutputStream(configFile.toPath())) {
			i.transferTo(out);
		} catch (IOException ex) {
			logger.log(Level.SEVERE, "Could not save config.yml to " + configFile, ex);
		}
	}

	/** A resource of the plug-in's own jar or folder only, or null. */
	public InputStream getResource(String filename) {
		try {
			URL url = ((PluginClassLoader) classLoader).findResource(filename);
			if (url == null) return null;
			URLConnection c = url.openConnection();
			c.setUseCaches(false);
			return c.getInputStream();
		} catch (IOException ex) {
			return null;
		}
	}

	/** Its plugin.yml command with that name or alias, or null. */
	public PluginCommand getCommand(String name) {
		String n = name.toLowerCase();
		PluginCommand c = commands.get(n);
		if (c != null) return c;
		for (PluginCommand pc : commands.values())
			for (String a : pc.getAliases())
				if (a.equalsIgnoreCase(n)) return pc;
		return null;
	}

	/** Stand-in helper: its plugin.yml commands. */
	public final java.util.Collection<PluginCommand> getCommands() {
		return commands.values();
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		return null;
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
		return null;
	}

	@Override
	public String toString() {
		return description.getFullName();
	}
}
