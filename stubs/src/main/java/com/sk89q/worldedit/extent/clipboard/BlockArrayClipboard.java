// Stand-in for WorldEdit's BlockArrayClipboard: the blocks of its region in an array; its origin is the region's minimum.
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;

import org.bukkit.Material;

public class BlockArrayClipboard implements Clipboard {
    private final Region region;
    private final BlockVector3 min;
    private final int width;
    private final int height;
    private final int length;
    private final Material[] blocks;

    public BlockArrayClipboard(Region region) {
        this.region = region;
        min = region.getMinimumPoint();
        BlockVector3 max = region.getMaximumPoint();
        width = max.x() - min.x() + 1;
        height = max.y() - min.y() + 1;
        length = max.z() - min.z() + 1;
        blocks = new Material[Math.multiplyExact(Math.multiplyExact(width, height), length)];
    }

    @Override
    public Region getRegion() { return region; }

    @Override
    public BlockVector3 getOrigin() { return min; }

    // index = x + z * width + y * width * length (offsets from the minimum), or -1 outside the region
    private int index(int x, int y, int z) {
        x -= min.x();
        y -= min.y();
        z -= min.z();
        return x < 0 || y < 0 || z < 0 || x >= width || y >= height || z >= length ? -1 : x + z * width + y * width * length;
    }

    @Override
    public Material getBlock(int x, int y, int z) {
        int i = index(x, y, z);
        return i < 0 || blocks[i] == null ? Material.AIR : blocks[i];
    }

    @Override
    public void setBlock(int x, int y, int z, Material type) {
        int i = index(x, y, z);
        if (i >= 0) blocks[i] = type;
    }
}
