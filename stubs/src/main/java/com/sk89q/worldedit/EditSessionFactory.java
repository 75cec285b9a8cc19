/** Stand-in for WorldEdit's EditSessionFactory: makes unmasked edit sessions on a world (callers ask no block limit). */
package com.sk89q.worldedit;

import com.sk89q.worldedit.world.World;

public class EditSessionFactory {
	public EditSession getEditSession(World world, int maxBlocks) {
		// maxBlocks is ignored here, unlike WorldEdit, which uses it as the session's block change
		// limit.
		return new EditSession(world, null);
	}
}
