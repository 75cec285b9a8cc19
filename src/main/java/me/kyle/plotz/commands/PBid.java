/*
 * Handles the bid subcommand, which transfers a plot marked for sale to the sender for the amount
 * of its top bid. The sender pays through Cmd.withdraw, then the plot's owner and sale state are
 * reset and saved. The payment is then handed to the previous owner. The economy must be enabled;
 * otherwise only econ-disabled is sent.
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

public class PBid implements PCommand {

    /**
     * Only the plot under the sender's feet is considered; standing off a plot gives not-on-plot.
     */
    public void run(Player p, String[] args) {
        PlotMap map = PlotMap.getMap(p.getWorld());
        if (Calculator.isOnPlot(p.getLocation())) {
            Plot plot = Calculator.getPlot(p.getLocation());
            // Only plots marked for sale with a top bid can be bought; otherwise the sell-not
            // message names the plot id.
            if (plot.isForSale() && plot.getMaxBid() != null) {
                if (map.getBoolean("use-econ")) {
                    // The price is read from the top bid, so whoever runs the command pays that
                    // amount.
                    double price = plot.getMaxBid().getAmount();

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

                    // The seller is read before setOwner replaces the owner, so the payment can
                    // still reach them.
                    UUID seller = plot.getOwner();
                    plot.setOwner(p.getUniqueId());
                    // Clearing the sale flag and setting SaleType.NONE means a later bid on this
                    // plot gets the plot-sell-not message.
                    plot.setForSale(false);
                    plot.setSaleType(SaleType.NONE);
                    plot.addWalkWays();
                    plot.updateLinkedPlots();
                    plot.updateRegion();

                    // Saved through DataManager.savePlot directly; a false result refunds the
                    // price and shows an error, else the previous owner is paid.
                    if (!DataManager.savePlot(plot)) {
                        Cmd.add(p.getUniqueId(), price, map);
                        Cmd.m(p, Cmd.g("error-occured"));
                        return;
                    }
                    Cmd.add(seller, price, map);

                    Cmd.m(p, Cmd.g("plot-sell-output").replaceAll("%x%", plot.getIdX() + "").replaceAll("%z%", plot.getIdZ() + "").replaceAll("%amount%", price + ""));
                } else {
                    Cmd.m(p, Cmd.g("econ-disabled"));
                }
            } else {
                Cmd.m(p, Cmd.g("plot-sell-not").replaceAll("%x%", plot.getIdX() + "").replaceAll("%z%", plot.getIdZ() + ""));
            }
        } else {
            Cmd.m(p, Cmd.g("not-on-plot"));
        }
    }

    /**
     * The info text is an empty string rather than a language entry.
     */
    public String getInfo() {
        return "";
    }

    public String[] getCommandLabels() {
        return new String[]{"bid"};
    }

    /**
     * run never reads past the plot lookup into args, and no completions are offered.
     */
    public List<String> getTabCompletions(String[] args) {
        return new ArrayList<>();
    }
}
