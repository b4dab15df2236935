// Stand-in for Bukkit's scheduler: delayed tasks that run as the console lets ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final Map<Integer, Runnable> tasks = new HashMap<Integer, Runnable>();
    private final Map<Integer, Long> due = new HashMap<Integer, Long>();
    private long tick;
    private int lastId;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
	tasks.put(++lastId, task);
	due.put(lastId, tick + delay);
	return lastId;
    }

    public void cancelTask(int taskId) {
	tasks.remove(taskId);
    }

    //One tick passes: the tasks that fall due run
    public void tick() {
	tick++;
	for (int id : new ArrayList<Integer>(tasks.keySet())) {
	    if (due.get(id) <= tick && tasks.containsKey(id))
		tasks.remove(id).run();
	}
    }
}
