/*
 * Runs a timed world event. startEvent picks a random surface spot outside existing regions,
 * force-loads its chunk and protects the area with a named region. It then picks a rarity if none
 * was given, registers the event in the shared rains list, spawns the mob for that rarity,
 * announces the spot and schedules stopEvent after stayTime ticks. stopEvent removes the mobs,
 * deletes the region, announces the end, unregisters the event and releases the chunk. It reads
 * the mob, name and chunk fields that startEvent sets, so it can only run after startEvent.
 */
package org.minerio.arcaniaevents.rain;

import io.lumine.mythic.core.mobs.ActiveMob;

import java.util.List;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.utils.ChatUtils;
import org.minerio.arcaniaevents.utils.LocationType;
import org.minerio.arcaniaevents.utils.MythicMobsUtils;
import org.minerio.arcaniaevents.utils.WorldUtils;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;

@Getter@Setter
public class RainEvent {
    private World world;
    private Location location;
    private String name;
    private Chunk chunk;
    private RainRarities rarity;
    private ActiveMob mob;
    @Setter
    private int stayTime = 24000;

    /**
     * A null rarity leaves the field unset so startEvent rolls one later, and a stayTime of zero
     * or less keeps the 24000 default.
     */
    public RainEvent(World world, @Nullable RainRarities rarity, int stayTime) {
        this.world = world;
        if (rarity != null) this.rarity = rarity;
        if (stayTime > 0) this.stayTime = stayTime;
    }

    public void startEvent() {
        WorldUtils worldUtils = new WorldUtils();
        RainUtils rainUtils = new RainUtils();
        MythicMobsUtils mythicMobsUtils = new MythicMobsUtils();
        final Location location = worldUtils.findTerritory(getWorld(), LocationType.RANDOM);
        final Chunk chunk = location.getChunk();
        this.chunk = chunk;
        // Force-loading keeps the area, and the mob spawned there, loaded for the whole event;
        // stopEvent turns it off at the very end.
        chunk.setForceLoaded(true);
        setLocation(location);

        // The timestamp suffix gives each event its own region name, which stopEvent later passes
        // to removeRegion.
        String name = "Rain_" + System.currentTimeMillis();
        this.name = name;

        worldUtils.createRegion(name, location, false);

        if (getRarity() == null) setRarity(rainUtils.randomRarity());

        List<String> started = MinerioEvents.getMessageConfig().getStringList("Rain.Started");
        // Placeholders get the coordinates cut to whole numbers, e.g. an X of 123.7 becomes "123".
        started = ChatUtils.replace(started, "{X}", String.valueOf((int) getLocation().getX()));
        started = ChatUtils.replace(started, "{Y}", String.valueOf((int) getLocation().getY()));
        started = ChatUtils.replace(started, "{Z}", String.valueOf((int) getLocation().getZ()));
        started = ChatUtils.replace(started, "{Rarity}", getRarityName(rarity));

        // Registration happens before the mob spawns and the message goes out, so the event is
        // already listed while the switch runs.
        MinerioEvents.rains.add(this);
        // The three branches differ only in the mob id they spawn; each one broadcasts and
        // schedules stopEvent after stayTime ticks.
        switch (getRarity()) {
            case RARE:
                this.mob = mythicMobsUtils.spawnMob(location, "rain_level_1");
                ChatUtils.broadcastMessage(started);


                Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), this::stopEvent, getStayTime());
                break;
            case EPIC:
                this.mob = mythicMobsUtils.spawnMob(location, "rain_level_2");
                ChatUtils.broadcastMessage(started);


                Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), this::stopEvent, getStayTime());
                break;
            case LEGENDARY:
                this.mob = mythicMobsUtils.spawnMob(location, "rain_level_3");
                ChatUtils.broadcastMessage(started);


                Bukkit.getScheduler().runTaskLater(MinerioEvents.getInstance(), this::stopEvent, getStayTime());
                break;
        }
    }

    public void stopEvent() {
        MythicMobsUtils mythicMobsUtils = new MythicMobsUtils();
        WorldUtils worldUtils = new WorldUtils();

        mob.remove();
        mythicMobsUtils.removeMob(mob);
        // These console kills clear every mob of all three rain types on the server, not only the
        // one this event spawned.
        mythicMobsUtils.killMobsCommand("rain_level_1");
        mythicMobsUtils.killMobsCommand("rain_level_2");
        mythicMobsUtils.killMobsCommand("rain_level_3");

        worldUtils.removeRegion(name);

        List<String> ended = MinerioEvents.getMessageConfig().getStringList("Rain.Ended");
        ChatUtils.broadcastMessage(ended);
        MinerioEvents.rains.remove(this);

        chunk.setForceLoaded(false);
    }

    /**
     * Maps each rarity to its colored label for the start message; the default branch throws for
     * any other value.
     */
    private String getRarityName(RainRarities rarity) {
        switch (rarity) {
            case RARE:
                return "&#3c78d8&lРедкий";
            case EPIC:
                return "&#9753f5&lЭпический";
            case LEGENDARY:
                return "&#DEB445&lЛегендарный";
            default:
                throw new IllegalArgumentException("Invalid rarity: " + rarity);
        }
    }

}
