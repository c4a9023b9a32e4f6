// Stand-in for Bukkit's Plugin (the Minecraft server is not here).
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    void onEnable();

    void onDisable();
}
