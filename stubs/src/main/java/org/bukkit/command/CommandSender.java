// Stand-in for Bukkit's CommandSender (the Minecraft server is not here).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean isOp();

    String getName();
}
