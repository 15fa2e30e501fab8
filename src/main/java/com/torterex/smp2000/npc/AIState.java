/*
 * The fifteen behaviour states an AIPlayer can hold; new instances start at IDLE.
 */
package com.torterex.smp2000.npc;

public enum AIState {
    IDLE,
    FORMING,
    FOLLOWING,
    CHASING,
    ATTACKING,
    CRITICAL_SETUP,
    RANGED,
    PEARLING,
    GAPPLING,
    POTION_DRINKING,
    MILK_REVEAL,
    SHIELDING,
    ELYTRA_COMBAT,
    RETREATING,
    SLEEPING
}
