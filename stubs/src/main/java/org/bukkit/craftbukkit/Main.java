// Stand-in for CraftBukkit's start (the Minecraft server is not here): boots the stand-in server with MinerioEvents and
// one op player, then runs console lines.
package org.bukkit.craftbukkit;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;

import eu.decentsoftware.holograms.api.holograms.Hologram;
import eu.decentsoftware.holograms.api.holograms.HologramLine;

import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.mobs.ActiveMob;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Main {
    private static World world;
    private static Player player;
    private static JavaPlugin plugin;
    private static final Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());

    /**
     * Command-line arguments are ignored and the server folder is always target/server, unlike
     * CraftBukkit, which reads its options from the command line.
     */
    public static void main(String[] args) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        boot(new File("target/server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Time moves on only through wait and sleep lines, whereas a real server ticks 20 times a
        // second on its own.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) handle(line);
        shutdown();
        System.exit(0);
    }

    public static Player boot(File serverFolder) {
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        // Each record prints as its level and message with colour codes stripped and no time
        // stamp, unlike the timed lines of the CraftBukkit console.
        root.addHandler(new Handler() {
            private final SimpleFormatter formatter = new SimpleFormatter();

            @Override
            public void publish(LogRecord r) {
                System.out.println("[" + r.getLevel() + "] " + ChatColor.stripColor(formatter.formatMessage(r)));
                if (r.getThrown() != null) r.getThrown().printStackTrace(System.out);
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        File plugins = new File(serverFolder, "plugins");
        plugins.mkdirs();
        world = new World("world");
        Bukkit.getWorlds().add(world);
        for (String name : List.of("WorldEdit", "WorldGuard", "MythicMobs", "DecentHolograms", "PlaceholderAPI")) {
            Bukkit.getPluginManager().enablePlugin(name);
        }
        Bukkit.registerCommand("mm", MythicBukkit.inst());
        plugin = JavaPlugin.load(plugins);
        Bukkit.getPluginManager().enablePlugin(plugin);
        player = new Player("Player", new Location(world, 0.5, 64, 0.5));
        player.setOp(true);
        Bukkit.getOnlinePlayers().add(player);
        Bukkit.getLogger().info(player.getName() + " joined the game");
        return player;
    }

    public static void handle(String line) {
        String text = line.trim();
        String[] a = text.split("\\s+");
        try {
            if (text.startsWith("/")) {
                // Slash lines run as the op player, unlike a CraftBukkit console, where each line
                // runs as the console sender.
                Bukkit.dispatchCommand(player, text.substring(1));
                return;
            }
            // Other lines are scripted player actions rather than commands as on a real console:
            // hold, click, slot and hit act on the player or raise events directly.
            switch (a[0]) {
                case "" -> { }
                case "wait" -> ticks(Double.parseDouble(a[1]), false);
                case "sleep" -> ticks(Double.parseDouble(a[1]), true);
                case "hold" -> {
                    Material type = Material.matchMaterial(a[1]);
                    if (type == null) System.out.println("[server] unknown material: " + a[1]);
                    else player.getInventory().setItemInMainHand(new ItemStack(type, a.length > 2 ? Integer.parseInt(a[2]) : 1));
                }
                case "click" -> Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(a)));
                case "slot" -> slot(Integer.parseInt(a[1]));
                case "hit" -> hit(Double.parseDouble(a[1]));
                case "papi" -> System.out.println("[papi] " + ChatColor.stripColor(PlaceholderAPI.setPlaceholders(player, text.substring(4).trim())));
                case "look" -> {
                    Block b = block(a);
                    System.out.println("[look] " + b.getX() + " " + b.getY() + " " + b.getZ() + " " + b.getType());
                }
                case "state" -> state();
                default -> System.out.println("[server] unknown line: " + text);
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            System.out.println("[server] bad line: " + text + " (" + e + ")");
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
        }
    }

    private static void ticks(double seconds, boolean realTime) {
        BukkitScheduler scheduler = Bukkit.getScheduler();
        long next = System.nanoTime();
        // "wait 1.26" runs round(25.2) = 25 ticks back to back; "sleep" paces the same ticks 50 ms
        // apart, as a real server always does.
        for (long i = Math.round(seconds * 20); i > 0; i--) {
            scheduler.tick();
            settle();
            if (!realTime) continue;
            next += 50_000_000L;
            long rest = next - System.nanoTime();
            if (rest > 0) {
                try {
                    TimeUnit.NANOSECONDS.sleep(rest);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private static Block block(String[] a) {
        return world.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    // a shift-click: when not cancelled, the item moves into the player's inventory
    private static void slot(int n) {
        Inventory open = player.getOpenInventory();
        if (open == null || n < 0 || n >= open.getSize()) {
            System.out.println(open == null ? "[server] no inventory is open" : "[server] no slot " + n);
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(player, open, n);
        Bukkit.getPluginManager().callEvent(event);
        ItemStack item = open.getItem(n);
        if (!event.isCancelled() && item != null) open.setItem(n, player.getInventory().addItem(item).get(0));
    }

    private static void hit(double damage) {
        Entity target = null;
        for (ActiveMob mob : MythicBukkit.inst().getMobManager().getActiveMobs()) {
            Entity e = mob.getEntity().getBukkitEntity();
            if (target == null || e.getLocation().distance(player.getLocation()) < target.getLocation().distance(player.getLocation())) target = e;
        }
        if (target == null) System.out.println("[server] no MythicMobs mob to hit");
        else Bukkit.getPluginManager().callEvent(new EntityDamageByEntityEvent(player, target, damage));
    }

    private static void state() {
        for (Hologram h : Hologram.getCachedHolograms()) {
            StringJoiner lines = new StringJoiner(" | ");
            for (HologramLine l : h.getPage(0).getLines()) lines.add(ChatColor.stripColor(l.getText()));
            System.out.println("[state] hologram " + h.getName() + ": " + lines);
        }
        System.out.println("[state] regions: " + WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world)).getRegions().keySet());
        for (ActiveMob mob : MythicBukkit.inst().getMobManager().getActiveMobs()) {
            Entity e = mob.getEntity().getBukkitEntity();
            Location l = e.getLocation();
            System.out.println("[state] mob " + mob.getMobType() + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ()
                    + (e.isGlowing() ? " glowing" : "") + (e.isSilent() ? " silent" : ""));
        }
        for (Chunk c : world.getForceLoadedChunks()) {
            System.out.println("[state] force-loaded chunk " + c.getX() + " " + c.getZ() + " (x " + c.getX() * 16 + ".." + (c.getX() * 16 + 15)
                    + ", z " + c.getZ() * 16 + ".." + (c.getZ() * 16 + 15) + ")");
        }
        System.out.println("[state] inventory: " + contents(player.getInventory()));
        Inventory open = player.getOpenInventory();
        System.out.println(open == null ? "[state] open inventory: none"
                : "[state] open inventory '" + ChatColor.stripColor(open.getTitle()) + "' (" + open.getSize() + " slots): " + contents(open));
    }

    private static String contents(Inventory inventory) {
        StringJoiner items = new StringJoiner(", ");
        for (int i = 0; i < inventory.getSize(); i++) if (inventory.getItem(i) != null) items.add(i + ": " + inventory.getItem(i));
        return items.toString();
    }

    // onDisable, then the shutdown work it started and the tasks due now, until all are idle; tasks due later are dropped
    public static void shutdown() {
        Bukkit.getPluginManager().disablePlugin(plugin);
        settle();
        while (Bukkit.getScheduler().hasDueTasks()) {
            Bukkit.getScheduler().tick();
            settle();
        }
    }

    // the work the plug-in hands to other threads (CompletableFuture: the common pool, or a new thread a task when the
    // pool has one thread) ends before the clock goes on, so a run repeats exactly
    private static void settle() {
        for (boolean busy = true; busy; ) {
            busy = false;
            ForkJoinPool.commonPool().awaitQuiescence(1, TimeUnit.MINUTES);
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.isDaemon() || !threads.add(t)) continue;
                busy = true;
                try {
                    t.join(60_000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
