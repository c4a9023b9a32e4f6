// Stand-in for Bukkit's Player (the Minecraft server is not here).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public class Player extends HumanEntity implements OfflinePlayer {
    public Player(String name, Location location) { super(name, location); }

    public void playSound(Location location, Sound sound, float volume, float pitch) {}
}
