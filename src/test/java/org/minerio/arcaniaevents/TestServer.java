/*
 * Gives the tests static helpers over a single booted server. boot keeps the player it returns.
 * run feeds console-style lines one at a time, in order. chat joins that player's messages without
 * colour codes, and regions lists the WorldGuard region ids of the world named "world". chat and
 * the tests that read player depend on boot having run first.
 */
package org.minerio.arcaniaevents;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.Player;

// Boots the stand-in server with the plug-in, as the console start does, once per test class (a JVM each).
public final class TestServer {
    /**
     * Set by each boot and read by chat. It is null before the first boot.
     */
    public static Player player;

    public static Player boot() throws IOException {
        return boot(Files.createTempDirectory("server").toFile());
    }

    public static Player boot(File folder) {
        player = Main.boot(folder);
        return player;
    }

    public static void run(String... lines) {
        for (String line : lines) Main.handle(line);
    }

    public static String chat() {
        // Joining with newlines lets tests use endsWith for the latest message and contains for
        // any earlier one.
        return ChatColor.stripColor(String.join("\n", player.getMessages()));
    }

    public static Set<String> regions() {
        return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(Bukkit.getWorld("world"))).getRegions().keySet();
    }
}
