/** Stand-in for Bukkit's BlockPlaceEvent: the block is already placed; cancelled, it is put back. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private final BlockState replacedState;
	private final Block placedAgainst;
	private boolean cancel;
	private boolean canBuild = true;

	public BlockPlaceEvent(Block placed, BlockState replacedState, Block placedAgainst, Player player) {
		super(placed);
		this.replacedState = replacedState;
		this.placedAgainst = placedAgainst;
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public Block getBlockPlaced() {
		return getBlock();
	}

	public BlockState getBlockReplacedState() {
		return replacedState;
	}

	public Block getBlockAgainst() {
		return placedAgainst;
	}

	public boolean canBuild() {
		return canBuild;
	}

	public void setBuild(boolean canBuild) {
		this.canBuild = canBuild;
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
