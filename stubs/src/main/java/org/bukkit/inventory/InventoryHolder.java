// Stand-in for Bukkit's InventoryHolder (the Minecraft server is not here).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
