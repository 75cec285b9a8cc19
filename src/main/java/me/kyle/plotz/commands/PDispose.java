/*
 * Charges the player the dispose price set on the plot's map, then removes the sign and the stored
 * plot they stand on. Only the owner, or a player with the dispose-other permission, can do this.
 * The withdrawal comes before any removal, so a payment that fails leaves the plot untouched.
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
import me.kyle.plotz.util.Calculator;

import org.bukkit.Material;
import org.bukkit.entity.Player;

@Command(modifier=Command.Modifier.OTHERPERMISSION)
public class PDispose implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		if(Calculator.isOnPlot(p.getLocation())){
			// Reached only after isOnPlot accepted the location, so the plot looked up here is
			// expected to exist.
			Plot plot = Calculator.getPlot(p.getLocation());
			if(plot.isOwner(p) || PlotzPlayer.hasPermission(p, "plotz.command.dispose.other")){
				PlotMap map = plot.getMap();
				// The price is read from the plot's own map, so each plot world can charge a
				// different amount.
				double price = map.getDouble("dispose-price");
				try {
					// If the player can't pay, or the transaction fails, each catch sends a
					// message and returns before the sign or plot is touched.
					Cmd.withdraw(p.getUniqueId(), price, map);
				} catch (NotEnoughMoneyException e) {
					Cmd.m(p, Cmd.g("not-enough-money").replaceAll("%x%", price + ""));
					return;
				} catch (TransactionException e) {
					// Only a transaction error is logged to the console. A plain lack of money
					// only tells the player.
					Main.l.severe("An error occured while withdrawing " + price + " from " + p.getName());
					Cmd.m(p, Cmd.g("error-occured"));
					return;
				}
				// Unlike reset, the blocks stay; only the sign and the stored plot go.
				Calculator.getPlotSign(plot.getIdX(), plot.getIdZ(), plot.getWorld().getName()).getBlock().setType(Material.AIR);
				plot.delete();
				// The ids for the message are read from the same Plot object after delete(), so
				// the player sees which plot was disposed and what it cost.
				Cmd.m(p, Cmd.g("plot-dispose-output").replaceAll("%x%", plot.getIdX() + "").replaceAll("%z%", plot.getIdZ() + "").replaceAll("%price%", price + ""));
			} else {
				Cmd.m(p, Cmd.g("only-plot-owner"));
			}
		} else {
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-dispose-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "dispose" };
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}
	
}
