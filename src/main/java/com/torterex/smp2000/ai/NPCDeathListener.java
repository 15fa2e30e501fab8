package com.torterex.smp2000.ai;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public final class NPCDeathListener implements Listener {
    private final AIPlayerManager manager;

    public NPCDeathListener(AIPlayerManager manager) {
        this.manager = manager;
    }

    /**
     * Paper fires PlayerDeathEvent for Citizens player NPCs too. A dead bot leaves the roster;
     * deaths of real players find no bot, and removeDead ignores null.
     */
    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        manager.removeDead(manager.findByEntity(event.getEntity()));
    }
}
