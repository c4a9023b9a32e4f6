/*
 * Helpers around the MythicMobs plugin. They spawn a configured mob by id at a Bukkit location,
 * despawn one active mob together with its Bukkit entity, and kill every mob of an id through a
 * console command.
 */
package org.minerio.arcaniaevents.utils;

import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.api.mobs.entities.SpawnReason;
import io.lumine.mythic.bukkit.BukkitAdapter;
import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.mobs.ActiveMob;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class MythicMobsUtils {
    public ActiveMob spawnMob(Location location, String id) {
        // An unknown id makes spawnMob return null rather than throw; a found mob spawns at level
        // 1.0 with reason OTHER.
        MythicMob mob = MythicBukkit.inst().getMobManager().getMythicMob(id).orElse(null);
        if (mob != null) {
            return mob.spawn(BukkitAdapter.adapt(location), 1.0, SpawnReason.OTHER);
        }

        return null;
    }

    public void removeMob(ActiveMob mob) {
        mob.remove();
        mob.getEntity().getBukkitEntity().remove();
    }

    public void killMobsCommand(String id) {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "mm mobs kill " + id);
    }
}
