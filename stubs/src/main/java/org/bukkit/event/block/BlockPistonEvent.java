/** Stand-in for Bukkit's BlockPistonEvent: a piston moving the way it faces. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

public abstract class BlockPistonEvent extends BlockEvent implements Cancellable {
	private final BlockFace direction;
	private boolean cancel;

	public BlockPistonEvent(Block block, BlockFace direction) {
		super(block);
		this.direction = direction;
	}

	public BlockFace getDirection() {
		return direction;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
