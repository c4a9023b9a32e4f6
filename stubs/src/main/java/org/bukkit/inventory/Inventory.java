// Stand-in for Bukkit's Inventory (the Minecraft server is not here): numbered slots with a title, changed on the main
// thread only.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }

    private static void mainThread() {
        if (!Bukkit.isPrimaryThread()) throw new IllegalStateException("Asynchronous inventory change");
    }

    // stand-in: the title as plain text
    public String getTitle() { return title; }

    public synchronized ItemStack getItem(int index) { return items[index]; }

    public synchronized void setItem(int index, ItemStack item) {
        mainThread();
        items[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    // fills stacks of the same type up to 64 first, then empty slots; gives back what did not fit
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        mainThread();
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            int amount = stacks[n].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < items.length && amount > 0; i++) {
                    if (pass == 0 ? items[i] == null || items[i].getType() != stacks[n].getType() : items[i] != null) continue;
                    if (items[i] == null) items[i] = new ItemStack(stacks[n].getType(), 0);
                    // Every type caps at 64 and matches by type alone; Bukkit uses each item's max
                    // stack size and similarity.
                    int put = Math.min(amount, 64 - items[i].getAmount());
                    items[i].setAmount(items[i].getAmount() + put);
                    amount -= put;
                }
            }
            if (amount > 0) leftover.put(n, new ItemStack(stacks[n].getType(), amount));
        }
        return leftover;
    }
}
