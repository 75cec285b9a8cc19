/*
 * Adds a named player to the denied list of the plot the sender stands on, for plot admins or
 * holders of the other-deny permission. The checks run in order: an argument is given, the
 * sender's denied-player limit exceeds the list size, and the target is neither already denied nor
 * the sender. The deny price is then withdrawn, the target is moved from allowed to denied, the
 * region is refreshed and the plot is saved. After a successful save, an online target standing on
 * the plot is removed from it unless they hold the bypass permission.
 */
package me.kyle.plotz.commands;

import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.exception.NotEnoughMoneyException;
import me.kyle.plotz.exception.TransactionException;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzOfflinePlayer;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.annotation.Permissions;

import org.bukkit.entity.Player;

@Command(modifier = Command.Modifier.OTHERPERMISSION, usage = "/plot deny <player name>")
@Permissions(permissions = { "plotz.command.deny.bypass: Player cannot be denied from a plot", "plotz.command.deny.<limit>: Limit the amount of players you can deny to a plot" })
public class PDeny implements PCommand {

	@Override
	public void run(final Player p, final String[] args) {
		final PlotMap map = PlotMap.getMap(p.getWorld());
		if (Calculator.isOnPlot(p.getLocation())) {
			final Plot plot = Calculator.getPlot(p.getLocation());
			if (plot.isAdmin(p) || PlotzPlayer.hasPermission(p, "plotz.command.deny.other")) {
				if (args.length > 1) {
					// The limit belongs to the sender, not the plot owner, so someone using the
					// other permission on another player's plot is bound by their own limit.
					final int limit = PlotzPlayer.getPlayer(p).getDeniedPlayerLimit();
					// A limit of 3 allows a deny while 0, 1 or 2 players are listed; at 3 entries
					// the limit message is shown.
					if (limit > plot.getDenied().size()) {
						// The target is looked up by the typed name, so an offline player can be
						// denied; the lists store its UUID.
						final PlotzOfflinePlayer target = PlotzOfflinePlayer.getOfflinePlayer(args[1]);
						if (!plot.getDenied().contains(target.getUniqueId())) {
							if (!target.getUniqueId().equals(p.getUniqueId())) {
								final double price = map.getDouble("deny-price");
								try {
									Cmd.withdraw(p.getUniqueId(), price, map);
								} catch (final NotEnoughMoneyException e) {
									Cmd.m(p, Cmd.g("not-enough-money").replaceAll("%x%", "" + price));
									return;
								} catch (final TransactionException e) {
									Main.l.severe("An error occured while withdrawing " + price + " from " + p.getName());
									Cmd.m(p, Cmd.g("error-occured"));
									return;
								}
								plot.getDenied().add(target.getUniqueId());
								// remove reports whether the target was in the allowed list, which
								// the rollback below needs in order to restore it.
								final boolean wasAllowed = plot.getAllowed().remove(target.getUniqueId());
								// The region is updated before saving; a failed save puts both
								// lists back and refunds the money.
								plot.updateRegion();
								if (!plot.save()) {
									plot.getDenied().remove(target.getUniqueId());
									if (wasAllowed) plot.getAllowed().add(target.getUniqueId());
									plot.updateRegion();
									Cmd.add(p.getUniqueId(), price, map);
									Cmd.m(p, Cmd.g("error-occured"));
									return;
								}
								if (target.isOnline()) {
									final Player t = target.getPlayer();
									// Online targets elsewhere are left alone; only players among
									// the plot's current occupants are removed.
									if (plot.getPlayersOnPlot().contains(t))
										if (!PlotzPlayer.hasPermission(target.getPlayer(), "plotz.command.deny.bypass")) {
											plot.removePlayer(t);
											Cmd.m(t, Cmd.g("plot-deny-denied"));
										}
								}
								Cmd.m(p, Cmd.g("plot-deny-output").replaceAll("%name%", target.getName()));
							} else
								Cmd.m(p, Cmd.g("plot-deny-self"));
						} else
							Cmd.m(p, Cmd.g("plot-deny-already-denied").replaceAll("%name%", target.getName()));
					} else
						Cmd.m(p, Cmd.g("plot-deny-limit").replace("%size%", "" + limit));
				} else
					Cmd.m(p, Cmd.g("plot-deny-usage"));
			} else
				Cmd.m(p, Cmd.g("only-plot-owner"));
		} else
			Cmd.m(p, Cmd.g("not-on-plot"));
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-deny-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "deny", "d", "ban" };
	}

	@Override
	public List<String> getTabCompletions(final String[] args) {
		return null;
	}

}
