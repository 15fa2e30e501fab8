/*
 * Checks how bots move under each order: follow, idle, stop, freeze, retreat, charge, regroup,
 * defend and formations. Positions are read from the bot entities and compared on the flat X-Z
 * plane with flat, or as text when they must match exactly. Formation checks read each bot's
 * navigator target right after the order, before any tick, so the expected offsets around Alice at
 * 0,0 are exact.
 */
package com.torterex.smp2000;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torterex.smp2000.npc.AIPlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Following (J5), modes (J6), squad orders (J7) and formations (J8). */
class OrdersTest extends HostTest {
    @Test
    void botsFollowTheSenderOrTheNamedPlayer() {
        start();
        summon(4);
        run("join Bob 40 0");
        assertEquals("§cPlayer not found: Nobody\n", run("playeraction follow Nobody"));
        // Without a name, bots follow the player who sent the command.
        run("sudo Alice playeraction follow");
        run("tick 200");
        // Every bot must end within 7 blocks of Alice on the horizontal plane.
        for (Player bot : bots()) assertTrue(flat(bot.getLocation(), player("Alice").getLocation()) < 7);
        run("playeraction follow Bob");
        // The longer run gives the bots time to cover the 40 blocks to Bob.
        run("tick 400");
        for (Player bot : bots()) assertTrue(flat(bot.getLocation(), player("Bob").getLocation()) < 7);
        assertTrue(run("playeraction stats").contains("Mode: §fFOLLOW"));
    }

    @Test
    void idleAndStopDropTargetsAndFreezeHoldsEveryBotStill() {
        start();
        summon(4);
        run("join Bob 30 0");
        run("playeraction attack Bob");
        assertTrue(run("playeraction stats").contains("Mode: §fATTACK"));
        // Idle drops the targets at once, with no tick needed.
        run("playeraction idle");
        assertTrue(run("smp2000 status").contains("Attacking: §c0 §7| Idle: §e4"));
        assertTrue(run("playeraction stats").contains("Mode: §fIDLE"));
        run("playeraction attack Bob");
        run("tick 2");
        run("playeraction stop");
        assertTrue(run("smp2000 status").contains("Attacking: §c0"));
        // Stop also cancels each bot's path, not only its target.
        for (AIPlayer ai : roster()) assertFalse(ai.getNpc().getNavigator().isNavigating());
        run("playeraction attack Bob");
        // Freeze clears the attack order as well as holding the bots in place.
        run("playeraction freeze");
        assertTrue(run("playeraction stats").contains("Mode: §fFROZEN"));
        assertTrue(run("smp2000 status").contains("Attacking: §c0"));
        List<Location> held = positions();
        run("tick 100");
        assertEquals(held.toString(), positions().toString());
        run("playeraction unfreeze");
        run("tick 100");
        // After unfreeze the bots move again, so their positions differ.
        assertFalse(held.toString().equals(positions().toString()));
    }

    @Test
    void retreatMakesWoundedBotsFleeAndChargeSendsThemBack() {
        start();
        summon(4);
        run("join Bob 0 40");
        // Bob cannot die, so the bots stay engaged with him.
        player("Bob").setInvulnerable(true);
        run("playeraction attack Bob");
        run("tick 100");
        // Half health makes every bot wounded, so retreat applies to each of them.
        for (Player bot : bots()) bot.setHealth(10);
        List<Double> start = distances();
        run("playeraction retreat");
        run("tick 30");
        List<Double> fled = distances();
        for (int i = 0; i < start.size(); i++) assertTrue(fled.get(i) > start.get(i), "flees");
        run("playeraction charge");
        run("tick 30");
        for (int i = 0; i < start.size(); i++) assertTrue(distances().get(i) < fled.get(i), "fights again");
    }

    @Test
    void regroupReAnchorsTheSquadAndDefendTurnsBuildingOnAndTntOff() throws Exception {
        // With a single squad, every bot shares one anchor.
        config("squads:\n  count: 1\n");
        start();
        summon(3);
        place(roster().get(0), 100, 0);
        run("playeraction regroup");
        run("tick 1000");
        // After regrouping, each bot is expected within 17.5 blocks of 100,0, where the first bot
        // was moved.
        for (Player bot : bots()) assertTrue(flat(bot.getLocation(), new Location(world(), 100, -60, 0)) < 17.5);
        run("playeraction build off");
        run("playeraction tnt on");
        // Defend overrides the earlier toggles: building is turned back on and TNT off.
        run("playeraction defend");
        assertTrue(manager().isBuildingEnabled());
        assertFalse(manager().isTntEnabled());
    }

    @Test
    void eachFormationSendsTheSquadToItsOffsetsAroundTheSender() throws Exception {
        config("squads:\n  count: 1\n");
        start();
        summon(4);
        run("playeraction formation circle");
        // The console has no location, so the formation stays at swarm.
        assertEquals("swarm", manager().getFormation(), "the console has no place to form around");
        Map<String, double[]> offsets = new LinkedHashMap<>();
        // Each row holds x,z pairs for the four bots: circle at radius 18 and surround at radius
        // 12, each at the four compass points around Alice.
        offsets.put("circle", new double[] {18, 0, 0, 18, -18, 0, 0, -18});
        offsets.put("surround", new double[] {12, 0, 0, 12, -12, 0, 0, -12});
        // Wall is a two-by-two grid of 2.5-block spacing, spear puts two bots at the tip and a
        // pair behind at ±1.4, and swarm packs them 1.8 apart.
        offsets.put("wall", new double[] {-1.25, 0, 1.25, 0, -1.25, 2.5, 1.25, 2.5});
        offsets.put("spear", new double[] {0, 0, 0, 0, -1.4, 2.2, 1.4, 2.2});
        offsets.put("swarm", new double[] {-0.9, 0, 0.9, 0, -0.9, 1.8, 0.9, 1.8});
        // blob gives the same spots as swarm.
        offsets.put("blob", offsets.get("swarm"));
        for (Map.Entry<String, double[]> formation : offsets.entrySet()) {
            run("sudo Alice playeraction formation " + formation.getKey());
            double[] got = new double[8];
            for (int i = 0; i < 4; i++) {
                Location target = roster().get(i).getNpc().getNavigator().getTargetAsLocation();
                got[2 * i] = target.getX();
                got[2 * i + 1] = target.getZ();
            }
            assertArrayEquals(formation.getValue(), got, 1e-9, formation.getKey());
        }
        run("sudo Alice playeraction formation circle");
        List<Location> targets = new ArrayList<>();
        for (AIPlayer ai : roster()) targets.add(ai.getNpc().getNavigator().getTargetAsLocation());
        List<Double> before = new ArrayList<>();
        for (int i = 0; i < 4; i++) before.add(entity(roster().get(i)).getLocation().distance(targets.get(i)));
        run("tick 5");
        for (int i = 0; i < 4; i++) {
            double now = entity(roster().get(i)).getLocation().distance(targets.get(i));
            // A bot already within one block of its spot counts as in place.
            assertTrue(now < before.get(i) || now <= 1.0, "walks into place");
        }
    }

    private List<Location> positions() { return bots().stream().map(Player::getLocation).toList(); }

    private List<Double> distances() { return bots().stream().map(b -> flat(b.getLocation(), player("Bob").getLocation())).toList(); }
}
