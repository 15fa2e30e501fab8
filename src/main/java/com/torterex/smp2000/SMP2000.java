/*
 * Bukkit plugin entry point that builds the bot manager and everything that depends on it when the
 * plugin is enabled, then saves and removes the bots when it is disabled. Enabling runs in a fixed
 * order: the kit builder and manager first, then the GUI and integration objects, the command
 * bindings, the event listeners, the integration registration, and finally the manager's loop. The
 * one AIPlayerManager kept in a field is the state that every command, listener and the GUI share,
 * and other code reaches it through getManager.
 */
package com.torterex.smp2000;

import com.torterex.smp2000.ai.AIPlayerManager;
import com.torterex.smp2000.ai.BotCombatListener;
import com.torterex.smp2000.ai.NPCDeathListener;
import com.torterex.smp2000.ai.SMP2000GUI;
import com.torterex.smp2000.ai.SMP2000IntegrationManager;
import com.torterex.smp2000.command.BotRemoveCommand;
import com.torterex.smp2000.command.PlayerCommand;
import com.torterex.smp2000.command.PlayerSummonCommand;
import com.torterex.smp2000.command.SMP2000Command;
import com.torterex.smp2000.command.VisibilityCommand;
import com.torterex.smp2000.npc.KitBuilder;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.java.JavaPlugin;

public final class SMP2000 extends JavaPlugin {
    private AIPlayerManager manager;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists yet, so a file is present before the
        // manager and its helpers are constructed.
        saveDefaultConfig();

        // Core manager
        KitBuilder kitBuilder = new KitBuilder(this);
        manager = new AIPlayerManager(this, kitBuilder);

        // GUI
        SMP2000GUI gui = new SMP2000GUI(manager);

        // External integrations
        SMP2000IntegrationManager integrations = new SMP2000IntegrationManager(this, manager);

        // Commands
        register("playersummon", new PlayerSummonCommand(this, manager), null);
        register("playersinvis", new VisibilityCommand(manager, true), null);
        register("playeruninvis", new VisibilityCommand(manager, false), null);

        // A single PlayerCommand instance serves both /player and /playeraction, as their executor
        // and as their tab completer.
        PlayerCommand playerCommand = new PlayerCommand(this, manager, gui);
        register("player", playerCommand, playerCommand);
        register("playeraction", playerCommand, playerCommand);

        register("botremove", new BotRemoveCommand(manager), null);

        SMP2000Command control = new SMP2000Command(this, manager, integrations);
        register("smp2000", control, control);

        // Listeners
        getServer().getPluginManager().registerEvents(new NPCDeathListener(manager), this);
        getServer().getPluginManager().registerEvents(new BotCombatListener(manager), this);
        getServer().getPluginManager().registerEvents(gui, this);

        // Integrations after listeners
        integrations.register();

        // Start AI loop
        manager.start();

        getLogger().info("SMP2000 V17 full feature build enabled");
    }

    /**
     * Looks up a command declared in plugin.yml. A missing entry is logged and skipped instead of
     * throwing, so enabling continues. A null completer leaves Bukkit's default tab completion in
     * place.
     */
    private void register(String name, CommandExecutor executor, TabCompleter completer) {
        PluginCommand command = getCommand(name);

        if (command == null) {
            getLogger().severe("Missing command in plugin.yml: " + name);
            return;
        }

        command.setExecutor(executor);

        if (completer != null) {
            command.setTabCompleter(completer);
        }
    }

    @Override
    public void onDisable() {
        // The manager is null if onEnable threw before it was assigned. Persistent data is saved
        // before the bots are removed.
        if (manager != null) {
            manager.savePersistentData();
            manager.removeAll();
        }
    }

    /**
     * Returns null before onEnable has run, or if enabling failed before the manager was created.
     */
    public AIPlayerManager getManager() {
        return manager;
    }
}
