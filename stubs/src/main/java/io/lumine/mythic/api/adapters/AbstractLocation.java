// Stand-in for MythicMobs' AbstractLocation: wraps a Bukkit stand-in location.
package io.lumine.mythic.api.adapters;

import org.bukkit.Location;

public record AbstractLocation(Location bukkitLocation) {
}
