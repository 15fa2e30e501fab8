/*
 * Decides each tick, from the bot's health fraction, whether it retreats, heals or keeps chasing.
 * At 35% health or below it is marked retreating and emergency tries a golden apple or an escape
 * pearl. At 55% or below it eats a golden apple if it has one, and otherwise it chases. Healing
 * adds 4 HP at once and removes one apple, without the vanilla eating process.
 */
package com.torterex.smp2000.ai;

import com.torterex.smp2000.npc.AIPlayer;
import com.torterex.smp2000.npc.AIState;

import org.bukkit.Material;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public final class InventoryController {

    public void think(AIPlayer ai, Player bot, Player target, long nowTicks) {
        // For example, 7 of 20 health gives 0.35, which takes the retreat branch.
        double health = bot.getHealth() / bot.getMaxHealth();

        // The retreating flag is set here, but nothing in this class clears it.
        if (health <= 0.35) {
            ai.setRetreating(true);
            ai.setState(AIState.RETREATING);
            emergency(ai, bot, target, nowTicks);
            return;
        }

        if (health <= 0.55 && has(bot, Material.GOLDEN_APPLE)) {
            consume(bot, Material.GOLDEN_APPLE);
            bot.setHealth(Math.min(bot.getMaxHealth(), bot.getHealth() + 4.0));
            ai.setState(AIState.GAPPLING);
            return;
        }

        ai.setState(AIState.CHASING);
    }

    public void emergency(AIPlayer ai, Player bot, Player target, long nowTicks) {
        // When called from think, health is already at 35% or below, so the 50% check passes
        // there. The apple takes priority, and when it is eaten no pearl is thrown on the same
        // call.
        if (has(bot, Material.GOLDEN_APPLE) && bot.getHealth() < bot.getMaxHealth() * 0.50) {
            consume(bot, Material.GOLDEN_APPLE);
            bot.setHealth(Math.min(bot.getMaxHealth(), bot.getHealth() + 4.0));
            ai.setState(AIState.GAPPLING);
            return;
        }

        // A pearl needs health below 28%, which is under 5.6 of 20 HP. It also needs the pearl
        // cooldown to have expired.
        if (nowTicks >= ai.getNextPearlTick() && bot.getHealth() < bot.getMaxHealth() * 0.28 && has(bot, Material.ENDER_PEARL)) {
            // The pearl is thrown away from the target, at most once per 100-tick pearl cooldown.
            consume(bot, Material.ENDER_PEARL);
            Vector away = bot.getLocation().toVector().subtract(target.getLocation().toVector());
            // When bot and target overlap there is no away direction, so the bot falls back to
            // throwing along +X.
            if (away.lengthSquared() < 0.01) away = new Vector(1, 0, 0);
            bot.launchProjectile(EnderPearl.class, away.normalize().multiply(1.35));
            ai.setNextPearlTick(nowTicks + 100L);
            ai.setState(AIState.PEARLING);
        }
    }

    /**
     * Checks only the storage contents, while consume scans every slot up to getSize.
     */
    private boolean has(Player player, Material material) {
        for (ItemStack item : player.getInventory().getStorageContents()) {
            if (item != null && item.getType() == material && item.getAmount() > 0) return true;
        }

        return false;
    }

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
