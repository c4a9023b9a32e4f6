/*
 * Runs one cargo event, from spawning to removal. startEvent picks any missing rarity and
 * location, claims a named region, fills a 45-slot inventory with weighted random loot, puts up a
 * hologram and a barrel block, registers the cargo in MinerioEvents.cargos, and arms an idle
 * timeout. CargoUtils then drives activation and the countdown through the flags and the timer
 * kept here. stopEvent undoes the setup when the cargo is never activated. The generated name is
 * the shared key that ties the region and the hologram to this instance.
 */
package org.minerio.arcaniaevents.cargo;

import eu.decentsoftware.holograms.api.DHAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.kyori.adventure.text.Component;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.utils.ChatUtils;
import org.minerio.arcaniaevents.utils.LocationType;
import org.minerio.arcaniaevents.utils.WorldUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Lombok writes the accessors, so the boolean fields are read and written as
 * isActivated()/setActivated() and isEnded()/setEnded().
 */
@Getter
@Setter
public class Cargo {
    private World world;
    private Location location;
    /**
     * Holds the block type that stood at the location before the barrel was placed, so cleanup can
     * put it back.
     */
    private Material material;
    private String name;
    private CargoRarities rarity;
    private boolean isEnded = false;
    private Inventory inventory;
    /**
     * Players who opened this inventory, so they can all be closed out when the cargo is removed.
     */
    private List<Player> inventoryUsers = new ArrayList<>();
    private Map<UUID, Long> clicks = new HashMap<>();
    /**
     * Becomes true on the first activation, which stops repeat activations and cancels the idle
     * timeout.
     */
    private boolean isActivated = false;
    /**
     * Counts down in seconds once activated; the inventory only opens when it reaches zero or
     * below.
     */
    private int timeToActivate;


    /**
     * The time and rarity are only stored when positive or non-null, and startEvent later
     * overwrites the time from config anyway.
     */
    public Cargo(Location location, World world, CargoRarities rarity, int time) {
        this.world = world;
        this.location = location;

        if (time > 0) {
            this.timeToActivate = time;
        }

        if (rarity != null) {
            this.rarity = rarity;
        }
    }

    public void startEvent() {
        WorldUtils worldUtils = new WorldUtils();
        CargoUtils cargoUtils = new CargoUtils();
        // The millisecond timestamp gives each cargo a distinct key, used for both its region and
        // its hologram.
        String name = "Cargo_" + System.currentTimeMillis();
        setName(name);
        setTimeToActivate(MinerioEvents.getGlobalConfig().getInt("Cargo.TimeToOpen"));
        if (getRarity() == null) {
            setRarity(cargoUtils.randomRarity());
        }
        if (getLocation() == null) {
            Location location = worldUtils.findTerritory(getWorld(), LocationType.RANDOM);
            // Raises the found spot by one block, so the barrel sits on top of the ground rather
            // than replacing it.
            location.add(0, 1, 0);
            setLocation(location);
        }
        Location location = getLocation();
        // Adding 0.5 on X and Z centres the hologram over the block, and adding 2.5 on Y places it
        // above the barrel.
        Location hologramLocation = new Location(location.getWorld(), location.getX() + 0.5, location.getY() + 2.5, location.getZ() + 0.5);
        worldUtils.createRegion(name, location, false);
        MinerioEvents.cargos.add(this);
        List<String> startedMessages = MinerioEvents.getMessageConfig().getStringList("Cargo.Started");
        startedMessages = ChatUtils.replace(startedMessages, "{X}", String.valueOf((int) location.getX()));
        startedMessages = ChatUtils.replace(startedMessages, "{Y}", String.valueOf((int) location.getY()));
        startedMessages = ChatUtils.replace(startedMessages, "{Z}", String.valueOf((int) location.getZ()));
        // Create the inventory for the cargo
        Inventory inventory = Bukkit.createInventory(null, 9* 5, getInventoryTitleByRarity(getRarity()));
        // Only whitelisted slot indexes below 45 get loot, and a slot stays empty when getItem
        // finds nothing for the rarity.
        for (Integer i : MinerioEvents.whiteListSlots) {
            if (i < inventory.getSize()) {
                inventory.setItem(i, cargoUtils.getItem(getRarity()));
            }
        }

        setInventory(inventory); // Set the inventory to the cargo
        startedMessages = ChatUtils.replace(startedMessages, "{Rarity}", getRarityName(getRarity()));
        // Create the hologram
        DHAPI.createHologram(name, hologramLocation);
        DHAPI.addHologramLine(DHAPI.getHologram(name), ChatUtils.translateHexes(MinerioEvents.getMessageConfig().getString("Cargo.Holograms.HologramMain")));
        DHAPI.addHologramLine(DHAPI.getHologram(name), ChatUtils.translateHexes(MinerioEvents.getMessageConfig().getString("Cargo.Holograms.HologramClickToActivate")));
        // Must run before anything can call stopEvent, because it records the original material
        // that stopEvent restores.
        cargoUtils.spawnCargoBlock(location, this);
        ChatUtils.broadcastMessage(startedMessages);
        // The delay is in ticks, at 20 per second: with RemoveTimeAfk at 5, that is 20*60*5 = 6000
        // ticks, and the cargo is removed only if nobody activated it in that time.
        Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), () -> {
            if (!isActivated()) {
                stopEvent();
            }
        }, 20 * 60L * MinerioEvents.getGlobalConfig().getInt("Cargo.RemoveTimeAfk"));
    }

    private Component getInventoryTitleByRarity(CargoRarities rarity) {
        return switch (rarity) {
            case RARE -> Component.text(ChatUtils.translateHexes(":offset_-8:&f\uda27\udfe3"));
            case EPIC -> Component.text(ChatUtils.translateHexes(":offset_-8:&f&f\uda27\udc00"));
            case LEGENDARY -> Component.text(ChatUtils.translateHexes(":offset_-8:&f\uda27\udf1c"));
        };
    }

    private String getRarityName(CargoRarities rarity) {
        return switch (rarity) {
            case RARE -> "&#3c78d8&lРедкий";
            case EPIC -> "&#9753f5&lЭпический";
            case LEGENDARY -> "&#DEB445&lЛегендарный";
        };
    }

    /**
     * Undoes what startEvent set up: it restores the block, removes the hologram, closes any open
     * views, deletes the region, broadcasts the end message and unregisters the cargo.
     */
    public void stopEvent() {
        Location location = getLocation();
        location.getBlock().setType(getMaterial());
        DHAPI.removeHologram(getName());
        if (!getInventoryUsers().isEmpty()) {
            for (Player player : getInventoryUsers()) {
                player.closeInventory();
            }
        }
        WorldUtils worldUtils = new WorldUtils();
        worldUtils.removeRegion(getName());
        List<String> ended = MinerioEvents.getMessageConfig().getStringList("Cargo.Ended");
        ChatUtils.broadcastMessage(ended);
        MinerioEvents.cargos.remove(this);
    }
}
