// Stand-in for Bukkit's static facade (the Minecraft server is not here): worlds, players, commands, events, scheduler.
package org.bukkit;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final List<World> worlds = new CopyOnWriteArrayList<>();
    private static final List<Player> players = new CopyOnWriteArrayList<>();
    private static final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private static final PluginManager pluginManager = new PluginManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final ConsoleCommandSender console = new ConsoleCommandSender();
    /**
     * Set to whichever thread first loads this class, and isPrimaryThread accepts that thread
     * only, whereas Bukkit's primary thread is the server's own tick thread.
     */
    private static final Thread primaryThread = Thread.currentThread();

    private Bukkit() {}

    /**
     * Gives out the stub's own lists, which callers can change, whereas Bukkit returns a copy of
     * its worlds and an unmodifiable view of online players.
     */
    public static List<World> getWorlds() { return worlds; }

    public static World getWorld(String name) {
        for (World world : worlds) if (world.getName().equals(name)) return world;
        return null;
    }

    public static List<Player> getOnlinePlayers() { return players; }

    public static PluginManager getPluginManager() { return pluginManager; }

    public static BukkitScheduler getScheduler() { return scheduler; }

    // the thread that started the server and runs the ticks
    public static boolean isPrimaryThread() { return Thread.currentThread() == primaryThread; }

    public static ConsoleCommandSender getConsoleSender() { return console; }

    public static Logger getLogger() { return Logger.getLogger("Minecraft"); }

    public static int broadcastMessage(String message) {
        for (Player player : players) player.sendMessage(message);
        console.sendMessage(message);
        return players.size() + 1;
    }

    /**
     * The holder is dropped here, whereas in Bukkit the inventory's getHolder gives that holder
     * back.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(size, title);
    }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(size, plain(title));
    }

    private static String plain(Component c) {
        StringBuilder s = new StringBuilder(c instanceof TextComponent t ? t.content() : "");
        for (Component child : c.children()) s.append(plain(child));
        return s.toString();
    }

    // stand-in: a console command of a plug-in stand-in (plugin.yml commands are registered the same way)
    public static PluginCommand registerCommand(String name, CommandExecutor executor) {
        PluginCommand command = new PluginCommand(name);
        command.setExecutor(executor);
        commands.put(name.toLowerCase(Locale.ROOT), command);
        return command;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", t);
        }
        return true;
    }
}
