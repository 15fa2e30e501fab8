/*
 * Gives a bot of the MIXED style only specific items and checks what it puts into the world while
 * fighting: an end crystal on obsidian, then lit TNT, then a building block, in that order as each
 * earlier item is taken away. The bot stands three blocks short of an invulnerable target, so the
 * spot beside it toward the target is always 498,0. until ticks one at a time until a condition
 * holds, failing after 1440 ticks.
 */
package com.torterex.smp2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torterex.smp2000.npc.AIPlayer;
import com.torterex.smp2000.npc.Playstyle;

import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

/** Crystals, TNT and blocks that a fighting bot puts beside itself toward its target. */
class PlayerActionTest extends HostTest {
    @Test
    void aFightingBotPlacesCrystalsOnObsidianThenTntAndBlocksOnTop() {
        start();
        summonMany();
        AIPlayer ai = only(Set.of(Playstyle.MIXED)).get(0);
        Player bot = entity(ai);
        PlayerInventory inv = bot.getInventory();
        // An empty inventory leaves the bot only the items the test gives it.
        inv.clear();
        inv.setItem(5, new ItemStack(Material.OBSIDIAN, 10));
        inv.setItem(6, new ItemStack(Material.END_CRYSTAL, 10));
        run("join Target 500 0");
        player("Target").setInvulnerable(true);
        // The target is at x 500, so the block beside the bot toward it is at x 498.
        place(ai, 497, 0);
        run("playeraction attack Target");
        until(() -> !of(EntityType.END_CRYSTAL).isEmpty());
        assertEquals(Material.OBSIDIAN, world().getType(498, -60, 0), "obsidian beside it, toward the target");
        // The crystal sits centred on top of the obsidian, one block higher.
        assertEquals("498.50 -59.00 0.50", of(EntityType.END_CRYSTAL).get(0).getLocation().toString());
        assertEquals(9, inv.getItem(5).getAmount());
        assertEquals(9, inv.getItem(6).getAmount());

        // Without obsidian, the next thing the bot places is TNT.
        inv.setItem(5, null);
        inv.setItem(7, new ItemStack(Material.TNT, 3));
        until(() -> !of(EntityType.TNT).isEmpty());
        TNTPrimed tnt = (TNTPrimed) of(EntityType.TNT).get(0);
        assertEquals(40, tnt.getFuseTicks());
        assertSame(bot, tnt.getSource());
        assertEquals("498.50 -59.00 0.50", tnt.getLocation().toString());
        // The placed TNT is primed at once, so no TNT block is left standing.
        assertEquals(Material.AIR, world().getType(498, -59, 0), "the TNT block is lit");
        assertEquals(2, inv.getItem(7).getAmount());

        inv.setItem(7, null);
        List<Material> blocks = List.of(Material.COBBLESTONE, Material.STONE, Material.DEEPSLATE, Material.COBBLED_DEEPSLATE, Material.TUFF, Material.OBSIDIAN);
        // Six block types in slots 20 to 25, five of each, since the bot may choose any one of
        // them.
        for (int i = 0; i < blocks.size(); i++) inv.setItem(20 + i, new ItemStack(blocks.get(i), 5));
        until(() -> world().getType(498, -59, 0) != Material.AIR);
        int placed = blocks.indexOf(world().getType(498, -59, 0));
        assertTrue(placed >= 0);
        // Exactly one block was taken from whichever stack was used.
        assertEquals(4, inv.getItem(20 + placed).getAmount());
    }

    private List<Entity> of(EntityType type) { return world().getEntities().stream().filter(e -> e.getType() == type).toList(); }

    private void until(BooleanSupplier done) {
        // 1440 ticks is 72 seconds of game time.
        for (int i = 0; i < 1440 && !done.getAsBoolean(); i++) run("tick 1");
        assertTrue(done.getAsBoolean());
    }
}
