/*
 * Lets an operator set the shared static MinerioEvents.timeToNextEvent to its single integer
 * argument and replies with the value as seconds. Any other argument count, a non-integer or a
 * non-op sender returns false and leaves the value unchanged; zero and negative numbers are stored
 * as given.
 */
package org.minerio.arcaniaevents.command;

import org.minerio.arcaniaevents.MinerioEvents;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class TestCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.isOp() || args.length != 1) {
            return false;
        }
        try {
            MinerioEvents.timeToNextEvent = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            return false;
        }
        sender.sendMessage("Следующее событие через " + MinerioEvents.timeToNextEvent + " сек.");
        return true;
    }
}
