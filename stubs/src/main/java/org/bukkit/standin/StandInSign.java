/** Stand-in for CraftBukkit's sign state: the four lines, kept in the world by update(). */
package org.bukkit.standin;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;

public class StandInSign extends StandInBlockState implements Sign {
	private final String[] lines;

	public StandInSign(Block block) {
		super(block);
		this.lines = block.getWorld().getSignLines(block.getX(), block.getY(), block.getZ());
	}

	public String[] getLines() {
		return lines;
	}

	public void setLine(int index, String line) {
		lines[index] = line == null ? "" : line;
	}

	@Override
	public boolean update(boolean force, boolean applyPhysics) {
		if (!super.update(force, applyPhysics)) return false;
		getWorld().setSignLines(getX(), getY(), getZ(), lines);
		return true;
	}
}
