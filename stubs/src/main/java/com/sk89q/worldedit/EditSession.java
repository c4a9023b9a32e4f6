// Stand-in for WorldEdit's EditSession: reads the Bukkit stand-in world and keeps its changes until commit (or close);
// it writes to the world itself, so it may run off the main thread.
package com.sk89q.worldedit;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.SideEffectSet;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;

public class EditSession implements Extent, AutoCloseable {
    private final World world;
    private final Map<BlockVector3, Material> changes = new LinkedHashMap<>();

    EditSession(World world) { this.world = world; }

    public void setSideEffectApplier(SideEffectSet sideEffects) {
        // the stand-in world has no lighting or neighbour updates to apply
    }

    private boolean outside(int y) { return y < world.getMinHeight() || y >= world.getMaxHeight(); }

    @Override
    public Material getBlock(int x, int y, int z) {
        if (outside(y)) return Material.AIR;
        Material changed = changes.isEmpty() ? null : changes.get(BlockVector3.at(x, y, z));
        return changed != null ? changed : world.getBlockAt(x, y, z).getType();
    }

    @Override
    public void setBlock(int x, int y, int z, Material type) {
        if (outside(y)) return;
        BlockVector3 at = BlockVector3.at(x, y, z);
        if (world.getBlockAt(x, y, z).getType() == type) changes.remove(at);
        else changes.put(at, type);
    }

    public void commit() {
        changes.forEach((at, type) -> world.setType(at.x(), at.y(), at.z(), type));
        changes.clear();
    }

    @Override
    public void close() { commit(); }
}
