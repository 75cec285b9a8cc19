/*
 * Shows one player, through block changes sent only to that client, the generator's layout of the
 * chunk the player stands in. The constructor schedules the task every 20 ticks. Each run resends
 * the current chunk, and first restores the real blocks of the previous chunk when the player has
 * crossed into another one. Calling setRunning(false) makes the next run restore and cancel.
 */
package me.kyle.plotz.tasks;

import me.kyle.plotz.generator.GenHook;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotzworld.Main;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ShowGenTask extends BukkitRunnable {
	private Player p;
	private Chunk lastChunk;
	private boolean running;

	public ShowGenTask(Player p) {
		this.p = p;
		this.running = true;
		this.runTaskTimer(Main.p, 20, 20);
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void run() {
		if (!running) {
			// Restores the chunk last sent, even if the player has since moved on.
			if (lastChunk != null)
				restoreBlocks(lastChunk);
			cancel();
			return;
		}
		if (lastChunk == null) {
			this.lastChunk = p.getLocation().getChunk();
			sendBlocks(lastChunk);
		} else {
			Chunk k = p.getLocation().getChunk();
			if (k.getX() != lastChunk.getX() || k.getZ() != lastChunk.getZ()) {
				restoreBlocks(lastChunk);
				sendBlocks(k);
				lastChunk = k;
			} else {
				sendBlocks(k);
			}
		}
	}

	/**
	 * Resends the server's real type and data for each block below plot-height, which undoes
	 * sendBlocks for that chunk.
	 */
	private void restoreBlocks(Chunk c) {
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < PlotMap.getMap(p.getWorld()).getInt("plot-height"); y++)
				for (int z = 0; z < 16; z++) {
					Block b = c.getBlock(x, y, z);
					p.sendBlockChange(b.getLocation(), b.getType().getId(), b.getData());
				}
	}

	private void sendBlocks(Chunk c) {
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < PlotMap.getMap(p.getWorld()).getInt("plot-height"); y++)
				for (int z = 0; z < 16; z++) {
					Location l = c.getBlock(x, y, z).getLocation();
					int type = GenHook.getBlockAt(l);
					// Any non-zero generated id is sent as id 1 and zero stays 0, so the player
					// sees only filled versus empty.
					if (type != 0)
						type = 1;
					p.sendBlockChange(l, type, (byte) 1);
				}
	}
}
