/** Stand-in for Bukkit's BlockFromToEvent: liquid flowing (or an egg teleporting) from a block to another. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockFromToEvent extends BlockEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final Block to;
	private boolean cancel;

	public BlockFromToEvent(Block block, Block toBlock) {
		super(block);
		this.to = toBlock;
	}

	public Block getToBlock() {
		return to;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
