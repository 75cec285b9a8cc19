/** Stand-in for Bukkit's RegisteredServiceProvider: one provider of a service, with its plug-in. */
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
	private final Plugin plugin;
	private final T provider;

	/**
	 * No ServicePriority here, unlike Bukkit's provider.
	 */
	public RegisteredServiceProvider(T provider, Plugin plugin) {
		this.plugin = plugin;
		this.provider = provider;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public T getProvider() {
		return provider;
	}
}
