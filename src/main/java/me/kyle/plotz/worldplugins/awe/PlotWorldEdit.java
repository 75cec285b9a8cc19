/*
 * Forwards mask setting and removal unchanged to the WorldEdit integration class.
 */
package me.kyle.plotz.worldplugins.awe;

import me.kyle.plotz.worldplugins.we.WorldEdit;

import org.bukkit.entity.Player;

public class PlotWorldEdit {

	public static void setMask(Player p) {
		WorldEdit.setMask(p);
	}
	
	public static void removeMask(Player p) {
		WorldEdit.removeMask(p);
	}
}
