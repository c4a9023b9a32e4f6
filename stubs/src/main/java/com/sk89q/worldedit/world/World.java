// Stand-in for WorldEdit's World: wraps a Bukkit stand-in world; equal for the same Bukkit world.
package com.sk89q.worldedit.world;

public record World(org.bukkit.World world) {
}
