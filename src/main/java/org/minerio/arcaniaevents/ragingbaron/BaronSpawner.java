/*
 * Runs one raging baron event from spawn to cleanup. It picks a rarity if none is set and finds a
 * flat territory, and it registers a region named with the current time. It saves the terrain
 * there and pastes the schematic, then spawns the rarity's MythicMobs baron and adds the event to
 * MinerioEvents.ragingBarons. A repeating task turns each player's damage from each period into
 * reward items. A delayed task kills the baron after the stay time, and 1000 ticks later it
 * restores the terrain, removes the region and sets the ended flag that stops the repeating task.
 */
package org.minerio.arcaniaevents.ragingbaron;

import com.sk89q.worldedit.extent.clipboard.Clipboard;

import io.lumine.mythic.core.mobs.ActiveMob;

import javax.annotation.Nullable;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.ragingbaron.data.DataUtils;
import org.minerio.arcaniaevents.utils.ChatUtils;
import org.minerio.arcaniaevents.utils.LocationType;
import org.minerio.arcaniaevents.utils.MythicMobsUtils;
import org.minerio.arcaniaevents.utils.WorldUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BaronSpawner {

    /**
     * The reward task only stops once isEnded() is true, which only the nested cleanup task sets,
     * so rewards keep ticking for stayTime plus 1000 ticks; with a stay time of 6000 ticks that is
     * 7000 ticks.
     */
    public void startEvent(RagingBaron ragingBaron) {
        WorldUtils worldUtils = new WorldUtils();
        BaronUtils baronUtils = new BaronUtils();
        ChatUtils chatUtils = new ChatUtils();
        MythicMobsUtils mm = new MythicMobsUtils();

        // Rarity must be non-null from here on, because the switch and the later kill command both
        // read it.
        if (ragingBaron.getRarity() == null) {
            ragingBaron.setRarity(baronUtils.randomRarity());
        }
        Location location = worldUtils.findTerritory(ragingBaron.getWorld(), LocationType.FLAT);
        // Retries the search until it yields a location, so the method only continues once a flat
        // territory is found.
        while (location == null) {
            location = worldUtils.findTerritory(ragingBaron.getWorld(), LocationType.FLAT);
        }

        ragingBaron.setLocation(location);
        // The timestamp makes the region name distinct per event, and the lambdas capture it so
        // cleanup removes the same region.
        String millis = String.valueOf(System.currentTimeMillis());
        worldUtils.createRegion("RagingBaron_"+millis, location, true);
        // Terrain is captured before pasteSchematic, so loadTerrain later puts back the blocks
        // from before the paste.
        Clipboard clipboard = worldUtils.saveTerrain(location);
        ragingBaron.setTerritory(clipboard);

        baronUtils.pasteSchematic(location);

        ActiveMob baron;
        // Each case sets the tick period from its own config key and spawns "baron_" plus the
        // lowercase rarity, matching the name the kill command rebuilds later; any other rarity
        // spawns nothing and leaves the tick time as it was.
        switch (ragingBaron.getRarity()) {
            case RARE:
                ragingBaron.setTickTime(MinerioEvents.getGlobalConfig().getConfig().getInt("Raging_Baron.TickTime.RARE"));
                baron = mm.spawnMob(getCoordinatesToSpawn(null, location), "baron_rare");
                Entity e1 = baron.getEntity().getBukkitEntity();
                e1.setGlowing(true);
                e1.setSilent(true);
                ragingBaron.setBaron(baron);
                chatUtils.broadcastMessage("Буйный барон появился на координатах: X: " + location.getX() + ", Y: " + location.getY() + ", Z: " + location.getZ());
                chatUtils.broadcastMessage("Редкость Буйного барона: Редкий");
                break;
            case EPIC:
                ragingBaron.setTickTime(MinerioEvents.getGlobalConfig().getConfig().getInt("Raging_Baron.TickTime.EPIC"));
                baron = mm.spawnMob(getCoordinatesToSpawn(null, location), "baron_epic");
                Entity e2 = baron.getEntity().getBukkitEntity();
                e2.setGlowing(true);
                e2.setSilent(true);
                ragingBaron.setBaron(baron);
                chatUtils.broadcastMessage("Буйный барон появился на координатах: X: " + location.getX() + ", Y: " + location.getY() + ", Z: " + location.getZ());
                chatUtils.broadcastMessage("Редкость Буйного барона: Эпический");
                break;
            case LEGENDARY:
                ragingBaron.setTickTime(MinerioEvents.getGlobalConfig().getConfig().getInt("Raging_Baron.TickTime.LEGENDARY"));
                baron = mm.spawnMob(getCoordinatesToSpawn(null, location), "baron_legendary");
                Entity e3 = baron.getEntity().getBukkitEntity();
                e3.setGlowing(true);
                e3.setSilent(true);
                ragingBaron.setBaron(baron);
                chatUtils.broadcastMessage("Буйный барон появился на координатах: X: " + location.getX() + ", Y: " + location.getY() + ", Z: " + location.getZ());
                chatUtils.broadcastMessage("Редкость Буйного барона: ЛЕГЕНДАРНЫЙ");
                break;
        }

        // Added before the tasks start, and removed only in the final cleanup.
        MinerioEvents.ragingBarons.add(ragingBaron);
        new BukkitRunnable() {
            @Override
            public void run() {
                // Locks the event object while the damage map is read and cleared, so code that
                // synchronizes on the same object cannot interleave.
                synchronized (ragingBaron) {
                    if (!ragingBaron.getDamageInTick().isEmpty()) {
                        ragingBaron.getDamageInTick().forEach((player, damage) -> {
                            DataUtils du = new DataUtils();
                            // Rarity and the player's damage for this period decide the item.
                            ItemStack itemStack = du.getItem(ragingBaron.getRarity(), damage);
                            // getItem returns null when nothing dropped
                            if (itemStack != null) {
                                player.getInventory().addItem(itemStack);
                            }
                        });
                        // Clearing after payout means each point of damage is rewarded in one
                        // period only.
                        ragingBaron.getDamageInTick().clear();
                    }
                    // The ended check comes after payout, so damage recorded before the flag was
                    // set is still paid on the last run.
                    if (ragingBaron.isEnded()) {
                        cancel();
                    }
                }
            }
        }.runTaskTimer(MinerioEvents.getInstance(), 0L, ragingBaron.getTickTime());

        // Copy needed because location is reassigned in the retry loop and so cannot be captured
        // by the lambda.
        Location finalLocation = location;
        Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), () -> {
            chatUtils.broadcastMessage("Буйный барон закончился");
            // The rarity's name is lowercased and appended to "baron_", so EPIC gives
            // "baron_epic", the same id used at spawn.
            mm.killMobsCommand("baron_"+ragingBaron.getRarity().name().toLowerCase());

            // The second stage waits another 1000 ticks after the kill before restoring the area.
            Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), () -> {
                MinerioEvents.ragingBarons.remove(ragingBaron);
                worldUtils.loadTerrain(finalLocation, clipboard);
                worldUtils.removeRegion("RagingBaron_"+millis);
                // Set last, so the repeating task cancels on its next run, after the terrain and
                // region are already gone.
                ragingBaron.setEnded(true);
            }, 1000L);
        }, ragingBaron.getStayTime());
    }

    /**
     * With a null type the setting "Raging_Baron.TypeOfSpawn" is read and passed to
     * TypeOfSpawn.valueOf, which throws if the text matches no constant. "OnTop" gives the highest
     * block plus 2: a highest Y of 64 gives 66. Any other type returns the given location.
     */
    private Location getCoordinatesToSpawn(@Nullable TypeOfSpawn typeOfSpawn, Location location) {
        if (typeOfSpawn == null) {
            String strType = MinerioEvents.getGlobalConfig().getConfig().getString("Raging_Baron.TypeOfSpawn");
            typeOfSpawn = TypeOfSpawn.valueOf(strType);
        }
        if (typeOfSpawn.name().equals("OnTop")) {
            // The int casts truncate toward zero, so X -3.7 is looked up as -3.
            int Y = location.getWorld().getHighestBlockYAt((int) location.getX(), (int) location.getZ());
            return new Location(location.getWorld(), location.getX(), Y+2, location.getZ());
        }
        else if (typeOfSpawn.name().equals("InSpawnCoordinates")) {
            return location;
        }
        return location;
    }
}
