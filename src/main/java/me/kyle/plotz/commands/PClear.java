/*
 * Clears the plot the player stands on, for its admins or holders of the other-clear permission,
 * and reports how long the clear took. Only players without the other permission pay the map's
 * clear price, so an admin who also holds it clears for free. An optional second argument names a
 * clear type from PlotClearManager, which is used only when the player has the select-type
 * permission. Otherwise, or when no type matches, the plot's default clear runs.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.exception.NotEnoughMoneyException;
import me.kyle.plotz.exception.TransactionException;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.obj.Timer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.annotation.Permissions;
import me.kyle.plotz.util.plot.clear.PlotClear;
import me.kyle.plotz.util.plot.clear.PlotClearManager;

import org.bukkit.entity.Player;

@Command(modifier = Command.Modifier.OTHERPERMISSION, usage = "/plot clear <type>")
@Permissions(permissions = { "plotz.command.clear.selecttype: Player can use /plot clear <clear type> syntax" })
public class PClear implements PCommand {

	@Override
	public void run(final Player p, final String[] args) {
		if (Calculator.isOnPlot(p.getLocation())) {
			final Plot plot = Calculator.getPlot(p.getLocation());
			// The flag is kept because it decides both access and whether the price is charged.
			final boolean other = PlotzPlayer.hasPermission(p, "plotz.command.clear.other");
			if (plot.isAdmin(p) || other) {
				String clear = null;
				if (args.length > 1)
					clear = args[1];
				final PlotMap map = PlotMap.getMap(p.getWorld());
				if (!other) {
					double price = map.getDouble("clear-price");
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
				}
				// The timer starts after payment, so the reported time covers only the clearing;
				// stop() supplies the %time% value.
				final Timer timer = new Timer();
				if (clear == null)
					plot.clear();
				else {
					if (PlotzPlayer.hasPermission(p, "plotz.command.clear.selecttype"))
						for (final PlotClear c : PlotClearManager.clears)
							if (c.getName().equalsIgnoreCase(clear)) {
								c.clear(plot);
								Cmd.m(p, Cmd.g("plot-clear-output-using").replace("%time%", timer.stop()).replace("%type%", c.getName()));
								return;
							}
					// unknown type or no permission to select one: default clear
					plot.clear();
				}
				// Reached after the default clear, whether or not a type was named.
				Cmd.m(p, Cmd.g("plot-clear-output").replace("%time%", timer.stop()));
			} else
				Cmd.m(p, Cmd.g("only-plot-owner"));
		} else
			Cmd.m(p, Cmd.g("not-on-plot"));
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-clear-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "clear" };
	}

	@Override
	public List<String> getTabCompletions(final String[] args) {
		return new ArrayList<String>();
	}

}
