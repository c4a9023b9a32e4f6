// Stand-in for WorldGuard's RegionManager: the regions of one world, by lower-cased id, in memory.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.storage.StorageException;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new ConcurrentHashMap<>();

    public void addRegion(ProtectedRegion region) { regions.put(region.getId(), region); }

    public void removeRegion(String id) { regions.remove(id.toLowerCase(Locale.ROOT)); }

    public Map<String, ProtectedRegion> getRegions() { return new HashMap<>(regions); }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
        List<ProtectedRegion> applicable = regions.values().stream().filter(r -> r.contains(position)).toList();
        return applicable::iterator;
    }

    public void save() throws StorageException {
        // the stand-in keeps regions in memory only: nothing to write
    }
}
