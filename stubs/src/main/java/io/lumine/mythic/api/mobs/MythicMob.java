// Stand-in for MythicMobs' MythicMob: a mob type of the mob file; spawning puts an entity into the world.
package io.lumine.mythic.api.mobs;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.adapters.AbstractLocation;
import io.lumine.mythic.api.mobs.entities.SpawnReason;
import io.lumine.mythic.core.mobs.ActiveMob;
import io.lumine.mythic.core.mobs.MobExecutor;

import org.bukkit.entity.Entity;

public class MythicMob {
    private final String internalName;
    private final MobExecutor manager;

    public MythicMob(String internalName, MobExecutor manager) {
        this.internalName = internalName;
        this.manager = manager;
    }

    public ActiveMob spawn(AbstractLocation location, double level, SpawnReason reason) {
        ActiveMob mob = new ActiveMob(new AbstractEntity(new Entity(location.bukkitLocation())), internalName);
        manager.registerActiveMob(mob);
        return mob;
    }
}
