// Stand-in for Bukkit's Block (the Minecraft server is not here): a position in a world; its type lives in the world
// and is changed on the main thread only.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public Material getType() { return world.getType(x, y, z); }

    public void setType(Material type) {
        if (!Bukkit.isPrimaryThread()) throw new IllegalStateException("Asynchronous block change");
        world.setType(x, y, z, type);
    }

    public Location getLocation() { return new Location(world, x, y, z); }
}
