/*
 * Reads, writes and migrates values in the plugin's shared configuration and saves it to
 * config.yml in the data folder. setValue fires an update event, writes the value either at the
 * top level or inside a world's section or that section's econ subsection, and then saves. The
 * typed getters parse the section's string value. On failure they log the key, print a stack trace
 * and return a default, while getMaterial rethrows instead. updateConfigs rewrites each world's
 * single plot-offset into separate x and z offsets.
 */
package me.kyle.plotz.util.ran;

import java.io.File;
import java.io.IOException;

import me.kyle.plotz.Main;
import me.kyle.plotz.api.events.PlotConfigurationUpdateEvent;
import me.kyle.plotz.exception.ConfigLoadException;
import me.kyle.plotz.util.Calculator;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.material.MaterialData;

public class ConfigUtils {
    public static void setValue(String key, String value, String world) {
        FileConfiguration c = Main.c;
        PlotConfigurationUpdateEvent event = new PlotConfigurationUpdateEvent(key, value, world);
        // The event is fired before anything is written, and nothing from it is read back here.
        event.call();
        if (world != null) {
            // Within a world only existing keys can be changed, either directly or under econ, and
            // unknown ones throw. With a null world the key is set at the top level
            // unconditionally.
            ConfigurationSection cs = c.getConfigurationSection("worlds").getConfigurationSection(world);
            if (cs.contains(key)) {
                // Values are stored as strings, which is why the getters below read them back
                // through getString and parse them.
                cs.set(key, value); 
            } else {
                ConfigurationSection econ = cs.getConfigurationSection("econ");
                if (econ.contains(key)) {
                    econ.set(key, value);
                } else {
                    Main.l.severe("Error while updating config [String] key: " + key + " [String] value: " + value + " [String] world: " + world);
                    throw new NullPointerException("Could not find key " + key + " in Plotz config");
                }
            }
        } else {
            c.set(key, value);
        }
        // A failed save is logged and printed but not rethrown, so the in-memory value stays
        // changed even if the file does not.
        File f = new File(Main.p.getDataFolder(), "config.yml");
        try {
            c.save(f);
        } catch (Exception e) {
            Main.l.severe("Error while saving config.yml to" + f.toString() + " Reason -> updated config value [key = " + key + ", value = " + value + "]");
            e.printStackTrace();
        }
    }
    
    public static void updateConfigs() {
        FileConfiguration c = Main.c;
        if (!c.isConfigurationSection("worlds")) {
            return;
        }
        for (String s : c.getConfigurationSection("worlds").getKeys(false)) {
            ConfigurationSection world = c.getConfigurationSection("worlds." + s);
            // Example: plot-offset: 5 becomes plot-x-offset: 5 and plot-z-offset: 5, and the old
            // key is removed by setting it to null. The file is saved once for each world that is
            // migrated.
            if (world.contains("plot-offset")) {
                int offset = getInt(world, "plot-offset");
                world.set("plot-offset", null);
                world.set("plot-x-offset", offset);
                world.set("plot-z-offset", offset);
                try {
                    Main.c.save(new File(Main.p.getDataFolder(), "config.yml"));
                } catch (IOException e) {
                    Main.l.severe("Error while updating/saving config.yml");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If the value is missing or not a number, parseInt throws, the key is logged, a
     * ConfigLoadException stack trace is printed, and 0 is returned.
     */
    public static int getInt(ConfigurationSection cs, String path) {
        try {
            return Integer.parseInt(cs.getString(path));
        } catch (Exception e) {
            error(path);
        }
        try {
            throw new ConfigLoadException("Could not load material \"" + path + "\"");
        } catch (ConfigLoadException e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Boolean.parseBoolean does not throw. Null, or any text other than "true" in any case, yields
     * false, so the fallback path is reached only when the lookup itself fails.
     */
    public static boolean getBoolean(ConfigurationSection cs, String path) {
        try {
            return Boolean.parseBoolean(cs.getString(path));
        } catch (Exception e) {
            error(path);
        }
        try {
            throw new ConfigLoadException("Could not load material \"" + path + "\"");
        } catch (ConfigLoadException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing or non-numeric value returns 0 after the key is logged and the parse failure's
     * stack trace is printed.
     */
    public static double getDouble(ConfigurationSection cs, String path) {
        try {
            return Double.parseDouble(cs.getString(path));
        } catch (Exception e) {
            error(path);
            try {
                throw new ConfigLoadException("Could not load double \"" + path + "\"");
            } catch (ConfigLoadException e1) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Accepts "id", "name", "id:data" or "name:data". For example, "5:2" gives id 5 with data 2.
     * Any failure is logged, printed and rethrown as a ConfigLoadException.
     */
    public static MaterialData getMaterial(String s) throws ConfigLoadException {
        MaterialData data = null;

        try {
            if (s.contains(":")) {
                String[] split = s.split(":");
                int id = 0;
                byte d = 0;

                if (Calculator.isInt(split[0])) {
                    id = Calculator.parseInt(split[0]);
                } else {
                    // An unknown name makes getMaterial return null, so getId throws and control
                    // goes to the catch below.
                    id = Material.getMaterial(split[0]).getId();
                }
                if (split.length > 1) {
                    // The data part is narrowed to a byte, so values above 127 wrap around; for
                    // example, 200 becomes -56.
                    d = (byte) Calculator.parseInt(split[1]);
                }

                data = new MaterialData(id, d);
            } else {
                if (Calculator.isInt(s)) {
                    data = new MaterialData(Calculator.parseInt(s));
                } else {
                    data = new MaterialData(Material.getMaterial(s));
                }
            }
            return data;

        } catch (Exception e) {
            error(s);
            e.printStackTrace();
            throw new ConfigLoadException("Could not load material \"" + s + "\"");
        }
    }

    /**
     * Logs only the key, and callers print the details after it.
     */
    private static void error(String path) {
        Main.l.severe("Error while loading key: " + path + " from Plotz configuration, the error goes as follows...");
    }
}
