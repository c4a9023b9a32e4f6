// Stand-in for Bukkit's PluginManager (the Minecraft server is not here): enabled plug-ins and the event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(Listener listener, Method method, Plugin plugin) {}

    private final Set<String> enabled = ConcurrentHashMap.newKeySet();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public boolean isPluginEnabled(String name) { return enabled.contains(name); }

    // stand-in: marks a plug-in stand-in enabled
    public void enablePlugin(String name) { enabled.add(name); }

    public void enablePlugin(Plugin plugin) {
        Bukkit.getLogger().info("Enabling " + plugin.getName());
        enabled.add(plugin.getName());
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
        }
    }

    // its tasks are cancelled first, so only the work onDisable starts is still run
    public void disablePlugin(Plugin plugin) {
        Bukkit.getLogger().info("Disabling " + plugin.getName());
        // Bukkit calls onDisable before it cancels the plug-in's tasks, so there a task scheduled
        // during onDisable would also be cancelled.
        Bukkit.getScheduler().cancelTasks(plugin);
        enabled.remove(plugin.getName());
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
        }
        handlers.removeIf(h -> h.plugin == plugin);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            if (m.isAnnotationPresent(EventHandler.class) && !m.isBridge() && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                m.setAccessible(true);
                handlers.add(new Handler(listener, m, plugin));
            }
        }
    }

    public void callEvent(Event event) {
        // Handlers run in registration order and even after the event is cancelled, unlike Bukkit,
        // which sorts them by EventPriority and skips ignoreCancelled handlers.
        for (Handler h : handlers) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
