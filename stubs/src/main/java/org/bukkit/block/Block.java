/** Stand-in for Bukkit's Block: one spot of a world; reads and writes go straight to the world. */
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.standin.StandInBlockState;
import org.bukkit.standin.StandInSign;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Chunk getChunk() {
		return world.getChunkAt(this);
	}

	/** The type, or AIR for an id no type has. */
	public Material getType() {
		Material m = Material.getMaterial(getTypeId());
		return m == null ? Material.AIR : m;
	}

	public int getTypeId() {
		return world.getBlockTypeIdAt(x, y, z);
	}

	public byte getData() {
		return world.getBlockDataAt(x, y, z);
	}

	public boolean isLiquid() {
		int t = getTypeId();
		return t >= 8 && t <= 11;
	}

	/** Sets the type; the data value goes back to 0. */
	public void setType(Material type) {
		setTypeIdAndData(type.getId(), (byte) 0, true);
	}

	public boolean setTypeId(int type) {
		return setTypeIdAndData(type, (byte) 0, true);
	}

	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		// The applyPhysics flag is ignored here, so neighbouring blocks never update, unlike
		// Bukkit, which applies physics to the change when the flag is true.
		return world.setBlockAt(x, y, z, type, data);
	}

	public void setData(byte data) {
		world.setBlockAt(x, y, z, getTypeId(), data);
	}

	public Biome getBiome() {
		return world.getBiome(x, z);
	}

	public void setBiome(Biome bio) {
		world.setBiome(x, z, bio);
	}

	/** A snapshot of the block; a Sign for sign blocks. */
	public BlockState getState() {
		// Only signs get their own state type here; Bukkit also gives chests, furnaces and other
		// tile-entity blocks their own BlockState types.
		Material m = getType();
		if (m == Material.SIGN_POST || m == Material.WALL_SIGN) return new StandInSign(this);
		return new StandInBlockState(this);
	}

	public Block getRelative(int modX, int modY, int modZ) {
		return world.getBlockAt(x + modX, y + modY, z + modZ);
	}

	public Block getRelative(BlockFace face) {
		return getRelative(face, 1);
	}

	public Block getRelative(BlockFace face, int distance) {
		return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Block)) return false;
		Block b = (Block) o;
		return b.world == world && b.x == x && b.y == y && b.z == z;
	}

	@Override
	public int hashCode() {
		return ((y << 24) ^ (x << 12) ^ z) ^ world.hashCode();
	}

	@Override
	public String toString() {
		return "Block{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + ":" + getData() + "}";
	}
}
