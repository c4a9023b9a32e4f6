/*
 * Chooses a rain rarity by weighted random draw, reading each rarity's weight from the global
 * config under Rain.Rarities on every call.
 */
package org.minerio.arcaniaevents.rain;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.minerio.arcaniaevents.MinerioEvents;

public class RainUtils {

    private Map<RainRarities, Integer> getRarityChancesFromConfig() {
        Map<RainRarities, Integer> rarityChances = new HashMap<>();

        rarityChances.put(RainRarities.RARE, MinerioEvents.getGlobalConfig().getInt("Rain.Rarities.RARE"));
        rarityChances.put(RainRarities.EPIC, MinerioEvents.getGlobalConfig().getInt("Rain.Rarities.EPIC"));
        rarityChances.put(RainRarities.LEGENDARY, MinerioEvents.getGlobalConfig().getInt("Rain.Rarities.LEGENDARY"));

        return rarityChances;
    }

    public RainRarities randomRarity() {
        Map<RainRarities, Integer> rarityChances = getRarityChancesFromConfig();

        int totalWeight = rarityChances.values().stream().mapToInt(Integer::intValue).sum();
        // nextInt needs a positive bound, so the weights must sum above zero. With RARE 70, EPIC
        // 25 and LEGENDARY 5, randomNum is 0 to 99 and the cumulative loop gives each rarity a
        // range of its own weight's size. HashMap order decides where each range falls.
        int randomNum = new Random().nextInt(totalWeight);

        int currentWeight = 0;
        for (Map.Entry<RainRarities, Integer> entry : rarityChances.entrySet()) {
            currentWeight += entry.getValue();
            if (randomNum < currentWeight) {
                return entry.getKey();
            }
        }

        return RainRarities.RARE; // На всякий случай вернем RARE, но сюда мы не должны попасть
    }
}
