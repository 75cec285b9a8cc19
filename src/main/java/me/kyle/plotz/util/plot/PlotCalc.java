package me.kyle.plotz.util.plot;

import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Creates plot locations from given values
 */
public class PlotCalc {

    /**
     * Calculates a plot's bottom right block position.
     * @param p Plot to get bottom right block from.
     * @return bottom right Location of plot.
     */
    public static Location bottomRight(Plot p) {
        return bottomRight(p.getIdX(), p.getIdZ(), p.getWorld());
    }
     /**
     * Get's a bottom right location from an ID and world rather than a plot instance.
     * @param x X id of plot.
     * @param z Z id of plot.
     * @param w World of plot.
     * @return bottom right location from an x, z id, and world, rather than a Plot instance.
     */
    public static Location bottomRight(int x, int z, World w) {
        // Plot ids sit on a grid whose pitch per axis is plot size plus path-size plus two,
        // shifted by the world's offsets, with corners at y = plot-height - 1. Example with
        // plot-x-size 32, path-size 5 and offset 0: id 2 spans x 79 to 110 and id 3 starts at 118,
        // leaving a 7-block gap. Negative ids follow the same formula.
        PlotMap map = PlotMap.getMap(w);
        int xoff = PlotCalc.getXOff(map);
        int zoff = PlotCalc.getZOff(map);
        // Right corners take the low x edge (+1), left corners the high x edge (+plot size);
        // bottom is low z, top is high z.
        int xx = (map.getInt("plot-x-size") * x) + ((map.getInt("path-size")+2) * x) + 1 + xoff;
        int zz = (map.getInt("plot-z-size") * z) + ((map.getInt("path-size")+2) * z) + 1 + zoff;
        return new Location(w, xx, map.getInt("plot-height") - 1, zz);
    }

    /**
     * Calculates a plot's bottom left block position
     * @param p Plot to get bottom left block from.
     * @return bottom left Location of plot.
     */
    public static Location bottomLeft(Plot p) {
        return bottomLeft(p.getIdX(), p.getIdZ(), p.getWorld());
    }
    /**
     * Get's a bottom left location from an ID and world rather than a plot instance.
     * @param x X id of plot.
     * @param z Z id of plot.
     * @param w World of plot.
     * @return bottom left location from an x, z id, and world, rather than a Plot instance.
     */
    public static Location bottomLeft(int x, int z, World w) {
        PlotMap map = PlotMap.getMap(w);
        int xoff = PlotCalc.getXOff(map);
        int zoff = PlotCalc.getZOff(map);
        int xx = (map.getInt("plot-x-size") * x) + ((map.getInt("path-size")+2) * x) + map.getInt("plot-x-size") + xoff;
        int zz = (map.getInt("plot-z-size") * z) + ((map.getInt("path-size")+2) * z) + 1 + zoff;
        return new Location(w, xx, map.getInt("plot-height") - 1, zz);
    }

    /**
     * Calculates a plot's top left block position.
     * @param p Plot to get top left block from.
     * @return top left Location of plot.
     */
    public static Location topLeft(Plot p) {
        return topLeft(p.getIdX(), p.getIdZ(), p.getWorld());
    }
    /**
     * Get's a top left location from an ID and world rather than a plot instance.
     * @param x X id of plot.
     * @param z Z id of plot.
     * @param w World of plot.
     * @return top left location from an x, z id, and world, rather than a Plot instance.
     */
    public static Location topLeft(int x, int z, World w) {
        PlotMap map = PlotMap.getMap(w);
        int xoff = PlotCalc.getXOff(map);
        int zoff = PlotCalc.getZOff(map);
        int xx = (map.getInt("plot-x-size") * x) + ((map.getInt("path-size")+2) * x) + map.getInt("plot-x-size") + xoff;
        int zz = (map.getInt("plot-z-size") * z) + ((map.getInt("path-size")+2) * z) + map.getInt("plot-z-size") + zoff;
        return new Location(w, xx, map.getInt("plot-height") - 1, zz);
    }

    /**
     * Calculates a plot's top right block position.
     * @param p Plot to get top right block from.
     * @return top right Location of plot.
     */
    public static Location topRight(Plot p) {
        return topRight(p.getIdX(), p.getIdZ(), p.getWorld());
    }
    /**
     * Get's a top right location from an ID and world rather than a plot instance.
     * @param x X id of plot.
     * @param z Z id of plot.
     * @param w World of plot.
     * @return top right location from an x, z id, and world, rather than a Plot instance.
     */
    public static Location topRight(int x, int z, World w) {
        PlotMap map = PlotMap.getMap(w);
        int xoff = PlotCalc.getXOff(map);
        int zoff = PlotCalc.getZOff(map);
        int xx = (map.getInt("plot-x-size") * x) + ((map.getInt("path-size")+2) * x) + 1 + xoff;
        int zz = (map.getInt("plot-z-size") * z) + ((map.getInt("path-size")+2) * z) + map.getInt("plot-z-size") + zoff;
        return new Location(w, xx, map.getInt("plot-height") - 1, zz);
    }

    /**
     * Offsets are in blocks and shift every plot of the world alike.
     */
    private static int getXOff(PlotMap map) {
        return map.getInt("plot-x-offset");
    }

    private static int getZOff(PlotMap map) {
        return map.getInt("plot-z-offset");
    }

}
