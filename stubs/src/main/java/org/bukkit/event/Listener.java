// Stand-in for Bukkit's Listener (the Minecraft server is not here).
package org.bukkit.event;

public interface Listener {}
