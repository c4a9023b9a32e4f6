// Stand-in for MythicMobs' SpawnReason: why a mob was spawned.
package io.lumine.mythic.api.mobs.entities;

public enum SpawnReason { OTHER }
