/** Stand-in for the PlotzWorld plug-in's main class: hands out (and caches) one plot-world Generator per world. */
package me.kyle.plotzworld;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	public static Main p;
	/** Generators by lower-case world name. */
	public static Map<String, Generator> gens = new ConcurrentHashMap<>();

	public Main() {
		// Set at once: the server asks for a generator before the plug-in is enabled.
		p = this;
		gens.clear();
	}

	@Override
	public ChunkGenerator getDefaultWorldGenerator(String world, String id) {
		return gens.computeIfAbsent(world.toLowerCase(), k -> new Generator(world, getDataFolder().getParentFile()));
	}
}
