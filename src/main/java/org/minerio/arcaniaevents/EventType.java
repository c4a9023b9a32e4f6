/*
 * Defines a fixed set of three named event kinds as enum constants.
 */
package org.minerio.arcaniaevents;

public enum EventType {

    RagingBaron,
    Cargo,
    Rain

}
