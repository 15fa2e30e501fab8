// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.entity;

/** Primed TNT keeps its fuse; nothing explodes here. */
public class TNTPrimed extends Entity {
    private int fuseTicks = 80;
    private Entity source;

    public TNTPrimed() { super(EntityType.TNT); }

    public int getFuseTicks() { return fuseTicks; }
    public void setFuseTicks(int fuseTicks) { this.fuseTicks = fuseTicks; }
    public Entity getSource() { return source; }
    public void setSource(Entity source) { this.source = source; }
}
