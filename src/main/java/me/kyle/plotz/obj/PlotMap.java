/*
 * Keeps, per plot world, a registry of that world's plot settings and claimed plots. Each
 * constructed PlotMap registers itself in the shared static maps under the world name as given,
 * and static lookups such as getMap and isPlotWorld read that registry. Settings live in a
 * name-to-value map whose keys are lowercased by set and get, and the typed getters cast the
 * stored value. Plots live in a separate map keyed "idX:idZ". The string constants are setting
 * names meant for set and the getters.
 */
package me.kyle.plotz.obj;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import me.kyle.plotz.Main;
import me.kyle.plotz.util.ran.Dump;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.material.MaterialData;

public class PlotMap {

    public static final String PLOT_X_OFFSET = "plot-x-offset";
    public static final String PLOT_Z_OFFSET = "plot-z-offset";
    public static final String PLOT_WORLD_OFFSET = "plot-world-offset";

    public static final String PLOT_BIOME = "plot-biome";

    public static final String PLOT_X_SIZE = "plot-x-size";
    public static final String PLOT_Z_SIZE = "plot-z-size";
    public static final String PATH_SIZE = "path-size";

    public static final String PLOT_MATERIAL = "plot-material";
    public static final String PATH_MATERIAL = "path-material";
    public static final String PLOT_UNDER_MATERIAL = "plot-under-material";
    public static final String PLOT_FLOOR_MATERIAL = "plot-floor-material";
    public static final String PLOT_BORDER_MATERIAL = "plot-border-matherial";

    public static final String PLOT_HEIGHT = "plot-height";

    public static final String PLOT_SEARCH_BLOCKS = "plot-search-blocks";
    public static final String LINK_PLOTS = "link-plots";
    public static final String NAME_PLOTS = "name-plots";
    public static final String DISABLE_TNT = "disable-tnt";
    public static final String UNADD_PVP_ON_PLOTS = "unadd-pvp-on-plots";
    public static final String COMMANDS_ACROSS_PLOTS = "commands-across-plots";
    public static final String UNPLACEABLE_BLOCKS = "unplaceable-blocks";

    public static final String PLOT_HOME_OFFSET = "plot-home-offset";
    public static final String PLOT_SIGN_OFFSET = "plot-sign-offset";

    public static final String USE_ECON = "use-econ";
    public static final String AUCTION_TIME = "auction-time";
    public static final String FOR_SALE_WALL = "for-sale-wall";
    public static final String AUCTION_WALL = "auction-wall";
    public static final String SELL_TO_BANK = "sell-to-bank";
    public static final String DEFAULT_SELL_PRICE = "default-sell-price";

    /**
     * Shared by every instance and static helper, and keyed by the exact world name passed to the
     * constructor. getMap and isPlotWorld(World) therefore need matching case, while
     * isPlotWorld(String) does not.
     */
    public static ConcurrentMap<String, PlotMap> maps = new ConcurrentHashMap<>();
    public static String defaultPlotWorld;
    private final World world;
    private final String worldName;
    /**
     * Keyed "idX:idZ" as built by getPlotString, e.g. plot 3,-2 is "3:-2". Every lookup below
     * rebuilds that key, so any map given to setPlots must use the same form.
     */
    private Map<String, Plot> plots = new HashMap<>();
    /**
     * Setting values by lowercased name. The typed getters expect each stored object to be of the
     * boxed type they cast to.
     */
    private Map<String, Object> data = new HashMap<>();

    public PlotMap(String world) {
        // Registration happens before the world lookup, so a map is registered even when its world
        // is not loaded. A second PlotMap for the same name replaces the earlier one in maps.
        maps.put(world, this);
        // Null when the world is not loaded. The map still serves its settings and plots, but
        // getWorld then returns null.
        this.world = Bukkit.getWorld(world);
        this.worldName = world;
        if (this.world == null)
            Main.l.severe("Error getting world: " + world + " is it loaded?");
    }

    public World getWorld() {
        if (world == null) {
            Main.l.severe("Error while getting Bukkit world from string: " + worldName);
        }
        return world;
    }

    public String getWorldName() {
        return worldName;
    }


    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    /**
     * Lowercasing here matches get, so "Plot-Height" and "plot-height" name the same setting.
     * Setting a name again overwrites its value.
     */
    public void set(String name, Object value) {
        data.put(name.toLowerCase(), value);
    }


    public boolean getBoolean(String name) {
        // Unboxes the stored Boolean. A missing name throws from get, and a value of another type
        // throws ClassCastException.
        return (boolean) get(name.toLowerCase());
    }

    public int getInt(String name) {
        // An Integer is required, so a setting stored as a Long or Double throws
        // ClassCastException rather than being converted.
        return (int) get(name.toLowerCase());
    }

    public double getDouble(String name) {
        return (double) get(name.toLowerCase());
    }

    public long getLong(String name) {
        return (long) get(name.toLowerCase());
    }

    public String getString(String name) {
        return (String) get(name.toLowerCase());
    }

    @SuppressWarnings("deprecation")
    public MaterialData getMaterial(String name) {
        return (MaterialData) get(name.toLowerCase());
    }

    /**
     * The cast is unchecked, so the caller's expected type is only checked where the result is
     * used. An absent name, or one set to null, throws NullPointerException with the name in its
     * message, so callers get either a value or an exception, never null.
     */
    public <T> T get(String name) {
        T t = (T) data.get(name.toLowerCase());
        if (t == null) {
            throw new NullPointerException("Error while getting value: " + name + " from world: " + world.getName() + ", null");
        }
        return t;
    }

    /**
     * Returns the live map, so additions and removals made through it change this PlotMap's plots.
     */
    public Map<String, Plot> getPlots() {
        return plots;
    }


    public void setPlots(Map<String, Plot> plots) {
        this.plots = plots;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public boolean containsPlot(int idx, int idz) {
        return plots.containsKey(idx + ":" + idz);
    }

    public Plot getPlot(int idx, int idz) {
        return plots.get(idx + ":" + idz);
    }

    public void removePlot(Plot plot) {
        removePlot(plot.getIdX(), plot.getIdZ());
    }

    public void removePlot(int idx, int idz) {
        plots.remove(idx + ":" + idz);
    }

    public void addPlot(Plot plot) {
        // A plot with the same ids as one already stored replaces it.
        plots.put(getPlotString(plot), plot);
    }

    public boolean isPlotExistant(Plot plot) {
        return isPlotExistant(plot.getIdX(), plot.getIdZ());
    }

    public boolean isPlotExistant(int x, int z) {
        // Same as containsPlot, except that a key stored with a null value counts as absent here.
        if (getPlot(x, z) != null) {
            return true;
        }
        return false;
    }

    private String getPlotString(Plot plot) {
        return getPlotString(plot.getIdX(), plot.getIdZ());
    }

    private String getPlotString(int x, int z) {
        return x + ":" + z;
    }

    public static PlotMap getMap(String world) {
        // Exact-case lookup in the shared registry.
        PlotMap pm = maps.get(world);
        if (pm == null) {
            Main.l.severe("Error while getting PlotMap for " + world + " no such map!");
            // Logs the error and prints a dump, then returns null, so callers must handle a
            // missing map.
            Dump.printDump();
        }
        return pm;
    }

    public static PlotMap getMap(World world) {
        return getMap(world.getName());
    }

    public static boolean isPlotWorld(String world) {
        // Linear, case-insensitive scan, so "World" matches a map registered as "world". The World
        // overload below uses an exact-case key lookup instead.
        for (String s : maps.keySet()) {
            if (s.equalsIgnoreCase(world)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPlotWorld(World world) {
        if (world == null) {
            return false;
        }
        return maps.containsKey(world.getName());
    }

    /**
     * Returns the world name the map was made with, also when that world is not loaded, and an
     * empty string when the map is not registered.
     */
    public static String getNameByValue(PlotMap map) {
        for (Map.Entry<String, PlotMap> e : maps.entrySet()) {
            // Matches by reference, so only the very instance stored in maps is found.
            if (e.getValue() == map) {
                return e.getValue().getWorldName();
            }
        }
        return "";
    }

    public static Collection<PlotMap> getMaps() {
        // A live view of the concurrent registry's values, so it reflects maps added or replaced
        // later.
        return maps.values();
    }


}
