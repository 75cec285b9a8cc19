/*
 * Removes a player's admin role on the plot the caller stands on; only the plot owner may do this.
 * Checks run in order: on a plot, a name given, caller is the owner, player found, player is an
 * admin, player is not the owner. Each failed check sends its own message and stops.
 */
package me.kyle.plotz.commands;

import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotzOfflinePlayer;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;

public class PUnadmin implements PCommand {

	@Override
	public void run(Player p, String[] args) {

		if (Calculator.isOnPlot(p.getLocation())) {
			if (args.length > 1) {
				Plot plot = Calculator.getPlot(p.getLocation());
				if (plot.isOwner(p)) {
					PlotzOfflinePlayer op = PlotzOfflinePlayer.getOfflinePlayer(args[1]);
					if (op != null) {
						if (plot.isAdmin(op.getUniqueId())) {
							// An owner who is also listed as an admin cannot be removed this way;
							// that case gets the self message instead.
							if (!plot.getOwner().equals(op.getUniqueId())) {
								plot.removeAdmin(op.getUniqueId());
								plot.save();

								Cmd.m(p, Cmd.g("plot-unadmin-output").replace("%name%", op.getName()));
							} else {
								Cmd.m(p, Cmd.g("plot-unadmin-self"));
							}
						} else {
							Cmd.m(p, Cmd.g("plot-unadmin-not").replace("%name%", op.getName()));
						}
					} else {
						Cmd.m(p, Cmd.g("player-not-found").replace("%name%", args[1]));
					}
				} else {
					Cmd.m(p, Cmd.g("only-plot-owner"));
				}
			} else {
				Cmd.m(p, Cmd.g("plot-unadmin-usage"));
			}
		} else {
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-unadmin-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"unadmin"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return null;
	}
}
