package me.kyle.plotz.api;

import java.util.List;
import java.util.UUID;

import me.kyle.plotz.api.eum.PermissionsHandler;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.PlotzCommand;
import me.kyle.plotz.listener.PlayerNag;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.HomeUtils;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * @deprecated See: {@link me.kyle.plotz.api.Plotz}
 */
@Deprecated
public class PlotzAPI {
    /**
     * Gets the plot the player is standing on
     *
     * @param player The player
     * @return The plot, null if none
     */
    public static Plot getPlotByLocation(Player player) {
        // Every method here delegates exactly as its namesake in Plotz does; a change to one class
        // needs the same change in the other.
        return getPlotByLocation(player.getLocation());
    }

    /**
     * Gets the plot for a location
     *
     * @param location The location
     * @return The plot, null if none
     */
    public static Plot getPlotByLocation(Location location) {
        return Calculator.getPlot(location);
    }

    /**
     * Adds a command into the command handler
     *
     * @param aliases The command aliases
     * @param command The command
     */
    public static void addCommand(String[] aliases, PCommand command) {
        // Registers through PlotzCommand.registerCommand, the same call Plotz.addCommand makes.
        PlotzCommand.registerCommand(aliases, command);
    }

    /**
     * Removes a command from the command handler
     *
     * @param subcommand The subcommand name
     * @deprecated See {@link PlotzAPI#removeCommands(String)}
     */
    @Deprecated
    public static void removeCommand(String subcommand) {
        // Forwards unchanged to removeCommands, which is deprecated as well.
        removeCommands(subcommand);
    }

    /**
     * Removes a command from the command handler
     *
     * @param subcommand The subcommand name
     */
    @Deprecated
    public static void removeCommands(String subcommand) {
        PlotzCommand.removeCommands(subcommand);
    }

    /**
     * Get the plugin's version
     *
     * @return The version
     */
    public static double getPluginVersion() {
        // Returns PlayerNag's static values directly, so the numbers are whatever PlayerNag last
        // stored.
        return PlayerNag.pluginVersion;
    }

    /**
     * Get the latest version
     *
     * @return The latest version
     */
    public static double getLatestVersion() {
        return PlayerNag.latestVersion;
    }

    /**
     * Tests whether a player is on a plot
     *
     * @param p The player to be tested
     * @return boolean
     */
    public static boolean isOnPlot(Player p) {
        return isOnPlot(p.getLocation());
    }

    /**
     * Tests whether a location is on a plot
     *
     * @param l The location to be tested
     * @return boolean
     */
    public static boolean isOnPlot(Location l) {
        return Calculator.isOnPlot(l);
    }

    /**
     * Gets a language string for the message key
     *
     * @param key The key of the message
     * @return The language string
     * @see me.kyle.plotz.commands.utils.Cmd#g(String)
     */
    public static String getLangString(String key) {
        return Cmd.g(key);
    }

    /**
     * Gets the configured plugin prefix
     *
     * @return The prefix
     */
    public static String getPrefix() {
        return Cmd.prefix;
    }

    /**
     * Get all the plots of a player
     *
     * @param player The player UUID
     * @param world  The world name
     * @return The plots
     */
    public static List<Plot> getAllPlots(UUID player, String world) {
        // Limited to the given world; plots in other worlds are not included.
        return HomeUtils.getPlotsByOwner(player, world);
    }

    /**
     * Set a permissions handler
     *
     * @param handler The handler
     */
    public static void setPermissionsHandler(PermissionsHandler handler) {
        // Overwrites the shared static handler on PlotzPlayer, so it affects calls made through
        // either API class.
        PlotzPlayer.permissionsHandler = handler;
    }
}
