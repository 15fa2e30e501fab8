/*
 * Checks the playersummon command end to end through console lines: its argument errors, spawning
 * spread over ticks, where the bots stand and the kit each tier gets, then idle behaviour over
 * simulated time, and refusal to spawn on wet ground. Each test calls start() and joins Alice at 0
 * 0 first, because the command is run through sudo as her and bots are placed around her. Time
 * moves only through "tick" lines, so every spawn or behaviour check follows an explicit tick
 * count.
 */
package com.torterex.smp2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torterex.smp2000.npc.AIPlayer;
import com.torterex.smp2000.npc.PlayerTier;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.Test;

/** Summoning (J2), idle life (J3) and the safe ground bots are put on. */
class SummonTest extends HostTest {
    @Test
    void summonSpawnsKittedBotsInBatchesAroundThePlayer() {
        start();
        run("join Alice 0 0");
        // From the console the command is refused, since a summon needs a player to place bots
        // around.
        assertEquals("Run this command in-game.\n", run("playersummon 3"));
        assertEquals("Alice: Usage: /playersummon <amount>\n", run("sudo Alice playersummon"));
        assertEquals("Alice: Amount must be a number.\n", run("sudo Alice playersummon many"));
        assertEquals("Alice: Amount must be at least 1.\n", run("sudo Alice playersummon 0"));
        // The command only queues the bots, which is why none exist right after it.
        assertEquals("Alice: §aQueued 8 varied SMP NPCs\n", run("sudo Alice playersummon 8"));
        assertEquals(0, bots().size());
        // After 4 ticks 6 of the 8 bots exist, and one more tick brings the other 2, so spawning
        // is spread over several ticks.
        run("tick 4");
        assertEquals(6, bots().size());
        run("tick 1");
        assertEquals(8, bots().size());
        for (AIPlayer ai : roster()) {
            Player bot = entity(ai);
            double distance = flat(bot.getLocation(), player("Alice").getLocation());
            // The bounds of 6 and 23 are each a block wider than the 7-22 in the message, which
            // leaves room for rounding of the spawn spot.
            assertTrue(distance >= 6 && distance <= 23, "7-22 blocks away: " + distance);
            // The test world's ground is at Y -60, which is also the layer the water test floods.
            assertEquals(-60.0, bot.getLocation().getY(), "on the ground");
            assertTrue(ai.getSquadId() >= 1 && ai.getSquadId() <= 20);
            PlayerInventory inv = bot.getInventory();
            // POOR maps to IRON and MEDIUM to DIAMOND; any other tier is expected to wear
            // NETHERITE.
            String metal = ai.getTier() == PlayerTier.POOR ? "IRON" : ai.getTier() == PlayerTier.MEDIUM ? "DIAMOND" : "NETHERITE";
            for (ItemStack piece : inv.getArmorContents()) {
                assertTrue(piece.getType().name().startsWith(metal + "_"), piece.getType() + " for " + ai.getTier());
                // POOR armour must have no trim, and every other tier's armour must have one.
                assertEquals(ai.getTier() != PlayerTier.POOR, ((ArmorMeta) piece.getItemMeta()).hasTrim(), "trims on all but POOR");
            }
            assertEquals(Material.valueOf(metal + "_SWORD"), inv.getItem(0).getType());
            // The item in slot 1 must carry Unbreaking at level 3.
            assertEquals(3, inv.getItem(1).getEnchantments().get(Enchantment.UNBREAKING));
            assertEquals(Material.ENDER_PEARL, inv.getItem(4).getType());
            assertEquals(Material.MILK_BUCKET, inv.getItem(10).getType());
            assertEquals(PotionType.INVISIBILITY, ((PotionMeta) inv.getItem(11).getItemMeta()).getBasePotionType());
            assertEquals(Material.ARROW, inv.getItem(13).getType());
            // Either off-hand item passes, so the kit may vary between bots.
            assertTrue(inv.getItemInOffHand().getType() == Material.SHIELD || inv.getItemInOffHand().getType() == Material.TOTEM_OF_UNDYING);
        }
    }

    @Test
    void idleBotsWanderNearTheirAnchorLookAtPlayersSwitchToolsAndBuild() {
        start();
        run("join Alice 0 0");
        run("sudo Alice playersummon 20");
        Map<Player, Location> anchors = new HashMap<>();
        // Twenty single ticks let all 20 bots spawn, and putIfAbsent keeps each bot's first seen
        // location as its anchor.
        for (int i = 0; i < 20; i++) {
            run("tick 1");
            for (Player bot : bots()) anchors.putIfAbsent(bot, bot.getLocation());
        }
        boolean looked = false, switched = false, moved = false;
        // 60 rounds of 20 ticks, 1200 ticks in all, with every bot sampled after each round.
        for (int i = 0; i < 60; i++) {
            run("tick 20");
            for (Player bot : bots()) {
                // A negative pitch means the head is tilted upward in Minecraft.
                looked |= bot.getLocation().getPitch() < 0;
                // The held slot starts at 0, where the sword sits, so any other slot means a tool
                // switch.
                switched |= bot.getInventory().getHeldItemSlot() != 0;
                // Moving more than 2 blocks from the anchor at least once counts as wandering.
                moved |= flat(anchors.get(bot), bot.getLocation()) > 2;
                assertTrue(flat(anchors.get(bot), bot.getLocation()) < 17, "stays around its squad anchor, its spawn");
            }
        }
        assertTrue(looked && switched && moved);
        // Placing a block is seen only through the world's changed-block map.
        assertFalse(world().getChangedBlocks().isEmpty(), "a block was placed");
    }

    @Test
    void botsSpawnOnlyOnDryColumnsWithRoomToStand() {
        start();
        run("join Alice 0 0");
        // Floods the 61 by 61 square at ground level except the strips at x 11 and 12, so those
        // two columns are the only dry ground.
        for (int x = -30; x <= 30; x++)
            for (int z = -30; z <= 30; z++)
                if (x != 11 && x != 12) world().setType(x, -60, z, Material.WATER);
        summon(5);
        assertFalse(bots().isEmpty());
        for (Player bot : bots()) assertTrue(bot.getLocation().getBlockX() == 11 || bot.getLocation().getBlockX() == 12);
        run("botremove all");
        for (int z = -30; z <= 30; z++) {
            world().setType(11, -60, z, Material.WATER);
            world().setType(12, -60, z, Material.WATER);
        }
        // With the strips flooded too, the whole square is wet; bots land at most 22 blocks from
        // Alice at 0 0, inside the ±30 square, so no spot is left.
        summon(3);
        assertEquals(0, bots().size(), "nowhere dry: nothing spawns");
    }
}
