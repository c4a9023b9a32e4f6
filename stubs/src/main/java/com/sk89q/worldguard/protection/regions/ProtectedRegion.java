// Stand-in for WorldGuard's ProtectedRegion: a region with an id (lower-cased, as WorldGuard does) and flags.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.Flag;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProtectedRegion {
    private final String id;
    private final Map<Flag<?>, Object> flags = new ConcurrentHashMap<>();

    protected ProtectedRegion(String id) {
        if (!id.matches("[A-Za-z0-9_,'\\-+/]+")) throw new IllegalArgumentException("Invalid region ID: " + id);
        this.id = id.toLowerCase(Locale.ROOT);
    }

    public String getId() { return id; }

    public <T extends Flag<V>, V> void setFlag(T flag, V value) {
        if (value == null) flags.remove(flag);
        else flags.put(flag, value);
    }

    public abstract boolean contains(BlockVector3 position);
}
