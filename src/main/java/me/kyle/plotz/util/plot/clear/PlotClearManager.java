/*
 * Holds the active plot clearing strategy. load picks it by comparing the clear-type config value
 * with each strategy's name, ignoring case, and falls back to the normal clear.
 */
package me.kyle.plotz.util.plot.clear;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.Main;

public class PlotClearManager {

    /**
     * This shared fallback instance is a different object from the NormalClear created in load.
     */
    public static final PlotClear NORMAL = new NormalClear();

    public static List<PlotClear> clears;
    private static PlotClear clear;

    public static void load() {
        clears = new ArrayList<>();

        clears.add(new NormalClear());
        clears.add(new AsyncWorldEditClear());
        clears.add(new ChunkClear());

        String type = Main.c.getString("clear-type");

        for (PlotClear c : clears) {
            if (c.getName().equalsIgnoreCase(type)) {
                clear = c;
                // init runs after clear is assigned, so a strategy's init can replace the choice
                // through setClear, as the AsyncWorldEdit check does.
                c.init();
                break;
            }
        }

        if (clear == null) {
            Main.l.info("Plot clear type was not set or was not found, setting to NORMAL");
            clear = NORMAL;
        }
        Main.l.info("Plot clear type set to " + clear.getName());
    }

    public static void setClear(PlotClear pc) {
        clear = pc;
    }

    public static PlotClear getClear() {
        return clear;
    }
}
