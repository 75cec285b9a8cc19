/*
 * Teleports a named player off the plot the caller stands on, to the plot's home location. The
 * caller must be a plot admin or hold plotz.command.kick.other. Players holding the bypass
 * permission declared on the class cannot be kicked, and each failure path replies with its own
 * message and stops.
 */
package me.kyle.plotz.commands;

import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.annotation.Permissions;

import org.bukkit.entity.Player;

@Command(modifier=Command.Modifier.OTHERPERMISSION,usage="/plot kick <player name>")
@Permissions(permissions="plotz.command.kick.bypass: Makes a player unable to be kicked from a plot")
public class PKick implements PCommand {
	@Override
	public void run(Player p, String[] args) {
		if (Calculator.isOnPlot(p.getLocation())) {
			Plot plot = Calculator.getPlot(p.getLocation());
			if (!plot.isAdmin(p) && !PlotzPlayer.hasPermission(p, "plotz.command.kick.other")) {
				Cmd.m(p, Cmd.g("only-plot-owner"));
				return;
			} else {
				// args[0] holds the subcommand word, so the target name must be in args[1].
				if (args.length > 1) {
					String target = args[1];
					Player t = null;
					List<Player> players = plot.getPlayersOnPlot();
					// Only players currently on this plot are searched; names match
					// case-insensitively and the search stops at the first hit.
					for (Player player : players) {
						if (player.getName().equalsIgnoreCase(target)) {
							t = player;
							break;
						}
					}
					if (t != null) {
						if (PlotzPlayer.hasPermission(t, "plotz.command.kick.bypass")) {
							Cmd.m(p, Cmd.g("plot-kick-cannot"));
							return;
						} else {
							// The teleport runs before either message, so both sides are told only
							// after the target has moved.
							t.teleport(plot.getHomeLocationNonOffset());
							Cmd.m(t, Cmd.g("plot-kick-output-target").replace("%name%", p.getName()));
							Cmd.m(p, Cmd.g("plot-kick-output").replace("%name%", t.getName()));
						}
					} else {
						Cmd.m(p, Cmd.g("player-not-found").replace("%name%", target));
						return;
					}
				} else {
					Cmd.m(p, Cmd.g("plot-kick-usage"));
					return;
				}
			}
		} else {
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-kick-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "kick", "k" };
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return null;
	}

}
