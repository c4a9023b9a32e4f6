/*
 * Terrain and protection helpers built on Bukkit, WorldEdit and WorldGuard. findTerritory samples
 * random surface points and rejects any that lie within 15 blocks of a non-global WorldGuard
 * region. For FLAT requests it also rejects uneven or watery ground. saveTerrain and loadTerrain
 * copy a box around a point into a clipboard and paste it back at the same corner, so both need
 * the same center. createRegion, removeRegion and removeRegionsByPrefix manage named protected
 * regions and save the region manager after each change.
 */
package org.minerio.arcaniaevents.utils;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.BlockArrayClipboard;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.operation.ForwardExtentCopy;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.function.operation.Operations;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.session.ClipboardHolder;
import com.sk89q.worldedit.util.SideEffectSet;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.managers.storage.StorageException;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import org.minerio.arcaniaevents.MinerioEvents;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;

public class WorldUtils {
    /**
     * Tries up to 1000 random points and returns null if none qualifies. RANDOM takes the first
     * point outside regions, while FLAT also requires isFlatPlace to pass. A type other than these
     * two never matches and so ends in null.
     */
    public Location findTerritory(World world, LocationType type) {
        for (int i = 0; i < 1000; i++) {
            final Location randomLocation = randomCoordinates(world);

            if (!isInRegion(randomLocation, 15)) {
                if (type.equals(LocationType.FLAT) && isFlatPlace(world, randomLocation, false)) {
                    return randomLocation;
                }else if (type.equals(LocationType.RANDOM)) {
                    return randomLocation;
                }
            }
        }
        return null;
    }

    private Location randomCoordinates(World world) {
        // Both axes are drawn separately, and the y comes from the surface scan below rather than
        // from Bukkit's own height lookup.
        int x = getRandomCoordinate(-2500, 2500);
        int z = getRandomCoordinate(-2500, 2500);
        int y = getHighestBlockYAt(world, x, z);
        return new Location(world, x, y, z);
    }

    private int getRandomCoordinate(int from, int to) {
        Random random = new Random();
        // For -2500 and 2500, nextInt(5001) gives 0 to 5000, and adding from shifts that to -2500
        // through 2500 inclusive.
        return random.nextInt((to - from) + 1) + from;
    }

    /**
     * Returns the lowest empty block above the surface, e.g. grass at y 64 with air above gives
     * 65. Only Material.AIR counts as empty, so a water column counts as ground.
     */
    private int getHighestBlockYAt(World world, int x, int z) {
        int maxHeight = world.getMaxHeight();
        int minHeight = world.getMinHeight();

        // Перебираем все блоки сверху вниз
        for (int y = maxHeight - 1; y >= minHeight; y--) {
            Material currentBlock = world.getBlockAt(x, y, z).getType();
            Material belowBlock = world.getBlockAt(x, y - 1, z).getType();

            // Если текущий блок — воздух, а блок ниже — не воздух, значит это первый блок поверхности
            if (currentBlock == Material.AIR && belowBlock != Material.AIR) {
                return y;
            }
        }

        // Если воздух найден не был, возвращаем minHeight
        return minHeight;
    }

    /**
     * The box is 155 x 175 x 155 blocks, and the clipboard's origin is its minimum corner.
     * Entities are not copied, and null is returned when the copy throws.
     */
    public Clipboard saveTerrain(Location location) {
        // Определяем координаты площади +-77 блоков по x и z, и +-87 блоков по y
        World world = location.getWorld();
        Location minLocation = new Location(world, location.getX() - 77, location.getY() - 87, location.getZ() - 77);
        Location maxLocation = new Location(world, location.getX() + 77, location.getY() + 87, location.getZ() + 77);

        Region region = new CuboidRegion(BukkitAdapter.asBlockVector(minLocation), BukkitAdapter.asBlockVector(maxLocation));
        BlockArrayClipboard clipboard = new BlockArrayClipboard(region);
        EditSession editSession = createEditSession(world);
        ForwardExtentCopy copy = new ForwardExtentCopy(editSession, region, clipboard, region.getMinimumPoint());
        copy.setCopyingEntities(false);
        try {
            Operations.complete(copy);
            return clipboard;
        } catch (WorldEditException e) {
            e.printStackTrace();
        } finally {
            // The commit in finally flushes the edit session whether the copy succeeded or failed.
            editSession.commit();
        }
        return null;
    }

    /**
     * Pastes the clipboard with its minimum corner at the center minus 77, 87 and 77, the same
     * corner saveTerrain used, so passing the same location restores the terrain in place. Air is
     * pasted too, which overwrites anything built there since. The paste runs in an async Bukkit
     * task scheduled from a CompletableFuture, and a paste failure is rethrown inside that task as
     * a RuntimeException.
     */
    public void loadTerrain(Location location, Clipboard clipboard) {
        CompletableFuture.runAsync(() -> {
            World world = location.getWorld();
            Location minLocation = new Location(world, location.getX() - 77, location.getY() - 87, location.getZ() - 77);
            Bukkit.getScheduler().runTaskAsynchronously(MinerioEvents.getInstance(), () -> {
                try (EditSession editSession = createEditSession(world)) {
                    Operation operation = new ClipboardHolder(clipboard)
                            .createPaste(editSession)
                            .to(BukkitAdapter.asBlockVector(minLocation))
                            .ignoreAirBlocks(false)
                            .build();
                    Operations.complete(operation);
                } catch (WorldEditException e) {
                    throw new RuntimeException(e);
                }
            });
        });
    }

    private static EditSession createEditSession(World world) {
        EditSession session = WorldEdit.getInstance().newEditSession(BukkitAdapter.adapt(world));
        // Default side effects make the edit behave like WorldEdit's normal placement.
        session.setSideEffectApplier(SideEffectSet.defaults());
        return session;
    }

    /**
     * Samples the center and eight points 40 blocks away along the axes and diagonals. The place
     * is flat only if every sample's highest block is within 20 blocks of the location's y and,
     * unless isOnWater is true, no sample is water. E.g. a location at y 70 and a sample at 95
     * differ by 25, so the result is false.
     */
    private boolean isFlatPlace(World world, Location location, boolean isOnWater) {
        final int[][] offsets = {
                {0, 0}, {40, 0}, {0, 40}, {40, 40}, {-40, 0}, {0, -40}, {-40, -40}, {-40, 40}, {40, -40}
        };

        for (int[] off : offsets) {
            int checkY = world.getHighestBlockYAt((int) (location.getX() + off[0]), (int) (location.getZ() + off[1]));

            if (Math.abs(checkY - location.getY()) > 20) {
                return false;
            }

            if (world.getBlockAt((int) (location.getX() + off[0]), checkY, (int) (location.getZ() + off[1])).getType() == Material.WATER && !isOnWater) {
                return false;
            }
        }

        return true;
    }

    /**
     * The chunk is loaded before the biome is read at the location's block; only plains and
     * savanna pass.
     */
    private boolean isValidBiome(Location location) {
        World world = location.getWorld();
        loadChunk(location);

        Biome biome = world.getBiome((int) location.getX(), (int) location.getY(), (int) location.getZ());

        return biome.equals(Biome.PLAINS) || biome.equals(Biome.SAVANNA);
    }

    public void loadChunk(Location location) {
        location.getChunk().load();
    }

    /**
     * Builds a protected cuboid from y 0 to 400 that reaches radius blocks from the location on x
     * and z. The radius comes from the Raging_Baron.RegionRadius setting, so radius 50 at x 100
     * spans x 50 to 150. PvP and animal damage are allowed, building and block breaking are
     * denied, and fall damage is allowed only when FallDamage is true. The manager is saved at
     * once, and a storage failure becomes a RuntimeException.
     */
    public void createRegion(String name, Location location, boolean FallDamage) {
        World world = location.getWorld();
        int radius = MinerioEvents.getGlobalConfig().getInt("Raging_Baron.RegionRadius");
        Location pos1 = new Location(world, location.getX() - radius, 0, location.getZ() + radius);
        Location pos2 = new Location(world, location.getX() + radius, 400, location.getZ() - radius);
        ProtectedCuboidRegion region = new ProtectedCuboidRegion(name, BukkitAdapter.asBlockVector(pos1), BukkitAdapter.asBlockVector(pos2));

        RegionManager regionManager = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));
        regionManager.addRegion(region);

        FlagRegistry flagRegistry = WorldGuard.getInstance().getFlagRegistry();
        StateFlag flag = (StateFlag) flagRegistry.get("pvp");
        region.setFlag(flag, StateFlag.State.ALLOW);

        flag = (StateFlag)  flagRegistry.get("build");
        region.setFlag(flag, StateFlag.State.DENY);

        flag = (StateFlag)  flagRegistry.get("block-break");
        region.setFlag(flag, StateFlag.State.DENY);

        flag = (StateFlag)  flagRegistry.get("damage-animals");
        region.setFlag(flag, StateFlag.State.ALLOW);

        if (FallDamage) {
            flag = (StateFlag)  flagRegistry.get("fall-damage");
            region.setFlag(flag, StateFlag.State.ALLOW);
        }

        try {
            regionManager.save();
        } catch (StorageException e) {
            throw new RuntimeException(e);
        }
    }

    public void removeRegion(String name) {
        // Regions are looked up in the world named "world", so only a region of that name in that
        // world is removed before the save.
        RegionManager regionManager = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(Bukkit.getWorld("world")));
        regionManager.removeRegion(name);

        try {
            regionManager.save();
        } catch (StorageException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks every block column at the center's y in a square of side 2 * radius + 1, e.g. radius
     * 15 means 31 x 31 = 961 lookups. Any region other than __global__ makes it return true; a
     * world with no region manager gives false.
     */
    public boolean isInRegion(Location center, int radius) {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager regionManager = container.get(BukkitAdapter.adapt(center.getWorld()));

        if (regionManager == null) {
            return false;
        }

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                Location checkLocation = center.clone().add(x, 0, z);
                BlockVector3 vector = BlockVector3.at(checkLocation.getX(), checkLocation.getY(), checkLocation.getZ());
                ApplicableRegionSet regionSet = regionManager.getApplicableRegions(vector);

                for (ProtectedRegion region : regionSet) {
                    if (!region.getId().equalsIgnoreCase("__global__")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes every region whose id starts with prefix and then saves once; a save failure is only
     * printed, not thrown.
     */
    public void removeRegionsByPrefix(World world, String prefix) {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager regionManager = container.get(BukkitAdapter.adapt(world));

        if (regionManager == null) {
            return;
        }

        Map<String, ProtectedRegion> regions = regionManager.getRegions();

        for (String regionName : regions.keySet()) {
            if (regionName.startsWith(prefix)) {
                regionManager.removeRegion(regionName);
            }
        }

        try {
            regionManager.save();
        } catch (StorageException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares block coordinates only, so x values of 10.2 and 10.9 count as the same block; the
     * worlds are not compared.
     */
    public boolean isSameBlock(Location loc1, Location loc2) {
        return loc1.getBlockX() == loc2.getBlockX() &&
                loc1.getBlockY() == loc2.getBlockY() &&
                loc1.getBlockZ() == loc2.getBlockZ();
    }

}
