package me.kyle.plotz.api.events;

import me.kyle.plotz.Main;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class PlotEvent extends Event {
    /**
     * One static list shared by every subclass; each getHandlers and getHandlerList returns it.
     */
    protected static HandlerList hm = new HandlerList();

    /**
     * Calls the event
     */
    public void call() {
        // Bukkit runs listeners before callEvent returns, so the cancelled state is readable right
        // after.
        Main.p.getServer().getPluginManager().callEvent(this);
    }

    /**
     * Get the handler list of the event
     *
     * @return The handler list
     */
    public abstract HandlerList getHandlers();
}
