/** Stand-in for Bukkit's Plugin: a loaded plug-in with its description, data folder, config and logger. */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.generator.ChunkGenerator;

public interface Plugin extends TabExecutor {
	File getDataFolder();

	PluginDescriptionFile getDescription();

	FileConfiguration getConfig();

	InputStream getResource(String filename);

	void saveConfig();

	void saveDefaultConfig();

	void saveResource(String resourcePath, boolean replace);

	void reloadConfig();

	Server getServer();

	boolean isEnabled();

	void onDisable();

	void onLoad();

	void onEnable();

	ChunkGenerator getDefaultWorldGenerator(String worldName, String id);

	Logger getLogger();

	String getName();
}
