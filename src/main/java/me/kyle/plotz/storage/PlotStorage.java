/*
 * Base for plot backends: subclasses read and write single plots, and the shared methods here
 * place loaded plots into the in-memory world maps.
 */
package me.kyle.plotz.storage;

import java.util.List;

import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;

public abstract class PlotStorage {

    public abstract void init();

    public abstract void save(Plot plot);

    public abstract void delete(Plot plot);

    public abstract List<Plot> getAllPlots();

    protected abstract Plot getPlot(String world, int x, int z);

    public abstract boolean isConnect();

    public abstract void update();

    public abstract void saveAll();

    public void loadPlots() {
        for(Plot plot : getAllPlots()) {
            addPlotToWorld(plot);
        }
    }

    /**
     * Returns false when the backend has no such plot; a found plot is marked seen before it is
     * placed.
     */
    public boolean loadPlot(String world, int x, int z) {
        Plot plot = getPlot(world, x, z);
        if(plot == null) return false;
        plot.bumpLastSeen();
        addPlotToWorld(plot);
        return true;
    }

    public String getKey(Plot plot) {
        return getKey(plot.getIdX(), plot.getIdZ(), plot.getWorld().getName());
    }

    /**
     * Keys look like "3_-2_world" for x=3, z=-2.
     */
    public String getKey(int x, int z, String world) {
        return String.valueOf(x) + "_" + String.valueOf(z) + "_" + world;
    }

    /**
     * Map keys use "x:z", e.g. "3:-2"; plots whose world is not a plot world are dropped.
     */
    public static void addPlotToWorld(Plot p) {
        if (PlotMap.isPlotWorld(p.getWorld())) {
            PlotMap.getMap(p.getWorld()).getPlots().put(p.getIdX() + ":" + p.getIdZ(), p);
        }
    }

}
