/** Stand-in for the server's flat world generator: bedrock at y 0, dirt at 1 and 2, grass at 3, air above. */
package org.bukkit.standin;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;

public class FlatGenerator extends ChunkGenerator {
	@Override
	public int getBlockId(World world, int x, int y, int z) {
		if (y == 0) return Material.BEDROCK.getId();
		if (y < 3) return Material.DIRT.getId();
		if (y == 3) return Material.GRASS.getId();
		return 0;
	}
}
