/*
 * Builds a one-message summary of the plot the player stands on. Admin, allowed and denied players
 * are first joined into builders. An anonymous HashMap subclass then fills a placeholder table in
 * its initializer, reading those builders and the plot, and every placeholder in the
 * plot-info-output text is substituted before the result goes to the player. A player who is not
 * on a plot gets the not-on-plot text instead.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.mang.ExpireMang;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotzOfflinePlayer;
import me.kyle.plotz.obj.TimeBuilder;
import me.kyle.plotz.util.Calculator;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PInfo implements PCommand{
	@Override
	public void run(Player p, String[] args) {
		if (Calculator.isOnPlot(p.getLocation())) {
			Plot plot = Calculator.getPlot(p.getLocation());
			StringBuilder admins = new StringBuilder();
			// Admin entries may be UUIDs, which are resolved to player names, or Strings, which
			// are used as they are. Entries of any other type add nothing, and an exception while
			// resolving one entry drops only that entry.
			for (Object o : plot.getAdmins()) {
				try {
					if (o instanceof UUID) {
						PlotzOfflinePlayer op = PlotzOfflinePlayer.getOfflinePlayer((UUID) o);
						admins.append(ChatColor.RED + op.getName() + ", ");
					} else if (o instanceof String) {
						admins.append(ChatColor.RED + o.toString() + ", ");
					}
				} catch (Exception e) {

				}
			}
			StringBuilder allowed = new StringBuilder();
			StringBuilder denied = new StringBuilder();
			for (UUID u : plot.getAllowed()) {
				try {
					// Each name carries a trailing ", ", so three players give "A, B, C, " with
					// the separator left on the end; a failed lookup skips just that player.
					allowed.append(PlotzOfflinePlayer.getOfflinePlayer(u).getName() + ", ");
				} catch (Exception e) {

				}
			}
			for (UUID u : plot.getDenied()) {
				try {
					denied.append(PlotzOfflinePlayer.getOfflinePlayer(u).getName() + ", ");
				} catch (Exception e) {

				}
			}
			String message = Cmd.g("plot-info-output");
			HashMap<String, String> repl = new HashMap<String, String>() {
				// The anonymous subclass inherits HashMap's Serializable, hence the version id;
				// its initializer captures plot and the three builders, which must stay
				// effectively final.
				private static final long serialVersionUID = 1L;

				{
					// Likes are counted as the size of the UUID list stored under the likes key,
					// so a plot without that key reports 0.
					int likes = 0;
					if (plot.contains("likes")) {
						likes = ((ArrayList<UUID>) plot.get("likes")).size();
					}
					// Owner shows "-" when unset, the resolved name when the lookup yields one,
					// and the raw UUID text otherwise.
					String owner = "-";
					if (plot.getOwner() != null) {

						PlotzOfflinePlayer op = PlotzOfflinePlayer.getOfflinePlayer(plot.getOwner());
						if (op != null && op.getName() != null) {
							owner = op.getName();
						} else {
							owner = plot.getOwner().toString();
						}
					}

					String expire = "-";
					// Expiry reads "Never" unless expiry is enabled for the plot's map and the
					// plot both expires and is not claimable. In that case a time left of
					// Long.MAX_VALUE becomes "ERROR" and any other value is formatted by
					// TimeBuilder.
					if (ExpireMang.isEnabled(plot.getMap())) {
						if (plot.isExpire() && !plot.isClaimable()) {
							if (plot.getTimeLeft() != Long.MAX_VALUE) {
								expire = TimeBuilder.getStringValue(plot.getTimeLeft());
							} else {
								expire = "ERROR";
							}

						} else {
							expire = "Never";
						}
					} else {
						expire = "Never";
					}

					put("%minloc%", plot.getMin().getBlockX() + "," + plot.getMin().getBlockY() + "," + plot.getMin().getBlockZ());
					put("%maxloc%", plot.getMax().getBlockX() + "," + plot.getMax().getBlockY() + "," + plot.getMax().getBlockZ());
					put("%owner%", owner);
					put("%biome%", plot.getBiome());
					put("%world%", plot.getWorld().getName());
					put("%server%", Main.server);
					put("%saletype%", plot.getSaleType().getType());
					put("%forsale%", Boolean.toString(plot.isForSale()));
					put("%done%", plot.isDone() + "");
					put("%idx%", plot.getIdX() + "");
					put("%idz%", Integer.toString(plot.getIdZ()));
					put("%name%", plot.getName());
					put("%admins%", admins.toString());
					put("%allowed%", allowed.toString());
					put("%denied%", denied.toString());
					put("%likes%", likes + "");
					put("%expirein%", expire);

				}
			};

			// StringUtils.replace swaps every literal occurrence, so values go in without regex
			// interpretation, in whatever order the HashMap yields its entries.
			for (Map.Entry<String, String> e : repl.entrySet()) {
				message = StringUtils.replace(message, e.getKey(), e.getValue());
			}
			Cmd.m(p, message);

		}else{
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-info-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "info", "i" };
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}

}
