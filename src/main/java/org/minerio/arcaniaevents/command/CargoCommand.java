/*
 * Lets an operator start a cargo event in the world named "world". The optional first argument
 * names a CargoRarities value in any letter case, and without it null is passed as the rarity. A
 * non-op sender or an unknown name returns false, so Bukkit replies with the command's usage; the
 * open time is read from Cargo.TimeToOpen in the global config.
 */
package org.minerio.arcaniaevents.command;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.cargo.Cargo;
import org.minerio.arcaniaevents.cargo.CargoRarities;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class CargoCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.isOp()) {
            return false;
        }
        CargoRarities rarity = null;
        try {
            if (args.length > 0) rarity = CargoRarities.valueOf(args[0].toUpperCase());
        } catch (IllegalArgumentException e) {
            return false;
        }
        new Cargo(null, Bukkit.getWorld("world"), rarity, MinerioEvents.getGlobalConfig().getInt("Cargo.TimeToOpen")).startEvent();
        return true;
    }
}
