// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Runs tasks on server ticks; a delay below 1 means the next tick. A task that throws is logged and the rest go on. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private int nextId = 1;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0L); }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask result = new BukkitTask(nextId++, plugin, task, Bukkit.getCurrentTick() + Math.max(1L, delay), period);
        tasks.add(result);
        return result;
    }

    public void cancelTasks(Plugin plugin) { for (BukkitTask t : tasks) if (t.getOwner() == plugin) t.cancel(); }

    public void mainThreadHeartbeat(int currentTick) {
        List<BukkitTask> due = new ArrayList<>();
        for (BukkitTask t : tasks) if (t.nextRun <= currentTick) due.add(t);
        due.sort(Comparator.comparingLong((BukkitTask t) -> t.nextRun).thenComparingInt(BukkitTask::getTaskId));
        for (BukkitTask t : due) {
            if (t.isCancelled()) continue;
            try {
                t.task.run();
            } catch (Throwable e) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + t.getTaskId() + " for " + t.getOwner().getName() + " generated an exception", e);
            }
            if (t.period > 0) t.nextRun += t.period; else t.cancel();
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
