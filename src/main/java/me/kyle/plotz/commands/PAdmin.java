/*
 * Handles the admin subcommand, which adds another player to a plot's admin list for a configured
 * fee. It follows the same path as the add command: the checks run in order, the money is taken
 * before the change, the region is refreshed and then the plot is saved. If saving fails, the fee
 * is refunded. Unlike add, there is no cap on how many admins a plot may have.
 */
package me.kyle.plotz.commands;

import java.util.List;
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

import org.bukkit.entity.Player;

@Command(modifier = Command.Modifier.OTHERPERMISSION, usage = "/plot admin <player name>")
public class PAdmin implements PCommand {

    /**
     * The target is looked up by the name in args[1]; with fewer than two arguments the usage
     * message is sent instead.
     */
    public void run(final Player p, final String[] args) {
        final PlotMap map = PlotMap.getMap(p.getWorld());

        if (Calculator.isOnPlot(p.getLocation())) {
            final Plot plot = Calculator.getPlot(p.getLocation());

            // Only the owner may grant admin, stricter than add, which also accepts plot admins;
            // anyone else needs plotz.command.admin.other.
            if (plot.isOwner(p) || PlotzPlayer.hasPermission(p, "plotz.command.admin.other")) {
                if (args.length > 1) {
                    final PlotzOfflinePlayer target = PlotzOfflinePlayer.getOfflinePlayer(args[1]);

                    // Naming yourself or a player already on the admin list both give
                    // plot-admin-already-allowed, and no money is taken.
                    if (!plot.getAdmins().contains(target.getUniqueId()) && !target.getUniqueId().equals(p.getUniqueId())) {
                        double price = map.getDouble("admin-price");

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

                        // setAdmins receives the extended list, so the plot holds the new admin
                        // before updateRegion and save run.
                        final List<UUID> ids = plot.getAdmins();
                        ids.add(target.getUniqueId());
                        plot.setAdmins(ids);
                        plot.updateRegion();

                        // On a failed save only the fee is refunded and an error shown; the
                        // success message is skipped.
                        if (!plot.save()) {
                            Cmd.add(p.getUniqueId(), price, map);
                            Cmd.m(p, Cmd.g("error-occured"));
                            return;
                        }

                        Cmd.m(p, Cmd.g("plot-admin-output").replaceAll("%name%", target.getName()));
                    } else {
                        Cmd.m(p, Cmd.g("plot-admin-already-allowed").replaceAll("%name%", target.getName()));
                    }
                } else {
                    Cmd.m(p, Cmd.g("plot-admin-usage"));
                }
            } else {
                Cmd.m(p, Cmd.g("only-plot-owner"));
            }
        } else {
            Cmd.m(p, Cmd.g("not-on-plot"));
        }
    }

    public String getInfo() {
        return Cmd.g("plot-admin-info");
    }

    public String[] getCommandLabels() {
        return new String[]{"admin"};
    }

    /**
     * No tab completions are offered; null is returned.
     */
    public List<String> getTabCompletions(final String[] args) {
        return null;
    }
}
