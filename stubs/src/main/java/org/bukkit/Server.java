// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: one flat world, the joined players, plug-ins, scheduler and commands. Every line it
 * prints (log records and messages) goes to the one output the host gives it. Time moves only
 * through {@link #tick()}.
 */
public class Server {
    private final File root;
    private final Consumer<String> out;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Logger logger = createLogger("");
    private int currentTick;
    private final long[] tickNanos = new long[100];
    private int timedTicks;
    private long lagMillis;

    /** root is the working folder that holds plugins/; installed names the other plug-ins that count as enabled. */
    public Server(File root, Collection<String> installed, Consumer<String> out) {
        this.root = root;
        this.out = out;
        this.pluginManager = new PluginManager(java.util.Set.copyOf(installed));
    }

    public File getWorldContainer() { return root; }
    public void print(String line) { out.accept(line); }
    public Logger getLogger() { return logger; }

    /** A logger whose records print as "[LEVEL] prefix message". */
    public Logger createLogger(String prefix) {
        Logger result = Logger.getAnonymousLogger();
        result.setUseParentHandlers(false);
        result.addHandler(new Handler() {
            @Override public void publish(LogRecord r) { print("[" + r.getLevel() + "] " + prefix + r.getMessage() + (r.getThrown() == null ? "" : " " + r.getThrown())); }
            @Override public void flush() {}
            @Override public void close() {}
        });
        return result;
    }

    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public List<World> getWorlds() { return List.of(world); }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public int getCurrentTick() { return currentTick; }
    /** The mean wall time of the last 100 ticks (fewer at first), in milliseconds. */
    public double getAverageTickTime() {
        int n = Math.min(timedTicks, tickNanos.length);
        long sum = 0;
        for (int i = 0; i < n; i++) sum += tickNanos[i];
        return n == 0 ? 0.0 : sum / (double) n / 1_000_000.0;
    }

    /** Makes every following tick take at least this long, as on a loaded server; 0 ends it. */
    public void setLag(long millis) { lagMillis = millis; }

    public Player getPlayer(UUID id) { for (Player p : players.values()) if (p.getUniqueId().equals(id)) return p; return null; }
    public Player getPlayerExact(String name) { return players.get(name.toLowerCase()); }
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players.values()); }

    /** A player joins at the location. */
    public void join(Player player, Location location) {
        if (players.putIfAbsent(player.getName().toLowerCase(), player) != null) throw new IllegalArgumentException(player.getName() + " is already online");
        location.getWorld().addEntity(player, location);
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 between 9 and 54 slots (got " + size + ")");
        return new Inventory(owner, size, title);
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
        for (String alias : command.getAliases()) commands.putIfAbsent(alias.toLowerCase(), command);
    }

    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "' in " + command.getName(), e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /** The completions for a partly typed command line, as the client would be sent them. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        if (words.length == 1) {
            List<String> names = new ArrayList<>();
            for (String name : commands.keySet()) if (name.startsWith(words[0].toLowerCase())) names.add(name);
            names.sort(null);
            return names;
        }
        Command command = commands.get(words[0].toLowerCase());
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** One server tick: the tick counter moves on and the scheduler runs what is due; its wall time is kept. */
    public void tick() {
        long start = System.nanoTime();
        currentTick++;
        scheduler.mainThreadHeartbeat(currentTick);
        if (lagMillis > 0) {
            try { Thread.sleep(lagMillis); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        tickNanos[timedTicks++ % tickNanos.length] = System.nanoTime() - start;
    }
}
