// Stand-in for Bukkit's BukkitScheduler (the Minecraft server is not here): a game-tick clock; an asynchronous task runs
// on a thread of its own, which the tick waits for, so a run repeats exactly.
package org.bukkit.scheduler;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final PriorityBlockingQueue<BukkitTask> queue = new PriorityBlockingQueue<>();
    private volatile long currentTick;

    /**
     * This stub does no checks; Bukkit rejects a null plugin or task, and a disabled plugin, with
     * an exception.
     */
    private BukkitTask add(Plugin plugin, Runnable task, long delay, long period, boolean async) {
        BukkitTask t = new BukkitTask(plugin, task, currentTick + Math.max(1, delay), period, async);
        queue.add(t);
        return t;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, -1, false); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1, false); }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, Math.max(1, period), false); }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return add(plugin, task, 0, -1, true); }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1, true); }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, Math.max(1, period), true); }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask t : queue) if (t.plugin == plugin) t.cancel();
    }

    // stand-in: whether a task waits for the next tick
    public boolean hasDueTasks() {
        for (BukkitTask t : queue) if (!t.isCancelled() && t.due <= currentTick + 1) return true;
        return false;
    }

    private static void run(BukkitTask t) {
        try {
            t.task.run();
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.WARNING, "Task #" + t.id + " for " + t.plugin.getName() + " generated an exception", e);
        }
    }

    // stand-in: one game tick (the console start drives the clock)
    public void tick() {
        long now = ++currentTick;
        for (BukkitTask t; (t = queue.poll()) != null; ) {
            if (t.due > now) {
                queue.add(t);
                return;
            }
            if (t.isCancelled()) continue;
            if (!t.async) run(t);
            else {
                BukkitTask async = t;
                // Bukkit runs asynchronous tasks on a pool without blocking the tick; here each
                // run gets a new thread, and the tick waits until it ends.
                Thread thread = new Thread(() -> run(async));
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (t.period > 0 && !t.isCancelled()) {
                t.due = now + t.period;
                queue.add(t);
            }
        }
    }
}
