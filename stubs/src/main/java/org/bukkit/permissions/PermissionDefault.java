/** Stand-in for Bukkit's PermissionDefault: who has a permission nobody set (plugin.yml "default:"). */
package org.bukkit.permissions;

public enum PermissionDefault {
	TRUE, FALSE, OP, NOT_OP;

	public boolean getValue(boolean op) {
		switch (this) {
		case TRUE:
			return true;
		case FALSE:
			return false;
		case OP:
			return op;
		default:
			return !op;
		}
	}

	/** Reads plugin.yml's forms: true, false, op, isop, operator, notop, !op, not op ... */
	public static PermissionDefault getByName(String name) {
		String n = name.toLowerCase(java.util.Locale.ENGLISH).replaceAll("[^a-z!]", "");
		switch (n) {
		case "true":
			return TRUE;
		case "false":
			return FALSE;
		case "op":
		case "isop":
		case "operator":
		case "isoperator":
		case "admin":
		case "isadmin":
			return OP;
		case "!op":
		case "notop":
		case "!operator":
		case "notoperator":
		case "!admin":
		case "notadmin":
			return NOT_OP;
		default:
			return null;
		}
	}
}
