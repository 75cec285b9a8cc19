/** Stand-in for PlotMe's PlayerList: players by name with their UUIDs. */
package com.worldcretornica.plotme;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerList {
	private final Map<String, UUID> players = new LinkedHashMap<>();

	public void put(String name, UUID id) {
		players.put(name, id);
	}

	public Map<String, UUID> getAllPlayers() {
		return new LinkedHashMap<>(players);
	}
}
