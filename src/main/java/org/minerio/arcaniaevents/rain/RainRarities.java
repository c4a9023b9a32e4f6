/*
 * Names the three rain rarities that RainUtils weights from config.
 */
package org.minerio.arcaniaevents.rain;

public enum RainRarities {
    RARE,
    EPIC,
    LEGENDARY
}
