/*
 * Picks a reward item for a given rarity and damage count from the data config. It walks the drop
 * tables under that rarity's section and keeps each table whose DamageMin to DamageMax range
 * contains the damage count. It then rolls each item's Chance in turn as a percentage and returns
 * the first item that hits, or null.
 */
package org.minerio.arcaniaevents.ragingbaron.data;

import java.util.Random;

import org.minerio.arcaniaevents.MinerioEvents;
import org.minerio.arcaniaevents.ragingbaron.BaronRarities;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class DataUtils {
    public ItemStack getItem(BaronRarities rarity, int damageCount) {
        // Reloads the plugin config on every call, before the data config is fetched.
        MinerioEvents.getInstance().reloadConfig();
        FileConfiguration dataConfig = MinerioEvents.getInstance().getDataConfig();

        Random random = new Random();

        // Переходим к разделу с нужной редкостью
        String rarityPath = "ragingbaron.Rarities." + rarity.name();
        ConfigurationSection raritySection = dataConfig.getConfigurationSection(rarityPath);

        if (raritySection == null) {
            MinerioEvents.getInstance().getLogger().warning("Редкость " + rarity.name() + " не найдена в конфиге.");
            return null;
        }

        // Перебираем все таблицы выпадений
        for (String dropTableKey : raritySection.getKeys(false)) {
            ConfigurationSection dropTableSection = raritySection.getConfigurationSection(dropTableKey);
            if (dropTableSection == null) continue;

            int damageMin = dropTableSection.getInt("DamageMin");
            int damageMax = dropTableSection.getInt("DamageMax");

            // Both bounds are inclusive, and a missing bound reads as 0, so a table with only
            // DamageMax 50 matches damage 0 to 50; several matching tables are tried in key order.
            if (damageCount >= damageMin && damageCount <= damageMax) {
                ConfigurationSection itemsSection = dropTableSection.getConfigurationSection("Items");
                if (itemsSection == null) continue;

                for (String itemKey : itemsSection.getKeys(false)) {
                    ConfigurationSection itemSection = itemsSection.getConfigurationSection(itemKey);
                    if (itemSection == null) continue;

                    int chance = itemSection.getInt("Chance", 0);
                    ItemStack itemStack = itemSection.getItemStack("ItemStack");

                    // Шанс выпадения
                    int roll = random.nextInt(100) + 1;
                    if (roll <= chance) {
                        return itemStack;
                    }
                }
            }
        }

        // Если ничего не нашли
        return null;
    }
}
