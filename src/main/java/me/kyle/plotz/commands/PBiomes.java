/*
 * Builds one message listing every Biome constant in capitalised lower case, joined by the
 * configured separator, and sends that same text whenever the biomes command runs. The text is
 * built in the static initialiser, so it holds the message values as they were when the class was
 * loaded.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;

public class PBiomes implements PCommand {

	/**
	 * Holds the finished message; it is assigned by the static block below.
	 */
	public static String biomes;

	static {
		final String seperator = Cmd.g("plot-biomes-seperator");
		final StringBuilder biomes = new StringBuilder();
		int run = 0;
		// run and runs let the loop spot the last constant. With 3 biomes, run takes 0, 1 and 2,
		// and the separator is skipped when run equals 2.
		final int runs = Biome.values().length;
		for (final Biome b : Biome.values()) {
			// no separator after the last biome
			biomes.append(WordUtils.capitalize(b.name().toLowerCase()) + (run == runs - 1 ? "" : seperator));
			run++;
		}
		PBiomes.biomes = StringUtils.replace(Cmd.g("plot-biomes-out"), "%biomes%", biomes.toString());
	}

	@Override
	public void run(final Player p, final String[] args) {
		Cmd.m(p, biomes);
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-biomes-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "biomes" };
	}

	@Override
	public List<String> getTabCompletions(final String[] args) {
		return new ArrayList<String>();
	}

}
