// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

/** An entity in the world. Velocities are stored, not applied: nothing moves by itself here. */
public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Location location;
    private Vector velocity = new Vector();
    private float fallDistance;
    private boolean invulnerable;
    boolean dead;

    public Entity(EntityType type) { this.type = type; }

    public UUID getUniqueId() { return uuid; }
    public EntityType getType() { return type; }
    public String getName() { return type.name(); }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public boolean teleport(Location to) { location = to.clone(); return true; }
    public void setRotation(float yaw, float pitch) { location.setYaw(yaw); location.setPitch(pitch); }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float fallDistance) { this.fallDistance = fallDistance; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    /** Standing when the block just under the feet is solid. */
    public boolean isOnGround() { return getLocation().add(0, -0.05, 0).getBlock().getType().isSolid(); }

    public boolean isInWorld() { return location != null && location.getWorld().hasEntity(this); }
    public boolean isValid() { return isInWorld() && !dead; }
    public boolean isDead() { return dead || !isInWorld(); }
    public void remove() { if (location != null) location.getWorld().removeEntity(this); }
}
