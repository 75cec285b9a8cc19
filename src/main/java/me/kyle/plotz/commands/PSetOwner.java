/*
 * Hands the plot the player stands on to another player for a fee taken from the caller's balance.
 * The caller must own the plot or hold the other-player permission. The fee is withdrawn before
 * anything changes. The new owner and a fresh home number are then set on this plot, or on every
 * connected plot when the world allows commands across plots. The save decides the outcome: if it
 * fails, the earlier state is restored and the fee returned; if it succeeds, the sign and linked
 * plots are refreshed.
 */
package me.kyle.plotz.commands;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
import me.kyle.plotz.util.HomeUtils;

import org.bukkit.entity.Player;

@Command(modifier = Command.Modifier.OTHERPERMISSION, usage = "/plot setowner <player name>")
public class PSetOwner implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		PlotMap map = PlotMap.getMap(p.getWorld());
		if (Calculator.isOnPlot(p.getLocation())) {
			Plot plot = Calculator.getPlot(p.getLocation());
			if (plot.isOwner(p) || PlotzPlayer.hasPermission(p, "plotz.command.setowner.other")) {
				// args[0] is the label, so the target name is in args[1]; for example, /plot
				// setowner Alex gives {"setowner","Alex"}.
				if (args.length > 1) {
					String target = args[1];
					PlotzOfflinePlayer player = PlotzOfflinePlayer.getOfflinePlayer(target);
					
					double price = map.getDouble("setowner-price");
					try {
						// If the withdrawal fails, the method returns before any plot is touched,
						// so neither catch has anything to roll back.
						Cmd.withdraw(p.getUniqueId(), price, map);
					} catch (NotEnoughMoneyException e) {
						Cmd.m(p, Cmd.g("not-enough-money").replaceAll("%x%", price + ""));
						return;
					} catch (TransactionException e) {
						Main.l.severe("An error occured while withdrawing " + price + " from " + p.getName());
						Cmd.m(p, Cmd.g("error-occured"));
						return;
					}
					
					UUID id = player.getUniqueId();
					// The old owner and home numbers are kept to be put back if the save fails.
					UUID oldOwner = plot.getOwner();
					// The keys are exactly the plots changed below, so the rollback loop restores
					// those and no others.
					Map<Plot, Integer> oldHomes = new HashMap<>();
					if (map.getBoolean("commands-across-plots")) {
						for (Plot pl : plot.getConnectedPlots()) {
							oldHomes.put(pl, pl.getHomeNumber());
							pl.setOwner(id);
							// Each plot asks again for the next home number, after the plots
							// before it in the loop have already been given the new owner.
							pl.setHomeNumber(HomeUtils.getNextHome(id, p.getWorld().getName()));
						}
					} else {
						oldHomes.put(plot, plot.getHomeNumber());
						plot.setOwner(id);
						plot.setHomeNumber(HomeUtils.getNextHome(id, p.getWorld().getName()));
					}

					// Only the plot stood on is saved, even when connected plots were changed; a
					// failed save puts the old owner and homes back and refunds the fee.
					if (!plot.save()) {
						for (Map.Entry<Plot, Integer> e : oldHomes.entrySet()) {
							e.getKey().setOwner(oldOwner);
							e.getKey().setHomeNumber(e.getValue());
						}
						Cmd.add(p.getUniqueId(), price, map);
						Cmd.m(p, Cmd.g("error-occured"));
						return;
					}
					// The refresh runs only after a successful save, so it reflects the owner that
					// was actually stored.
					plot.updateSign();
					plot.updateLinkedPlots();
					Cmd.m(p, Cmd.g("plot-setowner-output").replaceAll("%name%", player.getName()));
				} else {
					Cmd.m(p, Cmd.g("plot-setowner-usage"));
				}
			} else {
				Cmd.m(p, Cmd.g("plot-must-be-owner"));

			}
		} else {
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-setowner-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"setowner"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return null;
	}
}
