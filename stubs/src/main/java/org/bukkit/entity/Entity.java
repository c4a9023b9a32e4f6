// Stand-in for Bukkit's Entity (the Minecraft server is not here): a plain entity at a place.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final Location location;
    private volatile boolean glowing, silent, dead;

    public Entity(Location location) { this.location = location.clone(); }

    public UUID getUniqueId() { return uniqueId; }

    public Location getLocation() { return location.clone(); }

    public boolean isGlowing() { return glowing; }

    public void setGlowing(boolean flag) { glowing = flag; }

    public boolean isSilent() { return silent; }

    public void setSilent(boolean flag) { silent = flag; }

    public void remove() { dead = true; }

    public boolean isDead() { return dead; }
}
