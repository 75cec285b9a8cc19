/** Stand-in for PlotMe's Plot: one plot as read from plots.yml. */
package com.worldcretornica.plotme;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.block.Biome;

public class Plot {
	public UUID ownerId;
	public boolean finished;
	public Biome biome = Biome.PLAINS;
	/** Each {author name, text, author name}. */
	public List<String[]> comments = new ArrayList<>();
	public boolean auctionned;
	public UUID currentbidderId;
	public double currentbid;
	/** Read by PImport through reflection. */
	PlayerList allowed = new PlayerList();
	PlayerList denied = new PlayerList();

	public UUID getOwnerId() {
		return ownerId;
	}

	public Biome getBiome() {
		return biome;
	}
}
