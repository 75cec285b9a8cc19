/*
 * Picks the plot storage backend from the storage-type config value, connects it and fills the
 * in-memory plot maps, then routes single-plot saves, deletes and loads through it. The chosen
 * backend sits in the static storage field, so loadPlots must succeed before any other method here
 * is called. Saves and deletes update the in-memory PlotMap first and the backend second.
 */
package me.kyle.plotz.storage;

import me.kyle.plotz.Main;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.Timer;
import me.kyle.plotz.storage.types.ClusterStorageType_OUTDATED;
import me.kyle.plotz.storage.types.FlatFileStorageType;
import me.kyle.plotz.storage.types.MongoDatabaseStorageType;
import me.kyle.plotz.storage.types.SQLStorageType;
import me.kyle.plotz.util.Calculator;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class DataManager {

    public static PlotStorage storage;
    /**
     * When set, startup loads only the plots that online players stand in, one per player, instead
     * of every stored plot.
     */
    public static boolean loadOnNeed;

    public static boolean loadPlots() {
        String store = null;
        String type = Main.c.getString("storage-type");
        // Matching is case-insensitive and two pairs of aliases share a backend: "mongo" and
        // "mongodb", "flat" and "flatfile"; any other value leaves storage unset and the method
        // returns false.
        switch(type.toLowerCase()) {
            case "cluster":
                storage = new ClusterStorageType_OUTDATED();
                store = "cluster";
                break;
            case "mongo":
                storage = new MongoDatabaseStorageType();
                store = "mongodb";
                break;
            case "mongodb":
                storage = new MongoDatabaseStorageType();
                store = "mongodb";
                break;
            case "mysql":
                storage = new SQLStorageType();
                store = "mysql";
                break;
            case "flat":
                storage = new FlatFileStorageType();
                store = "flatfile";
                break;
            case "flatfile":
                storage = new FlatFileStorageType();
                store = "flatfile";
                break;
            default:
                break;
        }
        Main.l.info("Storage type set to: " + store);
        if(storage == null) {
            Main.l.info("Could not find a storage type named " + type + " disabling plugin...");
            return false;
        }
        // update runs before init because the cluster backend's update replaces
        // DataManager.storage with a flat-file backend; the static field is read again, so the
        // following init, isConnect and loadPlots calls reach that replacement.
        storage.update();
        storage.init();
        if(storage.isConnect() == false) {
            Main.l.info("Error connecting to storage type: " + type + " disabling plugin...");
            return false;
        } else {
            Main.l.info("Loading plots...");
            Timer t = new Timer();
            if(loadOnNeed) {
                for(Player p : Bukkit.getOnlinePlayers()) {
                    Plot plot = Calculator.getPlot(p.getLocation());
                    if(plot != null) {
                        storage.loadPlot(plot.getWorld().getName(), plot.getIdX(), plot.getIdZ());
                    }
                }
            } else {
                storage.loadPlots();
            }
            Main.l.info("Loaded " + getLoadedPlots() + " plots in " + t.stop());
            return true;
        }
    }

    /**
     * Counts plots across every loaded PlotMap; the startup log uses it, so under loadOnNeed it
     * shows only the plots found under players.
     */
    public static int getLoadedPlots() {
        int plots = 0;
        for(PlotMap map : PlotMap.maps.values()) {
            plots += map.getPlots().size();
        }
        return plots;
    }

    /**
     * The plot enters its map before the backend write, so when that write throws (the flat-file
     * backend rethrows as a RuntimeException) the method returns false after addPlot has already
     * run.
     */
    public static boolean savePlot(Plot plot) {
        try {
            plot.getMap().addPlot(plot);
            storage.save(plot);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void removePlot(Plot plot) {
        try {
            plot.getMap().removePlot(plot);
            storage.delete(plot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveAll() {
        try {
            storage.saveAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean loadPlot(Plot plot) {
        return loadPlot(plot.getWorld().getName(), plot.getIdX(), plot.getIdZ());
    }

    public static boolean loadPlot(String world, int x, int z) {
        return storage.loadPlot(world, x, z);
    }

}
