/** Stand-in for Bukkit's ServicesManager: providers of a service class (e.g. Vault's Economy) registered by plug-ins. */
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServicesManager {
	private final Map<Class<?>, List<RegisteredServiceProvider<?>>> providers = new LinkedHashMap<>();

	public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
		List<RegisteredServiceProvider<?>> list = providers.computeIfAbsent(service, k -> new ArrayList<>());
		list.add(new RegisteredServiceProvider<T>(service, provider, priority, plugin));
		Collections.sort(list);
	}

	public synchronized void unregisterAll(Plugin plugin) {
		for (List<RegisteredServiceProvider<?>> list : providers.values())
			list.removeIf(r -> r.getPlugin() == plugin);
		providers.values().removeIf(List::isEmpty);
	}

	public synchronized void unregister(Class<?> service, Object provider) {
		List<RegisteredServiceProvider<?>> list = providers.get(service);
		if (list != null) list.removeIf(r -> r.getProvider() == provider);
	}

	public synchronized void unregister(Object provider) {
		for (List<RegisteredServiceProvider<?>> list : providers.values())
			list.removeIf(r -> r.getProvider() == provider);
	}

	/** The provider of the highest priority, or null. */
	public <T> T load(Class<T> service) {
		RegisteredServiceProvider<T> r = getRegistration(service);
		return r == null ? null : r.getProvider();
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		List<RegisteredServiceProvider<?>> list = providers.get(service);
		return list == null || list.isEmpty() ? null : (RegisteredServiceProvider<T>) list.get(0);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<RegisteredServiceProvider<T>> getRegistrations(Class<T> service) {
		List<RegisteredServiceProvider<T>> out = new ArrayList<>();
		List<RegisteredServiceProvider<?>> list = providers.get(service);
		if (list != null) for (RegisteredServiceProvider<?> r : list)
			out.add((RegisteredServiceProvider<T>) r);
		return out;
	}

	public synchronized List<RegisteredServiceProvider<?>> getRegistrations(Plugin plugin) {
		List<RegisteredServiceProvider<?>> out = new ArrayList<>();
		for (List<RegisteredServiceProvider<?>> list : providers.values())
			for (RegisteredServiceProvider<?> r : list)
				if (r.getPlugin() == plugin) out.add(r);
		return out;
	}

	public synchronized Set<Class<?>> getKnownServices() {
		return new HashSet<>(providers.keySet());
	}

	public synchronized <T> boolean isProvidedFor(Class<T> service) {
		return getRegistration(service) != null;
	}
}
