/*
 * Replies to the command sender with the time until the next event, then lists the block
 * coordinates of active cargos, barons that have not ended, and rains. All three come from shared
 * static lists on MinerioEvents. Each section's header line is sent only when its list is
 * non-empty.
 */
package org.minerio.arcaniaevents.command;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.cargo.Cargo;
import org.minerio.arcaniaevents.ragingbaron.RagingBaron;
import org.minerio.arcaniaevents.rain.RainEvent;
import org.minerio.arcaniaevents.utils.ChatUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class EventCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Reads the message template from the message config and swaps the {next_event}
        // placeholder for the string form of MinerioEvents.timeToNextEvent.
        sender.sendMessage(ChatUtils.translateHexes(MinerioEvents.getMessageConfig().getString("EventCommand.delay_command")
                .replace("{next_event}", String.valueOf(MinerioEvents.timeToNextEvent))));

        if(!MinerioEvents.cargos.isEmpty()) {
            sender.sendMessage("На карте есть грузы:");
            for(Cargo cargo : MinerioEvents.cargos) {
                sender.sendMessage(ChatColor.YELLOW + "X: " + cargo.getLocation().getBlockX()
                        + ", Y: " + cargo.getLocation().getBlockY() + ", Z: " + cargo.getLocation().getBlockZ());
            }
        }

        if(!MinerioEvents.ragingBarons.isEmpty()) {
            sender.sendMessage("На карте есть бароны:");
            for(RagingBaron ragingBaron : MinerioEvents.ragingBarons) {
                // Ended barons are skipped, but the header above is still sent whenever the list
                // is non-empty, even if every baron in it has ended.
                if(!ragingBaron.isEnded()) {
                    sender.sendMessage(ChatColor.YELLOW + "X: " + ragingBaron.getLocation().getBlockX()
                            + ", Y: " + ragingBaron.getLocation().getBlockY() + ", Z: " + ragingBaron.getLocation().getBlockZ());
                }
            }
        }

        if(!MinerioEvents.rains.isEmpty()) {
            sender.sendMessage("На карте есть дожди:");
            for(RainEvent rainEvent : MinerioEvents.rains) {
                sender.sendMessage(ChatColor.YELLOW + "X: " + rainEvent.getLocation().getBlockX()
                        + ", Y: " + rainEvent.getLocation().getBlockY() + ", Z: " + rainEvent.getLocation().getBlockZ());
            }
        }

        // Returning true tells Bukkit the command was handled, so the usage text is never shown.
        return true;
    }
}
