/*
 * Handles players' interactions with the active falling stars listed in
 * MinerioEvents.fallingStars. A click on a star's block is cancelled; it then either reports the
 * seconds left before opening or opens the star's shared inventory. Clicks inside that inventory
 * are rate-limited per player using the star's clicks map.
 */
package org.minerio.arcaniaevents.fallingstar;

import java.util.UUID;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.utils.ChatUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

public class StarListener implements Listener {

    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        //Достаем основные объекты
        Block block = event.getClickedBlock();
        if (block == null) return;
        if (block.getType() == Material.AIR) return;
        FallingStar fallingStar = null;
        //Проверяем ивент по локации
        for (FallingStar star : MinerioEvents.fallingStars){
            if (star.getLocation().equals(block.getLocation())){
                fallingStar = star;
            }
        }
        if (fallingStar == null) return;
        // Cancelling keeps the shulker box from opening its own container, so the player sees only
        // the star's inventory.
        event.setCancelled(true);
        //Проверяем открыта ли коробка
        Player player = event.getPlayer();
        if (!fallingStar.getIsOpened()) {
            event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.BLOCK_BARREL_CLOSE, 1, 1);
            player.sendMessage(ChatUtils.translateHexes("&#7703fcДо открытия звезды осталось " + fallingStar.getTimeToOpen() + " секунд."));
            return;
        }
        if (fallingStar.getIsOpened()) {
            event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.BLOCK_BARREL_OPEN, 1, 1);
            player.openInventory(fallingStar.getInventory());
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory inventory = event.getClickedInventory();
        if (inventory == null) return;
        //Получаем ивент падающей звезды по ее инвентарю
        FallingStar fallingStar = null;
        for (FallingStar star : MinerioEvents.fallingStars){
            if (star.getInventory().equals(inventory)) {
                fallingStar = star;
            }
        }
        if (fallingStar == null) return;
        // Example: a click accepted at 1000 ms stores 1000. Another click at 1400 is refused
        // because 1400 < 1500, and the stored time stays 1000, so the next click at 1500 ms or
        // later is accepted and recorded.
        long clickDelay = 500;

        //Проверка на спам кликов
        UUID playerUUID = event.getWhoClicked().getUniqueId();
        if (fallingStar.getClicks().containsKey(playerUUID)) {
            long lastClickTime = fallingStar.getClicks().get(playerUUID);
            if (System.currentTimeMillis() < lastClickTime + clickDelay) {
                event.getWhoClicked().sendMessage(ChatColor.RED + "Не так быстро!");
                event.setCancelled(true);
                return;
            }
        }

        fallingStar.getClicks().put(playerUUID, System.currentTimeMillis());
    }
}
