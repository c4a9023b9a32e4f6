/*
 * Runs one rain event. It retries until a flat territory is found, stores it, and picks a random
 * rarity if none is set. It announces the rarity and whole-number coordinates, then spawns the
 * MythicMobs mob rain_level_1, 2 or 3 for RARE, EPIC or LEGENDARY. A task scheduled for the
 * event's stay time removes that mob and announces the end.
 */
package org.minerio.arcaniaevents.rain;

import io.lumine.mythic.core.mobs.ActiveMob;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.utils.ChatUtils;
import org.minerio.arcaniaevents.utils.LocationType;
import org.minerio.arcaniaevents.utils.MythicMobsUtils;
import org.minerio.arcaniaevents.utils.WorldUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;

public class RainSpawner {

    /**
     * Returns as soon as the removal task is scheduled; the event ends later in that task, not
     * here.
     */
    public static void spawnRain(RainEvent rainEvent) {
        WorldUtils worldUtils = new WorldUtils();
        ChatUtils chatUtils = new ChatUtils();
        RainUtils ru = new RainUtils();
        MythicMobsUtils mm = new MythicMobsUtils();

        // Retries the search until it yields a location.
        Location location = worldUtils.findTerritory(rainEvent.getWorld(), LocationType.FLAT);
        while (location == null) {
            location = worldUtils.findTerritory(rainEvent.getWorld(), LocationType.FLAT);
        }
        rainEvent.setLocation(location);

        // Unlike the baron event, the rarity is chosen after the location is set.
        if (rainEvent.getRarity() == null) {
            rainEvent.setRarity(ru.randomRarity());
        }

        // A rarity other than these three announces nothing, spawns no mob and schedules no
        // cleanup.
        switch (rainEvent.getRarity()) {
            case RARE:
                chatUtils.broadcastMessage("Дождь редкости: Редкий");
                chatUtils.broadcastMessage("Появился на координатах: ");
                // The casts truncate toward zero, so X -12.7 is shown as -12.
                chatUtils.broadcastMessage("X: " + (int)location.getX() + ", Y: " + (int)location.getY() + ", Z: " + (int)location.getZ());
                ActiveMob mob1 = mm.spawnMob(location, "rain_level_1");
                // The task removes the mob instance, passes it to removeMob, and then runs the
                // kill command for the whole type name.
                Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), () -> {
                    mob1.remove();
                    mm.removeMob(mob1);
                    mm.killMobsCommand("rain_level_1");
                    chatUtils.broadcastMessage("Дождь закончился!");
                }, rainEvent.getStayTime());
                break;
            case EPIC:
                chatUtils.broadcastMessage("Дождь редкости: Эпический");
                chatUtils.broadcastMessage("Появился на координатах: ");
                chatUtils.broadcastMessage("X: " + (int)location.getX() + ", Y: " + (int)location.getY() + ", Z: " + (int)location.getZ());
                ActiveMob mob2 = mm.spawnMob(location, "rain_level_2");
                Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), () -> {
                    mob2.remove();
                    mm.removeMob(mob2);
                    mm.killMobsCommand("rain_level_2");
                    chatUtils.broadcastMessage("Дождь закончился!");
                }, rainEvent.getStayTime());
                break;
            case LEGENDARY:
                chatUtils.broadcastMessage("Дождь редкости: ЛЕГЕНДАРНЫЙ");
                chatUtils.broadcastMessage("Появился на координатах: ");
                chatUtils.broadcastMessage("X: " + (int)location.getX() + ", Y: " + (int)location.getY() + ", Z: " + (int)location.getZ());
                ActiveMob mob3 = mm.spawnMob(location, "rain_level_3");
                Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), () -> {
                    mob3.remove();
                    mm.removeMob(mob3);
                    mm.killMobsCommand("rain_level_3");
                    chatUtils.broadcastMessage("Дождь закончился!");
                }, rainEvent.getStayTime());
                break;
        }
    }
}
