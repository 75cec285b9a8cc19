/*
 * Claims the plot the player stands on when the plot reports itself claimable and the player may
 * still claim another plot. The claim price from the world's map is withdrawn first. A
 * PlotClaimEvent then lets other code cancel the claim. If it is not cancelled, the plot gets the
 * player as owner, the next home number for that world, and a refreshed region and linked plots
 * before saving. The sign is updated only after the save succeeds, and a failed save refunds the
 * price.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.api.events.PlotClaimEvent;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.exception.NotEnoughMoneyException;
import me.kyle.plotz.exception.TransactionException;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.HomeUtils;

import org.bukkit.entity.Player;

public class PClaim implements PCommand {

	@Override
	public void run(final Player p, final String[] args) {
		final PlotMap map = PlotMap.getMap(p.getWorld());
		if (Calculator.isOnPlot(p.getLocation())) {
			final Plot plot = Calculator.getPlot(p.getLocation());
			if (plot.isClaimable()) {
				if (PlotzPlayer.getPlayer(p).canClaimPlot()) {
					// The claim price is the same for every plot on the map and is charged before
					// the event can cancel the claim.
					final double price = map.getDouble("claim-price");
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
					// The event fires after payment, so a cancelled claim refunds the price and
					// ends without a message.
					final PlotClaimEvent event = new PlotClaimEvent(p, plot);
					event.call();
					if (event.isCancelled()) {
						Cmd.add(p.getUniqueId(), price, map);
						return;
					}
					plot.setOwner(p.getUniqueId());
					// Home numbers are looked up by player UUID and world name, so each world
					// keeps its own numbering for a player.
					plot.setHomeNumber(HomeUtils.getNextHome(p.getUniqueId(), p.getWorld().getName()));
					plot.updateRegion();
					plot.updateLinkedPlots();
					// On a failed save, the owner and home number set above stay on the plot in
					// memory; only the money is returned.
					if (!plot.save()) {
						Cmd.add(p.getUniqueId(), price, map);
						Cmd.m(p, Cmd.g("error-occured"));
						return;
					}
					plot.updateSign();
					Cmd.m(p, Cmd.g("plot-claim-output").replaceAll("%price%", "" + price));
				} else
					Cmd.m(p, Cmd.g("too-many-plots"));
			} else
				Cmd.m(p, Cmd.g("plot-already-owned"));
		} else
			Cmd.m(p, Cmd.g("not-on-plot"));
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-claim-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "claim" };
	}

	@Override
	public List<String> getTabCompletions(final String[] args) {
		return new ArrayList<String>();
	}

}
