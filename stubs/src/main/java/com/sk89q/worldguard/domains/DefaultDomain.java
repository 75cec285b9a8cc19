/** Stand-in for WorldGuard's DefaultDomain: the player names of a region's owners or members. */
package com.sk89q.worldguard.domains;

import java.util.Set;
import java.util.TreeSet;

public class DefaultDomain {
	private final Set<String> players = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

	public synchronized void addPlayer(String name) {
		if (name != null) players.add(name);
	}

	public synchronized Set<String> getPlayers() {
		return new TreeSet<>(players);
	}
}
