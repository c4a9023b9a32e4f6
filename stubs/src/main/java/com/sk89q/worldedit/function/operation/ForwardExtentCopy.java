// Stand-in for WorldEdit's ForwardExtentCopy: copies the blocks of a region from one extent to another, `from` landing on `to`.
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;

import org.bukkit.Material;

/**
 * Copies each block's Material only, shifted by to minus from, whereas WorldEdit's copy carries
 * full block states along with their block-entity data.
 */
public class ForwardExtentCopy implements Operation {
    private final Extent source;
    private final Region region;
    private final BlockVector3 from;
    private final Extent destination;
    private final BlockVector3 to;
    private boolean ignoringAir;

    public ForwardExtentCopy(Extent source, Region region, Extent destination, BlockVector3 to) {
        this(source, region, region.getMinimumPoint(), destination, to);
    }

    public ForwardExtentCopy(Extent source, Region region, BlockVector3 from, Extent destination, BlockVector3 to) {
        this.source = source;
        this.region = region;
        this.from = from;
        this.destination = destination;
        this.to = to;
    }

    public void setCopyingEntities(boolean copyingEntities) {
        // the stand-in copies blocks only; entities stay where they are either way
    }

    public void setIgnoringAir(boolean ignoringAir) { this.ignoringAir = ignoringAir; }

    @Override
    public Operation resume() {
        BlockVector3 min = region.getMinimumPoint();
        BlockVector3 max = region.getMaximumPoint();
        int dx = to.x() - from.x(), dy = to.y() - from.y(), dz = to.z() - from.z();
        for (int y = min.y(); y <= max.y(); y++) {
            for (int z = min.z(); z <= max.z(); z++) {
                for (int x = min.x(); x <= max.x(); x++) {
                    Material type = source.getBlock(x, y, z);
                    if (!(ignoringAir && type == Material.AIR)) destination.setBlock(x + dx, y + dy, z + dz, type);
                }
            }
        }
        return null;
    }
}
