package org.minerio.arcaniaevents.ragingbaron;

/**
 * Two spawn modes, visible only inside the ragingbaron package.
 */
enum TypeOfSpawn {
    OnTop,
    InSpawnCoordinates
}
