/*
 * Makes bots hit back: when one player damages another and the victim is a bot the manager tracks,
 * the manager is asked to retaliate against the attacker.
 */
package com.torterex.smp2000.ai;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public final class BotCombatListener implements Listener {
    private final AIPlayerManager manager;

    public BotCombatListener(AIPlayerManager manager) {
        this.manager = manager;
    }

    /**
     * MONITOR priority together with ignoreCancelled makes this run after other handlers, and only
     * for hits that were not cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onHit(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player victim) || !(event.getDamager() instanceof Player attacker)) return;

        if (manager.findByEntity(victim) != null) manager.retaliate(attacker, victim);
    }
}
