/** Stand-in for WorldEdit's Region: a set of block positions with a bounding box. */
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.Vector;

public interface Region {
	Vector getMinimumPoint();

	Vector getMaximumPoint();

	boolean contains(Vector v);
}
