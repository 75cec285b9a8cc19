/**
 * Stand-in for Bukkit's PluginManager: the loaded plug-ins, enabling and disabling them, and
 * events: @EventHandler methods registered per event type and called
 * by priority.
 */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A class here; in Bukkit, PluginManager is an interface.
 */
public class PluginManager {
	private final List<Plugin> plugins = new ArrayList<>();
	private final Map<String, Plugin> lookup = new LinkedHashMap<>();

	/** Stand-in helper: a plug-in the server has loaded. */
	public synchronized void addPlugin(Plugin plugin) {
		plugins.add(plugin);
		lookup.put(plugin.getDescription().getName(), plugin);
	}

	public synchronized Plugin getPlugin(String name) {
		return lookup.get(name.replace(' ', '_'));
	}

	public synchronized Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) return;
		plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (Throwable ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
		}
	}

	/** Calls onDisable, then cancels its tasks and drops its services and listeners. */
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) return;
		plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (Throwable ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
		}
		Bukkit.getScheduler().cancelTasks(plugin);
		Bukkit.getServicesManager().unregisterAll(plugin);
		HandlerList.unregisterAll(plugin);
	}

	public void disablePlugins() {
		Plugin[] all = getPlugins();
		for (int i = all.length - 1; i >= 0; i--)
			disablePlugin(all[i]);
	}

	/** Registers every @EventHandler method of the listener under the handler list of its event type. */
	public void registerEvents(Listener listener, Plugin plugin) {
		if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
		Set<Method> methods = new HashSet<>();
		for (Method m : listener.getClass().getMethods())
			methods.add(m);
		for (Method m : listener.getClass().getDeclaredMethods())
			methods.add(m);
		for (Method method : methods) {
			EventHandler eh = method.getAnnotation(EventHandler.class);
			if (eh == null || method.isBridge() || method.isSynthetic()) continue;
			Class<?>[] params = method.getParameterTypes();
			if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
				plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \""
						+ method.toGenericString() + "\" in " + listener.getClass());
				continue;
			}
			method.setAccessible(true);
			// ignoreCancelled is fixed at false; Bukkit passes the annotation's own value.
			getHandlerList(params[0]).register(new HandlerList.RegisteredListener(listener, plugin, method, params[0], eh.priority(), false));
		}
	}

	/** The list from the static getHandlerList() of the event class or the nearest superclass declaring one. */
	private static HandlerList getHandlerList(Class<?> clazz) {
		Class<?> c = clazz;
		while (c != null) {
			try {
				Method m = c.getDeclaredMethod("getHandlerList");
				m.setAccessible(true);
				return (HandlerList) m.invoke(null);
			} catch (NoSuchMethodException e) {
				c = c.getSuperclass();
				if (c == null || c == Event.class || !Event.class.isAssignableFrom(c)) break;
			} catch (Exception e) {
				throw new IllegalPluginAccessException("Error while getting the handler list of " + clazz.getName() + ": " + e);
			}
		}
		throw new IllegalPluginAccessException("Unable to find handler list for event " + clazz.getName() + ". Static getHandlerList method required!");
	}

	/** Calls the handlers of enabled plug-ins, in priority order; a failing handler is logged and the rest still run. */
	public synchronized void callEvent(Event event) {
		for (HandlerList.RegisteredListener r : event.getHandlers().getRegisteredListeners()) {
			if (!r.getPlugin().isEnabled()) continue;
			try {
				r.callEvent(event);
			} catch (Throwable ex) {
				Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.getPlugin().getDescription().getFullName(), ex);
			}
		}
	}
}
