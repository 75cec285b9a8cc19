/*
 * Sets each listed block back to the material that GenHook reports for its location, writing only
 * blocks whose current type differs, then drops its reference to the list.
 */
package me.kyle.plotz.tasks;

import java.util.List;

import me.kyle.plotz.generator.GenHook;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

public class Remover extends BukkitRunnable {
	private List<Block> blocks;

	public Remover(List<Block> blocks, World w) {
		this.blocks = blocks;
	}

	public void run() {
		for (Block b : blocks) {
			Material m = Material.getMaterial(GenHook.getBlockAt(b.getLocation()));
			setBlock(b, m);
		}
		blocks = null;
	}

	private void setBlock(Block b, Material m) {
		if (b.getType() != m)
			b.setType(m);
	}
}
