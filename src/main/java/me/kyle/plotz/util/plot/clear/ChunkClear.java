/*
 * Clears a plot by sorting its two corners into minimum and maximum x and z and handing that
 * rectangle to a ChunkClearTask, which is scheduled to repeat. init has nothing to prepare.
 */
package me.kyle.plotz.util.plot.clear;

import me.kyle.plotz.Main;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.tasks.ChunkClearTask;

import org.bukkit.Location;
import org.bukkit.World;

public class ChunkClear implements PlotClear {
    @Override
    public void init() {
    }

    @Override
    public void clear(final Plot plot) {
        World world = plot.getWorld();

        Location min = plot.getBottomRight();
        Location max = plot.getTopLeft();

        // Either named corner may hold the smaller coordinate, so sorting on each axis makes their
        // order irrelevant.
        int minx = Math.min(min.getBlockX(), max.getBlockX());
        int minz = Math.min(min.getBlockZ(), max.getBlockZ());

        int maxx = Math.max(min.getBlockX(), max.getBlockX());
        int maxz = Math.max(min.getBlockZ(), max.getBlockZ());

        // The task starts with no delay and then repeats every 20 server ticks.
        new ChunkClearTask(world, minx, minz, maxx, maxz, 120).runTaskTimer(Main.p, 0, 20);
    }

    @Override
    public String getName() {
        return "ChunkClear";
    }
}
