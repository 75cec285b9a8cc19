/*
 * Bridges this plugin to the separate generator plugin's Generator, chosen per world name, and
 * forwards regeneration, block lookup, offset and schematic loading to it. Each forwarding method
 * looks the generator up again through getGenerator, which needs the named world to be loaded.
 */
package me.kyle.plotz.generator;

import java.lang.reflect.Field;

import me.kyle.plotzworld.Generator;
import me.kyle.plotzworld.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class GenHook {

	// Load one generator class
	public static void load(String world) {
		// The generator plug-in's Main keeps its instance in the static field p.
		for(Field f : Main.class.getDeclaredFields()) {
			if(f.getName().equals("p")) {  
				Main.p.getDefaultWorldGenerator(world, "asdsdgdsfsfd");
			}
		}
	}

	/**
	 * Fallback order: the world's own generator if it is a Generator, then the gens map under the
	 * lower-cased name, then a default generator requested with the id plotz.
	 */
	public static Generator getGenerator(String world) {	
		if(Bukkit.getWorld(world).getGenerator() instanceof Generator)
			return (Generator) Bukkit.getWorld(world).getGenerator();
		else if(Main.gens.containsKey(world.toLowerCase()))
			return Main.gens.get(world.toLowerCase());
		else
			return (Generator) Main.p.getDefaultWorldGenerator(world, "plotz");
	}

	public static void regen(Location min, Location max) {
		Generator generator = getGenerator(min.getWorld().getName());
		generator.regen(min, max);
	}

	public static int getBlockAt(Location l) {
		return getGenerator(l.getWorld().getName()).getBlockAt(l);
	}

	public static void setOffset(String world, int off) {
		getGenerator(world).setOff(off);
	}
	
	public static void loadSchematic(String world) {
		getGenerator(world).loadSchematic();
	}

}
