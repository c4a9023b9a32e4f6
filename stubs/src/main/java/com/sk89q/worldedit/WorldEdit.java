// Stand-in for WorldEdit's WorldEdit (the plug-in is not here): makes edit sessions on the Bukkit stand-in world.
package com.sk89q.worldedit;

import com.sk89q.worldedit.world.World;

public final class WorldEdit {
    private static final WorldEdit INSTANCE = new WorldEdit();

    public static WorldEdit getInstance() { return INSTANCE; }

    public EditSession newEditSession(World world) { return new EditSession(world.world()); }
}
