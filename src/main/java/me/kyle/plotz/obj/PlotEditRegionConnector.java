/*
 * Collects WorldEdit cuboid regions that cover a plot and, when the map links plots, every plot
 * reachable through same-owner neighbours, plus the strips and corners between them. getConnected
 * adds the start plot to connections, adds its own box, and then calls search. search recurses
 * depth-first over the four directions, using connections to visit each plot once, and adds a
 * corner box wherever a plot and its three corner neighbours share an owner. Both lists live on
 * the instance, so a second getConnected call appends to the first call's results.
 */
package me.kyle.plotz.obj;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.regions.CuboidRegion;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.eun.Direction;

import org.bukkit.Location;

public class PlotEditRegionConnector {
    private Plot p;
    private PlotMap map;

    /**
     * Grows with each visit and may hold boxes that overlap or repeat.
     */
    private List<CuboidRegion> regions = new ArrayList<CuboidRegion>();
    /**
     * Visited plots; each is added before recursion so search does not loop between neighbours.
     */
    private List<Plot> connections = new ArrayList<Plot>();

    public PlotEditRegionConnector(Plot plot) {
        this.p = plot;
        if (p == null) {
            throw new NullPointerException("Plot cannot be null");
        }
    }

    public List<CuboidRegion> getConnected() {
        // The map is looked up from the plot's world on each call and is used by search.
        map = PlotMap.getMap(p.getWorld());
        connections.add(p);
        
        int height = map.getWorld().getMaxHeight();
        // Stretches the box below the bottom-right corner and above the top-left corner by the
        // world's max height.
        Vector min = fromLocation(p.getBottomRight().subtract(0, height, 0));
        Vector max = fromLocation(p.getTopLeft().add(0, height, 0));
        regions.add(new CuboidRegion(min,max));
        
        // Without linking, the result holds only the plot's own box.
        if (map.getBoolean("link-plots")) {
            search(p);
        }
        
        return regions;
    }

    private Vector fromLocation(Location l) {
        return new Vector(l.getBlockX(), l.getBlockY(), l.getBlockZ());
    }

    /**
     * Recursion depth grows with the number of connected same-owner plots.
     */
    private void search(Plot plot) {
        int x = plot.getIdX();
        int z = plot.getIdZ();

        
        // add original plot max
        regions.add(new CuboidRegion(fromLocation(plot.getBottomLeft().add(0, map.getWorld().getMaxHeight(), 0)), fromLocation(plot.getTopRight()).subtract(0, map.getWorld().getMaxHeight(),0)));
        

        for (Direction d : Direction.values()) {
            Plot neighbour = plot.getByDirection(d);
            // A null or unowned neighbour never matches, so the search stops at map edges and at
            // free plots.
            if (sameOwner(plot, neighbour)) {
                if (!connections.contains(neighbour)) {
                    // connect them
                    Location min = plot.getBottomLeft();
                    Location max = neighbour.getTopRight();
                    // Spans from this plot's bottom-left to the neighbour's top-right, from y 0 up
                    // to the max height, covering the gap between them.
                    regions.add(new CuboidRegion(new Vector(min.getBlockX(), 0,min.getBlockZ()), new Vector(max.getBlockX(), max.getWorld().getMaxHeight(),max.getBlockZ())));
                    
                    connections.add(neighbour);
                    search(neighbour);
                }
            }
        }
        
        // check the corners
        {
            // north east
            {
                // Uses the same axes as getByDirection: north is z-1 and east is x+1.
                Plot north = map.getPlot(x, z - 1);
                Plot east = map.getPlot(x + 1, z);
                Plot northEast = map.getPlot(x + 1, z - 1);
                
                if (allSameOwner(plot, north, northEast, east)) {
                    // connect them so
                    Location max = plot.getBottomLeft();
                    Location min = northEast.getTopRight();
                    regions.add(new CuboidRegion(new Vector(min.getBlockX(), 0,min.getBlockZ()), new Vector(max.getBlockX(), max.getWorld().getMaxHeight(),max.getBlockZ())));
                   
                }
                
            }
            // south west
            {
                Plot south = map.getPlot(x, z + 1);
                Plot west = map.getPlot(x - 1, z);
                Plot southWest = map.getPlot(x - 1, z + 1);
                
                if (allSameOwner(plot, south, southWest, west)) {
                    // connect them so
                    Location max = plot.getTopRight();
                    Location min = southWest.getBottomLeft();
                    regions.add(new CuboidRegion(new Vector(min.getBlockX(), 0,min.getBlockZ()), new Vector(max.getBlockX(), max.getWorld().getMaxHeight(),max.getBlockZ())));
                }
                
            }
            // north west
            {
                Plot north = map.getPlot(x, z - 1);
                Plot west = map.getPlot(x - 1, z);
                Plot northWest = map.getPlot(x - 1, z - 1);
                
                if (allSameOwner(plot, north, northWest, west)) {
                    // connect them so
                    Location max = plot.getBottomRight();
                    Location min = northWest.getTopLeft();
                    regions.add(new CuboidRegion(new Vector(min.getBlockX(), 0,min.getBlockZ()), new Vector(max.getBlockX(), max.getWorld().getMaxHeight(),max.getBlockZ())));
                }
            }
            // south east
            {
                Plot south = map.getPlot(x, z + 1);
                Plot east = map.getPlot(x + 1, z);
                Plot southEast = map.getPlot(x + 1, z + 1);
                
                if (allSameOwner(plot, south, southEast, east)) {
                    // connect them so
                    Location max = plot.getTopLeft();
                    Location min = southEast.getBottomRight();
                    regions.add(new CuboidRegion(new Vector(min.getBlockX(), 0,min.getBlockZ()), new Vector(max.getBlockX(), max.getWorld().getMaxHeight(),max.getBlockZ())));
                }
            }
        }
        

    }

    /**
     * Unowned plots never match, not even two unowned plots.
     */
    private boolean sameOwner(Plot plot1, Plot plot2) {
        if ((plot1 != null) && (plot2 != null)) {
            if ((plot1.getOwner() != null) && (plot2.getOwner() != null)) {
                if (plot1.getOwner().equals(plot2.getOwner())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fails as soon as any other plot is null, unowned or has a different owner. An owned plot
     * with no others returns true.
     */
    private static boolean allSameOwner(Plot plot, Plot... others) {
        if ((plot != null) && (others != null)) {
            if (plot.getOwner() != null) {
                for (Plot p : others) {
                    // null check
                    if ((p == null) || (p.getOwner() == null)) {
                        return false;
                    }
                    if (!plot.getOwner().equals(p.getOwner())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

}
