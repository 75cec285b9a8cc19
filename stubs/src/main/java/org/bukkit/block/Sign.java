/** Stand-in for Bukkit's Sign: the four lines of a sign block; update() writes them to the world. */
package org.bukkit.block;

public interface Sign extends BlockState {
	String[] getLines();

	void setLine(int index, String line);
}
