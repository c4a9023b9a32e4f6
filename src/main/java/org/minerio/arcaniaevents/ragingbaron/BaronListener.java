/*
 * Records how much damage each player deals to a running raging baron's mob, adding it to that
 * baron's per-player damage map, which the baron's repeating payout task turns into rewards and
 * then clears.
 */
package org.minerio.arcaniaevents.ragingbaron;

import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.mobs.ActiveMob;

import java.util.Optional;

import org.minerio.arcaniaevents.MinerioEvents;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class BaronListener implements Listener {

    @EventHandler
    public static void onDamage(EntityDamageByEntityEvent event){
        if(MinerioEvents.ragingBarons.isEmpty()) return;
        // Only direct player hits count, so projectile or pet damage is ignored here.
        if(!(event.getDamager() instanceof Player damager)) return;

        Entity entity = event.getEntity();
        boolean isMythicMob = MythicBukkit.inst().getMobManager().isMythicMob(entity);
        if(!isMythicMob) return;

        Optional<ActiveMob> mobs = MythicBukkit.inst().getMobManager().getActiveMob(entity.getUniqueId());
        if(mobs.isEmpty()) return;
        ActiveMob mob = mobs.get();

        // Matches the hit mob to an event by its UUID; hits on other MythicMobs stop here.
        RagingBaron ragingBaron = MinerioEvents.ragingBarons.stream().filter(baron -> baron.getBaron().getUniqueId().equals(mob.getUniqueId())).findAny().orElse(null);
        if(ragingBaron == null) return;

        if(ragingBaron.getDamageInTick().containsKey(damager)) {
            int oldValue = ragingBaron.getDamageInTick().get(damager);
            // The sum is truncated to an int: an old value of 10 plus a 4.7 hit stores 14.
            ragingBaron.getDamageInTick().replace(damager, (int)(oldValue + event.getDamage()));
        }
        else {
            // The first hit in a payout window is truncated the same way, so 4.7 becomes 4.
            ragingBaron.getDamageInTick().put(damager, (int) event.getDamage());
        }

    }
}
