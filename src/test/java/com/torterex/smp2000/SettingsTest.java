/*
 * Changes settings through commands and the menu and checks their effects: the equipment of newly
 * summoned bots, trims applied to existing bots, the values of the skill table, the per-target
 * attacker cap, help and completion text, and the menu pages. Unknown values are sent on purpose
 * and must leave the previous setting in place. trim reads the helmet's trim as material/pattern
 * keys.
 */
package com.torterex.smp2000;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torterex.smp2000.ai.CombatSlotManager;
import com.torterex.smp2000.ai.SMP2000Settings;
import com.torterex.smp2000.npc.AIPlayer;

import java.util.List;
import java.util.UUID;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.PatternType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.ShieldMeta;
import org.junit.jupiter.api.Test;

/** Settings (J9), status and help (J10), the menu (J11) and the tables and limits they set. */
class SettingsTest extends HostTest {
    @Test
    void settingsShapeNewBotsAndUnknownValuesAreIgnored() {
        start();
        run("playeraction wealth medium");
        // "gold" is not a wealth level, so wealth stays MEDIUM.
        run("playeraction wealth gold");
        run("playeraction shields none");
        summon(3);
        for (Player bot : bots()) {
            // Medium bots wear diamond; with shields set to none, the off hand holds a totem.
            assertEquals(Material.DIAMOND_CHESTPLATE, bot.getInventory().getChestplate().getType());
            assertEquals(Material.TOTEM_OF_UNDYING, bot.getInventory().getItemInOffHand().getType());
            assertEquals("diamond/sentry", trim(bot));
        }
        // Trim commands restyle bots that already exist.
        run("playeraction trim GOLD COAST");
        for (Player bot : bots()) assertEquals("gold/coast", trim(bot));
        // The unknown material is ignored while the valid pattern is still applied.
        run("playeraction trim BOGUS WILD");
        assertEquals("gold/wild", trim(bots().get(0)));
        run("playeraction wealth poor");
        run("playeraction shields all");
        run("playeraction banner BLUE STRIPE_TOP");
        // PLAID is not a dye colour, so BLUE remains while the pattern changes to CROSS.
        run("playeraction banner PLAID CROSS");
        summon(2);
        // Only the two newest bots were made under these settings.
        for (AIPlayer ai : roster().subList(3, 5)) {
            Player bot = entity(ai);
            assertEquals(Material.IRON_CHESTPLATE, bot.getInventory().getChestplate().getType());
            assertFalse(((ArmorMeta) bot.getInventory().getChestplate().getItemMeta()).hasTrim(), "POOR bots get no trims");
            ShieldMeta shield = (ShieldMeta) bot.getInventory().getItemInOffHand().getItemMeta();
            assertEquals(DyeColor.BLUE, shield.getBaseColor());
            assertEquals(PatternType.CROSS, shield.getPatterns().get(0).getPattern());
        }
        run("playeraction trims off");
        run("playeraction wealth rich");
        summon(1);
        ItemStack chest = entity(roster().get(5)).getInventory().getChestplate();
        assertEquals(Material.NETHERITE_CHESTPLATE, chest.getType());
        assertFalse(((ArmorMeta) chest.getItemMeta()).hasTrim());
        run("playeraction pvp god");
        // "hero" is not a skill level, so PvP stays at god.
        run("playeraction skill hero");
        assertTrue(run("playeraction stats").endsWith("§7Wealth: §fRICH §7PvP: §fgod\n"));
        run("playeraction retaliate on");
        run("playeraction build off");
        run("playeraction tnt off");
        run("playeraction difficulty hard");
        // "extreme" is ignored, and hard is stored as 3.
        run("playeraction difficulty extreme");
        assertTrue(manager().getSettings().isRetaliation());
        assertFalse(manager().isBuildingEnabled() || manager().isTntEnabled());
        assertEquals(3, manager().getDifficulty());
    }

    @Test
    void skillTablesScaleDamageCooldownsAndArrowSpeed() {
        start();
        SMP2000Settings settings = manager().getSettings();
        double[] got = new double[20];
        String[] skills = {"noob", "beginner", "normal", "pro", "god"};
        for (int i = 0; i < 5; i++) {
            run("playeraction pvp " + skills[i]);
            got[i] = settings.damageMultiplier();
            got[5 + i] = settings.attackCooldown();
            got[10 + i] = settings.rangedCooldown();
            got[15 + i] = settings.arrowSpeed();
        }
        // Rows in order: damage multiplier, melee cooldown, ranged cooldown and arrow speed, each
        // from noob to god.
        assertArrayEquals(new double[] {0.65, 0.82, 1.0, 1.18, 1.40, 18, 15, 10, 8, 5, 55, 45, 36, 28, 20, 2.0, 2.25, 2.55, 2.75, 3.0}, got);
    }

    @Test
    void combatSlotsCapTheAttackersOfEachTarget() {
        // A limit of 0 is raised to 1.
        CombatSlotManager slots = new CombatSlotManager(0);
        UUID target = UUID.randomUUID();
        assertTrue(slots.acquire(target));
        assertFalse(slots.acquire(target), "the limit is at least 1");
        // A null target is always refused.
        assertFalse(slots.acquire(null));
        assertTrue(slots.acquire(UUID.randomUUID()), "per target");
        slots.release(target);
        assertTrue(slots.acquire(target));
        // After the limit is raised to 2, the test expects two more acquisitions to succeed and a
        // third to fail.
        slots.setMaxAttackers(2);
        assertTrue(slots.acquire(target) && slots.acquire(target));
        assertFalse(slots.acquire(target));
    }

    @Test
    void statsHelpAndCompletionAnswerOnBothCommandNames() {
        start();
        assertEquals("§bNPCs: §f0 §7Mode: §fIDLE §7Wealth: §fMIXED §7PvP: §fnormal\n", run("playeraction stats"));
        // "player status" answers the same as playeraction stats.
        assertEquals(run("playeraction stats"), run("player status"));
        String help = run("playeraction");
        assertTrue(help.startsWith("§b/playeraction §7attack <player> [player...] [1-1000|all] | wealth poor/medium/rich/mixed | pvp noob/"));
        // An unknown subcommand prints the help text.
        assertEquals(help, run("player dance"));
        assertEquals("attack, follow, idle, freeze, unfreeze, stop, remove, formation, build, tnt, difficulty, wealth, pvp, shields, banner, trims, trim, retaliate, gui, retreat, regroup, defend, charge, stats\n",
                run("tab console playeraction "));
        // Arguments of attack have no completions, so only a newline is printed.
        assertEquals("\n", run("tab console player attack "));
    }

    @Test
    void theMenuCyclesSettingsAcrossItsPagesAndKeepsItsItems() {
        start();
        summon(2);
        assertEquals("", run("playeraction gui"), "the console gets no menu");
        run("sudo Alice playeraction gui");
        assertEquals("§1SMP2000 • Control", title());
        for (String wealth : List.of("POOR", "MEDIUM", "RICH", "MIXED")) {
            // Each click cycles wealth from MIXED through POOR, MEDIUM, RICH and back to MIXED;
            // the empty reply shows the item was not taken.
            assertEquals("", run("click Alice 10"), "nothing can be taken");
            assertEquals("§bWealth: " + wealth, name(10));
        }
        // Slot and the expected name after one click.
        String[][] toggles = {{"12", "§bPvP: pro"}, {"14", "§bShields: ALL"}, {"16", "§bTrims: OFF"}, {"30", "§bTNT: OFF"}, {"32", "§bBuilding: OFF"}, {"34", "§bRetaliation: ON"}};
        for (String[] toggle : toggles) {
            run("click Alice " + toggle[0]);
            assertEquals(toggle[1], name(Integer.parseInt(toggle[0])));
        }
        // Slot 60 is in the player's own inventory.
        run("click Alice 60");
        assertEquals("§1SMP2000 • Control", title(), "a click in the player's own inventory changes nothing");
        run("click Alice 28");
        assertEquals("§1SMP2000 • Combat", title());
        run("click Alice 10");
        run("click Alice 20");
        // Slot 49 goes back, and the Control page then shows the values changed on the Combat
        // page.
        run("click Alice 49");
        assertEquals("§bPvP: noob", name(12));
        assertEquals("§bRetaliation: OFF", name(34));
        run("click Alice 36");
        assertEquals("§1SMP2000 • Equipment", title());
        run("click Alice 12");
        run("click Alice 28");
        run("click Alice 49");
        assertEquals("§bWealth: MEDIUM", name(10));
        assertEquals("§bShields: NONE", name(14));
        run("click Alice 38");
        assertEquals("§1SMP2000 • Trim Materials", title());
        // Choosing a material opens the pattern page; choosing a pattern there applies
        // netherite/coast to every bot.
        run("click Alice 1");
        assertEquals("§1SMP2000 • Trim Patterns", title());
        run("click Alice 2");
        for (Player bot : bots()) assertEquals("netherite/coast", trim(bot));
        run("click Alice 49");
        // The first click on 49 goes back and the second closes the menu.
        run("click Alice 49");
        assertNull(player("Alice").getOpenInventory(), "Close");
    }

    private String title() { return player("Alice").getOpenInventory().getTitle(); }

    private String name(int slot) { return player("Alice").getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getDisplayName(); }

    private static String trim(Player bot) {
        var trim = ((ArmorMeta) bot.getInventory().getHelmet().getItemMeta()).getTrim();
        return trim.getMaterial().getKey().getKey() + "/" + trim.getPattern().getKey().getKey();
    }
}
