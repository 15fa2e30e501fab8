/*
 * Caps how many attackers may hold a melee slot on one target at the same time, counting by target
 * UUID. acquire increments the count up to the cap, release decrements it, and a missing key
 * counts as zero.
 */
package com.torterex.smp2000.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class CombatSlotManager {

    private int maxAttackers;
    private final Map<UUID, Integer> attackers = new HashMap<>();

    public CombatSlotManager(int maxAttackers) {
        // A cap of zero or less becomes 1, so at least one attacker is always allowed.
        this.maxAttackers = Math.max(1, maxAttackers);
    }

    public void setMaxAttackers(int maxAttackers) {
        this.maxAttackers = Math.max(1, maxAttackers);
        // Changing the cap drops every current count, so slots held under the old cap are
        // forgotten.
        attackers.clear();
    }

    public int getMaxAttackers() {
        return maxAttackers;
    }

    public boolean acquire(UUID targetId) {
        if (targetId == null) return false;

        int current = attackers.getOrDefault(targetId, 0);
        if (current >= maxAttackers) return false;

        attackers.put(targetId, current + 1);
        return true;
    }

    public void release(UUID targetId) {
        if (targetId == null) return;

        int current = attackers.getOrDefault(targetId, 0);
        // Releasing at a count of 1, or for an unknown target, removes the key, so counts never go
        // below zero.
        if (current <= 1) {
            attackers.remove(targetId);
        } else {
            attackers.put(targetId, current - 1);
        }
    }

    public void clear() {
        attackers.clear();
    }
}
