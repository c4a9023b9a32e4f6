// Stand-in for Bukkit's World (the Minecraft server is not here): flat terrain that stores only the changed blocks.
package org.bukkit;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<Long, Material> changed = new ConcurrentHashMap<>();
    private final Map<Long, Chunk> chunks = new ConcurrentHashMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public int getMinHeight() { return -64; }

    public int getMaxHeight() { return 320; }

    private static Material generated(int y) {
        if (y == -64) return Material.BEDROCK;
        if (y < -64 || y > 63) return Material.AIR;
        // Every column is the same: bedrock at -64, stone below 60, dirt below 63 and grass at 63,
        // unlike Bukkit's generated terrain.
        return y < 60 ? Material.STONE : y < 63 ? Material.DIRT : Material.GRASS_BLOCK;
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    public Material getType(int x, int y, int z) {
        Material m = changed.get(key(x, y, z));
        return m != null ? m : generated(y);
    }

    public void setType(int x, int y, int z, Material type) {
        if (y < getMinHeight() || y >= getMaxHeight()) return;
        if (type == generated(y)) changed.remove(key(x, y, z));
        else changed.put(key(x, y, z), type);
    }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public int getHighestBlockYAt(int x, int z) {
        for (int y = getMaxHeight() - 1; y > getMinHeight(); y--) if (getType(x, y, z) != Material.AIR) return y;
        return getMinHeight();
    }

    public Chunk getChunkAt(Location location) {
        int x = location.getBlockX() >> 4, z = location.getBlockZ() >> 4;
        return chunks.computeIfAbsent((long) x << 32 | (z & 0xFFFFFFFFL), k -> new Chunk(x, z));
    }

    public Collection<Chunk> getForceLoadedChunks() {
        return chunks.values().stream().filter(Chunk::isForceLoaded).toList();
    }

    /**
     * Every block is plains here, and the particle and sound calls do nothing, unlike Bukkit,
     * which sends them to nearby players.
     */
    public Biome getBiome(int x, int y, int z) { return Biome.PLAINS; }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {}

    public void playSound(Location location, Sound sound, float volume, float pitch) {}

    @Override
    public String toString() { return "CraftWorld{name=" + name + "}"; }
}
