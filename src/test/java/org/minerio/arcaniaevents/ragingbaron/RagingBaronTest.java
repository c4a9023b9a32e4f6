/*
 * Tests the raging baron event on a server booted once for the class. It covers the baron's spawn,
 * rewards by damage, its end and the restoring of its terrain. It also checks how loot tables are
 * chosen by damage range and chance, and how /baronitem groups items into tables and rejects bad
 * input. Messages are cleared before each test. diamonds counts diamonds across every slot of the
 * player's inventory.
 */
package org.minerio.arcaniaevents.ragingbaron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.minerio.arcaniaevents.TestServer.chat;
import static org.minerio.arcaniaevents.TestServer.player;
import static org.minerio.arcaniaevents.TestServer.regions;
import static org.minerio.arcaniaevents.TestServer.run;

import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.mobs.ActiveMob;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.TestServer;
import org.minerio.arcaniaevents.ragingbaron.data.DataUtils;

class RagingBaronTest {

    @BeforeAll
    static void boot() throws Exception {
        TestServer.boot();
    }

    @BeforeEach
    void clear() {
        player.getMessages().clear();
    }

    private static int diamonds() {
        int count = 0;
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item != null && item.getType() == Material.DIAMOND) count += item.getAmount();
        }
        return count;
    }

    @Test
    void baronFromStartToRestoredTerrain() {
        // Stores the held diamond as EPIC loot for damage 1–1000 at chance 100, then empties the
        // hand. Any diamond found later must therefore come from a reward.
        run("hold DIAMOND", "/baronitem EPIC 1 1000 100", "hold AIR", "/ragingbaron EPIC");
        RagingBaron baron = MinerioEvents.ragingBarons.get(0);
        Location location = baron.getLocation();
        assertTrue(chat().contains("X: " + location.getBlockX() + ", Y: " + location.getBlockY() + ", Z: " + location.getBlockZ()));
        assertTrue(regions().contains(baron.getName().toLowerCase()));
        assertTrue(baron.getChunk().isForceLoaded());
        // The first active mob is taken, since the baron's mob is the only one expected.
        ActiveMob mob = MythicBukkit.inst().getMobManager().getActiveMobs().iterator().next();
        Entity entity = mob.getEntity().getBukkitEntity();
        assertEquals("baron_epic", mob.getMobType());
        assertTrue(entity.isGlowing() && entity.isSilent());
        // The mob stands two blocks above the highest block in the baron's column.
        assertEquals(location.getWorld().getHighestBlockYAt(location.getBlockX(), location.getBlockZ()) + 2, entity.getLocation().getBlockY());
        // This block, five blocks along x and z at y 63, is turned to obsidian and has to be grass
        // block again once the event has ended.
        Block changed = location.getWorld().getBlockAt(location.getBlockX() + 5, 63, location.getBlockZ() + 5);
        changed.setType(Material.OBSIDIAN);

        // A 20-damage hit falls inside 1–1000 and brings one diamond within 4 s. After the 5000
        // hit the count stays at 1.
        run("hit 20", "wait 4");
        assertEquals(1, diamonds());
        run("hit 5000", "wait 4");
        assertEquals(1, diamonds());

        // 4 + 4 + 1192 = 1200 s after the start, the baron ends and its mobs are gone. The
        // terrain, region and chunk are only checked 51 s later.
        run("wait 1192");
        assertTrue(chat().endsWith("Буйный барон закончился."));
        assertTrue(MythicBukkit.inst().getMobManager().getActiveMobs().isEmpty());
        run("wait 51");
        assertEquals(Material.GRASS_BLOCK, changed.getType());
        assertFalse(regions().contains(baron.getName().toLowerCase()));
        assertFalse(baron.getChunk().isForceLoaded());
        assertTrue(MinerioEvents.ragingBarons.isEmpty());
    }

    @Test
    void lootFollowsDamageRangesAndChances() {
        FileConfiguration data = MinerioEvents.getInstance().getDataConfig();
        String table = "ragingbaron.Rarities.RARE.";
        // RARE gets two tables. Low covers damage 10–20 with one item at chance 100. High covers
        // 21–30 with stone at chance 0 and gold at 50.
        data.set(table + "Low.DamageMin", 10);
        data.set(table + "Low.DamageMax", 20);
        data.set(table + "Low.Items.Item1.Chance", 100);
        data.set(table + "Low.Items.Item1.ItemStack", new ItemStack(Material.EMERALD));
        data.set(table + "High.DamageMin", 21);
        data.set(table + "High.DamageMax", 30);
        data.set(table + "High.Items.Item1.Chance", 0);
        data.set(table + "High.Items.Item1.ItemStack", new ItemStack(Material.STONE));
        data.set(table + "High.Items.Item2.Chance", 50);
        data.set(table + "High.Items.Item2.ItemStack", new ItemStack(Material.GOLD_INGOT));
        MinerioEvents.getInstance().saveDataConfig(data);

        DataUtils dataUtils = new DataUtils();
        // Range bounds are inclusive: 10 and 20 give emerald, while 9 and 31 fall outside both
        // tables and give null. LEGENDARY holds no range containing 15.
        assertEquals(Material.EMERALD, dataUtils.getItem(BaronRarities.RARE, 10).getType());
        assertEquals(Material.EMERALD, dataUtils.getItem(BaronRarities.RARE, 20).getType());
        assertNull(dataUtils.getItem(BaronRarities.RARE, 9));
        assertNull(dataUtils.getItem(BaronRarities.RARE, 31));
        assertNull(dataUtils.getItem(BaronRarities.LEGENDARY, 15));
        int gold = 0;
        // Damage 25 selects High. Stone never comes, and gold at chance 50 comes about 500 times
        // in 1000 tries, so null is the other outcome here.
        for (int i = 0; i < 1000; i++) {
            ItemStack item = dataUtils.getItem(BaronRarities.RARE, 25);
            if (item != null) {
                assertEquals(Material.GOLD_INGOT, item.getType());
                gold++;
            }
        }
        assertTrue(gold > 400 && gold < 600, "gold " + gold);
    }

    @Test
    void baronItemKeepsOneTablePerRangeAndRefusesBadInput() {
        // Both items for range 1–5 go into Table1, with gold as its second item. Range 6–9 starts
        // Table2.
        run("hold IRON_INGOT", "/baronitem LEGENDARY 1 5 10", "hold GOLD_INGOT", "/baronitem LEGENDARY 1 5 20", "/baronitem LEGENDARY 6 9 30");
        FileConfiguration data = MinerioEvents.getInstance().getDataConfig();
        assertEquals(List.of("Table1", "Table2"), List.copyOf(data.getConfigurationSection("ragingbaron.Rarities.LEGENDARY").getKeys(false)));
        assertEquals(Material.GOLD_INGOT, data.getItemStack("ragingbaron.Rarities.LEGENDARY.Table1.Items.Item2.ItemStack").getType());
        assertEquals(6, data.getInt("ragingbaron.Rarities.LEGENDARY.Table2.DamageMin"));

        player.getMessages().clear();
        // Each refusal gives one message, for a non-numeric damage, too few arguments and an empty
        // hand, in that order.
        run("/baronitem LEGENDARY 1 five 10", "/baronitem LEGENDARY 1", "hold AIR", "/baronitem LEGENDARY 1 5 10");
        assertEquals(List.of("Invalid number format. Please enter valid damage and chance.",
                "Usage: /baronitem <rarity> <damageMin> <damageMax> <chance>",
                "You must be holding an item to use this command."), player.getMessages());
    }
}
