/*
 * Clears a plot by collecting all of its blocks and passing them, with the plot's world, to a
 * Remover task scheduled to run once on the server thread.
 */
package me.kyle.plotz.util.plot.clear;

import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.tasks.Remover;

import org.bukkit.block.Block;

public class NormalClear implements PlotClear {

    @Override
    public void init() {
        // nothing to load
    }

    @Override
    public void clear(final Plot plot) {
        List<Block> blocks = plot.getAllBlocks();
        new Remover(blocks, plot.getWorld()).runTask(Main.p);
    }

    @Override
    public String getName() {
        return "Normal";
    }
}
