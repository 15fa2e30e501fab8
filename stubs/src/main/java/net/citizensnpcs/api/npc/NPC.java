// Stand-in for the Citizens API, part of the stand-in host in stubs/: not the real API.
package net.citizensnpcs.api.npc;

import net.citizensnpcs.api.ai.Navigator;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/** A player NPC: spawning puts a player entity, which is not an online player, into the world. */
public class NPC {
    private final int id;
    private final String name;
    private final NPCRegistry registry;
    private final Navigator navigator = new Navigator(this);
    private Player entity;
    private boolean protectedFlag = true;
    private boolean useMinecraftAI = true;

    NPC(int id, String name, NPCRegistry registry) { this.id = id; this.name = name; this.registry = registry; }

    public int getId() { return id; }
    public String getName() { return name; }
    public Navigator getNavigator() { return navigator; }
    public boolean isProtected() { return protectedFlag; }
    public void setProtected(boolean value) { protectedFlag = value; }
    public boolean useMinecraftAI() { return useMinecraftAI; }
    public void setUseMinecraftAI(boolean value) { useMinecraftAI = value; }

    /** Spawned while its entity is in the world; a dead NPC leaves it. */
    public boolean isSpawned() { return entity != null && entity.isInWorld(); }
    public Entity getEntity() { return isSpawned() ? entity : null; }

    public boolean spawn(Location at) {
        if (isSpawned()) return false;
        entity = at.getWorld().addEntity(new Player(name, false), at);
        entity.setInvulnerable(protectedFlag);
        return true;
    }

    public boolean despawn() {
        if (!isSpawned()) return false;
        navigator.cancelNavigation();
        entity.remove();
        return true;
    }

    public void destroy() {
        despawn();
        registry.deregister(this);
    }
}
