// Stand-in for Bukkit's HumanEntity (the Minecraft server is not here): messages, inventory and the open inventory.
package org.bukkit.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends Entity implements CommandSender, InventoryHolder {
    private final String name;
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private volatile boolean op;
    private volatile Inventory openInventory;

    public HumanEntity(String name, Location location) {
        super(location);
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    @Override
    public boolean isOp() { return op; }

    public void setOp(boolean value) { op = value; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[chat] " + ChatColor.stripColor(message));
    }

    // stand-in: every message received, raw
    public List<String> getMessages() { return messages; }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    public void openInventory(Inventory inventory) { openInventory = inventory; }

    public void closeInventory() { openInventory = null; }

    // stand-in form: the open inventory itself (Bukkit gives an InventoryView), null when none is open
    public Inventory getOpenInventory() { return openInventory; }
}
