package me.kyle.plotz.listener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.kyle.plotz.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerNag implements Listener {

	public static volatile boolean nagConfig = false;
	public static volatile boolean nagYml = false;
	public static volatile boolean nagUpdate = false;
	public static double pluginVersion;
	public static volatile double latestVersion = 0;
	private static final String configUpdate = "Your configuration file is out of date, it is HIGHTLY reccomended that regenerate it ASAP!";
	private static final String ymlUpdate = "Your configuration file is out of date, it is HIGHTLY reccomended that regenerate it ASAP!";

	public static void checkForUpdates() {
		// Check for update
		if(Main.c.getBoolean("notify-update")) {
			// Runs off the main thread so the HTTP call cannot stall the server. The nag flags are
			// written from this thread; online ops are nagged back on the main thread.
			new BukkitRunnable() {
				@Override
				public void run() {
					if(Main.running) {
						try {
							HttpURLConnection con = (HttpURLConnection) new URL(
									Main.c.getString("update-url"))
							.openConnection();
							con.setDoOutput(true);
							con.setRequestMethod("POST");
							try (OutputStream out = con.getOutputStream()) {
								out.write(("key=YOUR_API_KEY&resource=1145").getBytes("UTF-8"));
							}
							final String version;
							try (BufferedReader in = new BufferedReader(new InputStreamReader(
									con.getInputStream()))) {
								version = in.readLine();
							}
							// The reply is parsed as a double; any difference at all, older or
							// newer, counts as out of date.
							latestVersion = Double.parseDouble(version);
							if(latestVersion != pluginVersion)
								nagUpdate = true;
							// Both configs are compared against the plugin's own version, so a
							// version key missing from either config also triggers a nag.
							if(Main.c.getDouble("version") != pluginVersion)
								nagConfig = true;
							if(Main.y.getDouble("version") != pluginVersion)
								nagYml = true;
							if(nagUpdate)
								Main.l.info(updateMessage());
							if(nagConfig)
								Main.l.info(configUpdate);
							if(nagYml)
								Main.l.info(ymlUpdate);
							new BukkitRunnable() {
								@Override
								public void run() {
									for(Player p : Bukkit.getServer().getOnlinePlayers())
										if(p.isOp())
											nag(p);
								}
							}.runTask(Main.p);
						} catch (Exception ex) {
							Main.l.info("Could not check version ;-;    I'll just assume you have the latest");
						}
					}
				}

			}.runTaskAsynchronously(Main.p);
		}
	}

	@EventHandler
	public void onPlayerLogin(PlayerJoinEvent e) {
		// We dont need to nag a non op
		if (!Main.c.getBoolean("notify-update") || !e.getPlayer().isOp())
			return;

		nag(e.getPlayer());
	}

	/**
	 * Nags a player about the plugin being out dated or the configs being out
	 * of date
	 * 
	 * @param p the player to nag
	 */
	public static void nag(Player p) {
		// Each flag is sent only once the async check has finished and set it.
		if (nagUpdate)
			p.sendMessage(updateMessage());
		if (nagConfig)
			p.sendMessage(configUpdate);
		if (nagYml)
			p.sendMessage(ymlUpdate);
	}

	public static String updateMessage() {
		return "Plotz -> The plugin is out of date, current version: " + pluginVersion + " latest version: " + latestVersion;
	}

}
