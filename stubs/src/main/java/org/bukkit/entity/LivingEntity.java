// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity {
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private double health = 20.0;
    private int noDamageTicks;
    private boolean collidable = true;

    public LivingEntity(EntityType type) { super(type); }

    public double getHealth() { return health; }
    public double getMaxHealth() { return 20.0; }

    public void setHealth(double health) {
        // Max health is fixed at 20 in this stub, and Paper instead reads the entity's max-health
        // attribute, so values above 20 that Paper could accept are rejected here.
        if (health < 0 || health > getMaxHealth()) throw new IllegalArgumentException("Health value (" + health + ") must be between 0 and " + getMaxHealth());
        this.health = health;
        if (health == 0) die();
    }

    public void damage(double amount) { damage(amount, null); }

    /** Fires the damage event, then lowers health by what it leaves; at 0 the entity dies. */
    public void damage(double amount, Entity source) {
        if (isDead() || isInvulnerable()) return;
        EntityDamageEvent event = source == null ? new EntityDamageEvent(this, amount) : new EntityDamageByEntityEvent(source, this, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        health = Math.max(0, health - event.getDamage());
        noDamageTicks = 20;
        if (health == 0) die();
    }

    /** Fires the death event; a dead entity that is not an online player then leaves the world. */
    private void die() {
        dead = true;
        Bukkit.getPluginManager().callEvent(this instanceof Player p ? new PlayerDeathEvent(p) : new EntityDeathEvent(this));
        if (!(this instanceof Player p && p.isOnline())) remove();
    }

    public int getNoDamageTicks() { return noDamageTicks; }
    public void setNoDamageTicks(int ticks) { noDamageTicks = ticks; }
    public boolean isCollidable() { return collidable; }
    public void setCollidable(boolean collidable) { this.collidable = collidable; }
    /**
     * Every living entity gets 1.62 in this stub, whatever its type or pose, while Paper gives
     * each type and pose its own eye height.
     */
    public double getEyeHeight() { return 1.62; }
    public Location getEyeLocation() { return getLocation().add(0, getEyeHeight(), 0); }
    /**
     * Does nothing in this stub, whereas Paper shows the arm swing to nearby players.
     */
    public void swingMainHand() {}

    public boolean addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); return true; }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

    /** Puts the projectile into the world at the eyes with the given velocity. */
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
        T result;
        try {
            result = projectile.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown projectile " + projectile.getSimpleName(), e);
        }
        result.setShooter(this);
        getWorld().addEntity(result, getEyeLocation());
        // A null velocity leaves the projectile at rest in this stub, unlike Paper, which launches
        // it along the shooter's facing.
        if (velocity != null) result.setVelocity(velocity);
        return result;
    }
}
