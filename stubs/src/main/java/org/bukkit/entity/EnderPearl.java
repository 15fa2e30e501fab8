// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.entity;

/** Thrown pearls stay where they were put; nobody is teleported. */
public class EnderPearl extends Projectile {
    public EnderPearl() { super(EntityType.ENDER_PEARL); }
}
