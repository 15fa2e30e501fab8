/*
 * Runs one bot's combat against one target each tick. tick chooses the active playstyle and uses
 * the squared distance to hand off to melee, ranged or pearl. Melee hits go through the shared
 * CombatSlotManager, which caps how many bots strike one target at once. Arrows and pearls use up
 * items from the bot's inventory. All timing compares the caller's nowTicks with per-bot next-tick
 * fields on AIPlayer, and reach, damage, crits, cooldowns and arrow speed come from
 * SMP2000Settings.
 */
package com.torterex.smp2000.ai;

import com.torterex.smp2000.npc.AIPlayer;
import com.torterex.smp2000.npc.AIState;
import com.torterex.smp2000.npc.PlayerTier;
import com.torterex.smp2000.npc.Playstyle;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Material;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public final class CombatController {

    private final CombatSlotManager slots;
    private final SMP2000Settings settings;

    public CombatController(CombatSlotManager slots, SMP2000Settings settings) {
        this.slots = slots;
        this.settings = settings;
    }

    public void tick(AIPlayer ai, Player bot, Player target, long nowTicks) {
        // Returns before touching the style timer when either side is dead or invalid.
        if (!bot.isValid() || bot.isDead() || !target.isValid() || target.isDead()) {
            return;
        }

        double distanceSquared = bot.getLocation().distanceSquared(target.getLocation());
        // The secondary style is used only on the tick when nowTicks reaches the switch tick, and
        // the switch tick is then moved 100 to 239 ticks ahead. The primary style therefore drives
        // every other tick.
        Playstyle style = nowTicks >= ai.getNextStyleSwitchTick() ? ai.getSecondaryStyle() : ai.getPrimaryStyle();

        if (nowTicks >= ai.getNextStyleSwitchTick()) {
            ai.setNextStyleSwitchTick(nowTicks + ThreadLocalRandom.current().nextLong(100, 240));
        }

        // The thresholds are squared distances: 64 is 8 blocks, 196 is 14 blocks, 36 is 6 blocks
        // and 20 is about 4.47 blocks. Bow and support styles shoot only beyond 8 blocks; closer
        // than that they fall through to the melee checks.
        if ((style == Playstyle.BOW || style == Playstyle.SUPPORT) && distanceSquared > 64.0) {
            ranged(ai, bot, target, nowTicks);
            return;
        }

        // Pearl rush throws only beyond 14 blocks. At 10 blocks (100 squared) none of the branches
        // below matches, so the bot does nothing this tick.
        if (style == Playstyle.PEARL_RUSH && distanceSquared > 196.0) {
            pearl(ai, bot, target, nowTicks);
            return;
        }

        // Any style may attempt melee within about 4.47 blocks, and the axe style within 6. melee
        // also rejects targets beyond the configured attack reach, so the effective range is
        // whichever limit is smaller.
        if (distanceSquared <= 20.0) {
            melee(ai, bot, target, nowTicks);
        } else if (style == Playstyle.AXE && distanceSquared <= 36.0) {
            melee(ai, bot, target, nowTicks);
        }
    }

    private void melee(AIPlayer ai, Player bot, Player target, long nowTicks) {
        // The cooldown is checked before a slot is taken, so a bot that is cooling down never
        // holds one of the target's slots.
        if (nowTicks < ai.getNextAttackTick()) return;
        // A landed hit keeps its slot until the manager clears the slots next tick. Every early
        // return below gives it back in finally.
        if (!slots.acquire(target.getUniqueId())) return;
        boolean hit = false;

        try {
            double distance = bot.getLocation().distance(target.getLocation());
            if (distance > settings.getAttackReach()) return;

            ItemStack hand = bot.getInventory().getItemInMainHand();
            // Anything that is not a sword or an axe by material name is replaced. The tier picks
            // iron for POOR, diamond for MEDIUM and netherite for every other tier, and the
            // primary style, not the style active this tick, picks axe or sword.
            if (hand == null || hand.getType().isAir() || (!hand.getType().name().endsWith("SWORD") && !hand.getType().name().endsWith("AXE"))) {
                Material mat = ai.getPrimaryStyle() == Playstyle.AXE ? Material.NETHERITE_AXE : Material.NETHERITE_SWORD;
                if (ai.getTier() == PlayerTier.POOR) {
                    mat = ai.getPrimaryStyle() == Playstyle.AXE ? Material.IRON_AXE : Material.IRON_SWORD;
                } else if (ai.getTier() == PlayerTier.MEDIUM) {
                    mat = ai.getPrimaryStyle() == Playstyle.AXE ? Material.DIAMOND_AXE : Material.DIAMOND_SWORD;
                }
                bot.getInventory().setItemInMainHand(new ItemStack(mat));
            }

            Vector direction = target.getEyeLocation().toVector().subtract(bot.getEyeLocation().toVector());
            // A near-zero vector cannot be normalized, so overlapping eye positions end the
            // attempt, and finally gives the slot back.
            if (direction.lengthSquared() < 0.01) return;
            direction.normalize();
            // Yaw is atan2(-x, z) and pitch is asin(-y), in Minecraft's angle convention. A target
            // straight along +Z gives yaw 0, and one along +X gives yaw -90.
            bot.setRotation((float) Math.toDegrees(Math.atan2(-direction.getX(), direction.getZ())), (float) Math.toDegrees(Math.asin(-direction.getY())));
            bot.setSprinting(true);
            bot.swingMainHand();

            // Clearing the no-damage ticks lets this hit land even inside the target's
            // invulnerability window from an earlier hit.
            target.setNoDamageTicks(0);
            // The base damage is 8 for the axe style and 6 otherwise, scaled by the settings. For
            // example, an axe with a multiplier of 1.5 deals 12, and a crit multiplier of 1.5
            // raises that to 18.
            double base = ai.getPrimaryStyle() == Playstyle.AXE ? 8.0 : 6.0;
            double damage = base * settings.damageMultiplier();
            // A crit needs the bot to be airborne and falling, which mirrors the vanilla crit
            // condition.
            if (settings.isCritsEnabled() && !bot.isOnGround() && bot.getFallDistance() > 0) {
                damage *= settings.getCritMultiplier();
            }

            target.damage(damage, bot);

            // The knockback adds a horizontal push of 0.38 away from the bot and a fixed upward
            // 0.22 to the target's current velocity.
            Vector push = target.getLocation().toVector().subtract(bot.getLocation().toVector());
            if (push.lengthSquared() > 0.01) {
                push.normalize().multiply(0.38);
                push.setY(0.22);
                target.setVelocity(target.getVelocity().add(push));
            }

            ai.setState(AIState.ATTACKING);
            ai.setNextAttackTick(nowTicks + settings.attackCooldown());
            hit = true;
        } finally {
            if (!hit) slots.release(target.getUniqueId());
        }
    }

    /**
     * Both checks must pass before the arrow is taken: the ranged cooldown has expired and an
     * arrow was found and removed from the inventory.
     */
    private void ranged(AIPlayer ai, Player bot, Player target, long nowTicks) {
        if (nowTicks < ai.getNextRangedTick()) return;
        if (!consume(bot, Material.ARROW)) return;

        Vector direction = target.getEyeLocation().toVector().subtract(bot.getEyeLocation().toVector());
        if (direction.lengthSquared() < 0.01) return;
        direction.normalize();
        bot.getInventory().setHeldItemSlot(1);
        bot.swingMainHand();
        Arrow arrow = bot.launchProjectile(Arrow.class, direction);
        arrow.setPickupStatus(AbstractArrow.PickupStatus.DISALLOWED);
        // The launch velocity is replaced with the unit aim direction times the configured arrow
        // speed.
        arrow.setVelocity(direction.multiply(settings.arrowSpeed()));
        ai.setNextRangedTick(nowTicks + settings.rangedCooldown());
        ai.setState(AIState.RANGED);
    }

    /**
     * Aims from feet to feet, not from eye to eye. It launches at a fixed speed of 1.35 with a
     * fixed 100-tick cooldown that is independent of the settings.
     */
    private void pearl(AIPlayer ai, Player bot, Player target, long nowTicks) {
        if (nowTicks < ai.getNextPearlTick()) return;
        if (!consume(bot, Material.ENDER_PEARL)) return;

        Vector direction = target.getLocation().toVector().subtract(bot.getLocation().toVector());
        if (direction.lengthSquared() < 0.01) return;
        direction.normalize();
        bot.getInventory().setHeldItemSlot(4);
        bot.swingMainHand();
        EnderPearl pearl = bot.launchProjectile(EnderPearl.class, direction);
        pearl.setVelocity(direction.multiply(1.35));
        ai.setNextPearlTick(nowTicks + 100L);
        ai.setState(AIState.PEARLING);
    }

    /**
     * Removes one item from the first slot in inventory order that holds the material, clearing
     * the slot when its stack was 1. Returns false when no slot holds the material.
     */
    private boolean consume(Player player, Material material) {
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            ItemStack item = player.getInventory().getItem(slot);
            if (item == null || item.getType() != material) continue;

            if (item.getAmount() == 1) {
                player.getInventory().setItem(slot, null);
            } else {
                item.setAmount(item.getAmount() - 1);
            }
            return true;
        }

        return false;
    }
}
