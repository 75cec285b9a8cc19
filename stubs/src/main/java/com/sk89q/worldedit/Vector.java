/** Stand-in for WorldEdit's Vector: an immutable 3D point. */
package com.sk89q.worldedit;

public class Vector {
	protected final double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getBlockX() {
		// This stub floors, so 2.5 gives 2, while WorldEdit's Vector rounds and gives 3. getBlockY
		// and getBlockZ do the same.
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Vector add(double x, double y, double z) {
		return new Vector(this.x + x, this.y + y, this.z + z);
	}

	public Vector subtract(double x, double y, double z) {
		return new Vector(this.x - x, this.y - y, this.z - z);
	}

	public Vector subtract(Vector v) {
		return subtract(v.x, v.y, v.z);
	}

	public Vector getMinimum(Vector v) {
		return new Vector(Math.min(x, v.x), Math.min(y, v.y), Math.min(z, v.z));
	}

	public Vector getMaximum(Vector v) {
		return new Vector(Math.max(x, v.x), Math.max(y, v.y), Math.max(z, v.z));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vector)) return false;
		Vector v = (Vector) o;
		return v.x == x && v.y == y && v.z == z;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
