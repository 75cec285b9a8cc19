/*
 * Lets a player buy the plot they stand on when it is listed for sale at a fixed price and the
 * world's map enables the economy. The flow withdraws the sale price from the buyer and moves
 * ownership to them. It then clears the sale state, refreshes walkways, linked plots and region,
 * and saves through DataManager. Only after a successful save is the previous owner paid. Each
 * failed check ends with its own message, and no money moves in those cases.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.eun.SaleType;
import me.kyle.plotz.exception.NotEnoughMoneyException;
import me.kyle.plotz.exception.TransactionException;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.storage.DataManager;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;

public class PBuy implements PCommand {

	@Override
	public void run(final Player p, final String[] args) {
		// The economy switch and every transfer below use the map of the player's current world.
		final PlotMap map = PlotMap.getMap(p.getWorld());
		if (Calculator.isOnPlot(p.getLocation())) {
			final Plot plot = Calculator.getPlot(p.getLocation());
			if (plot.isForSale()) {
				if (plot.getSaleType().equals(SaleType.FIXED)) {
					if (map.getBoolean("use-econ")) {
						// The buyer pays the price set on the plot, not a value from the map.
						final double price = plot.getSalePrice();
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
						// Ownership, sale, walkways, linked plots and region are updated in
						// memory before saving, and none of this is undone if the save fails below.
						final UUID seller = plot.getOwner();
						plot.setOwner(p.getUniqueId());
						plot.setForSale(false);
						plot.setSaleType(SaleType.NONE);
						plot.addWalkWays();
						plot.updateLinkedPlots();
						plot.updateRegion();
						// On a failed save only the money is returned to the buyer; else the
						// previous owner is paid.
						if (!DataManager.savePlot(plot)) {
							Cmd.add(p.getUniqueId(), price, map);
							Cmd.m(p, Cmd.g("error-occured"));
							return;
						}
						Cmd.add(seller, price, map);
						// The reply fills in the plot's id coordinates and the amount paid.
						Cmd.m(p, Cmd.g("plot-buy-output").replaceAll("%x%", "" + plot.getIdX()).replaceAll("%z%", "" + plot.getIdZ()).replaceAll("%amount%", "" + price));
					} else
						Cmd.m(p, Cmd.g("econ-disabled"));
				} else
					Cmd.m(p, Cmd.g("plot-not-fixed"));
			} else
				Cmd.m(p, Cmd.g("plot-buy-not").replaceAll("%x%", "" + plot.getIdX()).replaceAll("%z%", "" + plot.getIdZ()));
		} else
			Cmd.m(p, Cmd.g("not-on-plot"));
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-buy-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "buy" };
	}

	@Override
	public List<String> getTabCompletions(final String[] args) {
		return new ArrayList<String>();
	}

}
