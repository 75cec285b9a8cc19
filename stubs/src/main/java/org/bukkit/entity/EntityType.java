/** Stand-in for Bukkit's EntityType: the kinds of entity the stand-in makes. */
package org.bukkit.entity;

public enum EntityType {
	PLAYER, EGG, PAINTING, ITEM_FRAME, PRIMED_TNT, UNKNOWN
}
