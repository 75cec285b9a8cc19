/** Stand-in for Bukkit's BlockPistonExtendEvent: the blocks a piston pushes. */
package org.bukkit.event.block;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.HandlerList;

public class BlockPistonExtendEvent extends BlockPistonEvent {
	private static final HandlerList handlers = new HandlerList();
	private final List<Block> blocks;

	public BlockPistonExtendEvent(Block block, List<Block> blocks, BlockFace direction) {
		super(block, direction);
		this.blocks = blocks;
	}

	public List<Block> getBlocks() {
		return new ArrayList<>(blocks);
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
