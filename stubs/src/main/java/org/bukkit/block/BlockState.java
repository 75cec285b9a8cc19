/** Stand-in for Bukkit's BlockState: a snapshot of a block that update() writes back. */
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;

public interface BlockState {
	Block getBlock();

	MaterialData getData();

	Material getType();

	int getTypeId();

	byte getRawData();

	World getWorld();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	Chunk getChunk();

	void setData(MaterialData data);

	void setType(Material type);

	boolean setTypeId(int type);

	void setRawData(byte data);

	boolean update();

	boolean update(boolean force);

	boolean update(boolean force, boolean applyPhysics);
}
