/*
 * Stores each plot as its own serialized file at plots/<world>/<x>_<z>_<world>.ser, so saving or
 * deleting one plot touches one file and saveAll has nothing to do. update runs startup migrations
 * in order: it renames files containing ';', moves files that sit in the wrong world folder
 * (guarded by flatfileupdated.lck), then renames every file to the key read from its own Plot
 * (guarded by the flatfile2 LockFile). init or update must run before other methods, since both
 * set worldsFolder.
 */
package me.kyle.plotz.storage.types;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.obj.LockFile;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.Timer;
import me.kyle.plotz.storage.PlotStorage;

import org.apache.commons.lang.StringUtils;

public class FlatFileStorageType extends PlotStorage {

    private File worldsFolder;
    /**
     * Counters filled by check during update and read only for its log line.
     */
    private int moved;
    private int checked;

    private void updateWorldFolder() {
        worldsFolder = new File(Main.p.getDataFolder() + File.separator + "plots");
        if(!worldsFolder.exists()) {
            try {
                worldsFolder.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init() {
        updateWorldFolder();
    }

    @Override
    public void save(Plot plot) {
        // Folders are created on demand, so the first save in a world makes its folder.
        File fold = new File(worldsFolder + File.separator + plot.getWorld().getName());
        if(!fold.exists()) {
            fold.mkdirs();
        }
        File f = new File(fold, getKey(plot.getIdX(), plot.getIdZ(), plot.getWorld().getName()) + ".ser");
        try (FileOutputStream out = new FileOutputStream(f); ObjectOutputStream os = new ObjectOutputStream(out)) {
            os.writeObject(plot);
        } catch (Exception e) {
            Main.l.severe("Error while saving plot");
            try {
                Main.l.severe("ID: " + plot.getIdX() + ":" + plot.getIdZ() + " World: " + plot.getWorld().getName() + " File: " + f.toString());
            } catch (Exception e1) {
            }
            // The rethrow reaches callers such as DataManager.savePlot, which turns it into a
            // false result.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void delete(Plot plot) {
        File f = getFile(plot);
        // Missing files are ignored, so deleting a plot that was never saved does nothing.
        if(f.exists()) {
            f.delete();
        }
    }

    public File getFile(Plot plot) {
        return getFile(plot.getWorld().getName(), plot.getIdX(), plot.getIdZ());
    }

    public File getFile(String world, int x, int z) {
        File fold = new File(worldsFolder + File.separator + world);
        if(!fold.exists()) {
            fold.mkdirs();
        }
        // Passing world + ".ser" as the world argument puts the extension at the end of the key,
        // giving the same name save writes, e.g. 3_-2_world.ser.
        return new File(fold, getKey(x, z, world + ".ser"));
    }

    /**
     * Parses "x_z_world". Any count of parts other than three, or a non-numeric x or z, returns
     * null, so a world name containing "_" is never matched.
     */
    private File getFile(String name) {
        // Example: "5_7_world.ser" yields plots/world/5_7_world.ser, whatever folder the file came
        // from.
        name = name.replace(".ser", "");
        String[] s = name.split("_");
        if(s.length == 3 && s[0].matches("-?\\d+") && s[1].matches("-?\\d+")) {
            final String world = s[2];
            final int x = Integer.parseInt(s[0]);
            final int z = Integer.parseInt(s[1]);
            File fold = new File(worldsFolder + File.separator + world);
            if(!fold.exists()) {
                fold.mkdirs();
            }
            return new File(fold, getKey(x, z, world) + ".ser");
        }
        return null;
    }

    @Override
    public List<Plot> getAllPlots() {
        List<Plot> plots = new ArrayList<>();
        if(!worldsFolder.exists()) {
            worldsFolder.mkdirs();
            worldsFolder.mkdir();
        }
        // Only subfolders are read; cluster files lying directly in plots are skipped, and an
        // unreadable plot file is logged and left out rather than ending the load.
        for(File folder : worldsFolder.listFiles()) {
            if(folder.isDirectory()) {
                for(File f : folder.listFiles()) {
                    if(f.getName().endsWith(".ser")) {
                        try (FileInputStream in = new FileInputStream(f); ObjectInputStream os = new ObjectInputStream(in)) {
                            Plot p = (Plot) os.readObject();
                            plots.add(p);
                        } catch (Exception e) {
                            Main.l.severe("An error occured while loading plot: " + f.toString());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return plots;
    }

    @Override
    protected Plot getPlot(String world, int x, int z) {
        File file = getFile(world, x, z);
        // Null covers both a missing file and one that fails to deserialize.
        if(file.exists()) {
            try (FileInputStream in = new FileInputStream(file); ObjectInputStream os = new ObjectInputStream(in)) {
                return (Plot) os.readObject();
            } catch (Exception e) {
                Main.l.severe("An error occured while loading plot: " + file.toString());
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean isConnect() {
        return true;
    }

    @Override
    public void update() {
        //Ensure that none are named with ';'
        try {
            // worldsFolder is set here as well, so update can run before init, as DataManager
            // calls them.
            updateWorldFolder();
            for(File folder : worldsFolder.listFiles()) {
                // Old cluster files, plots/<world>.ser, lie beside the world folders.
                if(!folder.isDirectory()) continue;
                for(File f : folder.listFiles()) {
                    String name = f.getName();
                    if(name.endsWith(".ser") && name.contains(";")) {
                        // e.g. "3;-2;world.ser" becomes "3_-2_world.ser".
                        File target = new File(folder, StringUtils.replace(name, ";", "_"));
                        f.renameTo(target);
                    }
                }
            }
        } catch (Exception e) {
        }
        //Move plot files that are not in the folder their file name points to
        checked = 0;
        moved = 0;
        File lock = new File(Main.p.getDataFolder(), "flatfileupdated.lck");
        if(!lock.exists()) {
            Main.l.info("Checking for pre 2.2 misplaced plots this may take a bit...");
            Timer t = new Timer();
            check(worldsFolder);
            Main.l.info("Checked " + checked + " files and moved " + moved + " files in " + t.stop());
        }
        // The marker is created after the pass whatever it moved, so the move pass runs only while
        // the marker is absent.
        try {
            lock.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LockFile flat = new LockFile("flatfile2");
        if(!flat.isSet()) {
            Main.l.info("Updating file names...");
            int index = 0;
            int update = 0;
            for(File folder : worldsFolder.listFiles()) {
                if(!folder.isDirectory()) continue;
                File[] files = folder.listFiles();
                for(int i = 0; i < files.length; i++) {
                    File f = files[i];
                    index++;
                    String name = f.getName();
                    if(name.endsWith(".ser")) {
                        try {
                            Plot p;
                            try (FileInputStream in = new FileInputStream(f); ObjectInputStream os = new ObjectInputStream(in)) {
                                p = (Plot) os.readObject();
                            }
                            // The name is rebuilt from the deserialized plot's own coordinates and
                            // world, so a file named after a different key is corrected within its
                            // current folder.
                            File tar = new File(f.getParentFile(), getKey(p) + ".ser");
                            // update counts only renames that succeed; index counts every entry
                            // scanned, .ser or not.
                            if(f.renameTo(tar)) update++;
                        } catch (Exception e) {
                            Main.l.severe("Error while updating file " + name);
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Set after the loop regardless of per-file failures.
            flat.set();
            Main.l.info("Indexed " + index + " files, updated " + update + " files");
        }
    }

    /**
     * Walks the tree depth-first, counting every file in checked; a .ser name with '_' that parses
     * to a different path is moved there, e.g. plots/other/5_7_world.ser to
     * plots/world/5_7_world.ser.
     */
    private void check(File f) {
        if(f.isDirectory()) {
            for(File file : f.listFiles()) {
                check(file);
            }
        } else {
            checked++;
            if(f.getName().endsWith(".ser") && f.getName().contains("_")) {
                File to = getFile(f.getName());
                if(to != null && !f.equals(to)) {
                    try {
                        Files.move(f, to);
                        moved++;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void saveAll() {
        //Do nothing
    }
}
