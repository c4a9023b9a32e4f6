// Stand-in for WorldEdit's Extent: something that holds blocks (an edit session or a clipboard).
package com.sk89q.worldedit.extent;

import org.bukkit.Material;

public interface Extent {
    Material getBlock(int x, int y, int z);

    void setBlock(int x, int y, int z, Material type);
}
