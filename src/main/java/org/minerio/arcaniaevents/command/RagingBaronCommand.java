/*
 * Lets an operator start a Raging Baron event in the world named "world", passing null, 0 and the
 * BaronRarities value that the optional first argument names in any letter case, or null without
 * one. A non-op sender or an unknown name returns false, so Bukkit replies with the command's
 * usage.
 */
package org.minerio.arcaniaevents.command;

import org.minerio.arcaniaevents.ragingbaron.BaronRarities;
import org.minerio.arcaniaevents.ragingbaron.RagingBaron;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class RagingBaronCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.isOp()) {
            return false;
        }
        BaronRarities rarity = null;
        try {
            if (args.length > 0) rarity = BaronRarities.valueOf(args[0].toUpperCase());
        } catch (IllegalArgumentException e) {
            return false;
        }
        new RagingBaron(null, Bukkit.getWorld("world"), 0, rarity).startEvent();
        return true;
    }
}
