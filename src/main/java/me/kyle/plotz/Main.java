/*
 * Bukkit plugin entry point. onEnable loads config.yml and lang.yml into public static fields,
 * builds one PlotMap of settings per configured world, then starts the web server, loads plot data
 * and commands, collects event listeners and hooks optional region plugins. Those statics are
 * reachable from the rest of the plugin, and loadVals relies on p and l being set first. If plot
 * loading or command setup fails, the plugin disables itself. onDisable stops the web server,
 * saves all data and shuts down the cleaner and player storage.
 */
package me.kyle.plotz;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import me.kyle.plotz.commands.PImport;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PlotzCommand;
import me.kyle.plotz.exception.ConfigLoadException;
import me.kyle.plotz.generator.GenHook;
import me.kyle.plotz.listener.BlockPlacement;
import me.kyle.plotz.listener.CleanerListener;
import me.kyle.plotz.listener.DenyListener;
import me.kyle.plotz.listener.MoveListener;
import me.kyle.plotz.listener.PVPListener;
import me.kyle.plotz.listener.PlayerNag;
import me.kyle.plotz.listener.PlotLoader;
import me.kyle.plotz.listener.SetupListener;
import me.kyle.plotz.listener.TNTListener;
import me.kyle.plotz.listener.WorldEditEvents;
import me.kyle.plotz.mang.ExpireMang;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.TimeBuilder;
import me.kyle.plotz.storage.DataManager;
import me.kyle.plotz.storage.PlayerStorage;
import me.kyle.plotz.tasks.PlotCleaner;
import me.kyle.plotz.util.plot.clear.PlotClearManager;
import me.kyle.plotz.util.ran.ConfigUtils;
import me.kyle.plotz.util.ran.Data;
import me.kyle.plotz.util.ran.FileUtils;
import me.kyle.plotz.webserver.WebServerInit;
import me.kyle.plotz.worldplugins.VoxelRegions;
import me.kyle.plotz.worldplugins.WorldGuard;
import me.kyle.plotz.worldplugins.we.WorldEdit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Set true at the start of onEnable and false at the start of onDisable.
	 */
	public static boolean running;
	/**
	 * Holds config.yml after loadVals; y holds lang.yml loaded straight from the data folder.
	 */
	public static FileConfiguration c;
	public static YamlConfiguration y;
	public static Logger l;
	/**
	 * Assigned in onEnable before loadVals, which reaches the data folder, config and plugin
	 * description through it, and used as the owning plugin when registering listeners.
	 */
	public static Main p;
	public static String server;

	/**
	 * Copied from use-worldguard in onEnable.
	 */
	public static boolean useWG = false;
	public static boolean usePlotzOP;

	/**
	 * A set, so the same listener object is held once; nothing here is registered until
	 * registerListeners runs, and CleanerListener joins late in onEnable.
	 */
	public static Set<Listener> listeners = new HashSet<Listener>();

	/**
	 * Both are compared with the plugin's own version in loadVals to decide whether PlayerNag
	 * reports outdated files.
	 */
	public static double configVersion;
	public static double ymlVersion;

	@Override
	public void onEnable() {
		running = true;
		l = getLogger();
		p = this;
		// Needs l and p assigned just above, since loadVals logs through l and reads files through
		// p.
		loadVals();
		// A config that fails to load has disabled the plugin already; nothing else is started.
		if (!isEnabled()) return;
		WebServerInit.loadWebServer(p, l);
		// The && short-circuits, so Cmd.init is not attempted when plot loading fails, and either
		// failure takes the disable branch.
		if (DataManager.loadPlots() && Cmd.init()) {

			getCommand("plotz").setExecutor(new PlotzCommand());
			listeners.add(new DenyListener());
			listeners.add(new BlockPlacement());
			listeners.add(new WorldEditEvents());
			listeners.add(new PVPListener());
			listeners.add(new PlayerNag());
			listeners.add(new TNTListener());
			listeners.add(new MoveListener());
			listeners.add(new SetupListener());
			listeners.add(new PlayerStorage());
			// PlotLoader is added only when plots are loaded on demand.
			if (DataManager.loadOnNeed) listeners.add(new PlotLoader());
			WorldEdit.init();
			// Runs after loadVals, so each world name present in PlotMap.maps by then gets its
			// generator hook.
			for (String s : PlotMap.maps.keySet())
				GenHook.load(s);
			Data.gen();
			useWG = c.getBoolean("use-worldguard");
			if (useWG) {
				try {
					// Throwing here sends a missing WorldGuard into the same catch as a failed
					// init, so both log the same error.
					if (Bukkit.getPluginManager().getPlugin("WorldGuard") == null) throw new NullPointerException();
					WorldGuard.init();
				} catch (Exception e) {
					l
							.severe("Error while loading WorldGuard, make sure to check it is in the plugins folder");
					e.printStackTrace();
				}
			}
			if (c.getBoolean("use-voxel-sniper-regions")) {
				l.info("loading VoxelSniperRegions");
				Plugin vsrPlugin = Bukkit.getServer().getPluginManager().getPlugin("VoxelSniperRegions");
				// The plugin has to be both installed and enabled; otherwise only an error is
				// logged and startup continues.
				if (vsrPlugin != null && vsrPlugin.isEnabled()) {
					VoxelRegions.init(vsrPlugin);
					l.info("loaded VoxelSniperRegions");
				} else l
						.severe("VoxelSniperRegions is not loaded yet it is enabled in the configuration, check this out ASAP!");
			}
			ExpireMang.start();
			PlotClearManager.load();
			listeners.add(new CleanerListener());
			// With PlotMe installed the collected set is never registered; fresh PlayerNag and
			// SetupListener instances, separate from those in the set, are registered instead.
			if (Bukkit.getPluginManager().getPlugin("PlotMe") == null) {
				registerListeners();
			} else {
				l.info("PlotMe is present, only registering setup listeners");
				PluginManager pm = Bukkit.getPluginManager();
				pm.registerEvents(new PlayerNag(), p);
				pm.registerEvents(new SetupListener(), p);
			}
			PlayerStorage.init();
		} else {
			l.severe("Error while enabling cmd/storage, disabling plugin...");
			Bukkit.getPluginManager().disablePlugin(p);
		}

	}

	public static void registerListeners() {
		// The loop variable l shadows the static logger, so the size message after the loop goes
		// through the static one.
		for (Listener l : listeners)
			Bukkit.getServer().getPluginManager().registerEvents(l, p);
		l.info("Loaded " + listeners.size() + " listeners");
	}

	public static void unregisterListeners() {
		// Removes every handler this plugin registered, including the PlotMe-case listeners that
		// are not in the set.
		HandlerList.unregisterAll(p);
	}

	public static void loadVals() {
		File configFile = new File(p.getDataFolder(), "config.yml");
		// The default config is written only when none exists, so an edited file is never
		// overwritten; reloadConfig then rereads it from disk on every call.
		if (!configFile.exists()) p.saveDefaultConfig();
		p.reloadConfig();
		c = p.getConfig();
		File langFile = new File(p.getDataFolder(), "lang.yml");
		if (!langFile.exists()) {
			// A missing lang.yml is copied from the bundled resource.
			FileUtils.copy("lang.yml", langFile, p);
		}
		y = YamlConfiguration.loadConfiguration(langFile);
		configVersion = c.getDouble("version");
		ymlVersion = y.getDouble("version");
		// The plugin version must parse as a double such as 1.5; a string like 1.5.2 throws
		// NumberFormatException out of loadVals.
		double pluginVersion = Double.parseDouble(p.getDescription().getVersion());
		PlayerNag.pluginVersion = pluginVersion;
		// Exact comparison: plugin version 1.5 with lang version 1.4 sets nagYml. Versions are
		// read before updateConfigs runs, so the flags reflect the files as they were on disk.
		if (ymlVersion != pluginVersion) PlayerNag.nagYml = true;
		if (configVersion != pluginVersion) PlayerNag.nagConfig = true;
		PlayerNag.checkForUpdates();
		ConfigUtils.updateConfigs();
		try {
			loadConfig();
		} catch (ConfigLoadException e) {
			l.severe("Error loading config, plugin will not function until this error is fixed!");
			e.printStackTrace();
			// onEnable stops once it sees the plugin disabled.
			Bukkit.getPluginManager().disablePlugin(p);
			return;
		}
	}

	/**
	 * Fills a PlotMap for each key under worlds, reusing an existing map for that name so a reload
	 * updates it in place. A thrown ConfigLoadException ends the loop, leaving later worlds
	 * unloaded.
	 */
	private static void loadConfig() throws ConfigLoadException {
		PlotMap.defaultPlotWorld = c.getString("default-plot-world");
		if (c.isConfigurationSection("worlds")) {
			for (String w : c.getConfigurationSection("worlds").getKeys(false)) {
				ConfigurationSection world = c.getConfigurationSection("worlds." + w);
				PlotMap pm;
				if (PlotMap.maps.get(w) == null) pm = new PlotMap(w);
				else pm = PlotMap.getMap(w);
				String name = world.getString("plot-biome");
				// Matches the enum name ignoring case, so plains selects PLAINS.
				for (Biome b : Biome.values()) {
					if (b.name().equalsIgnoreCase(name)) {
						pm.set("biome", b);
						break;
					}
				}
				// The exception text carries the configured name; a null or unknown name leaves
				// biome unset on a new map and triggers this.
				if (!pm.containsKey("biome"))
					throw new ConfigLoadException("Could not find a biome named \"" + name + "\"");
				pm.set("plot-x-offset", ConfigUtils.getInt(world, "plot-x-offset"));
				pm.set("plot-z-offset", ConfigUtils.getInt(world, "plot-z-offset"));
				pm.set("plot-x-size", ConfigUtils.getInt(world, "plot-x-size"));
				pm.set("plot-z-size", ConfigUtils.getInt(world, "plot-z-size"));
				pm.set("path-size", ConfigUtils.getInt(world, "path-size"));
				pm.set("plot-material", ConfigUtils.getMaterial(world.getString("plot-material")));
				pm.set("plot-under-material", ConfigUtils.getMaterial(world.getString("plot-under-material")));
				pm.set("plot-floor-material", ConfigUtils.getMaterial(world.getString("plot-floor-material")));
				pm.set("plot-border-material", ConfigUtils.getMaterial(world.getString("plot-border-material")));
				pm.set("plot-search-blocks", ConfigUtils.getInt(world, "plot-search-blocks"));
				pm.set("plot-height", ConfigUtils.getInt(world, "plot-height"));
				pm.set("link-plots", ConfigUtils.getBoolean(world, "link-plots"));
				pm.set("name-plots", ConfigUtils.getBoolean(world, "name-plots"));
				pm.set("disable-tnt", ConfigUtils.getBoolean(world, "disable-tnt"));
				pm.set("unadd-pvp-on-plots", ConfigUtils.getBoolean(world, "unadd-pvp-on-plots"));
				pm.set("commands-across-plots", ConfigUtils.getBoolean(world, "commands-across-plots"));
				pm.set("pvp-on-roads", ConfigUtils.getBoolean(world, "pvp-on-roads"));

				// The econ, cleaner, plot-home-offset and plot-sign-offset sections must exist,
				// since Bukkit returns null for a missing section and the next call on it would
				// throw.
				ConfigurationSection econ = world.getConfigurationSection("econ");
				pm.set("use-econ", ConfigUtils.getBoolean(econ, "use-econ"));
				// The auction-time text is converted by TimeBuilder and stored as the built value.
				TimeBuilder tm = new TimeBuilder(econ.getString("auction-time"));
				pm.set("auction-time", tm.buildTime());
				pm.set("for-sale-wall", ConfigUtils.getMaterial(econ.getString("for-sale-wall")));
				pm.set("auction-wall", ConfigUtils.getMaterial(econ.getString("auction-wall")));
				pm.set("claim-price", ConfigUtils.getDouble(econ, "claim-price"));
				pm.set("clear-price", ConfigUtils.getDouble(econ, "clear-price"));
				pm.set("add-price", ConfigUtils.getDouble(econ, "add-price"));
				pm.set("deny-price", ConfigUtils.getDouble(econ, "deny-price"));
				pm.set("undeny-price", ConfigUtils.getDouble(econ, "undeny-price"));
				pm.set("remove-price", ConfigUtils.getDouble(econ, "remove-price"));
				pm.set("default-sell-price", ConfigUtils.getDouble(econ, "default-sell-price"));
				pm.set("comment-price", ConfigUtils.getDouble(econ, "comment-price"));
				pm.set("biome-price", ConfigUtils.getDouble(econ, "biome-price"));
				pm.set("dispose-price", ConfigUtils.getDouble(econ, "dispose-price"));
				pm.set("setowner-price", ConfigUtils.getDouble(econ, "setowner-price"));
				pm.set("teleport-price", ConfigUtils.getDouble(econ, "teleport-price"));
				pm.set("name-price", ConfigUtils.getDouble(econ, "name-price"));
				pm.set("admin-price", ConfigUtils.getDouble(econ, "admin-price"));
				// bank is set true for every world regardless of the config.
				pm.set("bank", true);
				List<Material> unplaceable = new ArrayList<Material>();
				for (String s : world.getStringList("unplaceable-blocks")) {
					// Each configured name is resolved by ConfigUtils and reduced to its item
					// type, so the stored list holds Material values.
					unplaceable.add(ConfigUtils.getMaterial(s).getItemType());
				}
				pm.set("unplaceable-blocks", unplaceable);
				// Cleaner timings are parsed with TimeBuilder the same way as auction-time.
				ConfigurationSection cs = world.getConfigurationSection("cleaner");
				pm.set("cleanerenabled", cs.getBoolean("enable"));
				pm.set("cleanerdefaultexpiretime", new TimeBuilder(cs.getString("default-expire-time"))
						.buildTime());
				pm.set("cleanerchecktime", new TimeBuilder(cs.getString("run-check-every")).buildTime());
				pm.set("cleaner-reset-time-on-owner-join", cs.getBoolean("reset-time-on-owner-join"));

				// Home and sign offsets are stored as separate x, y and z doubles.
				ConfigurationSection home = world.getConfigurationSection("plot-home-offset");
				pm.set("plot-home-offset-x", ConfigUtils.getDouble(home, "x"));
				pm.set("plot-home-offset-y", ConfigUtils.getDouble(home, "y"));
				pm.set("plot-home-offset-z", ConfigUtils.getDouble(home, "z"));
				ConfigurationSection sign = world.getConfigurationSection("plot-sign-offset");
				pm.set("plot-sign-offset-x", ConfigUtils.getDouble(sign, "x"));
				pm.set("plot-sign-offset-y", ConfigUtils.getDouble(sign, "y"));
				pm.set("plot-sign-offset-z", ConfigUtils.getDouble(sign, "z"));
			}
		}
	}

	@Override
	public void onDisable() {
		running = false;
		WebServerInit.stopWebServer();
		// Clearing this flag before saving signals any running import to stop.
		PImport.importing = false;
		DataManager.saveAll();
		PlotCleaner.shutdown();
		PlayerStorage.disable();
	}

	public static void debug(String s) {
		// The &c prefix makes the message red unless codes inside s override it;
		// translateAlternateColorCodes turns each & code into a colour code.
		Bukkit.getConsoleSender()
				.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + s));
	}

}
