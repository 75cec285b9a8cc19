/** Stand-in for Bukkit's Permission: a node from plugin.yml with its default and children. */
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public class Permission {
	public static final PermissionDefault DEFAULT_PERMISSION = PermissionDefault.OP;
	private final String name;
	private final Map<String, Boolean> children;
	private PermissionDefault defaultValue;
	private String description;

	public Permission(String name) {
		this(name, null, null, null);
	}

	public Permission(String name, String description, PermissionDefault defaultValue, Map<String, Boolean> children) {
		this.name = name;
		this.description = description == null ? "" : description;
		this.defaultValue = defaultValue == null ? DEFAULT_PERMISSION : defaultValue;
		this.children = children == null ? new LinkedHashMap<String, Boolean>() : children;
	}

	public String getName() {
		return name;
	}

	public Map<String, Boolean> getChildren() {
		return children;
	}

	public PermissionDefault getDefault() {
		return defaultValue;
	}

	public void setDefault(PermissionDefault value) {
		this.defaultValue = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value == null ? "" : value;
	}

	/** Reads one entry of plugin.yml's permissions section. */
	public static Permission loadPermission(String name, Map<?, ?> data) {
		PermissionDefault def = null;
		String desc = null;
		Map<String, Boolean> children = new LinkedHashMap<>();
		if (data != null) {
			if (data.get("default") != null) def = PermissionDefault.getByName(data.get("default").toString());
			if (data.get("description") != null) desc = data.get("description").toString();
			Object c = data.get("children");
			if (c instanceof Map) {
				for (Map.Entry<?, ?> e : ((Map<?, ?>) c).entrySet())
					children.put(e.getKey().toString(), !(e.getValue() instanceof Boolean) || (Boolean) e.getValue());
			} else if (c instanceof Iterable) {
				for (Object o : (Iterable<?>) c)
					children.put(o.toString(), true);
			}
		}
		return new Permission(name, desc, def, children);
	}
}
