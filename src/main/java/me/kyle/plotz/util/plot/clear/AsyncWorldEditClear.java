/*
 * Clears a plot by comparing each of its blocks with the block id the generator expects at that
 * spot and writing only the mismatched ones through a WorldEdit edit session. init checks that the
 * AsyncWorldEdit and WorldEdit plugins are loaded, and if either is missing it switches the
 * manager's active strategy to the normal clear. Any failure while clearing is rethrown as an
 * unchecked exception that names the plot.
 */
package me.kyle.plotz.util.plot.clear;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.bukkit.BukkitWorld;

import me.kyle.plotz.Main;
import me.kyle.plotz.generator.GenHook;
import me.kyle.plotz.obj.Plot;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;

public class AsyncWorldEditClear implements PlotClear {

    @Override
    public void init() {
        // AsyncWorldEdit is checked first, so when both plugins are missing only the first message
        // is logged.
        if (Bukkit.getPluginManager().getPlugin("AsyncWorldEdit") == null) {
            Main.l.severe("Clear type set to AsyncWorldEdit but AsyncWorldEdit is not loaded, setting clear type to NORMAL");
            PlotClearManager.setClear(PlotClearManager.NORMAL);
        } else if (Bukkit.getPluginManager().getPlugin("WorldEdit") == null) {
            Main.l.severe("Clear type set to WorldEdit but WorldEdit is not loaded, setting clear type to NORMAL");
            PlotClearManager.setClear(PlotClearManager.NORMAL);
        }
    }

    @Override
    public void clear(final Plot plot) {
        try {
            // Integer.MAX_VALUE is the block change limit, so no realistic plot size reaches it.
            EditSession session = WorldEdit.getInstance().getEditSessionFactory()
                    .getEditSession(new BukkitWorld(plot.getWorld()), Integer.MAX_VALUE);

            for (Block b : plot.getAllBlocks()) {
                Vector v = new Vector(b.getLocation().getBlockX(), b.getLocation().getBlockY(), b.getLocation().getBlockZ());
                int id = GenHook.getBlockAt(b.getLocation());
                // Blocks that already match are skipped, so only changed blocks reach the session.
                // Only numeric ids are compared, and each new block is created from the id alone.
                if (b.getType().getId() != id) {
                    session.setBlock(v, new BaseBlock(id));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not clear plot " + plot + " with AsyncWorldEdit", e);
        }
    }

    @Override
    public String getName() {
        return "AsyncWorldEdit";
    }
}
