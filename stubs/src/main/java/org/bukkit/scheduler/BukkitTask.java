// Stand-in for Bukkit's BukkitTask (the Minecraft server is not here): a task on the game-tick clock.
package org.bukkit.scheduler;

import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;

/**
 * Bukkit's BukkitTask is an interface that also has getOwner and isSync.
 */
public class BukkitTask implements Comparable<BukkitTask> {
    private static final AtomicInteger ids = new AtomicInteger();
    final int id = ids.incrementAndGet();
    final Plugin plugin;
    final Runnable task;
    final long period;
    final boolean async;
    long due;
    private volatile boolean cancelled;

    BukkitTask(Plugin plugin, Runnable task, long due, long period, boolean async) {
        this.plugin = plugin;
        this.async = async;
        this.task = task;
        this.due = due;
        this.period = period;
    }

    public int getTaskId() { return id; }

    public boolean isCancelled() { return cancelled; }

    public void cancel() { cancelled = true; }

    @Override
    public int compareTo(BukkitTask o) { return due != o.due ? Long.compare(due, o.due) : Integer.compare(id, o.id); }
}
