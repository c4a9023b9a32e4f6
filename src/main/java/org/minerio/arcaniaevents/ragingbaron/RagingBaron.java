/*
 * Runs one timed boss event around a spawned MythicMobs baron. startEvent fills in a rarity and
 * location if none were given, force-loads the chunk, creates a region, snapshots the terrain,
 * pastes a schematic, spawns the mob for that rarity and registers the event in
 * MinerioEvents.ragingBarons, where BaronListener finds it. A repeating task turns each player's
 * accumulated damage into reward items every tickTime ticks. stopEvent, scheduled stayTime ticks
 * later, sets isEnded, which lets the payout task cancel itself, then kills the mobs and restores
 * the terrain.
 */
package org.minerio.arcaniaevents.ragingbaron;

import com.sk89q.worldedit.extent.clipboard.Clipboard;

import io.lumine.mythic.core.mobs.ActiveMob;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.ragingbaron.data.DataUtils;
import org.minerio.arcaniaevents.utils.ChatUtils;
import org.minerio.arcaniaevents.utils.LocationType;
import org.minerio.arcaniaevents.utils.MythicMobsUtils;
import org.minerio.arcaniaevents.utils.WorldUtils;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

@Getter
@Setter
public class RagingBaron {
    private Chunk chunk;
    private World world;
    private String name;
    private BaronRarities rarity;
    private boolean isEnded = false;
    /**
     * Delay in ticks before stopEvent runs; 24000 ticks is 20 minutes at 20 ticks per second.
     */
    private int stayTime = 24000;
    private int tickTime;
    private ActiveMob baron;
    /**
     * Filled by BaronListener and emptied by the payout task after each run.
     */
    private Map<Player, Integer> damageInTick = new HashMap<>();
    private Location location = null;
    private Clipboard territory;

    /**
     * Null location or rarity and a non-positive stayTime keep their defaults, so startEvent
     * chooses them.
     */
    public RagingBaron(Location location, World world, int stayTime, BaronRarities rarity){
        this.world = world;

        //Null checks, so that if there was no mention of the constructor argument - it doesn't rewrite the default value
        if(location != null) this.location = location;
        if(stayTime > 0) this.stayTime = stayTime;
        if(rarity != null) this.rarity = rarity;
    }

    /**
     * Unlike the other constructor, a stayTime of 0 is accepted here; location and rarity stay
     * null and are picked randomly in startEvent.
     */
    public RagingBaron(World world, int stayTime){
        this.world = world;
        if(stayTime >= 0) this.stayTime = stayTime;
    }

    public void startEvent(){
        WorldUtils worldUtils = new WorldUtils();
        BaronUtils baronUtils = new BaronUtils();
        MythicMobsUtils mmUtils = new MythicMobsUtils();

        if(rarity == null) setRarity(baronUtils.randomRarity());
        if(location == null){
            Location randomLocation = worldUtils.findTerritory(world, LocationType.RANDOM);
            // Raises the spawn point one block above the found territory.
            randomLocation.add(0, 1, 0);
            setLocation(randomLocation);
        }

        Location location = this.location;

        Chunk chunk = location.getWorld().getChunkAt(location);
        this.chunk = chunk;
        // Kept loaded for the whole event; stopEvent releases it.
        chunk.setForceLoaded(true);

        String millis = String.valueOf(System.currentTimeMillis());
        // The current time in milliseconds gives each event's region a distinct name, as long as
        // no two events start in the same millisecond.
        setName("RagingBaron_" + millis);
        worldUtils.createRegion(name, location, true);
        // The terrain is saved before the schematic is pasted so that stopEvent can restore the
        // original blocks.
        Clipboard clipboard = worldUtils.saveTerrain(location);
        setTerritory(clipboard);
        baronUtils.pasteSchematic(location);

        List<String> started = MinerioEvents.getMessageConfig().getStringList("RagingBaron.Started");
        started = ChatUtils.replace(started, "{X}", String.valueOf((int) this.location.getX()));
        started = ChatUtils.replace(started, "{Y}", String.valueOf((int) this.location.getY()));
        started = ChatUtils.replace(started, "{Z}", String.valueOf((int) this.location.getZ()));
        started = ChatUtils.replace(started, "{Rarity}", getRarityName(rarity));

        // tickTime must be set here, before the payout timer below is scheduled with it.
        switch (rarity) {
            case RARE -> {
                setTickTime(MinerioEvents.getGlobalConfig().getInt("Raging_Baron.TickTime.RARE"));
                ActiveMob baron = mmUtils.spawnMob(getCoordinatesToSpawn(null, location), "baron_rare");
                Entity entity = baron.getEntity().getBukkitEntity();
                entity.setGlowing(true);
                entity.setSilent(true);
                setBaron(baron);
            }
            case EPIC -> {
                setTickTime(MinerioEvents.getGlobalConfig().getInt("Raging_Baron.TickTime.EPIC"));
                ActiveMob baron = mmUtils.spawnMob(getCoordinatesToSpawn(null, location), "baron_epic");
                Entity entity = baron.getEntity().getBukkitEntity();
                entity.setGlowing(true);
                entity.setSilent(true);
                setBaron(baron);
            }
            case LEGENDARY -> {
                setTickTime(MinerioEvents.getGlobalConfig().getInt("Raging_Baron.TickTime.LEGENDARY"));
                ActiveMob baron = mmUtils.spawnMob(getCoordinatesToSpawn(null, location), "baron_legendary");
                Entity entity = baron.getEntity().getBukkitEntity();
                entity.setGlowing(true);
                entity.setSilent(true);
                setBaron(baron);
            }
        }
        ChatUtils.broadcastMessage(started);

        MinerioEvents.ragingBarons.add(this);

        RagingBaron ragingBaron = this;
        new BukkitRunnable() {
            @Override
            public void run() {
                // Locks on the runnable itself, not on the event object.
                synchronized (this) {
                    // With no damage recorded there is nothing to pay out, but the task still
                    // stops once the event has ended.
                    if(ragingBaron.getDamageInTick().isEmpty()) {
                        if(ragingBaron.isEnded) cancel();
                        return;
                    }

                    ragingBaron.getDamageInTick().forEach((player, integer) -> {
                        DataUtils dataUtils = new DataUtils();
                        // A null item means this rarity and damage amount give no reward.
                        ItemStack itemStack = dataUtils.getItem(rarity, integer);
                        if(itemStack != null) player.getInventory().addItem(itemStack);
                    });

                    ragingBaron.getDamageInTick().clear();
                    // Payout runs before the cancel check, so damage dealt just before the end is
                    // still rewarded.
                    if(ragingBaron.isEnded) cancel();
                }
            }
        }.runTaskTimer(MinerioEvents.getInstance(), 0, tickTime);

        // Scheduled once here; stopEvent(true) uses the delayed cleanup path.
        Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), () -> stopEvent(true), stayTime);
    }

    private String getRarityName(BaronRarities rarity) {
        return switch (rarity) {
            case RARE -> "&#3c78d8&lРедкий";
            case EPIC -> "&#9753f5&lЭпический";
            case LEGENDARY -> "&#DEB445&lЛегендарный";
        };
    }

    //if type is null = get it from config
    private Location getCoordinatesToSpawn(@Nullable TypeOfSpawn type, Location location){
        //Null check
        if(type == null) {
            String name = MinerioEvents.getGlobalConfig().getString("Raging_Baron.TypeOfSpawn");
            type = TypeOfSpawn.valueOf(name);
        }

        if(type.name().equals("OnTop")){
            int Y = location.getWorld().getHighestBlockYAt((int) location.getX(), (int) location.getZ());
            return new Location(location.getWorld(), location.getX(), Y + 2, location.getZ());
        }
        if(type.name().equals("InSpawnCoordinates")){
            return location;
        }

        return location; //just to throw this static return out of if statement
    }

    public void stopEvent(boolean withTimings){
        setEnded(true);

        WorldUtils worldUtils = new WorldUtils();
        MythicMobsUtils mmUtils = new MythicMobsUtils();

        // Builds the same mob ID used at spawn, e.g. EPIC becomes "baron_epic".
        mmUtils.killMobsCommand("baron_" + rarity.name().toLowerCase());
        mmUtils.killMobsCommand("baron_zombie");

        List<String> ended = MinerioEvents.getMessageConfig().getStringList("RagingBaron.Ended");
        ChatUtils.broadcastMessage(ended);

        if(withTimings) {
            // Cleanup waits 1000 ticks (50 seconds), during which the event stays in the list and
            // its region and pasted schematic remain.
            Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), () -> {
                MinerioEvents.ragingBarons.remove(this);
                worldUtils.loadTerrain(location, territory);
                worldUtils.removeRegion(name);
                chunk.setForceLoaded(false);
            }, 1000);
        }
        else {
            // Immediate cleanup: the event is unregistered, the terrain restored, the region
            // removed and the chunk unloaded in the same call.
            MinerioEvents.ragingBarons.remove(this);
            worldUtils.loadTerrain(location, territory);
            worldUtils.removeRegion(name);
            setEnded(true);
            chunk.setForceLoaded(false);
        }
    }
}
