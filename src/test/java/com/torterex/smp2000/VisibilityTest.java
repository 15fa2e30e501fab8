/*
 * Checks the playersinvis and playeruninvis console commands on three summoned bots: anything but
 * the argument "all" gets the usage line, and after enough ticks each bot's potion, milk, armour
 * and invisibility flag are checked. The reveal test first makes the bots invisible, so it depends
 * on the invisibility sequence finishing before playeruninvis runs.
 */
package com.torterex.smp2000;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torterex.smp2000.npc.AIPlayer;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Going invisible (J12) and being revealed (J13). */
class VisibilityTest extends HostTest {
    @Test
    void everyBotDrinksItsPotionAndTakesItsArmourOff() {
        start();
        summon(3);
        assertEquals("Usage: /playersinvis all\n", run("playersinvis"));
        assertEquals("Usage: /playersinvis all\n", run("playersinvis some"));
        assertEquals("SMP NPCs are invisible.\n", run("playersinvis all"));
        // run returns only what was printed, so an empty string means no error or message appeared
        // during the 30 ticks.
        assertEquals("", run("tick 30"), "every task runs to its end");
        for (AIPlayer ai : roster()) {
            Player bot = entity(ai);
            assertNull(bot.getInventory().getItem(11), "the potion is drunk");
            // 12000 ticks is ten minutes at 20 ticks a second.
            assertEquals(12000, bot.getPotionEffect(PotionEffectType.INVISIBILITY).getDuration());
            // All four armour slots must be empty, so every worn piece was taken off.
            assertArrayEquals(new ItemStack[4], bot.getInventory().getArmorContents());
            assertTrue(ai.isInvisible());
        }
    }

    @Test
    void everyBotDrinksItsMilkAndPutsItsArmourBack() {
        start();
        summon(3);
        Map<Player, ItemStack[]> worn = new HashMap<>();
        // Records each bot's armour before going invisible, so the reveal can be checked against
        // exactly what was worn.
        for (Player bot : bots()) worn.put(bot, bot.getInventory().getArmorContents());
        run("playersinvis all");
        run("tick 30");
        assertEquals("Usage: /playeruninvis all\n", run("playeruninvis"));
        assertEquals("SMP NPC reveal sequence started.\n", run("playeruninvis all"));
        // The reveal gets 40 ticks, 10 more than the invisibility sequence.
        assertEquals("", run("tick 40"), "every task runs to its end");
        for (AIPlayer ai : roster()) {
            Player bot = entity(ai);
            // Slot 10 held the milk bucket from the summon kit, and an empty bucket is left behind
            // once it is drunk.
            assertEquals(Material.BUCKET, bot.getInventory().getItem(10).getType(), "the milk is drunk");
            assertFalse(bot.hasPotionEffect(PotionEffectType.INVISIBILITY));
            // The same pieces must return to the same armour slots in the same order.
            assertArrayEquals(worn.get(bot), bot.getInventory().getArmorContents());
            assertFalse(ai.isInvisible());
        }
    }
}
