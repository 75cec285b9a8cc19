/** Stand-in for a plug-in present by name only (AsyncWorldEdit): it loads and enables, and does nothing. */
package org.bukkit.standin;

import org.bukkit.plugin.java.JavaPlugin;

public class NamedPlugin extends JavaPlugin {
}
