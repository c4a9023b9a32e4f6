/*
 * Tests the rain event on a freshly booted server. It covers the usage reply to a bad rarity, then
 * a LEGENDARY rain: its announcement, its /event listing, region, mob and force-loaded chunk, and
 * its full end after 1200 s. It ends by checking that a rain built directly and started is no
 * longer in MinerioEvents.rains five seconds later.
 */
package org.minerio.arcaniaevents.rain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.minerio.arcaniaevents.TestServer.chat;
import static org.minerio.arcaniaevents.TestServer.regions;
import static org.minerio.arcaniaevents.TestServer.run;

import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.mobs.ActiveMob;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;
import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.TestServer;

class RainTest {

    @Test
    void rainFromStartToEnd() throws Exception {
        TestServer.boot();
        run("/rain FOO");
        // The usage line is the player's only message, so chat equals it exactly.
        assertEquals("/rain [RARE|EPIC|LEGENDARY]", chat());
        run("/rain LEGENDARY", "/event");
        RainEvent rain = MinerioEvents.rains.get(0);
        Location location = rain.getLocation();
        String coordinates = "X: " + location.getBlockX() + ", Y: " + location.getBlockY() + ", Z: " + location.getBlockZ();
        assertTrue(chat().contains("координатах: " + coordinates));
        assertTrue(chat().contains("На карте есть дожди:\n" + coordinates));
        assertTrue(regions().contains(rain.getName().toLowerCase()));
        ActiveMob mob = MythicBukkit.inst().getMobManager().getActiveMobs().iterator().next();
        // A LEGENDARY rain spawns the mob type rain_level_3 exactly at the rain's location.
        assertEquals("rain_level_3", mob.getMobType());
        assertEquals(location, mob.getEntity().getBukkitEntity().getLocation());
        assertTrue(rain.getChunk().isForceLoaded());

        // After 1200 s the mob, the region and the chunk's force-load are gone, and the end is the
        // latest message.
        run("wait 1200");
        assertTrue(MythicBukkit.inst().getMobManager().getActiveMobs().isEmpty());
        assertFalse(regions().contains(rain.getName().toLowerCase()));
        assertTrue(chat().endsWith("Дождь закончился."));
        assertFalse(rain.getChunk().isForceLoaded());
        assertTrue(MinerioEvents.rains.isEmpty());

        // This rain reuses the previous rain's world with RARE and 100.
        new RainEvent(location.getWorld(), RainRarities.RARE, 100).startEvent();
        run("wait 5");
        assertTrue(MinerioEvents.rains.isEmpty());
    }
}
