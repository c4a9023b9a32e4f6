/*
 * Lets an operator start a rain event in the world named "world" with -1 as its last argument and
 * the RainRarities value that the optional first argument names in any letter case, or null
 * without one. A non-op sender or an unknown name returns false, so Bukkit replies with the
 * command's usage.
 */
package org.minerio.arcaniaevents.command;

import org.minerio.arcaniaevents.rain.RainEvent;
import org.minerio.arcaniaevents.rain.RainRarities;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class RainCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.isOp()) {
            return false;
        }
        RainRarities rarity = null;
        try {
            if (args.length > 0) rarity = RainRarities.valueOf(args[0].toUpperCase());
        } catch (IllegalArgumentException e) {
            return false;
        }
        new RainEvent(Bukkit.getWorld("world"), rarity, -1).startEvent();
        return true;
    }
}
