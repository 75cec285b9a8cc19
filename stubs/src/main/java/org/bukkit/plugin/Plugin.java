/** Stand-in for Bukkit's Plugin: a loaded plug-in with its description, data folder, config and logger. */
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.command.TabExecutor;
import org.bukkit.generator.ChunkGenerator;

public interface Plugin extends TabExecutor {
	File getDataFolder();

	PluginDescriptionFile getDescription();

	boolean isEnabled();

	void onDisable();

	void onLoad();

	void onEnable();

	ChunkGenerator getDefaultWorldGenerator(String worldName, String id);

	Logger getLogger();

	String getName();
}
