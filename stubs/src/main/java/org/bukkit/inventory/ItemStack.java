// Stand-in for Bukkit's ItemStack (the Minecraft server is not here): a type and an amount.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private int amount;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    @Override
    public ItemStack clone() { return new ItemStack(type, amount); }

    // the YAML form, as Bukkit's configuration serialization writes it
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "org.bukkit.inventory.ItemStack");
        map.put("type", type.name());
        map.put("amount", amount);
        return map;
    }

    // null when the type is unknown
    public static ItemStack deserialize(Map<?, ?> map) {
        Material type = Material.matchMaterial(String.valueOf(map.get("type")));
        return type == null ? null : new ItemStack(type, map.get("amount") instanceof Number n ? n.intValue() : 1);
    }

    @Override
    public boolean equals(Object obj) { return obj instanceof ItemStack o && o.type == type && o.amount == amount; }

    @Override
    public int hashCode() { return Objects.hash(type, amount); }

    @Override
    public String toString() { return type + " x" + amount; }
}
