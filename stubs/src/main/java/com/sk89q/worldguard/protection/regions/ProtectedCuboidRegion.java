// Stand-in for WorldGuard's ProtectedCuboidRegion: the box between two corners (both included, in any order).
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;

public class ProtectedCuboidRegion extends ProtectedRegion {
    private final CuboidRegion box;

    public ProtectedCuboidRegion(String id, BlockVector3 pt1, BlockVector3 pt2) {
        super(id);
        box = new CuboidRegion(pt1, pt2);
    }

    @Override
    public boolean contains(BlockVector3 position) { return box.contains(position); }
}
