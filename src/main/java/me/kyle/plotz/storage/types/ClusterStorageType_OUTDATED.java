/*
 * Reads the legacy layout of one serialized plot HashMap per world in plots/<world>.ser and
 * converts it to the flat-file backend. DataManager calls update first, which copies every plot
 * into a new FlatFileStorageType, installs that object as DataManager.storage and rewrites
 * storage-type in config.yml, so this object is not used once startup finishes. Single-plot saves
 * and deletes do nothing here; only saveAll writes, rewriting each world's whole file.
 */
package me.kyle.plotz.storage.types;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.storage.DataManager;
import me.kyle.plotz.storage.PlotStorage;
import me.kyle.plotz.util.ran.ConfigUtils;

public class ClusterStorageType_OUTDATED extends PlotStorage {

    @Override
    public void init() {
        File storageDir = new File(Main.p.getDataFolder(), "plots");
        if(!storageDir.exists()) {
            storageDir.mkdirs();
        }
    }

    /**
     * Worlds that are not loaded are logged and skipped, so their existing file is not rewritten.
     */
    private void save() {
        for (PlotMap p : PlotMap.maps.values()) {
            if (p.getWorld() == null) {
                Main.l.severe("[Save] [Cluster] Could not get world PlotMap: " + PlotMap.getNameByValue(p) + ", make sure the world is loaded and is in your configuration!");
                continue;
            }

            File f = new File(new File(Main.p.getDataFolder(), "plots"), p.getWorld().getName() + ".ser");
            try (FileOutputStream out = new FileOutputStream(f); ObjectOutputStream os = new ObjectOutputStream(out)) {
                os.writeObject(p.getPlots());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void save(Plot plot) {
        //Do nothing
    }

    @Override
    public void delete(Plot plot) {
        //Do nothing
    }

    @Override
    public List<Plot> getAllPlots() {
        List<Plot> plots = new ArrayList<>();
        // Files are matched to worlds by stripping a trailing ".ser"; a file whose base name is
        // not a plot world is ignored, and a file that fails to read is logged and skipped without
        // stopping the rest.
        for(File f : new File(Main.p.getDataFolder(), "plots").listFiles()) {
            if(!f.isDirectory()) {
                String name = f.getName().replaceAll("\\.ser$", "");
                if(PlotMap.isPlotWorld(name)) {
                    try (FileInputStream in = new FileInputStream(f); ObjectInputStream os = new ObjectInputStream(in)) {
                        HashMap<String, Plot> p = (HashMap<String, Plot>) os.readObject();
                        plots.addAll(p.values());
                    } catch (Exception e) {
                        Main.l.severe(" [Cluster] Error while loading plots for world: " + name);
                        e.printStackTrace();
                    }
                }
            }
        }
        return plots;
    }

    @Override
    protected Plot getPlot(String world, int x, int z) {
        return null;
    }

    @Override
    public boolean isConnect() {
        return true;
    }

    @Override
    public void update() {
        // init first so the plots folder exists before it is listed.
        init();
        Main.l.severe("Cluster storage type was removed in 2.2 due to instability, converting storage type to FlatFile...");
        PlotStorage flatFile = DataManager.storage = new FlatFileStorageType();
        Main.l.info("Storage type set to: " + "FlatFile");
        flatFile.update();
        Main.l.info("Converting plots, this may take a bit...");
        int count = 0;
        List<Plot> allPlots = getAllPlots();
        for(Plot p : allPlots) {
            flatFile.save(p);
            count++;
            // Progress is logged every 3000 plots: with 7000 plots, at 3000 and 6000, then the
            // total line below.
            if(count % 3000 == 0) {
                Main.l.info("Converted " + count + "/" + allPlots.size() + " plots");
            }
        }
        Main.l.info("Updated " + count + " plots");
        Main.l.info("You can now remove the following files or keep them incase you ever need them again: ");
        Main.l.info("-------------------------------------------------------");
        // The old files are only listed here; nothing deletes them.
        for(File file : new File(Main.p.getDataFolder(), "plots").listFiles()) {
            if(!file.isDirectory() && file.getName().endsWith(".ser")) {
                Main.l.info(file.getAbsolutePath());
            }
        }
        Main.l.info("-------------------------------------------------------");
        Main.l.info("Seting storage-type to FlatFile in config.yml...");
        ConfigUtils.setValue("storage-type", "FlatFile", null);
    }

    @Override
    public void saveAll() {
        save();
    }
}
