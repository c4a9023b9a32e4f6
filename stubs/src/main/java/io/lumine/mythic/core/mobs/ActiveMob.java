// Stand-in for MythicMobs' ActiveMob: a live mob of a type, with its Bukkit stand-in entity.
package io.lumine.mythic.core.mobs;

import io.lumine.mythic.api.adapters.AbstractEntity;

import java.util.UUID;

public class ActiveMob {
    private final AbstractEntity entity;
    private final String mobType;

    public ActiveMob(AbstractEntity entity, String mobType) {
        this.entity = entity;
        this.mobType = mobType;
    }

    public UUID getUniqueId() { return entity.getBukkitEntity().getUniqueId(); }

    public AbstractEntity getEntity() { return entity; }

    public String getMobType() { return mobType; }

    // removes the entity; a mob whose entity is dead is no longer live
    public void remove() { entity.getBukkitEntity().remove(); }

    boolean isDead() { return entity.getBukkitEntity().isDead(); }
}
