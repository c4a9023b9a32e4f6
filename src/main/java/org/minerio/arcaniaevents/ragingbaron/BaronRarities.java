/*
 * Baron rarity tiers; BaronUtils picks one by configured weights.
 */
package org.minerio.arcaniaevents.ragingbaron;

public enum BaronRarities {
    RARE, EPIC, LEGENDARY
}
