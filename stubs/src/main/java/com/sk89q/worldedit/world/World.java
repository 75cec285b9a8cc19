/** Stand-in for WorldEdit's World: a world edit sessions read and write blocks in. */
package com.sk89q.worldedit.world;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;

public interface World {
	String getName();

	int getMaxY();

	/** Returns false for spots outside the world's height. */
	boolean setBlock(Vector v, BaseBlock b);

	BaseBlock getBlock(Vector v);
}
