// The stand-in host's console server (with MiniMOTD's part), in stubs/: not Paper, Citizens, TAB or MiniMOTD.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import io.github.miniplaceholders.api.Expansion;
import io.github.miniplaceholders.api.MiniPlaceholders;

import me.neznamy.tab.api.TabAPI;

import net.citizensnpcs.api.CitizensAPI;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.banner.Pattern;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.ShieldMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.potion.PotionEffect;

/**
 * A console server: a fresh server with one flat world that loads one plug-in and runs console
 * lines. Citizens always counts as installed; the start option --plugins names the others.
 */
public final class Console {
    private static final String HELP = "lines: join <name> [x z] | <command line> | sudo <player> <command line> | tab <player|console> <command line> | tick [n] | lag <ms>"
            + " | hit <attacker> <victim> [damage] | click <player> <slot> | info <name> | list | placeholders | motd <MiniMessage text> | stop";

    private final Server server;
    private final World world;
    private final StringBuilder output = new StringBuilder();
    private final PrintStream echo;
    private JavaPlugin plugin;
    private boolean stopped;

    /** root is the working folder, which holds plugins/; echo, when not null, also gets every line printed. */
    public Console(File root, Collection<String> plugins, PrintStream echo) {
        List<String> installed = new ArrayList<>(plugins);
        installed.add("Citizens");
        this.echo = echo;
        this.server = new Server(root, installed, this::print);
        this.world = server.getWorlds().get(0);
        Bukkit.setServer(server);
        CitizensAPI.reset();
        TabAPI.reset(installed.contains("TAB"));
        for (Expansion expansion : List.copyOf(MiniPlaceholders.expansionsAvailable())) expansion.unregister();
    }

    public static void main(String[] args) throws Exception {
        List<String> plugins = new ArrayList<>();
        File jar = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--plugins") && i + 1 < args.length) plugins.addAll(List.of(args[++i].split(",")));
            else jar = new File(args[i]);
        }
        if (jar == null) {
            System.err.println("usage: java -jar stubs/target/paper-host.jar [--plugins TAB,MiniPlaceholders,MiniMOTD] <plug-in jar>");
            System.exit(2);
        }
        Console console = new Console(new File("."), plugins, System.out);
        console.load(jar);
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !console.stopped && (line = in.readLine()) != null; ) console.run(line);
        if (!console.stopped) console.run("stop");
    }

    private void print(String line) {
        output.append(line).append('\n');
        if (echo != null) echo.println(line);
    }

    public Server getServer() { return server; }

    /** Loads the plug-in from its jar or classes folder and enables it; returns what was printed. */
    public String load(File file) {
        output.setLength(0);
        try {
            plugin = JavaPluginLoader.load(file, server);
            server.getLogger().info("Enabling " + plugin.getDescription().getFullName());
            server.getPluginManager().enablePlugin(plugin);
        } catch (Exception e) {
            server.getLogger().severe("Could not load " + file + ": " + e);
        }
        return output.toString();
    }

    /** Runs one console line and returns what it printed. */
    public String run(String line) {
        output.setLength(0);
        // Only leading spaces go: a trailing one asks tab for the next word.
        String[] w = line.replaceFirst("^\\s+", "").split(" +", 3);
        try {
            switch (w[0]) {
                case "" -> {}
                case "join" -> join(w);
                case "sudo" -> server.dispatchCommand(player(w[1]), strip(w[2]));
                case "tab" -> print(String.join(", ", server.tabComplete(w[1].equalsIgnoreCase("console") ? server.getConsoleSender() : player(w[1]), strip(w[2]))));
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "lag" -> server.setLag(Long.parseLong(w[1]));
                case "hit" -> living(w[2].split(" ")[0]).damage(w[2].contains(" ") ? Double.parseDouble(w[2].split(" ")[1]) : 1.0, living(w[1]));
                case "click" -> click(player(w[1]), Integer.parseInt(w[2]));
                case "info" -> info(living(w[1]));
                case "list" -> list();
                case "placeholders" -> placeholders();
                case "motd" -> motd(line.trim().substring(4).trim());
                case "stop" -> stop();
                case "help" -> print(HELP);
                default -> server.dispatchCommand(server.getConsoleSender(), strip(line.trim()));
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            print("Missing argument. " + HELP);
        } catch (IllegalArgumentException e) {
            print(e.getMessage());
        }
        return output.toString();
    }

    private static String strip(String commandLine) { return commandLine.startsWith("/") ? commandLine.substring(1) : commandLine; }

    /** One server tick, then one step of every NPC's walk. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            CitizensAPI.getNPCRegistry().tick();
        }
    }

    private void join(String[] w) {
        String[] xz = w.length > 2 ? w[2].split(" ") : new String[] {"0", "0"};
        double x = Double.parseDouble(xz[0]), z = Double.parseDouble(xz[1]);
        Player player = new Player(w[1], true);
        server.join(player, new Location(world, x, world.getHighestBlockYAt((int) Math.floor(x), (int) Math.floor(z), org.bukkit.HeightMap.MOTION_BLOCKING) + 1, z));
        print(player.getName() + " joined the game at " + player.getLocation());
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("No online player named " + name);
        return player;
    }

    /** An online player, else a living entity in the world by name (a bot). */
    private LivingEntity living(String name) {
        Player player = server.getPlayerExact(name);
        if (player != null) return player;
        for (Entity e : world.getEntities()) if (e instanceof LivingEntity l && e.getName().equalsIgnoreCase(name)) return l;
        throw new IllegalArgumentException("No player or bot named " + name);
    }

    /** A click on a raw slot of the open inventory; a click nobody cancels takes the item out. */
    private void click(Player player, int rawSlot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) throw new IllegalArgumentException(player.getName() + " has no inventory open");
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot);
        server.getPluginManager().callEvent(event);
        ItemStack item = event.getCurrentItem();
        if (!event.isCancelled() && item != null) {
            // On Paper, an uncancelled click on a chest slot picks the item up onto the cursor,
            // from where it can be placed elsewhere. This host instead empties the slot, and the
            // item goes nowhere.
            view.getTopInventory().setItem(rawSlot, null);
            print(player.getName() + " took " + describe(item));
        }
    }

    private void info(LivingEntity entity) {
        print(entity.getName() + (entity instanceof Player p && p.isOnline() ? " (player)" : " (bot)") + " at " + entity.getLocation()
                + " health " + entity.getHealth() + "/" + entity.getMaxHealth() + " dead " + entity.isDead());
        StringJoiner effects = new StringJoiner(", ", "effects: ", "");
        for (PotionEffect e : entity.getActivePotionEffects()) effects.add(e.getType().getKey().getKey() + " " + e.getDuration() + " ticks");
        print(effects.toString());
        if (!(entity instanceof HumanEntity human)) return;
        PlayerInventory inv = human.getInventory();
        print("held slot: " + inv.getHeldItemSlot());
        String[] armour = {"boots", "leggings", "chestplate", "helmet"};
        StringJoiner worn = new StringJoiner(", ", "armour: ", "");
        for (int i = 0; i < 4; i++) worn.add(armour[i] + "=" + describe(inv.getArmorContents()[i]));
        print(worn.toString());
        print("main hand: " + describe(inv.getItemInMainHand()) + ", off hand: " + describe(inv.getItemInOffHand()));
        print(slots("inventory: ", inv, 36));
        InventoryView view = human.getOpenInventory();
        if (view != null) print(slots("open inventory '" + view.getTitle() + "': ", view.getTopInventory(), view.getTopInventory().getSize()));
    }

    private static String slots(String title, Inventory inventory, int size) {
        StringJoiner all = new StringJoiner(", ", title, "");
        for (int i = 0; i < size; i++) if (inventory.getItem(i) != null) all.add(i + "=" + describe(inventory.getItem(i)));
        return all.toString();
    }

    /** Type and amount, then enchantments, display name, trim, banner and potion where there are. */
    static String describe(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) return "empty";
        StringBuilder s = new StringBuilder(item.getType() + " x" + item.getAmount());
        item.getEnchantments().forEach((e, level) -> s.append(' ').append(e.getKey().getKey()).append(' ').append(level));
        ItemMeta meta = item.getItemMeta();
        if (meta.hasDisplayName()) s.append(" \"").append(meta.getDisplayName()).append('"');
        if (meta instanceof ArmorMeta a && a.hasTrim()) s.append(" trim ").append(a.getTrim().getMaterial().getKey().getKey()).append('/').append(a.getTrim().getPattern().getKey().getKey());
        if (meta instanceof ShieldMeta m && m.getBaseColor() != null) s.append(" banner ").append(m.getBaseColor());
        if (meta instanceof ShieldMeta m) for (Pattern p : m.getPatterns()) s.append(" pattern ").append(p.getColor()).append(' ').append(p.getPattern());
        if (meta instanceof PotionMeta p && p.getBasePotionType() != null) s.append(" potion ").append(p.getBasePotionType());
        return s.toString();
    }

    private void list() {
        for (Entity e : world.getEntities()) print("entity " + e.getType() + " " + e.getName() + " at " + e.getLocation() + " velocity " + e.getVelocity() + (e.isDead() ? " dead" : ""));
        for (Map.Entry<Block, Material> b : world.getChangedBlocks().entrySet()) print("block " + b.getKey().getX() + " " + b.getKey().getY() + " " + b.getKey().getZ() + " " + b.getValue());
    }

    /** TAB's part: each registered placeholder with what its supplier gives now. */
    private void placeholders() {
        if (TabAPI.getInstance() == null) throw new IllegalArgumentException("TAB is not installed");
        TabAPI.getInstance().getPlaceholderManager().getServerPlaceholders().forEach((id, supplier) -> print(id + " = " + supplier.get()));
    }

    /** MiniMOTD's part: renders a MOTD text with the global MiniPlaceholders tags and prints it as plain text. */
    private void motd(String text) {
        if (!server.getPluginManager().isPluginEnabled("MiniMOTD")) throw new IllegalArgumentException("MiniMOTD is not installed");
        print(PlainTextComponentSerializer.plainText().serialize(MiniMessage.miniMessage().deserialize(text, MiniPlaceholders.globalPlaceholders())));
    }

    private void stop() {
        if (plugin != null) {
            server.getLogger().info("Disabling " + plugin.getDescription().getFullName());
            server.getPluginManager().disablePlugin(plugin);
        }
        stopped = true;
        print("Server stopped");
    }
}
