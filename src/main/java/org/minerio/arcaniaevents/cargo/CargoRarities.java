/*
 * Declares three fixed rarity tiers, ordered from RARE to LEGENDARY.
 */
package org.minerio.arcaniaevents.cargo;

public enum CargoRarities {
    RARE,
    EPIC,
    LEGENDARY
}
