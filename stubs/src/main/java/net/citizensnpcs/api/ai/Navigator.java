// Stand-in for the Citizens API, part of the stand-in host in stubs/: not the real API.
package net.citizensnpcs.api.ai;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/** Walks the NPC straight toward its target at walking pace, stopping about a block short. */
public class Navigator {
    private static final double WALK_PER_TICK = 4.317 / 20.0;

    private final NPC npc;
    private Location target;

    public Navigator(NPC npc) { this.npc = npc; }

    public void setTarget(Location target) {
        if (!npc.isSpawned()) throw new IllegalStateException("NPC is not spawned");
        this.target = target == null ? null : target.clone();
    }

    public Location getTargetAsLocation() { return target == null ? null : target.clone(); }
    public boolean isNavigating() { return target != null; }
    public void cancelNavigation() { target = null; }

    /** One tick of walking. */
    public void tick() {
        Entity entity = npc.getEntity();
        if (target == null || entity == null || entity.isDead()) return;
        Location at = entity.getLocation();
        if (target.getWorld() != at.getWorld()) { target = null; return; }
        Vector way = target.toVector().subtract(at.toVector());
        double left = way.length() - 1.0;
        if (left <= 0) { target = null; return; }
        Location next = at.add(way.normalize().multiply(Math.min(WALK_PER_TICK, left)));
        next.setYaw((float) Math.toDegrees(Math.atan2(-way.getX(), way.getZ())));
        entity.teleport(next);
    }
}
