/** Stand-in for Bukkit's ServicesManager: providers of a service class (e.g. Vault's Economy) registered by plug-ins. */
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServicesManager {
	private final Map<Class<?>, List<RegisteredServiceProvider<?>>> providers = new LinkedHashMap<>();

	/**
	 * There is no priority argument. Bukkit's getRegistration returns the provider with the
	 * highest ServicePriority, not the first one registered.
	 */
	public synchronized <T> void register(Class<T> service, T provider, Plugin plugin) {
		providers.computeIfAbsent(service, k -> new ArrayList<>()).add(new RegisteredServiceProvider<T>(provider, plugin));
	}

	public synchronized void unregisterAll(Plugin plugin) {
		for (List<RegisteredServiceProvider<?>> list : providers.values())
			list.removeIf(r -> r.getPlugin() == plugin);
		providers.values().removeIf(List::isEmpty);
	}

	/** The first provider registered, or null. */
	@SuppressWarnings("unchecked")
	public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		List<RegisteredServiceProvider<?>> list = providers.get(service);
		return list == null || list.isEmpty() ? null : (RegisteredServiceProvider<T>) list.get(0);
	}
}
