/*
 * Five fighting personalities; each AIPlayer keeps one, fixed at construction.
 */
package com.torterex.smp2000.npc;

public enum Personality {
    AGGRESSIVE,
    DEFENSIVE,
    ARCHER,
    PEARL,
    ELYTRA
}
