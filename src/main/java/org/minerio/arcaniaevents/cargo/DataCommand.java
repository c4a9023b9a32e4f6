/*
 * Lets an operator store the item held in their main hand, with a chance value, in the plugin's
 * data configuration under a rarity section. onCommand first checks the sender type, operator
 * status and argument count, then parses the chance. It builds the item's key from
 * getNextItemIndex and writes Chance and ItemStack together before saving through MinerioEvents.
 */
package org.minerio.arcaniaevents.cargo;

import org.minerio.arcaniaevents.MinerioEvents;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class DataCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage("This command can only be executed by a player.");
            return true;
        }
        if (!commandSender.isOp()) {
            // Returning false makes Bukkit show the command's registered usage instead of a custom
            // refusal.
            return false;
        }
        if (args.length < 2) {
            commandSender.sendMessage("Usage: /cargoitem <rarity> <chance>");
            return true;
        }

        Player player = (Player) commandSender;
        // Only upper-cased, not checked against CargoRarities, so "rare" and "RARE" both map to
        // Cargo.RARE and any other word creates its own section.
        String rarity = args[0].toUpperCase();
        double newChance;
        try {
            newChance = Double.parseDouble(args[1]);
        } catch (NumberFormatException e) {
            player.sendMessage("Invalid number format. Please enter a valid chance.");
            return true;
        }

        FileConfiguration dataConfig = MinerioEvents.getInstance().getDataConfig();
        // With Item1 and Item2 already under Cargo.RARE, the count is 2 and this path becomes
        // Cargo.RARE.Item3.
        String path = "Cargo." + rarity + ".Item" + getNextItemIndex(rarity);

        ItemStack itemInHand = player.getInventory().getItemInMainHand();
        if (itemInHand.getType() == Material.AIR) {
            player.sendMessage("You must be holding an item to use this command.");
            return true;
        }

        // Only reached as existing when keys skip a number: Item1 and Item3 give a count of 2, so
        // Item3 is overwritten.
        if (!dataConfig.contains(path)) {
            ConfigurationSection itemSection = dataConfig.createSection(path);
            itemSection.set("Chance", newChance);
            itemSection.set("ItemStack", itemInHand);

            MinerioEvents.getInstance().saveDataConfig(dataConfig);
            player.sendMessage("Item successfully added to the config with a chance of " + newChance + "%.");
        } else {
            dataConfig.set(path + ".Chance", newChance);
            dataConfig.set(path + ".ItemStack", itemInHand);

            MinerioEvents.getInstance().saveDataConfig(dataConfig);
            player.sendMessage("Item updated in the config with a chance of " + newChance + "%.");
        }

        return true;
    }

    private int getNextItemIndex(String rarity) {
        FileConfiguration config = MinerioEvents.getInstance().getDataConfig();
        String path = "Cargo." + rarity;

        ConfigurationSection itemsSection = config.getConfigurationSection(path);
        // Counts direct children only; a missing rarity section starts numbering at 1.
        return itemsSection != null ? itemsSection.getKeys(false).size() + 1 : 1;
    }
}
