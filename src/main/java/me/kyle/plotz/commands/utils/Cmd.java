/*
 * Holds shared helpers for commands: lang string lookup, colored messaging, and money movement
 * through Vault. init must run before g, since g substitutes the prefix that init loads. It must
 * also run before the economy helpers, which use the econ field that init fills. When
 * vault-support is on, init returns false if the Vault plugin or its economy provider is missing.
 * It installs a Vault-backed permissions handler only when a permission provider is registered.
 */
package me.kyle.plotz.commands.utils;

import java.io.File;
import java.util.UUID;

import me.kyle.plotz.Main;
import me.kyle.plotz.api.Plotz;
import me.kyle.plotz.api.eum.PermissionsHandler;
import me.kyle.plotz.exception.NotEnoughMoneyException;
import me.kyle.plotz.exception.TransactionException;
import me.kyle.plotz.obj.PlotMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class Cmd {
	
	public static String prefix;
	/**
	 * Stays null unless init hooked Vault; getBalance dereferences it directly, while withdraw and
	 * add do so only when the map's use-econ flag is set.
	 */
	public static Economy econ = null;
	
	public static boolean init(){
		prefix = Main.y.getString("prefix");
		
		if(Main.c.getBoolean("vault-support")){
			Main.l.info("Vault support enabled, hooking into Vault...");
			if (Main.p.getServer().getPluginManager().getPlugin("Vault") == null) {
				Main.l.severe("Error while parsing config! Plugin set to use Vault but Vault is not installed!");
				Main.l.severe("Disabling plugin...");
				return false;
			}
			RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
			if (rsp == null) {
				Main.l.severe("Error while loading Valut economy, Economy.class is null");
				return false;
			}
			econ = rsp.getProvider();
			if (econ == null) {
				Main.l.severe("Error while getting registration(net.milkbowl.vault.economy.Economy.class), disabling plugin...");
				return false;
			}
			RegisteredServiceProvider<Permission> permrsp = Main.p.getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
			// A missing permission provider is not fatal: init still returns true and simply sets
			// no handler.
			final Permission perms = permrsp == null ? null : permrsp.getProvider();
			if (perms != null){
				Main.l.info("Hooking into Vault permissions...");
				Plotz.setPermissionsHandler(new PermissionsHandler(){

					@Override
					public boolean playerHasPermission(Player player, String permission) {
						return perms.has(player, permission);
					}
					
				});
			}
		}
		
		return true;
	}
	
	/**
	 * Replaces literal \n sequences with newlines and %prefix% with the loaded prefix. A missing
	 * key leaves ret null and raises an exception. Any exception is logged and turned into a null
	 * return, which m reports as a generic error.
	 */
	public static String g(String key) {
		try {
			String ret = StringUtils.replace(StringUtils.replace(Main.y.getString(key),"\\n","\n"),"%prefix%",prefix);
			if (ret == null) throw new NullPointerException();
			return ret;
		} catch (Exception e) {
			Main.l.severe("Error while getting string \""+key+"\" from file " +
					new File(Main.p.getDataFolder(),"lang.yml").toString() +
					" if the error presists regenerate the file by deleting it and restarting/reloading the server");
			e.printStackTrace();
			return null;
		}
	}

	public static void m(Player player, String message) {
		// A null message means a lookup failed, so a fixed red error text is sent instead. An
		// empty string sends nothing at all. Otherwise & codes are translated into colors.
		if (message == null) {m(player, "§cAn error occured while performing this commmand! Check the console for errors."); return;}
		if (message.isEmpty()) return;
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	}
	
	public static double getBalance(UUID playerId){
		OfflinePlayer op = Bukkit.getOfflinePlayer(playerId);
		if (op != null) return Cmd.econ.getBalance(op);
		return 0.0;
	}
	
	public static void withdraw(UUID playerId, double amount, PlotMap map) throws NotEnoughMoneyException, TransactionException{
		boolean useEcon = map.getBoolean("use-econ");
		if (useEcon){
			// A zero amount skips both the balance check and the transaction.
			if (amount == 0) return;
			// The balance is compared first, so a shortfall raises NotEnoughMoneyException before
			// any withdrawal is attempted; a failed economy response raises TransactionException
			// instead.
			if (Cmd.getBalance(playerId) < amount) throw new NotEnoughMoneyException();
			OfflinePlayer op = Bukkit.getOfflinePlayer(playerId);
			if (op == null) throw new TransactionException();
			EconomyResponse e = Cmd.econ.withdrawPlayer(op, amount);
			if (!e.transactionSuccess()) throw new TransactionException();
		}
	}
	
	public static void add(UUID playerId, double amount, PlotMap map) {
		boolean useEcon = map.getBoolean("use-econ");
		if (useEcon){
			OfflinePlayer op = Bukkit.getOfflinePlayer(playerId);
			if (op != null) Cmd.econ.depositPlayer(op, amount);
		}
	}
	
}
