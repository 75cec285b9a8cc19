/** Stand-in for Vault's Permission: answers permission checks for players. */
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {
	public abstract boolean has(Player p, String permission);
}
