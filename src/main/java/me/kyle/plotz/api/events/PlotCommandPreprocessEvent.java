package me.kyle.plotz.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Called when a plot command is pre-processed
 */
public class PlotCommandPreprocessEvent extends PlotEvent implements Cancellable {
    public enum ResetReason {
        PLOT_CLEANER, USER_COMMAND
    }

    /**
     * Starts false until a listener calls setCancelled.
     */
    private boolean canceled;
    private final String command;
    private final Player player;
    private final String[] args;

    /**
     * Command, player and args are fixed here; only the cancelled flag can change afterwards.
     */
    public PlotCommandPreprocessEvent(String command, Player player, String[] args) {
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
        // Returns the stored array itself, so edits by one listener reach the next.
        return args;
    }

    @Override
    public HandlerList getHandlers() {
        // PlotEvent.hm, shared with every other plot event class.
        return hm;
    }

    public static HandlerList getHandlerList() {
        return hm;
    }

    public boolean isCancelled() {
        return canceled;
    }

    public void setCancelled(boolean cancel) {
        this.canceled = cancel;
    }
}
