package me.kyle.plotz.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Called when a plot command is post processed
 */
public class PlotCommandPostprocessEvent extends PlotEvent {
    public enum ResetReason {
        PLOT_CLEANER, USER_COMMAND
    }

    private final String command;
    private final Player player;
    private final String[] args;

    /**
     * Not cancellable, so listeners can only observe the command after it has run.
     */
    public PlotCommandPostprocessEvent(String command, Player player, String[] args) {
        this.command = command;
        this.player = player;
        this.args = args;
    }

    /**
     * The executed command
     *
     * @return The command
     */
    public String getCommand() {
        return command;
    }

    /**
     * The player who ran the command
     *
     * @return The player
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * The arguments of the sub command
     *
     * @return The arguments
     */
    public String[] getArgs() {
        // Returns the stored array itself, so a listener's changes are seen by every later
        // listener.
        return args;
    }

    @Override
    public HandlerList getHandlers() {
        // Same list as every other PlotEvent subclass, inherited from PlotEvent.hm.
        return hm;
    }

    public static HandlerList getHandlerList() {
        return hm;
    }
}
