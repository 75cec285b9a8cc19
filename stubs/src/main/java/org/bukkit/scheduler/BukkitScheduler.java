/**
 * Stand-in for Bukkit's BukkitScheduler: tasks counted in ticks (20 a second). Sync tasks run on
 * the main thread at each tick (the server calls mainThreadHeartbeat); async tasks are handed to
 * other threads when due. Repeating tasks come back every period until cancelled.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit's BukkitScheduler, which is an interface, this stub is a class, and it has no
 * delayed-only methods such as runTaskLater, nor scheduleSyncDelayedTask or isQueued.
 */
public class BukkitScheduler {
	private final AtomicInteger ids = new AtomicInteger();
	private final List<Task> pending = new ArrayList<>();
	private final ExecutorService async = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "Stand-in async task");
		t.setDaemon(true);
		return t;
	});
	private volatile long currentTick = 0;

	private final class Task implements BukkitTask, Runnable {
		final int id = ids.incrementAndGet();
		final Plugin owner;
		final Runnable runnable;
		final boolean sync;
		final long period;
		long nextRun;
		volatile boolean cancelled;
		volatile boolean running;

		Task(Plugin owner, Runnable runnable, boolean sync, long delay, long period) {
			this.owner = owner;
			this.runnable = runnable;
			this.sync = sync;
			this.period = period;
			this.nextRun = currentTick + Math.max(0, delay);
		}

		public int getTaskId() {
			return id;
		}

		public void cancel() {
			cancelTask(id);
		}

		public void run() {
			running = true;
			try {
				runnable.run();
			} catch (Throwable t) {
				Bukkit.getLogger().log(Level.WARNING, "Task #" + id + " for " + owner.getDescription().getFullName() + " generated an exception", t);
			} finally {
				running = false;
			}
		}
	}

	private BukkitTask add(Plugin plugin, Runnable r, boolean sync, long delay, long period) {
		if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
		if (!plugin.isEnabled()) throw new org.bukkit.plugin.IllegalPluginAccessException("Plugin attempted to register task while disabled");
		Task t = new Task(plugin, r, sync, delay, period);
		if (r instanceof BukkitRunnable) ((BukkitRunnable) r).setTask(t);
		synchronized (pending) {
			pending.add(t);
		}
		return t;
	}

	/** Stand-in helper: one tick of the main thread; runs due sync tasks, starts due async ones. */
	public void mainThreadHeartbeat(long tick) {
		currentTick = tick;
		List<Task> due = new ArrayList<>();
		synchronized (pending) {
			for (Iterator<Task> it = pending.iterator(); it.hasNext();) {
				Task t = it.next();
				if (t.cancelled) {
					it.remove();
				} else if (t.nextRun <= tick) {
					due.add(t);
					if (t.period > 0) t.nextRun = tick + t.period;
					else it.remove();
				}
			}
		}
		for (Task t : due) {
			if (t.cancelled) continue;
			if (t.sync) t.run();
			else if (!t.running) async.execute(t);
		}
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return add(plugin, task, true, 0, -1);
	}

	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		return add(plugin, task, false, 0, -1);
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, true, delay, Math.max(1, period));
	}

	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, false, delay, Math.max(1, period));
	}

	public void cancelTask(int taskId) {
		synchronized (pending) {
			for (Iterator<Task> it = pending.iterator(); it.hasNext();) {
				Task t = it.next();
				if (t.id == taskId) {
					t.cancelled = true;
					it.remove();
				}
			}
		}
	}

	public void cancelTasks(Plugin plugin) {
		List<Integer> ids = new ArrayList<>();
		synchronized (pending) {
			for (Task t : pending)
				if (t.owner == plugin) ids.add(t.id);
		}
		for (int id : ids)
			cancelTask(id);
	}

	public void cancelAllTasks() {
		List<Integer> ids = new ArrayList<>();
		synchronized (pending) {
			for (Task t : pending)
				ids.add(t.id);
		}
		for (int id : ids)
			cancelTask(id);
	}

	/** Stand-in helper: cancels everything and stops the async threads (waiting up to a second). */
	public void shutdown() {
		cancelAllTasks();
		async.shutdownNow();
		try {
			async.awaitTermination(1, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
