/*
 * Decides whether a block lies in the area a plot's owner may build on. That area grows across
 * paths to touch neighbouring plots with the same owner. isOnPlot builds x/z rectangles, ignoring
 * height, from the plot's bottom-left corner to each same-owner edge neighbour. It adds the
 * diagonal plot when all plots around a corner share the owner, and accepts the location if any
 * rectangle holds it.
 */
package me.kyle.plotz.util.plot;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.obj.Plot;

import org.bukkit.Location;

/**
 * Describes the block needed to check to see if a plot can be build on.
 */
public class BuildRegion {

    /**
     * Inclusive bounds: mx/mz are the smaller block coordinates and tx/tz the larger ones.
     */
    private int mx;
    private int mz;
    private int tx;
    private int tz;

    /**
     * List of directions to change a Plot to (adds values to that plot)
     */
    public static enum Dir {
        /**
         * THIS offsets by (0,0), so the plot's own rectangle is added when sameOwner accepts it.
         */
        THIS(0, 0), NORTH(0, -1), SOUTH(0, 1), EAST(1, 0), WEST(-1, 0);
        private int mx;
        private int mz;

        Dir(int mx, int mz) {
            this.mx = mx;
            this.mz = mz;
        }

        public Plot mod(Plot p) {
            return p.add(mx, mz);
        }
    }

    /**
     * The first two offsets are the edge neighbours and the third is the diagonal; SOUTH_EAST
     * checks (1,0), (0,1) and (1,1).
     */
    public static enum OtherDir {
        SOUTH_EAST(1, 0, 0, 1, 1, 1),
        SOUTH_WEST(0, 1, -1, 0, -1, 1),
        NORTH_WEST(-1, 0, 0, -1, -1, -1),
        NORTH_EAST(1, 0, 0, -1, 1, -1);

        private int mx1;
        private int mz1;
        private int mx2;
        private int mz2;
        private int mx3;
        private int mz3;

        OtherDir(int mx1, int mz1, int mx2, int mz2, int mx3, int mz3) {
            this.mx1 = mx1;
            this.mz1 = mz1;
            this.mx2 = mx2;
            this.mz2 = mz2;
            this.mx3 = mx3;
            this.mz3 = mz3;
        }

        public boolean has(Plot p) {
            return sameOwner(p, p.add(mx1, mz1), p.add(mx2, mz2), p.add(mx3, mz3));
        }

        public Location getModLoc(Plot p) {
            // The corner rectangle reaches the diagonal plot's bottom-left block.
            return p.add(mx3, mz3).getBottomLeft();
        }
    }

    /**
     * Corners are put in order here, so callers may pass them either way round.
     */
    private BuildRegion(Location min, Location max) {
        this.mx = Math.min(min.getBlockX(), max.getBlockX());
        this.mz = Math.min(min.getBlockZ(), max.getBlockZ());
        this.tx = Math.max(min.getBlockX(), max.getBlockX());
        this.tz = Math.max(min.getBlockZ(), max.getBlockZ());
    }

    public boolean canBuild(Location l) {
        int x = l.getBlockX();
        int z = l.getBlockZ();
        // Both ends are inclusive, so a block on the edge of a rectangle counts as inside.
        if (x >= mx && x <= tx) {
            if (z >= mz && z <= tz) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "(" + mx + "," + mz + "), (" + tx + ", " + tz + ")";
    }

    public static boolean isOnPlot(Plot p, Location l) {
        List<BuildRegion> regions = new ArrayList<BuildRegion>();
        for (Dir d : Dir.values()) {
            Plot pd = d.mod(p);
            if (sameOwner(p, pd)) {
                // Spans from this plot's bottom-left to the neighbour's top-right, covering the
                // path between them.
                BuildRegion region = new BuildRegion(p.getBottomLeft(), pd.getTopRight());
                regions.add(region);
            }
        }
        for (OtherDir d : OtherDir.values()) {
            if (d.has(p)) {
                BuildRegion region = new BuildRegion(p.getBottomLeft(), d.getModLoc(p));
                regions.add(region);
            }
        }

        for (BuildRegion r : regions) {
            if (r.canBuild(l)) return true;
        }
        return false;
    }

    private static boolean sameOwner(Plot p, Plot... others) {
        // A plot with no owner matches nothing, so it gets no regions and isOnPlot returns false.
        if (p == null || p.getOwner() == null) return false;

        for (Plot plot : others) {
            if (plot == null || plot.getOwner() == null) return false;
            if (!p.getOwner().equals(plot.getOwner())) return false;
        }

        return true;
    }

}
