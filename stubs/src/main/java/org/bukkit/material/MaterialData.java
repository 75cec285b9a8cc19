/** Stand-in for Bukkit's MaterialData: a type id with its data value. */
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData implements Cloneable {
	private final int type;
	private final byte data;

	public MaterialData(int type) {
		this(type, (byte) 0);
	}

	public MaterialData(int type, byte data) {
		this.type = type;
		this.data = data;
	}

	public MaterialData(Material type) {
		this(type.getId());
	}

	public MaterialData(Material type, byte data) {
		this(type.getId(), data);
	}

	public byte getData() {
		return data;
	}

	/** The type, or null when the id names none. */
	public Material getItemType() {
		return Material.getMaterial(type);
	}

	public int getItemTypeId() {
		return type;
	}

	@Override
	public String toString() {
		Material m = getItemType();
		// An id with no Material prints as its number here, so an unmapped id 999 with data 2
		// gives 999(2), where Bukkit prints null(2).
		return (m == null ? String.valueOf(type) : m.name()) + "(" + data + ")";
	}

	@Override
	public int hashCode() {
		return (type << 8) ^ data;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof MaterialData && ((MaterialData) obj).type == type && ((MaterialData) obj).data == data;
	}

	@Override
	public MaterialData clone() {
		return new MaterialData(type, data);
	}
}
