// Stand-in for Bukkit's Biome (the Minecraft server is not here).
package org.bukkit.block;

public enum Biome { PLAINS, SAVANNA }
