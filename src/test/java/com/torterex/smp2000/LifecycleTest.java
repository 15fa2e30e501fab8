/*
 * Covers the plug-in from enable to stop: registered commands, the config file, the control
 * command and its menu, bot death, and the npc-data.yml save. Each test reads files in the
 * temporary working folder directly to see what the plug-in wrote. saved reads the npcs section of
 * the data file and turns a missing section into an empty map, so a count of zero needs no special
 * case.
 */
package com.torterex.smp2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torterex.smp2000.npc.AIPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Start and stop (J1), control (J15), bot death (J17) and saved data (J18). */
class LifecycleTest extends HostTest {
    @Test
    void startRegistersEverythingAndStopSavesAndRemovesTheBots() throws Exception {
        assertTrue(start().contains("[INFO] [SMP2000] SMP2000 V17 full feature build enabled"));
        // With no config present, the bundled file is copied into the plug-in folder.
        assertTrue(Files.readString(dir.resolve("plugins/SMP2000/config.yml")).contains("max-attackers-per-target: 10"));
        for (String name : List.of("playersummon", "playersinvis", "playeruninvis", "player", "playeraction", "botremove", "smp2000"))
            assertNotNull(host.getServer().getPluginCommand(name).getExecutor(), name);
        summon(3);
        // Positions are compared as text, both before and after the bots walk.
        String before = bots().stream().map(Player::getLocation).toList().toString();
        run("tick 100");
        assertTrue(!before.equals(bots().stream().map(Player::getLocation).toList().toString()), "the AI loop walks the bots");
        run("stop");
        assertEquals(List.of(), bots());
        // Stopping writes one entry per bot, three in all.
        assertEquals(3, saved().size());
    }

    @Test
    void anEditedConfigIsKeptAndMaxPlayersCapsSummons() throws Exception {
        config("max-players: 2\n");
        start();
        run("join Alice 0 0");
        // The limit of 2 cuts the request for 5 down to 2.
        assertEquals("Alice: §aQueued 2 varied SMP NPCs\n", run("sudo Alice playersummon 5"));
        run("tick 2");
        assertEquals("Alice: §cNPC limit reached\n", run("sudo Alice playersummon 1"));
        // The edited file is left exactly as written, with no defaults added to it.
        assertEquals("max-players: 2\n", Files.readString(dir.resolve("plugins/SMP2000/config.yml")));
    }

    @Test
    void controlCommandReportsSavesReloadsAndCompletes() throws Exception {
        start();
        summon(2);
        assertEquals("§bSMP2000 §7| §fBots: §b2 §7| Attacking: §c0 §7| Idle: §e2\n", run("smp2000"));
        // With no subcommand, the control command prints status.
        assertEquals(run("smp2000"), run("smp2000 status"));
        assertEquals("§bSMP2000 §f17 §7Paper 1.21.x\n", run("smp2000 version"));
        assertEquals("§aSMP2000 NPC data saved.\n", run("smp2000 save"));
        assertEquals(2, saved().size());
        assertEquals("§bTAB installed: §ffalse §7hook: §ffalse\n§bMiniMOTD installed: §ffalse §7MiniPlaceholders hook: §ffalse\n", run("smp2000 integrations"));
        assertEquals("§b/smp2000 §7status | reload | save | integrations | gui | version\n", run("smp2000 what"));
        // The trailing space asks the console to complete the first argument.
        assertEquals("status, reload, save, integrations, gui, version\n", run("tab console smp2000 "));
        assertEquals("", run("smp2000 gui"), "the console gets no menu");
        run("sudo Alice smp2000 gui");
        assertEquals("§1SMP2000 • Control", player("Alice").getOpenInventory().getTitle());
        Files.writeString(dir.resolve("plugins/SMP2000/config.yml"), "max-players: 3\n");
        assertEquals("§aSMP2000 config reloaded. Restart is recommended after changing integration dependencies.\n", run("smp2000 reload"));
        // Reload picks up max-players 3, and with 2 bots already alive only 1 more is queued.
        assertEquals("Alice: §aQueued 1 varied SMP NPCs\n", run("sudo Alice playersummon 5"));
    }

    @Test
    void aBotThatDiesLeavesTheRosterAndTheCounts() {
        start();
        summon(3);
        Player bot = bots().get(0);
        run("hit Alice " + bot.getName() + " 5");
        // A 5-point hit leaves the bot at 15 of 20, still alive and in the roster.
        assertEquals(15.0, bot.getHealth());
        assertTrue(run("smp2000 status").contains("Bots: §b3"));
        // A 50-point hit kills the bot, and its death event takes it out of the roster and the
        // counts.
        run("hit Alice " + bot.getName() + " 50");
        assertTrue(run("smp2000 status").contains("Bots: §b2 §7| Attacking: §c0 §7| Idle: §e2"));
        assertTrue(run("playeraction stats").startsWith("§bNPCs: §f2 "));
        assertFalse(bots().contains(bot));
        // Here a bot kills Alice, and the roster must stay as it was.
        run("hit " + bots().get(0).getName() + " Alice 50");
        assertTrue(run("smp2000 status").contains("Bots: §b2"), "a player's death removes no bot");
    }

    @Test
    void npcDataHoldsEachBotsTierAndStylesAndIsSavedEvery600Ticks() throws Exception {
        start();
        summon(3);
        // Advances to one tick before the next multiple of 600; at tick 130, for example, this
        // runs 469 ticks and stops at 599.
        run("tick " + (600 - host.getServer().getCurrentTick() % 600 - 1));
        // Deleting the file first proves that the periodic save on the next tick rewrote it.
        Files.deleteIfExists(data());
        run("tick 1");
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(data().toFile());
        for (AIPlayer ai : roster()) {
            String path = "npcs." + ai.getPersistentId();
            assertEquals(ai.getTier().name(), yaml.getString(path + ".tier", null));
            assertEquals(ai.getPrimaryStyle().name(), yaml.getString(path + ".primary", null));
            assertEquals(ai.getSecondaryStyle().name(), yaml.getString(path + ".secondary", null));
        }
    }

    private Path data() { return dir.resolve("plugins/SMP2000/npc-data.yml"); }

    @SuppressWarnings("unchecked")
    private java.util.Map<String, Object> saved() {
        Object npcs = YamlConfiguration.loadConfiguration(new File(data().toString())).get("npcs");
        return npcs == null ? java.util.Map.of() : (java.util.Map<String, Object>) npcs;
    }
}
