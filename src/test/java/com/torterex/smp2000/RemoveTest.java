/*
 * Checks every way of removing bots, by count from the oldest, by name, or all of them, together
 * with the messages and the bot counts that follow. Oldest means first in the roster snapshot.
 */
package com.torterex.smp2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Removing bots (J14). */
class RemoveTest extends HostTest {
    @Test
    void botsAreRemovedAllByAmountOldestFirstOrByName() {
        start();
        summon(5);
        assertEquals("/botremove all | /botremove amount <number> | /botremove <BotName>\n", run("botremove"));
        assertEquals("§cAmount must be a number\n", run("botremove amount many"));
        // The first roster entry is the oldest bot and must be among the first ones removed.
        Player oldest = entity(roster().get(0));
        assertEquals("§aRemoved 2 NPCs\n", run("botremove amount 2"));
        assertEquals(3, bots().size());
        assertFalse(bots().contains(oldest));
        String name = roster().get(0).getNpc().getName().toLowerCase();
        // The name is found even in lower case, and the reply echoes the name as it was typed.
        assertEquals("§aRemoved " + name + "\n", run("botremove " + name));
        assertEquals("§cBot not found: Nobody\n", run("botremove Nobody"));
        assertEquals(2, bots().size());
        // playeraction remove all clears the roster just as botremove all does.
        run("playeraction remove all");
        assertEquals(0, bots().size());
        summon(2);
        assertEquals("§aAll SMP2000 NPCs removed\n", run("botremove all"));
        assertEquals(0, bots().size());
        assertTrue(run("smp2000 status").contains("Bots: §b0"));
    }
}
