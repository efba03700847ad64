// Stand-in for Bukkit's BukkitScheduler.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	long tick;
	Map<Runnable, long[]> tasks = new LinkedHashMap<>();

	/**
	 * Returns no task id, unlike Bukkit, which returns an int.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] {tick + delay, period});
	}

	public void tick() {
		tick++;
		tasks.forEach((task, next) -> {
			if (next[0] == tick) {
				next[0] += next[1];
				task.run();
			}
		});
	}
}
