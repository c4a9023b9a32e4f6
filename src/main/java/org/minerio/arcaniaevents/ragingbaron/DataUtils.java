/*
 * Picks a reward item for a Raging Baron rarity and a damage count from the plugin's data config,
 * or returns null. It reads RagingBaron.Rarities.<rarity>, keeps each drop table whose inclusive
 * DamageMin to DamageMax range holds the damage count, and rolls each item's Chance in turn.
 */
package org.minerio.arcaniaevents.ragingbaron;

import java.util.Random;

import org.minerio.arcaniaevents.MinerioEvents;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class DataUtils {

    public ItemStack getItem(BaronRarities baronRarities, int damageCount) {
        MinerioEvents.getInstance().reloadConfig();
        FileConfiguration dataConfig = MinerioEvents.getInstance().getDataConfig();
        Random random = new Random();

        // Получаем секцию для редкости
        String rarityPath = "RagingBaron.Rarities." + baronRarities.name();
        ConfigurationSection raritySection = dataConfig.getConfigurationSection(rarityPath);

        if (raritySection == null) {
            MinerioEvents.getInstance().getLogger().warning("Редкость " + baronRarities.name() + " не найдена в конфиге.");
            return null;
        }

        // Перебираем таблицы лута до соответствующего диапазона урона
        for (String dropTableKey : raritySection.getKeys(false)) {
            ConfigurationSection dropTableSection = raritySection.getConfigurationSection(dropTableKey);

            if (dropTableSection == null) {
                continue;
            }

            // Absent bounds read as 0, so a table with neither key matches only a damage count of
            // 0.
            int damageMin = dropTableSection.getInt("DamageMin");
            int damageMax = dropTableSection.getInt("DamageMax");

            // Проверяем, подходит ли нужный диапазон
            if (damageCount >= damageMin && damageCount <= damageMax) {
                ConfigurationSection itemsSection = dropTableSection.getConfigurationSection("Items");
                if (itemsSection == null) {
                    continue;
                }

                // Перебираем предметы в диапазоне
                for (String itemKey : itemsSection.getKeys(false)) {
                    ConfigurationSection itemSection = itemsSection.getConfigurationSection(itemKey);
                    if (itemSection == null) {
                        continue;
                    }

                    // Chance is a percent: missing or 0 never drops, 100 or more always drops;
                    // with Chance 25, rolls 1 to 25 win, 25 of 100 outcomes.
                    int chance = itemSection.getInt("Chance", 0);
                    ItemStack itemStack = itemSection.getItemStack("ItemStack");

                    // Вычисляем шанс выпадения предмета (1-100)
                    int roll = random.nextInt(100) + 1; // Генерация числа от 1 до 100

                    // Each item gets its own roll, and the first winner ends the search, so items
                    // listed earlier are favoured.
                    if (roll <= chance) {
                        return itemStack;
                    }
                }
            }
        }

        // Если ничего подходящего не найдено, возвращаем null
        return null;
    }
}
