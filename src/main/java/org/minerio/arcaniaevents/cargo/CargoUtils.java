/*
 * Carries the cargo lifecycle after spawning. A click goes to handleCargoActivation, which either
 * starts activation or opens the loot. Activation plays a particle ring and starts a
 * once-per-second countdown that rewrites the hologram. On its first tick the countdown adds the
 * timer line and starts a parallel broadcaster for the configured reminder times. At zero,
 * endCargo marks the cargo opened and schedules the cleanup. Loot and rarity are chosen by
 * weighted random draws over the config values.
 */
package org.minerio.arcaniaevents.cargo;

import eu.decentsoftware.holograms.api.DHAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.utils.ChatUtils;
import org.minerio.arcaniaevents.utils.WorldUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class CargoUtils {


    /**
     * The first click on an idle cargo starts the countdown. Once the time reaches zero or less, a
     * click opens the shared inventory and records the viewer. A click during the countdown does
     * nothing.
     */
    public void handleCargoActivation(Cargo cargo, ChatUtils chatUtils, CargoUtils cargoUtils, Player player) {
        if (!cargo.isActivated() && cargo.getTimeToActivate() > 0) {
            activateCargo(cargo, chatUtils, cargoUtils);
        } else if (cargo.getTimeToActivate() <= 0) {
            cargo.getInventoryUsers().add(player);
            player.openInventory(cargo.getInventory());
        }
    }

    public void activateCargo(Cargo cargo, ChatUtils chatUtils, CargoUtils cargoUtils) {
        cargo.setActivated(true);
        cargoUtils.particleOnActivate(cargo.getLocation());
        startCargoTimer(cargo, chatUtils);
    }

    /**
     * Runs right away and then every 20 ticks, so the first decrement happens at once. With
     * TimeToOpen at 3, the runs show 2, 1 and 0, and the third run ends the cargo.
     */
    public void startCargoTimer(Cargo cargo, ChatUtils chatUtils) {
        new BukkitRunnable() {
            @Override
            public void run() {
                int currentTime = cargo.getTimeToActivate() - 1;
                cargo.setTimeToActivate(currentTime);

                DHAPI.setHologramLine(DHAPI.getHologram(cargo.getName()), 1, ChatUtils.translateHexes(MinerioEvents.getMessageConfig().getString("Cargo.Holograms.SecondsLeft1")));

                // The third hologram line exists only after the first run, so this branch adds it
                // and starts the reminder broadcaster exactly once per countdown.
                if (DHAPI.getHologram(cargo.getName()).getPage(0).getLine(2) == null) {
                    DHAPI.addHologramLine(DHAPI.getHologram(cargo.getName()), MinerioEvents.getMessageConfig().getString("Cargo.Holograms.SecondsLeft2").replace("{time}", String.valueOf(currentTime)));
                    timeToOpenMessages(cargo);
                } else {
                    DHAPI.setHologramLine(DHAPI.getHologram(cargo.getName()), 2, ChatUtils.translateHexes(MinerioEvents.getMessageConfig().getString("Cargo.Holograms.SecondsLeft2").replace("{time}", String.valueOf(currentTime))));
                }

                if (cargo.getTimeToActivate() <= 0) {
                    endCargo(cargo, chatUtils);
                    cancel();
                }
            }
        }.runTaskTimer(MinerioEvents.getInstance(), 0, 20);
    }

    /**
     * Turns the top line into the opened text and drops the countdown line, then delays the full
     * cleanup by RemoveTimeActivated minutes so players have time to loot.
     */
    public void endCargo(Cargo cargo, ChatUtils chatUtils) {
        DHAPI.setHologramLine(DHAPI.getHologram(cargo.getName()), 1, ChatUtils.translateHexes(MinerioEvents.getMessageConfig().getString("Cargo.Holograms.HologramOpened")));
        DHAPI.removeHologramLine(DHAPI.getHologram(cargo.getName()), 2);
        cargo.setEnded(true);
        Location location = cargo.getLocation();
        ChatUtils.broadcastMessage(MinerioEvents.getMessageConfig().getStringList("Cargo.Opened"));

        Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), () -> {
            // Restores the material that spawnCargoBlock saved before placing the barrel.
            location.getBlock().setType(cargo.getMaterial());
            DHAPI.removeHologram(cargo.getName());
            closeInventories(cargo);
            WorldUtils worldUtils = new WorldUtils();
            worldUtils.removeRegion(cargo.getName());
            ChatUtils.broadcastMessage(MinerioEvents.getMessageConfig().getStringList("Cargo.Ended"));
            MinerioEvents.cargos.remove(cargo);
        }, 20 * 60L * MinerioEvents.getGlobalConfig().getInt("Cargo.RemoveTimeActivated"));
    }

    public void closeInventories(Cargo cargo) {
        if (!cargo.getInventoryUsers().isEmpty())
            cargo.getInventoryUsers().forEach(HumanEntity::closeInventory);
    }

    public void timeToOpenMessages(Cargo cargo) {
        // Reads the list once. Each second, the current remaining time is checked against it.
        List<Integer> timesToCheck = MinerioEvents.getGlobalConfig().getConfig().getIntegerList("Cargo.TimeToOpenMessages");
        new BukkitRunnable() {
            @Override
            public void run() {
                // cancel only stops future runs, so the reminder check below still runs once at
                // zero.
                if (cargo.getTimeToActivate() == 0) {
                    cancel();
                }
                if (timesToCheck.contains(cargo.getTimeToActivate())) {
                    List<String> message = MinerioEvents.getMessageConfig().getStringList("Cargo.TimeToOpen");

                    ChatUtils.broadcastMessage(ChatUtils.replace(message, "{remaining}", ChatUtils.formatTime(cargo.getTimeToActivate())));
                }
            }
        }.runTaskTimer(MinerioEvents.getInstance(), 0, 20);
    }
    /**
     * Reloads the config, then draws from the entries under Cargo.<RARITY> in the data config.
     * Each entry needs an ItemStack and a Chance above zero to count. It returns null when the
     * section or the valid entries are missing.
     */
    public ItemStack getItem(CargoRarities rarity) {
        MinerioEvents.getInstance().reloadConfig();
        FileConfiguration config = MinerioEvents.getInstance().getDataConfig();
        String rarityKey = rarity.name();
        if (!config.contains("Cargo." + rarityKey)) {
            return null;
        }

        Set<String> itemKeys = config.getConfigurationSection("Cargo." + rarityKey).getKeys(false);
        List<ItemStack> items = new ArrayList<>();
        List<Double> chances = new ArrayList<>();
        double totalWeight = 0;

        for (String itemKey : itemKeys) {
            double chance = config.getDouble("Cargo." + rarityKey + "." + itemKey + ".Chance");
            ItemStack item = config.getItemStack("Cargo." + rarityKey + "." + itemKey + ".ItemStack");

            if (item != null && chance > 0) {
                items.add(item);
                chances.add(chance);
                totalWeight += chance;
            }
        }

        if (items.isEmpty()) {
            return null;
        }

        // The draw falls in [0, total), and the first item whose running sum reaches it wins. With
        // chances 1 and 3, a draw of 2.5 passes 1 and stops at 4, so the second item is returned.
        double randomValue = Math.random() * totalWeight;
        double cumulativeWeight = 0.0;

        for (int i = 0; i < items.size(); i++) {
            cumulativeWeight += chances.get(i);
            if (randomValue <= cumulativeWeight) {
                return items.get(i);
            }
        }

        return null;
    }



    public Map<CargoRarities, Integer> getRarityChancesFromConfig() {
        Map<CargoRarities, Integer> rarityChances = new HashMap<>();
        rarityChances.put(CargoRarities.RARE, MinerioEvents.getGlobalConfig().getInt("Cargo.Rarities.RARE"));
        rarityChances.put(CargoRarities.EPIC, MinerioEvents.getGlobalConfig().getInt("Cargo.Rarities.EPIC"));
        rarityChances.put(CargoRarities.LEGENDARY, MinerioEvents.getGlobalConfig().getInt("Cargo.Rarities.LEGENDARY"));
        return rarityChances;
    }

    /**
     * Saves the current block type into the cargo before placing the barrel, so later cleanup can
     * restore it.
     */
    public void spawnCargoBlock(Location location, Cargo cargo) {
        Block block = location.getBlock();
        cargo.setMaterial(block.getType());
        block.setType(Material.BARREL);
    }

    /**
     * Adds up the three configured integer weights and draws in [0, total); Random.nextInt needs
     * that total to be positive. With weights 70, 25 and 5, a draw of 80 passes RARE (70) and
     * lands in EPIC (95). Map order does not change each rarity's share.
     */
    public CargoRarities randomRarity() {
        Map<CargoRarities, Integer> rarityChances = getRarityChancesFromConfig();
        int totalWeight = rarityChances.values().stream().mapToInt(Integer::intValue).sum();
        int randomNum = new Random().nextInt(totalWeight);
        int currentWeight = 0;

        for (Map.Entry<CargoRarities, Integer> entry : rarityChances.entrySet()) {
            currentWeight += entry.getValue();
            if (randomNum < currentWeight) {
                return entry.getKey();
            }
        }
        return CargoRarities.RARE;
    }

    /**
     * Draws an expanding ring of 16 flame particles, one for each step of π/8, around the block
     * centre every tick for one second.
     */
    public void particleOnActivate(Location location) {
        Location center = location.clone().add(0.5, 0, 0.5);
        new BukkitRunnable() {
            double radius = 1.5;
            long startTime = System.currentTimeMillis();

            @Override
            public void run() {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime >= 1000) {
                    this.cancel();
                    return;
                }

                // The radius grows linearly from 0.5 to 5.0 over that second, so at 500 ms it is
                // 0.5 + 0.5 × 4.5 = 2.75. The initial 1.5 is replaced before it is ever used.
                radius = 0.5 + (elapsedTime / 1000.0) * 4.5;

                for (double angle = 0; angle < 2 * Math.PI; angle += Math.PI / 8) {
                    double x = radius * Math.cos(angle);
                    double z = radius * Math.sin(angle);
                    location.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, center.clone().add(x, 0, z), 1, 0, 0, 0, 0, null);
                }
            }
        }.runTaskTimer(MinerioEvents.getInstance(), 0, 1);
    }
}
