// Stand-in for MythicMobs' MobExecutor (the mob manager): the mob types and the live mobs.
package io.lumine.mythic.core.mobs;

import io.lumine.mythic.api.mobs.MythicMob;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;

public class MobExecutor {
    private final Map<String, MythicMob> types = new HashMap<>();
    private final Map<UUID, ActiveMob> live = new ConcurrentHashMap<>();

    public MobExecutor(Collection<String> typeIds) {
        for (String id : typeIds) types.put(id, new MythicMob(id, this));
    }

    public Optional<MythicMob> getMythicMob(String id) { return Optional.ofNullable(types.get(id)); }

    public void registerActiveMob(ActiveMob mob) { live.put(mob.getUniqueId(), mob); }

    public Collection<ActiveMob> getActiveMobs() {
        live.values().removeIf(ActiveMob::isDead);
        return List.copyOf(live.values());
    }

    public Optional<ActiveMob> getActiveMob(UUID id) {
        return Optional.ofNullable(live.get(id)).filter(mob -> !mob.isDead());
    }

    public boolean isMythicMob(Entity entity) { return getActiveMob(entity.getUniqueId()).isPresent(); }
}
