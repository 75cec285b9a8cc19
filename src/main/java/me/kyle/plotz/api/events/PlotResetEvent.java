package me.kyle.plotz.api.events;

import me.kyle.plotz.obj.Plot;

import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Called when a plot is reset
 */
public class PlotResetEvent extends PlotEvent implements Cancellable {

    public enum ResetReason {
        PLOT_CLEANER, USER_COMMAND
    }

    private final ResetReason reason;
    private final Plot plot;
    private boolean canceled;

    /**
     * Reason and plot are fixed at construction; only the cancelled flag changes afterwards.
     */
    public PlotResetEvent(Plot plot, ResetReason reason) {
        this.plot = plot;
        this.reason = reason;
    }

    /**
     * A reason for the reset<br>
     * This is to inform us if the reset was done from the user with
     * /plot reset. Or by the plot cleaner
     *
     * @return The reason
     */
    public ResetReason getReason() {
        return reason;
    }

    /**
     * Get the plot
     *
     * @return The plot
     */
    public Plot getPlot() {
        return plot;
    }

    @Override
    public HandlerList getHandlers() {
        // Returns PlotEvent.hm, the list shared with every other plot event.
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
