package com.torterex.smp2000;

import com.torterex.smp2000.ai.AIPlayerManager;
import com.torterex.smp2000.npc.AIPlayer;
import com.torterex.smp2000.npc.Playstyle;

import host.Console;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in on the stand-in host, as the host loads it, in a fresh working folder. */
abstract class HostTest {
    @TempDir Path dir;
    Console host;

    /** Starts the host with these plug-ins installed besides Citizens; returns what enabling printed. */
    String start(String... plugins) {
        host = new Console(dir.toFile(), List.of(plugins), null);
        return host.load(new File("target/classes"));
    }

    /** Writes plugins/SMP2000/config.yml before start, so the bundled one isn't copied. */
    void config(String yaml) throws IOException {
        Files.createDirectories(dir.resolve("plugins/SMP2000"));
        Files.writeString(dir.resolve("plugins/SMP2000/config.yml"), yaml);
    }

    String run(String line) { return host.run(line); }

    @AfterEach void stop() { if (host != null) host.run("stop"); }

    AIPlayerManager manager() { return ((SMP2000) Bukkit.getPluginManager().getPlugin("SMP2000")).getManager(); }
    World world() { return host.getServer().getWorlds().get(0); }
    Player player(String name) { return Bukkit.getPlayerExact(name); }
    List<AIPlayer> roster() { return List.copyOf(manager().getRosterSnapshot()); }
    static Player entity(AIPlayer ai) { return (Player) ai.getNpc().getEntity(); }

    /** The bot entities in the world: players that are not online. */
    List<Player> bots() { return world().getEntities().stream().filter(e -> e instanceof Player p && !p.isOnline()).map(Player.class::cast).toList(); }

    /** Alice joins at 0 0 and summons the bots; returns once all are spawned. */
    void summon(int amount) {
        if (player("Alice") == null) run("join Alice 0 0");
        run("sudo Alice playersummon " + amount);
        run("tick " + ((amount + 5) / 6 * 5));
    }

    /** 200 bots, summoned by four players a hundred blocks apart, so each playstyle is practically sure to be a primary one. */
    void summonMany() {
        for (int i = 0; i < 4; i++) {
            run("join A" + i + " " + i * 100 + " 0");
            run("sudo A" + i + " playersummon 50");
        }
        run("tick 45");
    }

    /** For each set of styles, the first bot whose primary style is one of them; every other bot is removed. */
    @SafeVarargs
    final List<AIPlayer> only(Set<Playstyle>... styles) {
        List<AIPlayer> chosen = new ArrayList<>();
        for (Set<Playstyle> set : styles) chosen.add(roster().stream().filter(ai -> set.contains(ai.getPrimaryStyle())).findFirst().orElseThrow());
        for (AIPlayer ai : roster()) if (!chosen.contains(ai)) run("botremove " + ai.getNpc().getName());
        return chosen;
    }

    /** Puts the bot on the ground at x z, looking nowhere in particular, with nowhere to walk. */
    void place(AIPlayer ai, double x, double z) {
        entity(ai).teleport(new Location(world(), x, -60, z));
        ai.getNpc().getNavigator().cancelNavigation();
    }

    static double flat(Location a, Location b) { return Math.hypot(a.getX() - b.getX(), a.getZ() - b.getZ()); }
}
