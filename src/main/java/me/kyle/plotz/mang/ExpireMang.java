/*
 * Reads the plot cleaner settings from each plot map, and start() schedules one repeating
 * asynchronous PlotCleaner for every map whose cleaner is enabled.
 */
package me.kyle.plotz.mang;

import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.tasks.PlotCleaner;
import me.kyle.plotzworld.Main;

public class ExpireMang {

    /**
     * Set to true in start() if any enabled map resets on owner join, and never set back to false
     * in this class.
     */
    public static boolean anyResetOnJoin = false;

    /**
     * Returns false for a null map or a missing key.
     */
    public static boolean isEnabled(PlotMap map) {
        if (map != null) {
            String key = "cleanerenabled";
            if (map.containsKey(key)) {
                return (Boolean) map.get(key);
            }
            return false;
        }
        else
            return false;
    }

    /**
     * Like checkTime and resetOnJoin, this expects the key to be present with a value of the cast
     * type.
     */
    public static long defaultTime(PlotMap map) {
        return (Long) map.get("cleanerdefaultexpiretime");
    }

    public static long checkTime(PlotMap map) {
        return (Long) map.get("cleanerchecktime");
    }

    public static boolean resetOnJoin(PlotMap map) {
        return (Boolean) map.get("cleaner-reset-time-on-owner-join");
    }

    public static void start() {
        for (PlotMap map : PlotMap.maps.values()) {
            if (isEnabled(map)) {
                if (resetOnJoin(map)) {
                    anyResetOnJoin = true;
                }
                // At 50 ms per server tick, 60000 becomes 1200 ticks, used as both the first delay
                // and the period.
                long time = checkTime(map) / 50L;
                new PlotCleaner(map.getWorld(), time).runTaskTimerAsynchronously(Main.p, time, time);
            }
        }
    }

}
