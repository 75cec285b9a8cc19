/** Stand-in for WorldEdit's CuboidClipboard: a box of blocks copied from a world (air where unset). */
package com.sk89q.worldedit;

import com.sk89q.worldedit.blocks.BaseBlock;

public class CuboidClipboard {
	private final Vector size, origin, offset;
	private final BaseBlock[][][] data;

	public CuboidClipboard(Vector size, Vector origin, Vector offset) {
		this.size = size;
		this.origin = origin;
		this.offset = offset;
		data = new BaseBlock[size.getBlockX()][size.getBlockY()][size.getBlockZ()];
	}

	public Vector getSize() {
		return size;
	}

	public Vector getOrigin() {
		return origin;
	}

	public Vector getOffset() {
		return offset;
	}

	public int getWidth() {
		return size.getBlockX();
	}

	public int getHeight() {
		return size.getBlockY();
	}

	public int getLength() {
		return size.getBlockZ();
	}

	/** Reads the box at the origin from the session's world. */
	public void copy(EditSession session) {
		for (int x = 0; x < getWidth(); x++)
			for (int y = 0; y < getHeight(); y++)
				for (int z = 0; z < getLength(); z++)
					data[x][y][z] = session.getBlock(origin.add(x, y, z));
	}

	/** The block at a position relative to the origin. */
	public BaseBlock getPoint(Vector rel) {
		BaseBlock b = data[rel.getBlockX()][rel.getBlockY()][rel.getBlockZ()];
		return b == null ? new BaseBlock(0) : b;
	}

	public void setBlock(Vector rel, BaseBlock b) {
		data[rel.getBlockX()][rel.getBlockY()][rel.getBlockZ()] = b;
	}
}
