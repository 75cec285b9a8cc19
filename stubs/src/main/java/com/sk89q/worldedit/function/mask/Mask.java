/** Stand-in for WorldEdit's Mask: decides which spots an edit may change. */
package com.sk89q.worldedit.function.mask;

import com.sk89q.worldedit.Vector;

public interface Mask {
	boolean test(Vector v);

	Mask2D toMask2D();
}
