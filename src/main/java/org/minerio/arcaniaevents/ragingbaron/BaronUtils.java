/*
 * Pastes the baron.schem schematic from the plugin data folder at a given location through
 * WorldEdit. It also picks a baron rarity by a weighted random draw, using weights from the global
 * config under Raging_Baron.Rarities. The two public methods share no state, and randomRarity
 * rereads the weights on every call.
 */
package org.minerio.arcaniaevents.ragingbaron;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.function.operation.Operations;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.session.ClipboardHolder;
import com.sk89q.worldedit.world.World;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.minerio.arcaniaevents.MinerioEvents;
import org.bukkit.Location;

public class BaronUtils {
    public void pasteSchematic(Location location) {
        File schematicFile = new File(MinerioEvents.getInstance().getDataFolder(), "baron.schem");

        // A missing schematic file throws FileNotFoundException here, which is an IOException, so
        // it ends up wrapped by the catch below.
        try (FileInputStream fis = new FileInputStream(schematicFile)) {
            // The format is detected from the file; null means it was not recognized, so a warning
            // is logged and nothing is pasted.
            ClipboardFormat format = ClipboardFormats.findByFile(schematicFile);

            if (format == null) {
                MinerioEvents.getInstance().getLogger().warning("Schematic format not found!");
                return;
            }

            Clipboard clipboard;
            try (ClipboardReader reader = format.getReader(fis)) {
                clipboard = reader.read();
            }

            World adaptedWorld = BukkitAdapter.adapt(location.getWorld());
            BlockVector3 to = BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());

            // Closing the edit session through try-with-resources flushes the queued block changes
            // into the world.
            try (EditSession editSession = WorldEdit.getInstance().newEditSession(adaptedWorld)) {
                Operation operation = new ClipboardHolder(clipboard)
                        .createPaste(editSession) // Specify the editSession for pasting
                        .to(to)
                        .ignoreAirBlocks(true)
                        .build();

                Operations.complete(operation);
                MinerioEvents.getInstance().getLogger().info("Schematic pasted successfully!");
            }
        } catch (IOException | WorldEditException e) {
            // Both I/O and WorldEdit failures are rethrown unchecked, so callers see a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
    /**
     * Each weight is read with getInt, so a missing key counts as a weight of 0.
     */
    private Map<BaronRarities, Integer> getRarityChancesFromConfig() {
        Map<BaronRarities, Integer> rarityChances = new HashMap<>();
        rarityChances.put(BaronRarities.RARE, MinerioEvents.getGlobalConfig().getInt("Raging_Baron.Rarities.RARE"));
        rarityChances.put(BaronRarities.EPIC, MinerioEvents.getGlobalConfig().getInt("Raging_Baron.Rarities.EPIC"));
        rarityChances.put(BaronRarities.LEGENDARY, MinerioEvents.getGlobalConfig().getInt("Raging_Baron.Rarities.LEGENDARY"));
        return rarityChances;
    }

    public BaronRarities randomRarity() {
        Map<BaronRarities, Integer> rarityChances = getRarityChancesFromConfig();

        int totalWeight = rarityChances.values().stream().mapToInt(Integer::intValue).sum();
        // The draw is uniform in [0, totalWeight); if every weight is 0, nextInt throws
        // IllegalArgumentException.
        int randomNum = new Random().nextInt(totalWeight);

        int currentWeight = 0;
        // Walks the cumulative weights until the draw falls below the running total. With RARE=70,
        // EPIC=25 and LEGENDARY=5 the total is 100, and each rarity wins with probability
        // weight/100. HashMap order changes which number ranges map to which rarity, but not these
        // probabilities.
        for (Map.Entry<BaronRarities, Integer> entry : rarityChances.entrySet()) {
            currentWeight += entry.getValue();
            if (randomNum < currentWeight) {
                return entry.getKey();
            }
        }
        return BaronRarities.RARE; // default value in case of any issues with weights
    }
}
