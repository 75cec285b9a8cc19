/** Stand-in for Bukkit's BukkitRunnable: a Runnable that schedules itself once and can cancel itself. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit's BukkitRunnable, this stub has no runTaskLater or runTaskLaterAsynchronously;
 * only immediate and timer scheduling exist.
 */
public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	void setTask(BukkitTask task) {
		this.task = task;
	}

	public synchronized void cancel() throws IllegalStateException {
		Bukkit.getScheduler().cancelTask(getTaskId());
	}

	public synchronized BukkitTask runTask(Plugin plugin) {
		checkNotYetScheduled();
		return Bukkit.getScheduler().runTask(plugin, this);
	}

	public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) {
		checkNotYetScheduled();
		return Bukkit.getScheduler().runTaskAsynchronously(plugin, this);
	}

	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		checkNotYetScheduled();
		return Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}

	public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
		checkNotYetScheduled();
		return Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period);
	}

	public synchronized int getTaskId() throws IllegalStateException {
		checkScheduled();
		return task.getTaskId();
	}

	private void checkScheduled() {
		if (task == null) throw new IllegalStateException("Not scheduled yet");
	}

	private void checkNotYetScheduled() {
		if (task != null) throw new IllegalStateException("Already scheduled as " + task.getTaskId());
	}
}
