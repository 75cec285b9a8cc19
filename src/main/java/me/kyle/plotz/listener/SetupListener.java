/*
 * Shows each tracked player a client-side outline of gold blocks around the plot they stand on,
 * and puts the real blocks back when they change plots, stop tracking or the plot configuration
 * changes. A static map from player to the remembered original blocks is shared by the static
 * methods and the event handlers, and having a key in it is what makes a player tracked. addPlayer
 * starts tracking and removePlayer restores the blocks and stops it. Only sendBlockChange is used,
 * so the world's real blocks are never altered.
 */
package me.kyle.plotz.listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kyle.plotz.api.events.PlotConfigurationUpdateEvent;
import me.kyle.plotz.api.events.PlotFromToEvent;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.util.Calculator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class SetupListener implements Listener {

    /**
     * A key being present means the player is tracked; the value holds the original blocks under
     * the outline now shown, and is empty when none is shown.
     */
    private static Map<Player, List<BlockData>> data = new HashMap<>();

    /**
     * Restores before removing, because once the entry is gone nothing records what the real
     * blocks were.
     */
    public static void removePlayer(Player p) {
        removeBlocks(p);
        data.remove(p);
    }

    /**
     * Either branch puts an entry in the map, so the player counts as tracked even when off a
     * plot.
     */
    public static void addPlayer(Player p) {
        if (Calculator.isOnPlot(p.getLocation())) {
            setBlocks(p, Calculator.getPlot(p.getLocation()));
        } else {
            data.put(p, new ArrayList<BlockData>());
        }
    }

    public static boolean isTracking(Player p) {
        return data.containsKey(p);
    }

    /**
     * Drops the entry without sending any restoring block changes, since the player is leaving.
     */
    @EventHandler
    public void onPlayerLogout(PlayerQuitEvent e) {
        if (data.containsKey(e.getPlayer())) {
            data.remove(e.getPlayer());
        }
    }

    @EventHandler
    public void onPlotFromTo(PlotFromToEvent e) {
        // Untracked players are ignored; for tracked ones the old outline is always cleared first.
        if (data.containsKey(e.getPlayer())) {
            removeBlocks(e.getPlayer());
            // A null destination means the player left plot land, so only the clearing happens.
            if (e.getPlotTo() != null) {
                setBlocks(e.getPlayer(), e.getPlotTo());
            }
        }
    }

    @EventHandler
    public void onPlotConfigurationUpdateEvent(PlotConfigurationUpdateEvent e) {
        // Every tracked player is redrawn, because the update may move plot corners.
        for (Player p : data.keySet()) {
            removeBlocks(p);
            // Players not on a plot keep an empty list and stay tracked.
            if (Calculator.isOnPlot(p.getLocation())) {
                setBlocks(p, Calculator.getPlot(p.getLocation()));
            }
        }
    }

    /**
     * Sends each remembered block's original material id and data back to the client, then leaves
     * an empty list so the player is still tracked.
     */
    public static void removeBlocks(Player p) {
        for (BlockData d : data.get(p)) {
            if (p != null) {
                p.sendBlockChange(d.getLocation(), d.getMaterial().getId(), d.getData());
            }
        }
        data.put(p, new ArrayList<BlockData>());
    }

    /**
     * Walks the four edges tl→tr→br→bl→tl, collecting the originals into a new list that replaces
     * the old one without restoring it, which is why the handlers call removeBlocks first.
     */
    @SuppressWarnings("deprecation")
    public static void setBlocks(Player p, Plot plot) {
        Location tl = plot.getTopLeft();
        Location tr = plot.getTopRight();
        Location bl = plot.getBottomLeft();
        Location br = plot.getBottomRight();

        List<BlockData> dat = new ArrayList<>();
        setBetween(tl, tr, dat, p);
        setBetween(tr, br, dat, p);
        setBetween(br, bl, dat, p);
        setBetween(bl, tl, dat, p);

        data.put(p, dat);
    }

    /*
     * Shows the player gold blocks along the edge between l1 and l2,
     * remembering the real blocks so they can be restored later
     */
    private static void setBetween(Location l1, Location l2, List<BlockData> blocks, Player p) {
        // Taking min and max lets an edge be passed in either direction; y comes from l1 alone.
        int x = Math.min(l1.getBlockX(), l2.getBlockX());
        int y = l1.getBlockY();
        int z = Math.min(l1.getBlockZ(), l2.getBlockZ());
        int tx = Math.max(l1.getBlockX(), l2.getBlockX());
        int tz = Math.max(l1.getBlockZ(), l2.getBlockZ());
        int goldId = Material.GOLD_BLOCK.getId();
        // The upper end is exclusive: for l1 (0,64,0) and l2 (10,64,0), x runs 0 through 9 at z 0,
        // giving ten blocks, and the z loop does nothing.
        while (x != tx) {
            Location l = l1.getWorld().getBlockAt(x, y, z).getLocation();
            BlockData dat = new BlockData(l);
            blocks.add(dat);
            p.sendBlockChange(l, goldId, (byte) 0);
            x++;
        }
        // This runs with x already at tx, so a z-direction edge is drawn along the larger x.
        while (z != tz) {
            Location l = l1.getWorld().getBlockAt(x, y, z).getLocation();
            BlockData dat = new BlockData(l);
            blocks.add(dat);
            p.sendBlockChange(l, goldId, (byte) 0);
            z++;
        }
    }

    /**
     * Holds a snapshot of the block's type and data taken when it is constructed, used later to
     * undo the gold change.
     */
    private static class BlockData {
        private Location location;
        private Material material;
        private byte data;

        @SuppressWarnings("deprecation")
        public BlockData(Location l) {
            material = l.getBlock().getType();
            data = l.getBlock().getData();
            location = l;
        }

        public Material getMaterial() {
            return material;
        }

        public byte getData() {
            return data;
        }

        public Location getLocation() {
            return location;
        }
    }

}
