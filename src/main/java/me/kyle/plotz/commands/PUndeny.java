/*
 * Lifts a deny on a player for the plot the caller stands on, or for every connected plot when the
 * world allows commands across plots. Plot admins, or holders of the other-player permission, may
 * do it after paying the undeny price. A request to undeny oneself is refused before any charge.
 * After the change, the plot's region is updated and the plot is saved, and the fee is refunded if
 * that save fails.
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

import org.bukkit.entity.Player;

@Command(modifier = Command.Modifier.OTHERPERMISSION, usage = "/plot undeny <player name>")
public class PUndeny implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		PlotMap map = PlotMap.getMap(p.getWorld());
		if (Calculator.isOnPlot(p.getLocation())) {
			Plot plot = Calculator.getPlot(p.getLocation());
			if (plot.isAdmin(p) || PlotzPlayer.hasPermission(p, "plotz.command.undeny.other")) {
				if (args.length > 1) {
					PlotzOfflinePlayer target = PlotzOfflinePlayer.getOfflinePlayer(args[1]);
					if (plot.getDenied().contains(target.getUniqueId())) {
						// This check comes after the denied test, so it fires only when the caller
						// is on the plot's own deny list.
						if (target.getUniqueId().equals(p.getUniqueId())) {
							Cmd.m(p, Cmd.g("plot-undeny-self"));
							return;
						}

						double price = map.getDouble("undeny-price");
						try {
							Cmd.withdraw(p.getUniqueId(), price, map);
						} catch (NotEnoughMoneyException e) {
							Cmd.m(p, Cmd.g("not-enough-money").replaceAll("%x%", price + ""));
							return;
						} catch (TransactionException e) {
							Main.l.severe("An error occured while withdrawing " + price + " from " + p.getName());
							Cmd.m(p, Cmd.g("error-occured"));
							return;
						}

						// In this branch each connected plot is saved as it changes, and the plot
						// stood on is saved again below.
						if (map.getBoolean("commands-across-plots")) {
							for (Plot pl : plot.getConnectedPlots()) {
								pl.getDenied().remove(target.getUniqueId());
								pl.save();
							}
						} else {
							plot.getDenied().remove(target.getUniqueId());
						}
						plot.updateRegion();
						// Only this save's result decides whether the fee is refunded.
						if (!plot.save()) {
							Cmd.add(p.getUniqueId(), price, map);
							Cmd.m(p, Cmd.g("error-occured"));
							return;
						}
						Cmd.m(p, Cmd.g("plot-undeny-output").replaceAll("%name%", target.getName()));
					} else {
						Cmd.m(p, Cmd.g("plot-undeny-not").replaceAll("%name%", target.getName()));
					}
				} else {
					Cmd.m(p, Cmd.g("plot-undeny-usage"));
				}
			} else {
				Cmd.m(p, Cmd.g("only-plot-owner"));

			}
		} else {
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-undeny-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"undeny", "u"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return null;
	}
}
