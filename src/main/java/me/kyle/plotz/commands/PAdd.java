/*
 * Handles the add subcommand, which lets a player standing on a plot give another player access to
 * it for a configured fee. The sender must be a plot admin or hold plotz.command.add.other. The
 * add is refused once the plot's allowed list reaches the sender's limit. The fee is withdrawn
 * before the allowed list changes, so a failed save after that point hands the money back through
 * Cmd.add.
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

@Command(modifier = Command.Modifier.OTHERPERMISSION, usage = "/plot add <player name>")
@Permissions(permissions = "plotz.command.add.<limit>: Limit the amount of players a user can add to a plot (1-100)")
public class PAdd implements PCommand {

    /**
     * Each failed check ends with a single message to the sender. The checks run in this order: on
     * a plot, may manage it, name given, under the limit, and target neither already allowed nor
     * the sender.
     */
    public void run(final Player p, String[] args) {
        final PlotMap map = PlotMap.getMap(p.getWorld());

        if (Calculator.isOnPlot(p.getLocation())) {
            final Plot plot = Calculator.getPlot(p.getLocation());

            if (plot.isAdmin(p) || PlotzPlayer.hasPermission(p, "plotz.command.add.other")) {
                if (args.length > 1) {
                    // The limit comes from the sender, not the plot owner, so a player acting
                    // through the other permission is bounded by their own limit.
                    final int limit = PlotzPlayer.getPlayer(p).getAllowedPlayerLimit();

                    // Example: with a limit of 3 and 3 players already allowed this test fails,
                    // and plot-add-limit is sent with %max% set to 3.
                    if (limit > plot.getAllowed().size()) {
                        final PlotzOfflinePlayer target = PlotzOfflinePlayer.getOfflinePlayer(args[1]);

                        // A sender who names themselves gets the already-allowed message, the same
                        // as a target who is already on the list, and no money is taken.
                        if (!plot.getAllowed().contains(target.getUniqueId()) && !target.getUniqueId().equals(p.getUniqueId())) {
                            double price = map.getDouble("add-price");

                            try {
                                Cmd.withdraw(p.getUniqueId(), price, map);
                            } catch (NotEnoughMoneyException e) {
                                Cmd.m(p, Cmd.g("not-enough-money").replace("%x%", price + ""));
                                return;
                            } catch (TransactionException e) {
                                Main.l.severe("An error occured while withdrawing " + price + " from " + p.getName());
                                Cmd.m(p, Cmd.g("error-occured"));
                                return;
                            }

                            // The region is refreshed right after the list changes, so it includes
                            // the new member before the plot is saved.
                            plot.getAllowed().add(target.getUniqueId());
                            plot.updateRegion();

                            // If saving fails, the target is taken off again, the price is paid
                            // back and no success message is sent.
                            if (!plot.save()) {
                                plot.getAllowed().remove(target.getUniqueId());
                                plot.updateRegion();
                                Cmd.add(p.getUniqueId(), price, map);
                                Cmd.m(p, Cmd.g("error-occured"));
                                return;
                            }

                            Cmd.m(p, Cmd.g("plot-add-output").replace("%name%", target.getName()));
                        } else {
                            Cmd.m(p, Cmd.g("plot-add-already-allowed").replace("%name%", target.getName()));
                        }
                    } else {
                        Cmd.m(p, Cmd.g("plot-add-limit").replace("%max%", limit + ""));
                    }
                } else {
                    Cmd.m(p, Cmd.g("plot-add-usage"));
                }
            } else {
                Cmd.m(p, Cmd.g("only-plot-owner"));
            }
        } else {
            Cmd.m(p, Cmd.g("not-on-plot"));
        }
    }

    public String getInfo() {
        return Cmd.g("plot-add-info");
    }

    public String[] getCommandLabels() {
        return new String[]{"add", "a"};
    }

    /**
     * Returns null rather than an empty list, unlike the auto and bid commands.
     */
    public List<String> getTabCompletions(String[] args) {
        return null;
    }
}
