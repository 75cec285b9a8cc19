package me.kyle.plotz.obj;

import java.util.UUID;

import me.kyle.plotz.storage.PlayerStorage;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * A player known by id and name, whether online or not. Names and ids come from the
 * PlayerStorage cache first, then from the server's offline players.
 */
public class PlotzOfflinePlayer {

	private final UUID uuid;
	private final String name;

	private PlotzOfflinePlayer(UUID uuid, String name) {
		this.uuid = uuid;
		this.name = name;
	}

	/**
	 * Never returns null; a name the cache does not know is passed on to the server.
	 */
	public static PlotzOfflinePlayer getOfflinePlayer(String name) {
		// A cached id wins, and its name comes from the cache, so its spelling may differ from the
		// typed one.
		UUID uuid = PlayerStorage.getUUIDFromName(name);
		if (uuid != null) return new PlotzOfflinePlayer(uuid, PlayerStorage.getPlayerName(uuid));
		// For a name the server has never seen, this lookup may make a blocking web request.
		OfflinePlayer op = Bukkit.getOfflinePlayer(name);
		// The typed name is kept when the server knows no name for the player.
		return new PlotzOfflinePlayer(op.getUniqueId(), op.getName() == null ? name : op.getName());
	}

	/**
	 * Never returns null; the name is null when neither the cache nor the server knows it.
	 */
	public static PlotzOfflinePlayer getOfflinePlayer(UUID uuid) {
		String name = PlayerStorage.getPlayerName(uuid);
		if (name == null) {
			OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
			if (op != null) name = op.getName();
		}
		return new PlotzOfflinePlayer(uuid, name);
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	/**
	 * Online means Bukkit has a player with this id right now; the name plays no part.
	 */
	public boolean isOnline() {
		return getPlayer() != null;
	}

	/**
	 * @return The online player, or null when they are offline
	 */
	public Player getPlayer() {
		return Bukkit.getPlayer(uuid);
	}

}
