/*
 * Handles the auto subcommand, which finds a plot id with no plot in the map and claims it for the
 * sender. The search runs as an asynchronous task. Once a free id is found, the claim is scheduled
 * back on the main thread, where the fee is taken and a PlotClaimEvent is fired. The plot is then
 * saved and the player teleported to its home. A cancelled event or a failed save after the
 * withdrawal refunds the fee.
 */
package me.kyle.plotz.commands;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.api.events.PlotClaimEvent;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.exception.NotEnoughMoneyException;
import me.kyle.plotz.exception.TransactionException;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.HomeUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@Command(modifier = Command.Modifier.NOWORLD)
public class PAuto implements PCommand {
    public void run(final Player p, final String[] args) {
        final PlotMap map;
        // Players outside a plot world search the world given by PlotMap.defaultPlotWorld.
        if (PlotMap.isPlotWorld(p.getWorld())) {
            map = PlotMap.getMap(p.getWorld());
        } else {
            map = PlotMap.getMap(PlotMap.defaultPlotWorld);
        }
        // The claim limit is checked first, counting the plots in the world searched, so players
        // at their limit get too-many-plots without any search.
        if (PlotzPlayer.getPlayer(p).getPlotLimit() > HomeUtils.getPlotsByOwner(p.getUniqueId(), map.getWorldName()).size()) {
            final double price = map.getDouble("claim-price");

            // This balance check only avoids a pointless search; the real withdrawal happens later
            // on the main thread, where the balance may have changed.
            if (map.getBoolean("use-econ") && Cmd.getBalance(p.getUniqueId()) < price) {
                Cmd.m(p, Cmd.g("not-enough-money").replaceAll("%x%", price + ""));
                return;
            }

            Cmd.m(p, Cmd.g("plot-auto-searching"));
            // The start time is taken here, so the reported time covers both the search and the
            // wait for the main-thread task.
            final long startTime = System.currentTimeMillis();
            Bukkit.getScheduler().runTaskAsynchronously(Main.p, new Runnable() {
                public void run() {
                    // plot-search-blocks bounds the side of the searched square; with a value of 1
                    // or less the loop never runs, nothing is claimed and no further message is
                    // sent.
                    int grow = map.getInt("plot-search-blocks");

                    // Each pass covers the square of ids from (1,1) to (rows,rows), so smaller
                    // squares are checked again. With rows 2 the order is (1,1), (1,2), (2,1),
                    // (2,2). Only positive x and z ids are tried.
                    for (int rows = 1; rows < grow; rows++) {
                        for (int x = 1; x <= rows; x++) {
                            for (int z = 1; z <= rows; z++) {
                                if (search(x, z)) return;
                            }
                        }
                    }
                }

                // Returns true on the first id with no plot in the map, which stops the outer
                // loops. The claim is only scheduled here, so the search ends before the claim is
                // made.
                public boolean search(final int x, final int z) {
                    if (!map.containsPlot(x, z)) {
                        // Claiming has to happen on the main thread
                        Bukkit.getScheduler().runTask(Main.p, new Runnable() {
                            public void run() {
                                Plot plot = Calculator.getPlotByLocationId(map.getWorld().getName(), x, z);

                                // Another claim may have taken the id since the search; then the
                                // search runs again.
                                if (plot != null && !plot.isClaimable()) {
                                    // The retry re-enters the whole command, so the limit check,
                                    // the balance check and the searching message all run again.
                                    PAuto.this.run(p, args);
                                    return;
                                }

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

                                // A new plot is built only after payment, so a failed withdrawal
                                // leaves nothing created.
                                if (plot == null) {
                                    plot = new Plot(map.getWorld(), x, z, p.getUniqueId());
                                }

                                PlotClaimEvent event = new PlotClaimEvent(p, plot);

                                event.call();

                                // A cancelled claim gets its fee back without any message.
                                if (event.isCancelled()) {
                                    Cmd.add(p.getUniqueId(), price, map);
                                    return;
                                }

                                plot.setOwner(p.getUniqueId());
                                plot.setHomeNumber(HomeUtils.getNextHome(p.getUniqueId(), map.getWorld().getName()));
                                plot.updateRegion();
                                plot.updateLinkedPlots();

                                if (!plot.save()) {
                                    Cmd.add(p.getUniqueId(), price, map);
                                    Cmd.m(p, Cmd.g("error-occured"));
                                    return;
                                }

                                // The sign update and the teleport happen only after a successful
                                // save.
                                plot.updateSign();

                                p.teleport(plot.getHomeLocation());

                                long time = System.currentTimeMillis() - startTime;

                                final DecimalFormat dm = new DecimalFormat();
                                dm.setMaximumFractionDigits(3);
                                // Elapsed milliseconds are shown as seconds with at most three
                                // decimals: 1234 ms becomes 1.234.
                                Cmd.m(p, Cmd.g("plot-auto-found").replaceAll("%amount%", price + "").replaceAll("%x%", plot.getIdX() + "").replaceAll("%z%", plot.getIdZ() + "").replaceAll("%time%", dm.format(time * 0.001) + ""));
                            }
                        });

                        return true;
                    }

                    return false;
                }
            });
        } else {
            Cmd.m(p, Cmd.g("too-many-plots"));
        }
    }

    /**
     * An empty list is returned, so no completions are offered.
     */
    public List<String> getTabCompletions(String[] args) {
        return new ArrayList<>();
    }

    public String getInfo() {
        return Cmd.g("plot-auto-info");
    }

    public String[] getCommandLabels() {
        return new String[]{"auto"};
    }
}
