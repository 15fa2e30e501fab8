/*
 * The declared order POOR, MEDIUM, RICH, ULTRA_RICH fixes ordinal() and compareTo results.
 */
package com.torterex.smp2000.npc;

public enum PlayerTier {
    POOR,
    MEDIUM,
    RICH,
    ULTRA_RICH
}
