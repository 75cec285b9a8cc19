/**
 * Stand-in for the Vault plug-in: when enabled registers an Economy keeping balances in memory (by
 * UUID, starting at 0) and a Permission answering from the server's permissions.
 */
package net.milkbowl.vault;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

	@Override
	public void onEnable() {
		// Vault itself keeps no balances; it only hooks the economy of another plug-in.
		getServer().getServicesManager().register(Economy.class, new MemoryEconomy(), this);
		getServer().getServicesManager().register(Permission.class, new ServerPermission(), this);
	}

	/** Balances in memory, by player UUID. */
	public static class MemoryEconomy implements Economy {
		private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

		@Override
		public double getBalance(OfflinePlayer p) {
			return balances.getOrDefault(p.getUniqueId(), 0.0);
		}

		@Override
		public synchronized EconomyResponse withdrawPlayer(OfflinePlayer p, double amount) {
			double b = getBalance(p);
			if (amount < 0) return new EconomyResponse(ResponseType.FAILURE, "Cannot withdraw negative funds");
			if (b < amount) return new EconomyResponse(ResponseType.FAILURE, "Insufficient funds");
			balances.put(p.getUniqueId(), b - amount);
			return new EconomyResponse(ResponseType.SUCCESS, null);
		}

		@Override
		public synchronized EconomyResponse depositPlayer(OfflinePlayer p, double amount) {
			double b = getBalance(p);
			if (amount < 0) return new EconomyResponse(ResponseType.FAILURE, "Cannot deposit negative funds");
			balances.put(p.getUniqueId(), b + amount);
			return new EconomyResponse(ResponseType.SUCCESS, null);
		}
	}

	/** The server's own permission answer for the player. */
	public static class ServerPermission extends Permission {
		@Override
		public boolean has(Player p, String permission) {
			return p.hasPermission(permission);
		}
	}
}
