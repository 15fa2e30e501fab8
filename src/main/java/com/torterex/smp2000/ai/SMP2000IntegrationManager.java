/*
 * Registers bot-count and target placeholders with the TAB and MiniPlaceholders plugins when they
 * are enabled and allowed by config, and records which hooks succeeded. register is the entry
 * point. Each hook is reached through reflection, so this class loads with neither plugin present.
 * A failure logs a warning and leaves that hook's flag false.
 */
package com.torterex.smp2000.ai;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Optional hooks for TAB placeholders and MiniPlaceholders; MiniMOTD consumes those placeholders. */
public final class SMP2000IntegrationManager {
    private final JavaPlugin plugin;
    private final AIPlayerManager manager;
    /**
     * Set only after all four TAB registrations succeed; read by isTabHook.
     */
    private boolean tabHook;
    private boolean miniPlaceholdersHook;

    public SMP2000IntegrationManager(JavaPlugin plugin, AIPlayerManager manager) { this.plugin = plugin; this.manager = manager; }

    public void register() {
        // Both config flags default to true, so the hook runs whenever TAB is enabled unless
        // config turns it off.
        if (plugin.getConfig().getBoolean("integrations.tab.enabled", true)
                && plugin.getConfig().getBoolean("integrations.tab.register-placeholders", true)
                && Bukkit.getPluginManager().isPluginEnabled("TAB")) {
            registerTabPlaceholders();
        }
        if (plugin.getConfig().getBoolean("integrations.minimotd.enabled", true)
                && plugin.getConfig().getBoolean("integrations.minimotd.register-miniplaceholders", true)
                && Bukkit.getPluginManager().isPluginEnabled("MiniPlaceholders")) {
            registerMiniPlaceholders();
        }
        // MiniMOTD gets no hook of its own because it reads the MiniPlaceholders tags, so only a
        // hint is logged.
        if (Bukkit.getPluginManager().isPluginEnabled("MiniMOTD")) {
            plugin.getLogger().info("MiniMOTD detected: use <smp2000_bots>, <smp2000_attacking>, <smp2000_idle> or <smp2000_target> through MiniPlaceholders.");
        }
    }

    private void registerTabPlaceholders() {
        try {
            // Reached by name and reflection so TAB is not a compile-time dependency.
            // registerServerPlaceholder is looked up on the runtime class of the placeholder
            // manager and takes a name, a refresh interval and a Supplier.
            Class<?> apiClass = Class.forName("me.neznamy.tab.api.TabAPI");
            Object api = apiClass.getMethod("getInstance").invoke(null);
            Object placeholderManager = apiClass.getMethod("getPlaceholderManager").invoke(api);
            Method register = placeholderManager.getClass().getMethod("registerServerPlaceholder", String.class, int.class, Supplier.class);
            // The cast gives the lambda a Supplier type for invoke. The bot count refreshes at
            // interval 1000 and the other three at 250.
            register.invoke(placeholderManager, "%smp2000_bots%", 1000, (Supplier<String>) () -> String.valueOf(manager.getCount()));
            register.invoke(placeholderManager, "%smp2000_attacking%", 250, (Supplier<String>) () -> String.valueOf(manager.getAttackingCount()));
            register.invoke(placeholderManager, "%smp2000_idle%", 250, (Supplier<String>) () -> String.valueOf(manager.getIdleCount()));
            register.invoke(placeholderManager, "%smp2000_target%", 250, (Supplier<String>) manager::getTargetSummary);
            tabHook = true;
            plugin.getLogger().info("TAB integration enabled: %smp2000_bots%, %smp2000_attacking%, %smp2000_idle%, %smp2000_target%");
        } catch (Throwable ex) {
            plugin.getLogger().warning("TAB detected, but its placeholder API hook failed: " + ex.getClass().getSimpleName());
        }
    }

    private void registerMiniPlaceholders() {
        try {
            // Loaded by name so its MiniPlaceholders types are linked only when that plugin is
            // enabled. Only construction is done here, and the instance is not kept.
            Class<?> hook = Class.forName("com.torterex.smp2000.ai.MiniPlaceholdersHook");
            hook.getConstructor(AIPlayerManager.class, String.class).newInstance(manager, plugin.getDescription().getVersion());
            miniPlaceholdersHook = true;
        } catch (Throwable ex) {
            plugin.getLogger().warning("MiniPlaceholders detected, but the optional SMP2000 expansion could not load: " + ex.getClass().getSimpleName());
        }
    }

    public boolean isTabHook() { return tabHook; }
    public boolean isMiniPlaceholdersHook() { return miniPlaceholdersHook; }
    /**
     * Unlike the hook flags, these two methods ask the plugin manager live on every call.
     */
    public boolean isMiniMotdInstalled() { return Bukkit.getPluginManager().isPluginEnabled("MiniMOTD"); }
    public boolean isTabInstalled() { return Bukkit.getPluginManager().isPluginEnabled("TAB"); }
}
