/*
 * Lists every block in the box spanned by two locations, inclusive on all sides. The corners are
 * first sorted on each axis into a true minimum and maximum.
 */
package me.kyle.plotz.util.ran;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;

public abstract class WorldUtils {

    public static List<Block> getBlocksBetween(Location min, Location max) {
        Location mn = getRealMin(min, max);
        Location mx = getRealMax(min, max);
        
        List<Block> blocks = new ArrayList<>();
        
        // Bounds are inclusive, so corners (0,0,0) and (1,1,1) give 2×2×2 = 8 blocks, ordered by
        // x, then y, with z changing fastest.
        for (int x = mn.getBlockX(); x <= mx.getBlockX(); x++) {
            for (int y = mn.getBlockY(); y <= mx.getBlockY(); y++) {
                for (int z = mn.getBlockZ(); z <= mx.getBlockZ(); z++) {
                    blocks.add(mn.getWorld().getBlockAt(x, y, z));
                }
            }
        }
        
        return blocks;
    }

    public static Location getRealMin(Location l1, Location l2) {
        int x = Math.min(l1.getBlockX(), l2.getBlockX());
        int y = Math.min(l1.getBlockY(), l2.getBlockY());
        int z = Math.min(l1.getBlockZ(), l2.getBlockZ());
        
        // The first location's world is used and the second's is ignored. getBlocksBetween looks
        // up every block in that world.
        return new Location(l1.getWorld(), x, y, z);
    }

    public static Location getRealMax(Location l1, Location l2) {
        int x = Math.max(l1.getBlockX(), l2.getBlockX());
        int y = Math.max(l1.getBlockY(), l2.getBlockY());
        int z = Math.max(l1.getBlockZ(), l2.getBlockZ());
        
        return new Location(l1.getWorld(), x, y, z);
    }
}
