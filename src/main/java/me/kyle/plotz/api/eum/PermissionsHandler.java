package me.kyle.plotz.api.eum;

import org.bukkit.entity.Player;

/**
 * Interface if the server has a different permissions handler than the Bukkit default one
 */
public interface PermissionsHandler {

    /**
     * Return true when the player holds the permission; installed through
     * Plotz.setPermissionsHandler.
     */
    boolean playerHasPermission(Player player, String permission);

}
