/*
 * Checks that stopping the server ends one running event of each kind and undoes its effects.
 * After a cargo, a baron and a rain are started, one block near the baron is changed. Shutdown
 * must then announce each end, remove all three regions, clear the cargo block, put the baron's
 * terrain back and remove every mob. It must also empty all three event lists.
 */
package org.minerio.arcaniaevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.minerio.arcaniaevents.TestServer.chat;
import static org.minerio.arcaniaevents.TestServer.regions;
import static org.minerio.arcaniaevents.TestServer.run;

import io.lumine.mythic.bukkit.MythicBukkit;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.Test;

class ShutdownTest {

    @Test
    void stopEndsEveryRunningEvent() throws Exception {
        TestServer.boot();
        run("/cargo", "/ragingbaron", "/rain");
        Block cargo = MinerioEvents.cargos.get(0).getLocation().getBlock();
        Location baron = MinerioEvents.ragingBarons.get(0).getLocation();
        // This block is three blocks west of the baron at y 63. The assertion after shutdown
        // expects it back as grass block, which shows shutdown restores the baron's terrain.
        Block changed = baron.getWorld().getBlockAt(baron.getBlockX() - 3, 63, baron.getBlockZ());
        changed.setType(Material.OBSIDIAN);
        assertEquals(3, regions().size());

        Main.shutdown();
        for (String ended : new String[] {"Груз исчез.", "Буйный барон закончился.", "Дождь закончился."}) {
            assertTrue(chat().contains(ended), ended);
        }
        assertTrue(regions().isEmpty());
        assertEquals(Material.AIR, cargo.getType());
        assertEquals(Material.GRASS_BLOCK, changed.getType());
        assertTrue(MythicBukkit.inst().getMobManager().getActiveMobs().isEmpty());
        assertTrue(MinerioEvents.cargos.isEmpty() && MinerioEvents.ragingBarons.isEmpty() && MinerioEvents.rains.isEmpty());
    }
}
