/*
 * Adds the player's comment to the plot they stand on, with one comment per player per plot, keyed
 * by UUID. The comment price is withdrawn before the text is checked, so an empty comment is
 * refunded and shows the usage message. When the map's commands-across-plots setting is on, the
 * comment is written to each connected plot and each one is saved. Otherwise only the current plot
 * gets it. In both cases the final save of the current plot decides between a refund and the
 * success message.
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
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;

@Command(usage = "/plot comment [comment]")
public class PComment implements PCommand {

	@Override
	public void run(final Player p, final String[] args) {
		if (Calculator.isOnPlot(p.getLocation())) {
			final PlotMap map = PlotMap.getMap(p.getWorld());
			final Plot plot = Calculator.getPlot(p.getLocation());
			// A player who already has a comment here is refused before any charge, so a comment
			// cannot be replaced through this command.
			if (!plot.getComments().containsKey(p.getUniqueId())) {
				final double price = map.getDouble("comment-price");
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
				String comment = "";
				boolean first = true;
				// The first argument is the subcommand label and is skipped. Each later word gets
				// a leading space, so "/plot comment nice build" builds " nice build" before
				// trimming.
				for (final String s : args)
					if (first)
						first = false;
					else
						comment += " " + s;
				// The emptiness test runs before trimming. It is therefore true only when no words
				// followed the label.
				if (comment.isEmpty()) {
					Cmd.add(p.getUniqueId(), price, map);
					Cmd.m(p, Cmd.g("plot-comment-usage"));
					return;
				}
				comment = comment.trim();
				if (map.getBoolean("commands-across-plots"))
					for (final Plot pl : plot.getConnectedPlots()) {
						pl.getComments().put(p.getUniqueId(), comment);
						pl.save();
					}
				else
					plot.getComments().put(p.getUniqueId(), comment);
				if (!plot.save()) {
					Cmd.add(p.getUniqueId(), price, map);
					Cmd.m(p, Cmd.g("error-occured"));
					return;
				}
				Cmd.m(p, Cmd.g("plot-comment-output").replace("%comment%", comment));
			} else
				Cmd.m(p, Cmd.g("plot-comment-already"));
		} else
			Cmd.m(p, Cmd.g("not-on-plot"));
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-comment-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "comment" };
	}

	@Override
	public List<String> getTabCompletions(final String[] args) {
		return null;
	}

}
