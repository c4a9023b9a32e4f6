// Stand-in for Bukkit's Particle (the Minecraft server is not here): names only, nothing is drawn.
package org.bukkit;

public enum Particle { SOUL_FIRE_FLAME, DRAGON_BREATH }
