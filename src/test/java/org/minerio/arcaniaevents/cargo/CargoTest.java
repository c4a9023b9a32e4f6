/*
 * Tests the cargo event on a server booted once for the class. It covers a cargo's life from spawn
 * through its timed opening to removal, the filtering of inventory clicks, the weighted picks of
 * items and rarities, and the input checks of /cargoitem. After each test, every running cargo is
 * stopped and the player's open view, messages and held item are reset, so the tests do not share
 * cargos.
 */
package org.minerio.arcaniaevents.cargo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.minerio.arcaniaevents.TestServer.chat;
import static org.minerio.arcaniaevents.TestServer.player;
import static org.minerio.arcaniaevents.TestServer.regions;
import static org.minerio.arcaniaevents.TestServer.run;

import eu.decentsoftware.holograms.api.DHAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.TestServer;

class CargoTest {

    @BeforeAll
    static void boot() throws Exception {
        TestServer.boot();
    }

    @AfterEach
    void clear() {
        // The loop walks a copy because ending a cargo takes it out of MinerioEvents.cargos, as
        // the later isEmpty checks show.
        new ArrayList<>(MinerioEvents.cargos).forEach(Cargo::stopEvent);
        player.closeInventory();
        player.getMessages().clear();
        run("hold AIR");
    }

    private static List<String> hologram(Cargo cargo) {
        // Reads the first page of the hologram named after the cargo, with colour codes removed.
        return DHAPI.getHologram(cargo.getName()).getPage(0).getLines().stream().map(line -> ChatColor.stripColor(line.getText())).toList();
    }

    private static void click(Location location) {
        // The "click x y z" line right-clicks that block, so it goes through
        // CargoListener.onClick.
        run("click " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
    }

    @Test
    void cargoFromStartToRemoval() {
        // /cargoitem RARE 50 stores the three held diamonds as a RARE item with chance 50, and
        // they end up in the RARE cargo's inventory.
        run("hold DIAMOND 3", "/cargoitem RARE 50", "/cargo RARE");
        Cargo cargo = MinerioEvents.cargos.get(0);
        Location location = cargo.getLocation().clone();
        Block block = location.getBlock();
        assertEquals(Material.BARREL, block.getType());
        assertTrue(chat().contains("X: " + location.getBlockX() + ", Y: " + location.getBlockY() + ", Z: " + location.getBlockZ()));
        assertEquals(List.of("Груз", "Нажмите ПКМ, чтобы активировать"), hologram(cargo));
        assertTrue(regions().contains(cargo.getName().toLowerCase()));

        // The first click starts a 60-second countdown without moving the cargo.
        click(location);
        assertEquals(location, cargo.getLocation());
        // After 30 s, the third hologram line and the chat both show the 30 seconds left. After 60
        // s the cargo opens.
        run("wait 30");
        assertEquals("30 сек.", hologram(cargo).get(2));
        assertTrue(chat().contains("До открытия груза осталось 30 сек."));
        run("wait 30");
        assertTrue(chat().contains("Груз открыт!"));
        assertEquals("Открыт", hologram(cargo).get(1));

        // Clicking an opened cargo opens its 45-slot inventory to the player.
        click(location);
        assertSame(cargo.getInventory(), player.getOpenInventory());
        assertEquals(45, cargo.getInventory().getSize());
        assertEquals(new ItemStack(Material.DIAMOND, 3), cargo.getInventory().getItem(MinerioEvents.whiteListSlots.get(0)));
        assertNull(cargo.getInventory().getItem(MinerioEvents.blackListSlots.get(0)));

        // 300 s after opening, the cargo is removed entirely: block, hologram, region, the
        // player's view and its list entry.
        run("wait 300");
        assertEquals(Material.AIR, block.getType());
        assertNull(DHAPI.getHologram(cargo.getName()));
        assertFalse(regions().contains(cargo.getName().toLowerCase()));
        assertNull(player.getOpenInventory());
        assertTrue(chat().endsWith("Груз исчез."));
        assertTrue(MinerioEvents.cargos.isEmpty());
    }

    @Test
    void blacklistedSlotsAndFastClicksAreCancelled() {
        run("/cargo EPIC");
        Cargo cargo = MinerioEvents.cargos.get(0);
        // Events are built directly and dispatched in list order. That order matters: first
        // records the click time, so fast, which follows within 500 ms, is cancelled.
        InventoryClickEvent blacklisted = new InventoryClickEvent(player, cargo.getInventory(), MinerioEvents.blackListSlots.get(0));
        InventoryClickEvent first = new InventoryClickEvent(player, cargo.getInventory(), MinerioEvents.whiteListSlots.get(0));
        InventoryClickEvent fast = new InventoryClickEvent(player, cargo.getInventory(), MinerioEvents.whiteListSlots.get(1));
        // The player's own inventory matches no cargo, so onInventoryClick returns before either
        // check.
        InventoryClickEvent otherInventory = new InventoryClickEvent(player, player.getInventory(), 0);
        for (InventoryClickEvent event : List.of(blacklisted, first, fast, otherInventory)) {
            Bukkit.getPluginManager().callEvent(event);
        }
        assertTrue(blacklisted.isCancelled());
        assertFalse(first.isCancelled());
        assertTrue(fast.isCancelled());
        assertTrue(chat().contains("Не так быстро!"));
        assertFalse(otherInventory.isCancelled());
    }

    @Test
    void cargoNobodyClickedGoesAfterRemoveTimeAfk() {
        run("/cargo");
        Cargo cargo = MinerioEvents.cargos.get(0);
        // A cargo nobody clicks lasts 600 s: it is still a barrel at 599 s and gone at 600 s.
        run("wait 599");
        assertEquals(Material.BARREL, cargo.getLocation().getBlock().getType());
        run("wait 1");
        assertEquals(Material.AIR, cargo.getLocation().getBlock().getType());
        assertTrue(chat().endsWith("Груз исчез."));
        assertTrue(MinerioEvents.cargos.isEmpty());
    }

    @Test
    void itemsAndRaritiesArePickedByWeight() {
        FileConfiguration data = MinerioEvents.getInstance().getDataConfig();
        // The item weights are 0, 3 and 1. Over 2000 picks, diamonds are expected 3/4 of the time,
        // about 1500, inside the 1300–1700 window. Stone, with weight 0, is never picked.
        data.set("Cargo.LEGENDARY.Item1.Chance", 0);
        data.set("Cargo.LEGENDARY.Item1.ItemStack", new ItemStack(Material.STONE));
        data.set("Cargo.LEGENDARY.Item2.Chance", 3);
        data.set("Cargo.LEGENDARY.Item2.ItemStack", new ItemStack(Material.DIAMOND));
        data.set("Cargo.LEGENDARY.Item3.Chance", 1);
        data.set("Cargo.LEGENDARY.Item3.ItemStack", new ItemStack(Material.EMERALD));
        MinerioEvents.getInstance().saveDataConfig(data);
        FileConfiguration config = MinerioEvents.getGlobalConfig().getConfig();
        // The rarity weights follow the same pattern: 1, 0 and 3. LEGENDARY is expected about 1500
        // times, and EPIC never.
        config.set("Cargo.Rarities.RARE", 1);
        config.set("Cargo.Rarities.EPIC", 0);
        config.set("Cargo.Rarities.LEGENDARY", 3);

        CargoUtils cargoUtils = new CargoUtils();
        Map<Material, Integer> items = new HashMap<>();
        Map<CargoRarities, Integer> rarities = new HashMap<>();
        for (int i = 0; i < 2000; i++) {
            items.merge(cargoUtils.getItem(CargoRarities.LEGENDARY).getType(), 1, Integer::sum);
            rarities.merge(cargoUtils.randomRarity(), 1, Integer::sum);
        }
        assertFalse(items.containsKey(Material.STONE));
        assertTrue(items.get(Material.DIAMOND) > 1300 && items.get(Material.DIAMOND) < 1700, items.toString());
        assertFalse(rarities.containsKey(CargoRarities.EPIC));
        assertTrue(rarities.get(CargoRarities.LEGENDARY) > 1300 && rarities.get(CargoRarities.LEGENDARY) < 1700, rarities.toString());
        // EPIC has no items in the data config, as the last test also checks, so getItem returns
        // null.
        assertNull(cargoUtils.getItem(CargoRarities.EPIC));
    }

    @Test
    void cargoItemRefusesBadChanceAndEmptyHand() {
        // The first command is refused for its chance "abc" and the second for the empty hand, and
        // neither writes under Cargo.EPIC.
        run("hold DIAMOND", "/cargoitem EPIC abc", "hold AIR", "/cargoitem EPIC 10");
        assertEquals(List.of("Invalid number format. Please enter a valid chance.", "You must be holding an item to use this command."), player.getMessages());
        assertFalse(MinerioEvents.getInstance().getDataConfig().contains("Cargo.EPIC"));
    }
}
