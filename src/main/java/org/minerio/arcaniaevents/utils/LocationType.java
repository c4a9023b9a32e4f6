/*
 * Lists location kinds: RANDOM plus four terrain types.
 */
package org.minerio.arcaniaevents.utils;

public enum LocationType {
    RANDOM,
    FOREST,
    FLAT,
    MOUNTAINS,
    OCEAN
}
