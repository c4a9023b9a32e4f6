// Stand-in for MythicMobs' MythicBukkit (the plug-in is not here): mob types from the mob file MythicMobs/Mobs/mobs.yml; console command `mm mobs kill TYPE`.
package io.lumine.mythic.bukkit;

import io.lumine.mythic.core.mobs.ActiveMob;
import io.lumine.mythic.core.mobs.MobExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

public final class MythicBukkit implements CommandExecutor {
    private static final MythicBukkit INSTANCE = new MythicBukkit();
    private final MobExecutor mobManager;

    private MythicBukkit() {
        // Mob types are only the top-level names of one classpath file, with none of their
        // settings, unlike MythicMobs, which loads every file in its Mobs folder.
        try (InputStream in = MythicBukkit.class.getResourceAsStream("/MythicMobs/Mobs/mobs.yml")) {
            Map<String, Object> mobs = new Yaml().load(Objects.requireNonNull(in, "MythicMobs/Mobs/mobs.yml not on the classpath"));
            mobManager = new MobExecutor(mobs.keySet());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static MythicBukkit inst() { return INSTANCE; }

    public MobExecutor getMobManager() { return mobManager; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 3 || !args[0].equalsIgnoreCase("mobs") || !args[1].equalsIgnoreCase("kill")) {
            sender.sendMessage("Usage: mm mobs kill <type>");
            return true;
        }
        int removed = 0;
        for (ActiveMob mob : mobManager.getActiveMobs()) {
            if (mob.getMobType().equals(args[2])) {
                mob.remove();
                removed++;
            }
        }
        sender.sendMessage("Removed " + removed + " mob(s) of type " + args[2]);
        return true;
    }
}
