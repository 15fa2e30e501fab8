/*
 * Starts the host with the placeholder plug-ins installed and checks that each of the four bot
 * counts and the target summary resolves, both before an attack order and after one. The
 * integrations subcommand reports for each plug-in whether it is installed and whether the hook
 * was registered.
 */
package com.torterex.smp2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** TAB placeholders (J19), MiniPlaceholders tags in a MiniMOTD text (J20). */
class IntegrationTest extends HostTest {
    @Test
    void tabPlaceholdersAreRegisteredAndLive() {
        assertTrue(start("TAB").contains("[INFO] [SMP2000] TAB integration enabled: %smp2000_bots%, %smp2000_attacking%, %smp2000_idle%, %smp2000_target%"));
        summon(4);
        run("join Bob 30 0");
        // Before any order all four bots are idle and the target reads "none".
        assertEquals("%smp2000_bots% = 4\n%smp2000_attacking% = 0\n%smp2000_idle% = 4\n%smp2000_target% = none\n", run("placeholders"));
        run("playeraction attack Bob");
        assertEquals("%smp2000_bots% = 4\n%smp2000_attacking% = 4\n%smp2000_idle% = 0\n%smp2000_target% = Bob\n", run("placeholders"));
        // MiniMOTD is absent here, so only the TAB hook is reported as registered.
        assertEquals("§bTAB installed: §ftrue §7hook: §ftrue\n§bMiniMOTD installed: §ffalse §7MiniPlaceholders hook: §ffalse\n", run("smp2000 integrations"));
    }

    @Test
    void miniPlaceholdersTagsResolveInAMiniMotdText() {
        assertTrue(start("MiniPlaceholders", "MiniMOTD").contains("[INFO] [SMP2000] MiniMOTD detected: use <smp2000_bots>, <smp2000_attacking>, <smp2000_idle> or <smp2000_target> through MiniPlaceholders."));
        summon(4);
        run("join Bob 30 0");
        run("playeraction attack Alice,Bob");
        // Several targets are joined with a bare comma in the tag, unlike the comma-and-space list
        // printed by attack.
        assertEquals("4 bots, 4 attacking, 0 idle, target Alice,Bob\n", run("motd <smp2000_bots> bots, <smp2000_attacking> attacking, <smp2000_idle> idle, target <smp2000_target>"));
        assertEquals("§bTAB installed: §ffalse §7hook: §ffalse\n§bMiniMOTD installed: §ftrue §7MiniPlaceholders hook: §ftrue\n", run("smp2000 integrations"));
    }
}
