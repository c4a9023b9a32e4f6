// Stand-in for Bukkit's Cancellable (the Minecraft server is not here).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
