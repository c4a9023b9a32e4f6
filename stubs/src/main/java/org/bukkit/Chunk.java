// Stand-in for Bukkit's Chunk (the Minecraft server is not here): a 16x16 column with the force-load flag.
package org.bukkit;

public class Chunk {
    private final int x, z;
    private volatile boolean forceLoaded;

    public Chunk(int x, int z) { this.x = x; this.z = z; }

    public int getX() { return x; }

    public int getZ() { return z; }

    public boolean load() { return true; }

    public boolean isForceLoaded() { return forceLoaded; }

    public void setForceLoaded(boolean forced) { forceLoaded = forced; }
}
