/** Stand-in console helpers for the stand-in plug-ins: the `money` and `select` console lines. */
package org.bukkit.standin;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.CuboidSelection;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

public class PluginConsole {

	/** Shows the balance (amount null) or adds the amount (taken off when negative); returns the line to print. */
	public static String money(OfflinePlayer p, Double amount) {
		RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
		if (rsp == null) return "No economy: Vault is not loaded";
		Economy e = rsp.getProvider();
		if (amount != null) {
			EconomyResponse r = amount < 0 ? e.withdrawPlayer(p, -amount) : e.depositPlayer(p, amount);
			if (!r.transactionSuccess()) return p.getName() + ": " + r.errorMessage + " (balance " + e.getBalance(p) + ")";
		}
		return p.getName() + " balance " + e.getBalance(p);
	}

	/** Sets the player's WorldEdit selection to the box between a and b. */
	public static void select(Player p, Location a, Location b) {
		Plugin we = Bukkit.getPluginManager().getPlugin("WorldEdit");
		if (!(we instanceof WorldEditPlugin)) throw new IllegalStateException("WorldEdit is not loaded");
		((WorldEditPlugin) we).setSelection(p, new CuboidSelection(a.getWorld(), a, b));
	}
}
