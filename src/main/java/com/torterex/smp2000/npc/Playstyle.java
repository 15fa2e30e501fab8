/*
 * Thirteen playstyles; each AIPlayer keeps a fixed primary and secondary one.
 */
package com.torterex.smp2000.npc;

public enum Playstyle {
    SWORD,
    AXE,
    BOW,
    TNT,
    UHC,
    CRYSTAL,
    PEARL_RUSH,
    DEFENDER,
    FLANKER,
    LOOTER,
    BUILDER,
    SUPPORT,
    MIXED
}
