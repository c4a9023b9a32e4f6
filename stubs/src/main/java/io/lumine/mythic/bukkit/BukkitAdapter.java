// Stand-in for MythicMobs' BukkitAdapter: turns a Bukkit stand-in location into a MythicMobs one.
package io.lumine.mythic.bukkit;

import io.lumine.mythic.api.adapters.AbstractLocation;

import org.bukkit.Location;

public final class BukkitAdapter {
    public static AbstractLocation adapt(Location location) { return new AbstractLocation(location); }
}
