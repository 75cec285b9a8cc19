/*
 * Collects the blocks of a plot over a height range. When the world's "link-plots" setting is on,
 * it also collects every plot joined to it through chains of same-owner neighbours, plus the path
 * strips and corner squares between them. getBlocks starts the walk. getConnectedPlots looks up
 * the eight surrounding plots by "x:z" id and links the strip to each same-owner edge neighbour.
 * It recurses into that neighbour through connectPlot and fills corners where three neighbours
 * share the owner. The lists are instance state and are not de-duplicated, so a block can appear
 * more than once, and a second getBlocks call adds to the same list.
 */
package me.kyle.plotz.util.plot;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public class PlotBlockMapper {

    /**
     * Grows with every link and addMiddle call and is returned by getBlocks itself.
     */
    private List<Block> blocks = new ArrayList<>();
    /**
     * Plots already expanded; this stops the recursion from going round forever between
     * neighbours.
     */
    private List<Plot> connections = new ArrayList<>();
    private Plot p;
    private PlotMap map;
    private int yMin;
    private int yMax;

    /**
     * Creates a new block mapper for the given plot, using the default height as the bounds for yMax and yMin.
     *
     * @param plot Plot to calculate and map blocks for
     */
    public PlotBlockMapper(Plot plot) {
        this.p = plot;
        this.map = PlotMap.getMap(p.getWorld());
        // Covers the full world height: y runs from 0 up to, but not including, the max height.
        this.yMin = 0;
        this.yMax = map.getWorld().getMaxHeight();
    }

    /**
     * Creates a new block mapper for the given plot, using yMin and yMax as the bounds for yMax and yMin.
     *
     * @param plot Plot to calculate and map blocks for
     */
    public PlotBlockMapper(Plot plot, int yMin, int yMax) {
        this.p = plot;
        this.map = PlotMap.getMap(p.getWorld());
        // yMin is inclusive and yMax exclusive; if yMin >= yMax, no blocks are collected.
        this.yMax = yMax;
        this.yMin = yMin;
    }

    public void getConnectedPlots(Plot p) {

        // Plots are keyed by "idX:idZ"; north is z - 1 and east is x + 1.
        Plot north = map.getPlots().get(p.getIdX() + ":" + (p.getIdZ() - 1));
        Plot east = map.getPlots().get((p.getIdX() + 1) + ":" + p.getIdZ());
        Plot south = map.getPlots().get(p.getIdX() + ":" + (p.getIdZ() + 1));
        Plot west = map.getPlots().get((p.getIdX() - 1) + ":" + p.getIdZ());

        Plot northEast = map.getPlots().get((p.getIdX() + 1) + ":" + (p.getIdZ() - 1));
        Plot southEast = map.getPlots().get((p.getIdX() + 1) + ":" + (p.getIdZ() + 1));
        Plot southWest = map.getPlots().get((p.getIdX() - 1) + ":" + (p.getIdZ() + 1));
        Plot northWest = map.getPlots().get((p.getIdX() - 1) + ":" + (p.getIdZ() - 1));

        // Path width plus its two edge blocks; it is used only for the north-east corner.
        int path = map.getInt("path-size") + 2;

        // Links the strip between the two plots, then expands the neighbour. The neighbour's own
        // search finds this plot again.
        if (sameOwner(p, north)) {
            Location min = p.getBottomRight().subtract(0, 0, 1);
            Location max = north.getTopLeft().add(0, 0, 1);
            link(min, max);
            connectPlot(north);
        }
        if (sameOwner(p, east)) {
            Location max = p.getBottomLeft().add(1, 0, 0);
            Location min = east.getTopRight().subtract(1, 0, 0);
            link(min, max);
            connectPlot(east);
        }
        if (sameOwner(p, south)) {
            Location max = south.getBottomLeft().subtract(0, 0, 1);
            Location min = p.getTopRight().add(0, 0, 1);
            link(min, max);
            connectPlot(south);
        }
        if (sameOwner(p, west)) {
            Location min = p.getBottomRight().subtract(1, 0, 0);
            Location max = west.getTopLeft().add(1, 0, 0);
            link(min, max);
            connectPlot(west);
        }



        // Here the square runs from p's bottom-left and the north-east plot's top-right, each
        // shifted path + 3 blocks on x; a path-size of 5 gives 10.
        if (sameOwner(p, north, northEast, east)) {
            Location max = p.getBottomLeft().add(path + 3, 0, 0);
            Location min = northEast.getTopRight().subtract(path + 3, 0, 0);
            addMiddle(min, max);
        }
        // The other corners pass plot corners straight to addMiddle, which does not sort them.
        if (sameOwner(p, south, southWest, west)) {
            addMiddle(west.getTopLeft(), south.getBottomRight());
        }
        if (sameOwner(p, north, northWest, west)) {
            addMiddle(northWest.getTopLeft(), p.getBottomRight());
        }
        if (sameOwner(p, south, southEast, east)) {
            addMiddle(p.getTopLeft(), southEast.getBottomRight());
        }
    }

    /**
     * Java picks this exact two-argument overload over the varargs one for single-neighbour
     * checks.
     */
    private boolean sameOwner(Plot plot1, Plot plot2) { //var ugly method, so many checks...
        if (plot1 == null || plot2 == null) return false;
        if (plot1.getOwner() == null || plot2.getOwner() == null) return false;
        return plot1.getOwner().equals(plot2.getOwner());
    }

    /**
     * Used for the corner checks; every plot given must exist, have an owner and match p1's owner.
     */
    private static boolean sameOwner(Plot p1, Plot... p2) {
        if (p1 == null || p2 == null || p1.getOwner() == null) return false;

        for (Plot p : p2) {
            if (p == null || p.getOwner() == null) return false;
            if (!p1.getOwner().equals(p.getOwner())) return false;
        }

        return true;
    }

    private void link(Location min, Location max) {
        int minx = Math.min(min.getBlockX(), max.getBlockX());
        int minz = Math.min(min.getBlockZ(), max.getBlockZ());
        int maxx = Math.max(min.getBlockX(), max.getBlockX());
        int maxz = Math.max(min.getBlockZ(), max.getBlockZ());
        // setY changes the passed Location objects. The bounds were already read and y comes from
        // yMin/yMax, so it does not change which blocks are collected.
        min.setY(0);
        max.setY(max.getWorld().getMaxHeight());
        World w = p.getWorld();
        // y stops before yMax, while x and z include both ends, so a strip one block wide on x
        // covers maxx - minx + 1 = 1 column.
        for (int y = yMin; y < yMax; y++) {
            for (int x = minx; x <= maxx; x++) {
                for (int z = minz; z <= maxz; z++) {
                    Location l = new Location(w, x, y, z);
                    blocks.add(l.getBlock());
                }
            }
        }
    }

    private void connectPlot(Plot p) {
        // Only the first visit adds the plot's own blocks and looks at its neighbours.
        if (!connections.contains(p)) {
            connections.add(p);
            link(p.getBottomRight(), p.getTopLeft());
            getConnectedPlots(p);
        }
    }

    /**
     * Expects min at or below max on both x and z; otherwise that loop runs zero times and nothing
     * is added.
     */
    public void addMiddle(Location min, Location max) {
        for (int y = yMin; y < yMax; y++)
            for (int x = min.getBlockX(); x <= max.getBlockX(); x++)
                for (int z = min.getBlockZ(); z <= max.getBlockZ(); z++)
                    blocks.add(min.getWorld().getBlockAt(x, y, z));
    }


    /**
     * Calculates and returns the blocks in a plot.
     *
     * @return list of blocks in a plot
     */
    public List<Block> getBlocks() {
        // The plot's own blocks always come first; linked areas are added only when the map's
        // "link-plots" flag is set.
        link(p.getBottomRight(), p.getTopLeft());
        if (map.getBoolean("link-plots")) getConnectedPlots(p);
        return blocks;
    }

}
