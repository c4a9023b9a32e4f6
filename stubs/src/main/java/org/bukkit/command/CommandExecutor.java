// Stand-in for Bukkit's CommandExecutor (the Minecraft server is not here).
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
