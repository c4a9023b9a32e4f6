// Stand-in for Bukkit's OfflinePlayer (the Minecraft server is not here).
package org.bukkit;

public interface OfflinePlayer {}
