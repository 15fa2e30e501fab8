// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.entity;

public class AbstractArrow extends Projectile {
    public enum PickupStatus { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    private PickupStatus pickupStatus = PickupStatus.ALLOWED;

    public AbstractArrow(EntityType type) { super(type); }

    public PickupStatus getPickupStatus() { return pickupStatus; }
    public void setPickupStatus(PickupStatus status) { pickupStatus = status; }
}
