/*
 * Declares a listener type with no event handlers or members.
 */
package me.kyle.plotz.listener;

import org.bukkit.event.Listener;

public class PlotLoader implements Listener {

}
