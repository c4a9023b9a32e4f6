// Stand-in for Bukkit's Sound (the Minecraft server is not here): names only, nothing is played.
package org.bukkit;

public enum Sound { BLOCK_BARREL_OPEN, BLOCK_BARREL_CLOSE, BLOCK_LEVER_CLICK, ENTITY_GENERIC_EXPLODE }
