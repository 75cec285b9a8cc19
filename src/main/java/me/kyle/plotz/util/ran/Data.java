/*
 * Writes a diagnostic report to data.txt in the plugin data folder. The report holds the Java,
 * plugin and Bukkit versions, the loaded worlds, the installed plugins with their versions, and
 * each plot world's map data. It then copies changelog.txt into the same folder through
 * FileUtils.copy. Each stage has its own catch, so a failure is printed and later stages still
 * run.
 */
package me.kyle.plotz.util.ran;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import me.kyle.plotz.Main;
import me.kyle.plotz.obj.PlotMap;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;

public class Data {

    public static void gen() {
        // The file is deleted and recreated first, so each run starts from an empty report.
        File f = new File(Main.p.getDataFolder(), "data.txt");

        if (f.exists()) {
            f.delete();
        }

        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            StringBuilder worlds = new StringBuilder();
            for (World w : Bukkit.getWorlds()) {
                // Each name is followed by ", ", so the list ends with a trailing separator.
                worlds.append(w.getName() + ", ");
            }
            StringBuilder pworlds = new StringBuilder();
            for (PlotMap p : PlotMap.maps.values()) {
                // Each plot world gets one line, indented four spaces, listing the entries of its
                // data map.
                pworlds.append("    " + PlotMap.getNameByValue(p) + ": " + Arrays.toString(p.getData().entrySet().toArray()) + "\n");
            }

            StringBuilder sb = new StringBuilder();

            for (Plugin p : Bukkit.getPluginManager().getPlugins()) {
                sb.append(p.getName() + " (" + p.getDescription().getVersion() + "), ");
            }
            StringBuilder config = new StringBuilder();
            BufferedReader in = new BufferedReader(new FileReader(f));
            int c = -1;
            while ((c = in.read()) != -1) {
                config.append((char) c);
            }
            in.close();
            // FileWriter opened without append replaces whatever the file held.
            BufferedWriter w = new BufferedWriter(new FileWriter(f));
            w.write("Java version: " + System.getProperty("java.version") + "\n");
            w.write("Plugin version: " + Main.p.getDescription().getVersion() + "\n");
            w.write("Bukkit version: " + Bukkit.getBukkitVersion() + "\n");
            w.write("Loaded worlds: " + worlds.toString() + "\n");
            w.write("Plugins: " + sb.toString() + "\n");
            w.write("Plotz worlds: " + "\n" + pworlds.toString());
            w.flush();
            w.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The copy is attempted even if writing the report failed.
        try {
            FileUtils.copy("changelog.txt", new File(Main.p.getDataFolder(), "changelog.txt"), Main.p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
