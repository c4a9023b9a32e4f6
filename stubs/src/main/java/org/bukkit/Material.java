// Stand-in for Bukkit's Material (the Minecraft server is not here): the terrain, the plug-in's blocks and common items.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, BEDROCK, STONE, DIRT, GRASS_BLOCK, WATER, BARREL, MAGENTA_SHULKER_BOX, CRYING_OBSIDIAN, PURPLE_GLAZED_TERRACOTTA,
    COBBLESTONE, STONE_BRICKS, OAK_LOG, OAK_PLANKS, GLASS, OBSIDIAN, SAND, CHEST,
    DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, NETHERITE_INGOT, DIAMOND_SWORD, DIAMOND_PICKAXE, APPLE, GOLDEN_APPLE,
    ENCHANTED_GOLDEN_APPLE, BREAD, ENDER_PEARL, TOTEM_OF_UNDYING, EXPERIENCE_BOTTLE, NETHER_STAR;

    public static Material matchMaterial(String name) {
        String n = name.trim().toUpperCase(Locale.ROOT);
        if (n.startsWith("MINECRAFT:")) n = n.substring(10);
        if (n.indexOf('[') >= 0) n = n.substring(0, n.indexOf('['));
        try {
            return valueOf(n);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
