// Stand-in for Bukkit's Event (the Minecraft server is not here).
package org.bukkit.event;

/**
 * Bukkit's Event also requires getHandlers; this one declares nothing.
 */
public abstract class Event {}
