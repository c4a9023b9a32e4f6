// Stand-in for Bukkit's ConsoleCommandSender (the Minecraft server is not here): prints to standard output.
package org.bukkit.command;

import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) { System.out.println("[console] " + ChatColor.stripColor(message)); }

    @Override
    public boolean isOp() { return true; }

    @Override
    public String getName() { return "CONSOLE"; }
}
