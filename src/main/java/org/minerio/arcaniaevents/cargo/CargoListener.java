/*
 * Turns player actions on a running cargo into cargo behaviour, using the shared
 * MinerioEvents.cargos list as the registry of cargos. A right-click on a block that matches a
 * cargo's location is cancelled and passed to CargoUtils for activation. Clicks inside a cargo's
 * inventory on blacklisted slots are cancelled. Other clicks there are limited per player through
 * the click-time map that each cargo keeps.
 */
package org.minerio.arcaniaevents.cargo;

import java.util.UUID;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.utils.ChatUtils;
import org.minerio.arcaniaevents.utils.WorldUtils;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class CargoListener implements Listener {

    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        Block block = event.getClickedBlock();
        // Left clicks, air clicks and clicks without a block return here, so only right-clicks on
        // a block reach the scan of cargos.
        if (block == null || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        WorldUtils worldUtils = new WorldUtils();
        for (Cargo cargo : MinerioEvents.cargos) {
            if (worldUtils.isSameBlock(cargo.getLocation(), block.getLocation())) {
                // Cancelling keeps the block's normal right-click action from running, so the
                // cargo handles the interaction instead.
                event.setCancelled(true);
                CargoUtils cargoUtils = new CargoUtils();
                cargoUtils.handleCargoActivation(cargo, new ChatUtils(), cargoUtils, event.getPlayer());
                return;
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Cargo cargo = null;
        for (Cargo activeCargo : MinerioEvents.cargos) {
            // The loop does not break, so if several cargos share the inventory, the last match is
            // used.
            if (activeCargo.getInventory().equals(event.getClickedInventory())) {
                cargo = activeCargo;
            }
        }
        if (cargo == null) return;
        if (MinerioEvents.blackListSlots.contains(event.getSlot())) {
            event.setCancelled(true);
            return;
        }
        long clickDelay = 500;

        //Проверка на спам кликов
        UUID playerUUID = event.getWhoClicked().getUniqueId();
        if (cargo.getClicks().containsKey(playerUUID)) {
            long lastClickTime = cargo.getClicks().get(playerUUID);
            // Example: the last accepted click was at 1000 ms and a new one comes at 1400. Since
            // 1400 < 1500, it is cancelled with a message. A click at 1500 passes.
            if (System.currentTimeMillis() < lastClickTime + clickDelay) {
                event.getWhoClicked().sendMessage(ChatColor.RED + "Не так быстро!");
                event.setCancelled(true);
                return;
            }
        }

        // Only accepted clicks get here, so a rejected fast click does not move the window: it is
        // always counted from the last accepted click.
        cargo.getClicks().put(playerUUID, System.currentTimeMillis());
    }
}
