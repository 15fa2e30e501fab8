/*
 * Checks combat end to end by typing console commands through run and reading health, velocity,
 * projectiles and inventory slots afterwards. Each test starts the host, summons bots around
 * Alice, puts the ones it cares about at fixed spots with place so navigation does not move them,
 * orders playeraction attack and then advances game ticks. Exact damage values come from nextHit,
 * which steps one tick at a time until the target's health first changes. Host state lives in
 * HostTest fields and is stopped after every test.
 */
package com.torterex.smp2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torterex.smp2000.npc.AIPlayer;
import com.torterex.smp2000.npc.AIState;
import com.torterex.smp2000.npc.Playstyle;

import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Attacking (J4), retaliation (J16), and the melee, ranged and item rules combat rests on. */
class CombatTest extends HostTest {
    @Test
    void botsChaseAndHurtEveryTarget() {
        start();
        summon(6);
        run("join Bob 5 5");
        // With no target argument the command answers with its usage line instead of starting
        // anything.
        assertEquals("§cUse /playeraction attack <player> [player...] [amount|all]\n", run("playeraction attack"));
        // The lone number is taken as the amount, so no player names are left.
        assertEquals("§cNo target players supplied\n", run("playeraction attack 3"));
        assertEquals("§cPlayer not found: Nobody\n", run("playeraction attack Nobody"));
        // Comma-separated names are separate targets, and all six bots are sent.
        assertEquals("§aAttack mode started: §f6 §abot(s) -> §fAlice, Bob\n", run("playeraction attack Alice,Bob"));
        assertTrue(run("smp2000 status").contains("Attacking: §c6 §7| Idle: §e0"));
        // At 20 ticks a second this is 15 seconds, long enough for both targets to lose health.
        run("tick 300");
        assertTrue(player("Alice").getHealth() < 20 && player("Bob").getHealth() < 20);
    }

    @Test
    void attackAmountsAreClampedAndNamesDeduplicated() {
        start();
        summon(3);
        run("join Bob 5 5");
        // The amount 12 is clamped down to the 3 bots that exist.
        assertEquals("§aAttack mode started: §f3 §abot(s) -> §fAlice\n", run("playeraction attack Alice 12"));
        // An amount of 0 is raised to 1 bot.
        assertEquals("§aAttack mode started: §f1 §abot(s) -> §fAlice\n", run("playeraction attack Alice 0"));
        // Names are matched without regard to case and duplicates are dropped, so this order keeps
        // the first appearances: Bob, then Alice; "all" sends every bot.
        assertEquals("§aAttack mode started: §f3 §abot(s) -> §fBob, Alice\n", run("playeraction attack Bob alice,Bob Alice all"));
        // An unknown name prints its error but the remaining names still run, and "player" answers
        // like playeraction.
        assertEquals("§cPlayer not found: Nobody\n§aAttack mode started: §f2 §abot(s) -> §fBob\n", run("player attack Nobody Bob 2"));
        // The summary holds only the targets of the latest order.
        assertEquals("Bob", manager().getTargetSummary());
    }

    @Test
    void aBotHitByAPlayerTurnsOnItOnlyWithRetaliationOn() {
        start();
        summon(3);
        String bot = bots().get(0).getName();
        // Retaliation is off by default, so being hit starts no attack.
        run("hit Alice " + bot + " 1");
        assertTrue(run("smp2000 status").contains("Attacking: §c0"));
        run("playeraction retaliate on");
        run("hit Alice " + bot + " 1");
        // Only the bot that was hit turns on the attacker.
        assertTrue(run("smp2000 status").contains("Attacking: §c1"));
        assertEquals("Alice", manager().getTargetSummary());
        run("tick 200");
        assertTrue(player("Alice").getHealth() < 20);
    }

    @Test
    void meleeDamageIsTheStyleBaseTimesSkillAndCritsMultiplyItAgain() {
        start();
        // Beginner skill sets the damage multiplier to 0.82, as the skill table in SettingsTest
        // shows.
        run("playeraction pvp beginner");
        summon(1);
        run("join Target 40 0");
        AIPlayer ai = roster().get(0);
        // The bot stands two blocks from the target at 40,0, inside the default reach.
        place(ai, 42, 0);
        run("playeraction attack Target");
        Player target = player("Target");
        // Axe bots start from a base of 8 and all others from 6, so one hit is 8 × 0.82 = 6.56 or
        // 6 × 0.82 = 4.92.
        double hit = (ai.getPrimaryStyle() == Playstyle.AXE ? 8.0 : 6.0) * 0.82;
        assertEquals(hit, nextHit(target), 1e-9);
        // A strike also sets the target's upward velocity to 0.22.
        assertEquals(0.22, target.getVelocity().getY(), 1e-9, "knocked up");
        // Lifting the bot two blocks with a nonzero fall distance makes its next strike a critical
        // hit, for example 4.92 × 1.35 = 6.642.
        entity(ai).teleport(entity(ai).getLocation().add(0, 2, 0));
        entity(ai).setFallDistance(1f);
        assertEquals(hit * 1.35, nextHit(target), 1e-9);
    }

    @Test
    void theAttackAmountCapsTheBotsStrikingATargetInOneTick() {
        start();
        summon(3);
        run("join Target 40 0");
        for (AIPlayer ai : roster()) place(ai, 42, 0);
        run("playeraction attack Target 1");
        double hit = nextHit(player("Target"));
        // With an amount of 1 only one bot may strike; at the default normal skill one hit is 6 or
        // 8, while three hits together would come to at least 18.
        assertTrue(hit > 0 && hit <= 8.0, "one bot's hit, not three: " + hit);
    }

    @Test
    void aLoadedServerHandlesFewerBotsEachTick() throws Exception {
        // Bots normally get four decisions per tick, and the load governor may lower that to one.
        config("ai:\n  npc-decision-budget: 4\ngovernor:\n  minimum-budget: 1\n");
        start();
        summon(8);
        // Simulated lag keeps the server loaded for 16 ticks, so the governor drops the budget to
        // its minimum.
        run("lag 100");
        run("tick 16");
        run("lag 0");
        run("playeraction attack Alice");
        run("tick 2");
        // The budget has not recovered yet, so the two ticks after lag is cleared move exactly one
        // bot each.
        assertEquals(2, roster().stream().filter(ai -> ai.getState() != AIState.IDLE).count(), "a budget of one bot a tick");
    }

    @Test
    void aTargetBeyondTheConfiguredReachIsNotHit() throws Exception {
        // A reach of 1.5 is shorter than the two-block gap that place leaves between bot and
        // target.
        config("combat:\n  attack-reach: 1.5\n");
        start();
        summon(1);
        run("join Target 40 0");
        place(roster().get(0), 42, 0);
        run("playeraction attack Target");
        run("tick 40");
        assertEquals(20.0, player("Target").getHealth());
    }

    @Test
    void bowBotsShootBeyondEightBlocksAndPearlRushersPearlBeyondFourteen() {
        start();
        summonMany();
        // Keeps one bow or support bot, one pearl rusher and one melee bot, and removes all the
        // rest so no other bot throws anything.
        List<AIPlayer> kept = only(Set.of(Playstyle.BOW, Playstyle.SUPPORT), Set.of(Playstyle.PEARL_RUSH),
                Set.of(Playstyle.SWORD, Playstyle.TNT, Playstyle.UHC, Playstyle.CRYSTAL, Playstyle.DEFENDER, Playstyle.FLANKER, Playstyle.LOOTER, Playstyle.BUILDER, Playstyle.MIXED));
        AIPlayer bow = kept.get(0), pearl = kept.get(1), melee = kept.get(2);
        // The bow bot stands 10 blocks away (past 8), the pearl rusher 20 (past 14) and the melee
        // bot 10.
        run("join Target 500 0");
        place(bow, 510, 0);
        place(pearl, 520, 0);
        place(melee, 490, 0);
        // These styles keep arrows in slot 13 and pearls in slot 4.
        int arrows = entity(bow).getInventory().getItem(13).getAmount(), pearls = entity(pearl).getInventory().getItem(4).getAmount();
        run("playeraction attack Target");
        run("tick 4");
        List<Entity> thrown = world().getEntities().stream().filter(e -> e instanceof Projectile).toList();
        // Exactly two projectiles means the melee bot threw nothing.
        assertEquals(2, thrown.size());
        Arrow arrow = (Arrow) thrown.stream().filter(e -> e instanceof Arrow).findFirst().orElseThrow();
        assertEquals(entity(bow), arrow.getShooter());
        // 2.55 is the arrow speed of the default normal skill.
        assertEquals(2.55, arrow.getVelocity().length(), 1e-9);
        assertEquals(AbstractArrow.PickupStatus.DISALLOWED, arrow.getPickupStatus());
        assertEquals(arrows - 1, entity(bow).getInventory().getItem(13).getAmount());
        EnderPearl thrownPearl = (EnderPearl) thrown.stream().filter(e -> e instanceof EnderPearl).findFirst().orElseThrow();
        assertEquals(entity(pearl), thrownPearl.getShooter());
        assertEquals(1.35, thrownPearl.getVelocity().length(), 1e-9);
        ItemStack left = entity(pearl).getInventory().getItem(4);
        // Throwing the last pearl can leave the slot empty, which is counted as 0.
        assertEquals(pearls - 1, left == null ? 0 : left.getAmount());
    }

    @Test
    void gapplesAndPearlsAreUsedAtTheirHealthThresholds() {
        start();
        summon(1);
        run("join Target 40 0");
        // An invulnerable target keeps the fight going for as long as the test needs.
        player("Target").setInvulnerable(true);
        AIPlayer ai = roster().get(0);
        Player bot = entity(ai);
        place(ai, 47, 0);
        bot.getInventory().setItem(9, new ItemStack(Material.GOLDEN_APPLE, 4));
        run("playeraction attack Target");
        // 12 of 20 health is 60%, above the 55% apple threshold.
        bot.setHealth(12);
        run("tick 16");
        assertEquals(12.0, bot.getHealth(), "no apple above 55%");
        // 11 is exactly 55%; one apple adds 4, bringing the bot to 15.
        bot.setHealth(11);
        run("tick 8");
        assertEquals(15.0, bot.getHealth(), "an apple heals 4 at 55%");
        assertEquals(3, bot.getInventory().getItem(9).getAmount());
        // 6 is 30%, below the 35% retreat line, and the emergency apple brings it to 10.
        bot.setHealth(6);
        run("tick 2");
        assertTrue(ai.isRetreating(), "retreats at 35%");
        assertEquals(10.0, bot.getHealth(), "and eats in the emergency");
        // With the apples gone, the next emergency can only be handled with a pearl.
        bot.getInventory().setItem(9, null);
        int pearls = bot.getInventory().getItem(4).getAmount();
        // 5 is 25%, below the 28% pearl threshold.
        bot.setHealth(5);
        run("tick 10");
        ItemStack left = bot.getInventory().getItem(4);
        assertEquals(pearls - 1, left == null ? 0 : left.getAmount(), "one pearl below 28% with no apple");
        EnderPearl thrown = (EnderPearl) world().getEntities().stream().filter(e -> e instanceof EnderPearl).findFirst().orElseThrow();
        assertEquals(bot, thrown.getShooter());
        // The target is at x 40 and the bot at x 47, so a throw away from the target has positive
        // X velocity.
        assertTrue(thrown.getVelocity().getX() > 0, "thrown away from the target");
    }

    /** Ticks until the target is hurt and returns the damage. */
    private double nextHit(Player target) {
        double before = target.getHealth();
        // Stops at the first change in health or after 24 ticks; if no hit lands the result is 0.
        for (int i = 0; i < 24 && target.getHealth() == before; i++) run("tick 1");
        return before - target.getHealth();
    }
}
