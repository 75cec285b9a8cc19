/*
 * Wraps a Bukkit player to answer plot questions. Plot lists come from HomeUtils for the player's
 * current world. Limits are read from numbered permission nodes by scanning a fixed range and
 * keeping the highest number held. Permission checks go through the static hasPermission, which
 * defers to permissionsHandler when one is set and otherwise treats ops as having every
 * permission. getPlayer builds a new wrapper on each call, so nothing is kept between calls.
 */
package me.kyle.plotz.obj;

import java.util.List;
import java.util.UUID;

import me.kyle.plotz.api.eum.PermissionsHandler;
import me.kyle.plotz.util.HomeUtils;
import me.kyle.plotz.util.annotation.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@Permissions(permissions = "plotz.limit.<limit>: Set the amount of plots the user is able to claim")
public class PlotzPlayer {

    public static enum PlayerDirection {
        UP, DOWN, NORTH, EAST, SOUTH, WEST
    }

    /**
     * Indexed by the rounded yaw quarter in getDirection, so the order here fixes which yaw maps
     * to which direction.
     */
    private static final PlayerDirection[] axis = {
            PlayerDirection.NORTH,
            PlayerDirection.EAST,
            PlayerDirection.SOUTH,
            PlayerDirection.WEST
    };

    public static PermissionsHandler permissionsHandler;
    private Player player;

    private PlotzPlayer(Player p) {
        this.player = p;
    }


    public Player getPlayer() {
        return player;
    }

    public List<Plot> getPlots() {
        return HomeUtils.getPlotsByOwner(player.getUniqueId(), player.getWorld().getName());
    }

    public List<Plot> getSortedPlots() {
        return HomeUtils.getSortedPlotHomes(player.getUniqueId(), player.getWorld().getName());
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public int getAllowedPlayerLimit() {
        // Stays Integer.MAX_VALUE when no node from 0 to 100 is held, so holding no limit node
        // means no limit.
        int limit = Integer.MAX_VALUE;
        // Every number is checked and the last match kept, so the highest node held wins: holding
        // add.5 and add.20 gives 20.
        for (int i = 0; i <= 100; i++) {

            if (hasPermission(player, "plotz.command.add." + i)) {
                limit = i;
            }
        }
        return limit;
    }

    public int getDeniedPlayerLimit() {
        int limit = Integer.MAX_VALUE;
        for (int i = 0; i <= 100; i++) {

            if (hasPermission(player, "plotz.command.deny." + i)) {
                System.out.println(player.getName() + " has: " + limit);
                limit = i;
            }
        }
        return limit;
    }


    public PlayerDirection getDirection() {
        float pitch = player.getLocation().getPitch();
        // A pitch just past 75 degrees either way counts as looking straight down or up, before
        // yaw is considered.
        if (pitch > 75 && pitch < 91) return PlayerDirection.DOWN;
        if (pitch < -75 && pitch > -91) return PlayerDirection.UP;
        // Yaw divided by 90 and rounded gives a quarter turn, and masking with 3 folds negatives
        // into 0..3. For example, yaw 180 gives 2 (SOUTH), and yaw -90 gives -1, masked to 3
        // (WEST).
        return axis[(Math.round(player.getLocation().getYaw() / 90f) & 0x3)];
    }


    public int getPlotLimit() {
        int most = Integer.MAX_VALUE;
        // Scans 0 to 99 and calls player.hasPermission directly, so neither permissionsHandler nor
        // the op rule in hasPermission applies here.
        for (int i = 0; i < 100; i++) {
            if (player.hasPermission("plotz.limit." + i)) {
                most = i;
            }
        }
        return most;
    }

    public int getPlotCount() {
        return getPlots().size();
    }

    public boolean canClaimPlot() {
        // The comparison is strictly greater, so with a limit of 3 and 3 plots owned the player
        // cannot claim.
        if (getPlotLimit() > getPlotCount()) {
            return true;
        }
        return false;
    }

    public static PlotzPlayer getPlayer(Player p) {
        return new PlotzPlayer(p);
    }

    public static boolean hasPermission(Player player, String permission) {
        //if no permissions handler is provided..
        if (permissionsHandler == null) {
            //if the player is NOT an op...
            if (!player.isOp()) {
                //return the permission as normal based on the provided Player
                return player.hasPermission(permission);
            } else {
                //otherwise, return true
                return true;
            }

        } else {
            // When a handler is set it decides alone, and op status is not consulted.
            return permissionsHandler.playerHasPermission(player, permission);
        }
    }

    public static UUID getUUID(Player player) {
        // In offline mode callers get null instead of the player's id.
        if (Bukkit.getServer().getOnlineMode()) {
            return player.getUniqueId();
        }
        return null;
    }
}
