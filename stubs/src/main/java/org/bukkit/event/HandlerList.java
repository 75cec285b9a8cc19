/**
 * Stand-in for Bukkit's HandlerList: the handlers registered for one event type (or, as with the
 * plug-in's PlotEvent, for every type that shares the list), kept in priority order.
 */
package org.bukkit.event;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class HandlerList {
	private static final List<WeakReference<HandlerList>> ALL = new ArrayList<>();
	private final List<RegisteredListener> handlers = new ArrayList<>();

	public HandlerList() {
		synchronized (ALL) {
			ALL.add(new WeakReference<>(this));
		}
	}

	/** One handler method of a listener. */
	public static class RegisteredListener {
		private final Listener listener;
		private final Plugin plugin;
		private final Method method;
		private final Class<?> eventClass;
		private final EventPriority priority;

		/** ignoreCancelled is always false from the callers, so cancelled events still reach the handler. */
		public RegisteredListener(Listener listener, Plugin plugin, Method method, Class<?> eventClass,
				EventPriority priority, boolean ignoreCancelled) {
			// ignoreCancelled is dropped; in Bukkit, true keeps cancelled events from reaching
			// this handler.
			this.listener = listener;
			this.plugin = plugin;
			this.method = method;
			this.eventClass = eventClass;
			this.priority = priority;
		}

		public Plugin getPlugin() {
			return plugin;
		}

		public EventPriority getPriority() {
			return priority;
		}

		/** Calls the method when the event is of its parameter type (lists may be shared). */
		public void callEvent(Event event) throws Throwable {
			if (!eventClass.isInstance(event)) return;
			try {
				method.invoke(listener, event);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}

	public synchronized void register(RegisteredListener l) {
		int i = 0;
		while (i < handlers.size() && handlers.get(i).getPriority().ordinal() <= l.getPriority().ordinal()) i++;
		handlers.add(i, l);
	}

	public synchronized void unregister(Plugin plugin) {
		handlers.removeIf(r -> r.getPlugin() == plugin);
	}

	public synchronized RegisteredListener[] getRegisteredListeners() {
		return handlers.toArray(new RegisteredListener[0]);
	}

	private synchronized void clear() {
		handlers.clear();
	}

	private static List<HandlerList> lists() {
		List<HandlerList> out = new ArrayList<>();
		synchronized (ALL) {
			for (Iterator<WeakReference<HandlerList>> it = ALL.iterator(); it.hasNext();) {
				HandlerList h = it.next().get();
				if (h == null) it.remove();
				else out.add(h);
			}
		}
		return out;
	}

	public static void unregisterAll() {
		for (HandlerList h : lists())
			h.clear();
	}

	public static void unregisterAll(Plugin plugin) {
		for (HandlerList h : lists())
			h.unregister(plugin);
	}
}
