/*
 * Stores the item an op player holds in the data config under a rarity and a damage range, then
 * saves the file. getTablePath reuses the table under ragingbaron.Rarities.<RARITY> whose
 * DamageMin and DamageMax equal the given pair, or names a new TableN. The item then goes into the
 * next ItemN under that table's Items, with its chance. Both numbered names come from
 * getKeysCount, so they depend on how many keys a section already holds.
 */
package org.minerio.arcaniaevents.ragingbaron.data;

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
            return false;
        }
        if (args.length < 4) {
            commandSender.sendMessage("Usage: /baronitem <rarity> <damageMin> <damageMax> <chance>");
            return true;
        }

        Player player = (Player) commandSender;
        // Any word is accepted as the rarity; upper-casing makes "epic" and "EPIC" land in the
        // same section.
        String rarity = args[0].toUpperCase();
        int damageMin;
        int damageMax;
        int chance;
        // All three numbers are parsed before anything is written, so one bad number leaves the
        // config untouched.
        try {
            damageMin = Integer.parseInt(args[1]);
            damageMax = Integer.parseInt(args[2]);
            chance = Integer.parseInt(args[3]);
        } catch (NumberFormatException e) {
            player.sendMessage("Invalid number format. Please enter valid damage and chance.");
            return true;
        }

        ItemStack itemInHand = player.getInventory().getItemInMainHand();
        // Bukkit returns an AIR stack for an empty main hand, not null, so this check is what
        // catches an empty hand.
        if (itemInHand.getType() == Material.AIR) {
            player.sendMessage("You must be holding an item to use this command.");
            return true;
        }

        FileConfiguration dataConfig = MinerioEvents.getInstance().getDataConfig();
        String tablePath = getTablePath(dataConfig, "ragingbaron.Rarities." + rarity, damageMin, damageMax);
        dataConfig.set(tablePath + ".DamageMin", damageMin);
        dataConfig.set(tablePath + ".DamageMax", damageMax);
        // With Item1 and Item2 under Items the count is 2 and the new key is Item3; with no Items
        // section yet it is Item1.
        String itemPath = tablePath + ".Items.Item" + (getKeysCount(dataConfig, tablePath + ".Items") + 1);
        dataConfig.set(itemPath + ".Chance", chance);
        dataConfig.set(itemPath + ".ItemStack", itemInHand);

        MinerioEvents.getInstance().saveDataConfig(dataConfig);
        player.sendMessage("Item successfully added to the config with a chance of " + chance + "% for damage " + damageMin + "-" + damageMax + ".");
        return true;
    }

    // Одна таблица на каждый диапазон урона
    private String getTablePath(FileConfiguration config, String rarityPath, int damageMin, int damageMax) {
        ConfigurationSection raritySection = config.getConfigurationSection(rarityPath);
        if (raritySection != null) {
            for (String tableKey : raritySection.getKeys(false)) {
                // getInt gives 0 for a missing key, so a table without DamageMin or DamageMax is
                // compared as if that value were 0.
                if (raritySection.getInt(tableKey + ".DamageMin") == damageMin && raritySection.getInt(tableKey + ".DamageMax") == damageMax) {
                    return rarityPath + "." + tableKey;
                }
            }
        }
        // When nothing matches and Table1 and Table2 exist, the new path ends in Table3; the count
        // takes every key under the rarity.
        return rarityPath + ".Table" + (getKeysCount(config, rarityPath) + 1);
    }

    private int getKeysCount(FileConfiguration config, String path) {
        ConfigurationSection section = config.getConfigurationSection(path);
        return section != null ? section.getKeys(false).size() : 0;
    }
}
