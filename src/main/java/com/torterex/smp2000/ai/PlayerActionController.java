/*
 * Adds bot actions beyond direct attacks. In combat, each tick has a small random chance of
 * placing a block, TNT or an end crystal, depending on the current style, and when idle the bot
 * switches tools, builds a little or mines. Building and TNT each have a toggle kept in this
 * object, but crystals do not. Every placed item is first taken from the bot's inventory, and
 * blocks are set without physics updates.
 */
package com.torterex.smp2000.ai;

import com.torterex.smp2000.npc.AIPlayer;
import com.torterex.smp2000.npc.Playstyle;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public final class PlayerActionController {

    private final AIPlayerManager manager;
    /**
     * Both toggles start on and are changed only through the setters below.
     */
    private boolean buildingEnabled = true;
    private boolean tntEnabled = true;

    public PlayerActionController(AIPlayerManager manager) {
        this.manager = manager;
    }

    public boolean isBuildingEnabled() {
        return buildingEnabled;
    }

    public boolean isTntEnabled() {
        return tntEnabled;
    }

    public void setBuildingEnabled(boolean buildingEnabled) {
        this.buildingEnabled = buildingEnabled;
    }

    public void setTntEnabled(boolean tntEnabled) {
        this.tntEnabled = tntEnabled;
    }

    public void tickCombat(AIPlayer ai, Player bot, Player target, long nowTicks) {
        // Acts only when the target is within 16 blocks (256 squared).
        if (target == null || bot.getLocation().distanceSquared(target.getLocation()) > 256.0) return;

        // The style alternates in 90-tick halves of a 180-tick cycle of the shared tick counter,
        // not of a per-bot timer. At tick 200, 200 % 180 is 20, so the primary style is used.
        Playstyle style = nowTicks % 180L < 90L ? ai.getPrimaryStyle() : ai.getSecondaryStyle();

        // About an 8% chance per eligible tick. The 40-tick cooldown is set before the placement
        // is tried, so a failed placement still costs the cooldown.
        if (buildingEnabled && nowTicks >= ai.getNextBuildActionTick() && ThreadLocalRandom.current().nextInt(100) < 8 &&
                (style == Playstyle.BUILDER || style == Playstyle.DEFENDER || style == Playstyle.UHC || style == Playstyle.MIXED)) {
            ai.setNextBuildActionTick(nowTicks + 40L);
            placeBlock(bot, target);
        }

        // TNT has a 3% chance per eligible tick and a 140-tick cooldown.
        if (tntEnabled && nowTicks >= ai.getNextTntTick() && ThreadLocalRandom.current().nextInt(100) < 3 &&
                (style == Playstyle.TNT || style == Playstyle.MIXED)) {
            ai.setNextTntTick(nowTicks + 140L);
            placeTnt(bot, target);
        }

        // Crystals have a 2% chance per eligible tick and a 90-tick cooldown, and the building and
        // TNT toggles do not stop them.
        if (nowTicks >= ai.getNextCrystalTick() && ThreadLocalRandom.current().nextInt(100) < 2 &&
                (style == Playstyle.CRYSTAL || style == Playstyle.MIXED)) {
            ai.setNextCrystalTick(nowTicks + 90L);
            placeCrystal(bot, target);
        }
    }

    public void tickIdle(AIPlayer ai, Player bot, Player lookAt, long nowTicks) {
        if (nowTicks < ai.getNextBuildActionTick()) return;

        // Idle actions share the build cooldown, re-armed to 40 to 89 ticks each time.
        ai.setNextBuildActionTick(nowTicks + ThreadLocalRandom.current().nextLong(40, 90));

        if (lookAt != null && ThreadLocalRandom.current().nextInt(100) < 40) face(bot, lookAt);

        // The roll ranges are 0-17 for slot 2, 18-31 for slot 3, 32-47 for a build, 48-59 for
        // mining, 60-71 for slot 0, 72-83 for slot 1 and 84-89 for slot 4, and 90-99 does nothing.
        // With building off, a roll of 32-47 falls through to mining.
        int roll = ThreadLocalRandom.current().nextInt(100);

        if (roll < 18) {
            tool(bot, 2);
        } else if (roll < 32) {
            tool(bot, 3);
        } else if (roll < 48 && buildingEnabled) {
            idleBuild(bot);
        } else if (roll < 60) {
            mine(bot);
        } else if (roll < 72) {
            tool(bot, 0);
        } else if (roll < 84) {
            tool(bot, 1);
        } else if (roll < 90) {
            tool(bot, 4);
        }
    }

    /**
     * Switches only when the slot holds a non-null item.
     */
    private void tool(Player player, int slot) {
        if (player.getInventory().getItem(slot) != null) {
            player.getInventory().setHeldItemSlot(slot);
        }
    }

    private void idleBuild(Player player) {
        // Always uses the block north of the bot, at foot level.
        Block placement = player.getLocation().getBlock().getRelative(BlockFace.NORTH);

        // The spot must be air with a solid block below it.
        if (!placement.getType().isAir() || !hasSupport(placement)) return;

        Material material = manager.getSettings().randomBuildMaterial();

        // A block is placed only when the bot carries the randomly chosen material, so otherwise
        // this attempt does nothing.
        if (consume(player, material)) {
            placement.setType(material, false);
        }
    }

    private void mine(Player player) {
        // Uses the horizontal look direction and tests the block 1.2 blocks ahead at foot height.
        Vector forward = player.getLocation().getDirection().setY(0);

        if (forward.lengthSquared() < 0.01) return;

        Block mining = player.getLocation().add(forward.normalize().multiply(1.2)).getBlock();

        // Only dirt, stone, cobblestone and deepslate are mined. The bot switches to slot 2 and
        // breaks the block with its main-hand item, so drops follow that tool.
        if (mining.getType() == Material.DIRT || mining.getType() == Material.STONE ||
                mining.getType() == Material.COBBLESTONE || mining.getType() == Material.DEEPSLATE) {
            tool(player, 2);
            mining.breakNaturally(player.getInventory().getItemInMainHand());
        }
    }

    private void placeBlock(Player player, Player target) {
        Vector direction = target.getLocation().toVector().subtract(player.getLocation().toVector());

        // Builds only when the target is between about 0.32 and 5 blocks away.
        if (direction.lengthSquared() < 0.1 || direction.lengthSquared() > 25.0) return;

        // The block goes next to the bot on the side facing the target, one block up at head
        // height.
        Block placement = player.getLocation().getBlock().getRelative(face(direction)).getRelative(BlockFace.UP);

        if (!placement.getType().isAir() || !hasSupport(placement) ||
                player.getLocation().distance(placement.getLocation()) > 4.8) return;

        Material material = manager.getSettings().randomBuildMaterial();

        if (consume(player, material)) {
            placement.setType(material, false);
        }
    }

    private void placeTnt(Player player, Player target) {
        Block placement = player.getLocation().getBlock()
                .getRelative(face(target.getLocation().toVector().subtract(player.getLocation().toVector())))
                .getRelative(BlockFace.UP);

        // Short-circuit order takes the TNT from the inventory last, so it is spent only when the
        // spot is valid.
        if (!placement.getType().isAir() || !hasSupport(placement) || !consume(player, Material.TNT)) return;

        placement.setType(Material.TNT, false);

        // After 20 ticks the placed block is removed if it is still TNT, and a primed TNT with a
        // 40-tick fuse is spawned if the chunk is loaded. It explodes about 60 ticks after
        // placement.
        Bukkit.getScheduler().runTaskLater(manager.getPlugin(), () -> {
            if (placement.getType() == Material.TNT) {
                placement.setType(Material.AIR, false);
            }

            if (placement.getChunk().isLoaded()) {
                TNTPrimed primed = (TNTPrimed) placement.getWorld().spawnEntity(placement.getLocation().add(0.5, 0.0, 0.5), EntityType.TNT);
                primed.setFuseTicks(40);
                primed.setSource(player);
            }
        }, 20L);
    }

    private void placeCrystal(Player player, Player target) {
        // The crystal is taken up front, and each failure path below gives it back.
        if (!consume(player, Material.END_CRYSTAL)) return;

        Block base = player.getLocation().getBlock().getRelative(face(target.getLocation().toVector().subtract(player.getLocation().toVector())));

        // The base is the foot-level block toward the target. If it is not obsidian already, it
        // must be air and the bot must carry obsidian to place there.
        if (base.getType() != Material.OBSIDIAN) {
            if (base.getType().isAir() && consume(player, Material.OBSIDIAN)) {
                base.setType(Material.OBSIDIAN, false);
            } else {
                give(player, Material.END_CRYSTAL);
                return;
            }
        }

        Block crystalBlock = base.getRelative(BlockFace.UP);

        if (!crystalBlock.getType().isAir()) {
            give(player, Material.END_CRYSTAL);
            return;
        }

        // The crystal is spawned as an entity centred on top of the base.
        base.getWorld().spawnEntity(base.getLocation().add(0.5, 1.0, 0.5), EntityType.END_CRYSTAL);
    }

    private boolean hasSupport(Block block) {
        return block.getRelative(BlockFace.DOWN).getType().isSolid();
    }

    /**
     * Picks the dominant horizontal axis of the direction, and ties go to Z. For example, (3, 0,
     * -3) is not X-dominant, so the result is NORTH.
     */
    private BlockFace face(Vector direction) {
        if (Math.abs(direction.getX()) > Math.abs(direction.getZ())) {
            return direction.getX() >= 0 ? BlockFace.EAST : BlockFace.WEST;
        }

        return direction.getZ() >= 0 ? BlockFace.SOUTH : BlockFace.NORTH;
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

    private void give(Player player, Material material) {
        player.getInventory().addItem(new ItemStack(material));
    }

    /**
     * Aims from the bot's feet to the target's eyes, unlike melee, which aims from eye to eye. On
     * level ground the bot therefore looks slightly upward.
     */
    private void face(Player player, Player target) {
        Vector direction = target.getEyeLocation().toVector().subtract(player.getLocation().toVector());

        if (direction.lengthSquared() < 0.01) return;

        direction.normalize();
        player.setRotation((float) Math.toDegrees(Math.atan2(-direction.getX(), direction.getZ())), (float) Math.toDegrees(Math.asin(-direction.getY())));
    }
}
