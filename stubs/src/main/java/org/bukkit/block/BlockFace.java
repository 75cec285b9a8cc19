/** Stand-in for Bukkit's BlockFace: a direction with its x, y, z step (east is +x). */
package org.bukkit.block;

public enum BlockFace {
	/**
	 * Only two faces here; Bukkit's BlockFace also has others such as NORTH and DOWN.
	 */
	EAST(1, 0, 0), UP(0, 1, 0);

	private final int modX, modY, modZ;

	BlockFace(int modX, int modY, int modZ) {
		this.modX = modX;
		this.modY = modY;
		this.modZ = modZ;
	}

	public int getModX() {
		return modX;
	}

	public int getModY() {
		return modY;
	}

	public int getModZ() {
		return modZ;
	}
}
