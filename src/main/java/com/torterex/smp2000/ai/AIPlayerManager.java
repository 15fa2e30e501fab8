/*
 * Runs a roster of Citizens player NPC bots from a timer that fires every server tick. Each tick
 * it first retunes a per-tick decision budget from the server's average tick time and clears the
 * melee slots. It then walks a round-robin cursor through the roster, so at most that budget of
 * bots acts per tick. A bot either idles (wanders near its squad anchor or follows a player) or
 * fights its target: below a configured health fraction it retreats, and otherwise it hands item
 * use, melee and other actions to InventoryController, CombatController and
 * PlayerActionController. Public commands set the shared mode flags and the per-bot target, follow
 * and retreat fields that the tick reads, while spawning is queued in batches of six on later
 * ticks.
 */
package com.torterex.smp2000.ai;

import com.torterex.smp2000.npc.AIPlayer;
import com.torterex.smp2000.npc.AIState;
import com.torterex.smp2000.npc.KitBuilder;
import com.torterex.smp2000.npc.Personality;
import com.torterex.smp2000.npc.PlayerTier;
import com.torterex.smp2000.npc.Playstyle;
import com.torterex.smp2000.npc.Squad;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

/**
 * Bukkit runs the timer and every runTaskLater body here on the main thread, so tick, queued
 * spawns and the public commands share these plain maps, lists and sets without locking, as long
 * as callers also stay on that thread.
 */
public final class AIPlayerManager {
    private final JavaPlugin plugin;
    private final KitBuilder kitBuilder;
    private final SMP2000Settings settings;
    /**
     * Keyed by the bot's persistent id, not its entity UUID; squad member sets hold the same ids,
     * so squad lookups go through this map.
     */
    private final Map<UUID, AIPlayer> players = new HashMap<>();
    /**
     * Filled once in the constructor with ids 1 to squads.count; later code clears squad contents
     * but never adds or removes squads.
     */
    private final Map<Integer, Squad> squads = new HashMap<>();
    /**
     * The ordered list that the tick cursor walks; it must hold the same AIPlayer objects as the
     * values of players, which is why every add and remove touches both.
     */
    private final List<AIPlayer> roster = new ArrayList<>();
    private final CombatSlotManager combatSlots;
    private final FormationController formations = new FormationController();
    private final InventoryController inventory = new InventoryController();
    private final CombatController combat;
    private final PlayerActionController playerActions;
    private final NamespacedKey npcKey;
    private final NamespacedKey squadKey;
    /**
     * Names already handed out by the random name generator, so a new bot is not given a name that
     * is in use; entries are dropped again when a bot is removed or dies.
     */
    private final Set<String> activeNames = new HashSet<>();
    private BukkitTask task;
    /**
     * Index of the next bot to tick; it carries over between ticks, so bots past the budget get
     * their turn on later ticks instead of being starved.
     */
    private int cursor;
    /**
     * Maximum number of bots given a turn in one server tick; governor raises or lowers it every
     * tick within the configured bounds.
     */
    private int aiBudget;
    private int nextNpcNumber = 1;
    /**
     * Mirrors the per-target attacker cap last handed to combatSlots, kept only so it can be
     * reported.
     */
    private int attackLimit;
    /**
     * 1 to 4 from setDifficulty; here it is only stored and returned.
     */
    private int difficulty = 2;
    private String globalFormation = "swarm";
    private boolean combatEnabled;
    private boolean frozen;
    private boolean idleMode = true;

    /**
     * Reads the configuration once, so later config edits to the attacker cap, budget or squad
     * count have no effect until a new manager is built.
     */
    public AIPlayerManager(JavaPlugin plugin, KitBuilder kitBuilder) {
        this.plugin = plugin;
        this.kitBuilder = kitBuilder;
        this.settings = new SMP2000Settings(plugin);
        this.combatSlots = new CombatSlotManager(plugin.getConfig().getInt("combat.max-attackers-per-target", 10));
        this.combat = new CombatController(combatSlots, settings);
        this.playerActions = new PlayerActionController(this);
        this.aiBudget = plugin.getConfig().getInt("ai.npc-decision-budget", 48);
        this.attackLimit = plugin.getConfig().getInt("combat.max-attackers-per-target", 10);
        this.npcKey = new NamespacedKey(plugin, "smp2000_npc");
        this.squadKey = new NamespacedKey(plugin, "smp2000_squad");
        // A squads.count of zero or below still yields one squad, so spawnBatch always finds a
        // squad for its computed id.
        int squadCount = Math.max(1, plugin.getConfig().getInt("squads.count", 20));
        for (int i = 1; i <= squadCount; i++) squads.put(i, new Squad(i));
    }

    /**
     * Schedules tick for every server tick, the first one tick from now; each call schedules its
     * own timer, so this is meant to be called once.
     */
    public void start() { task = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, 1L, 1L); }

    private void tick() {
        if (roster.isEmpty()) return;
        long tick = Bukkit.getCurrentTick();
        // Runs before the loop so this tick's batch size already reflects the latest average tick
        // time.
        governor();
        // Melee slots count the bots striking each target within this one tick.
        combatSlots.clear();
        // Example: 100 bots and a budget of 48 starting at cursor 0 gives bots 0 to 47 this tick,
        // 48 to 95 the next, then 96 to 99 followed by 0 to 43. The i < roster.size() bound stops
        // a bot being ticked twice in one tick when the roster is smaller than the budget.
        for (int i = 0; i < aiBudget && i < roster.size(); i++) {
            // The wrap is checked before each read because removals can shrink the roster between
            // ticks and leave the cursor past the end.
            if (cursor >= roster.size()) cursor = 0;
            AIPlayer ai = roster.get(cursor++);
            if (ai != null) tickPlayer(ai, tick);
        }
        // Every 20 ticks the squad target overwrites each member's own target, so per-bot picks
        // such as retaliation last until the next such tick at most.
        if (combatEnabled && tick % 20L == 0L) syncCombatTargets();
        // 600 ticks is thirty seconds at the normal 20 ticks per second.
        if (tick % 600L == 0L) savePersistentData();
    }

    /**
     * Bots whose NPC is not spawned, whose entity is not a Player, or that are invalid or dead get
     * no turn, and their timers do not advance.
     */
    private void tickPlayer(AIPlayer ai, long tick) {
        NPC npc = ai.getNpc();
        if (npc == null || !npc.isSpawned() || !(npc.getEntity() instanceof Player bot) || !bot.isValid() || bot.isDead()) return;
        // While frozen, every turn zeroes the bot's velocity and cancels any path, so it stays in
        // place until unfrozen.
        if (frozen) {
            bot.setVelocity(bot.getVelocity().zero());
            npc.getNavigator().cancelNavigation();
            return;
        }

        Player target = getTarget(ai);
        // The target id is not cleared here, so a bot whose target has gone offline or changed
        // world idles and then resumes the attack once the target is back in its world.
        if (!combatEnabled || target == null || !target.isOnline() || !target.getWorld().equals(bot.getWorld())) {
            idleBehaviour(ai, bot, tick);
            return;
        }

        double health = bot.getHealth() / bot.getMaxHealth();
        // With the default 0.35 a bot at 7 of 20 health starts retreating, since 7/20 is 0.35. The
        // flag stays set until retreat sees the recover threshold or a command clears it.
        if (health <= plugin.getConfig().getDouble("retreat.health-percent", 0.35)) ai.setRetreating(true);
        if (ai.isRetreating()) {
            retreat(ai, bot, target, tick);
            return;
        }
        // Per-bot timers are only checked on the bot's own turn, so with more bots than budget the
        // real gap can be longer than 8 ticks.
        if (tick >= ai.getNextDecisionTick()) {
            inventory.think(ai, bot, target, tick);
            ai.setNextDecisionTick(tick + 8L);
        }
        if (tick >= ai.getNextPathTick()) {
            // 12.0 is a squared distance, about 3.46 blocks; closer than that the bot stops
            // re-pathing and relies on the combat controllers.
            if (bot.getLocation().distanceSquared(target.getLocation()) > 12.0) combatNavigate(npc, bot, target);
            ai.setNextPathTick(tick + 4L);
        }
        // Only turns that land on a tick divisible by 4 run melee, so how often a bot swings
        // depends on where its turn falls in the rotation.
        if (tick % 4L == 0L) combat.tick(ai, bot, target, tick);
        playerActions.tickCombat(ai, bot, target, tick);
    }

    /**
     * Follow checks run on every turn, while wandering waits for nextPathTick; either way
     * playerActions gets its idle turn at the end.
     */
    private void idleBehaviour(AIPlayer ai, Player bot, long tick) {
        ai.setState(ai.getFollowId() != null ? AIState.FOLLOWING : AIState.IDLE);
        if (ai.getFollowId() != null) {
            Player follow = Bukkit.getPlayer(ai.getFollowId());
            if (follow != null && follow.isOnline() && follow.getWorld().equals(bot.getWorld())) {
                double d = bot.getLocation().distanceSquared(follow.getLocation());
                // 25 and 4 are squared distances, 5 and 2 blocks: beyond 5 or closer than 2 the
                // bot heads for a standable point 2 to 5 blocks from the player, and in between it
                // holds its place.
                if (d > 25.0 || d < 4.0) safeNavigate(ai.getNpc(), safeAround(follow.getLocation(), 2.0, 5.0));
                face(bot, follow);
            }
        } else if (tick >= ai.getNextPathTick()) {
            Squad squad = squads.get(ai.getSquadId());
            Location anchor = squad == null ? null : squad.getAnchor();
            // With no squad or no anchor set, the bot wanders around its own position instead.
            if (anchor == null) anchor = bot.getLocation();
            safeNavigate(ai.getNpc(), safeAround(anchor, 4.0, 16.0));
            // nextLong's upper bound is exclusive, so the next wander comes 45 to 99 ticks later.
            ai.setNextPathTick(tick + ThreadLocalRandom.current().nextLong(45, 100));
        }
        Player near = nearest(bot.getLocation(), 18.0);
        // About half the turns the bot turns to look at the nearest player within 18 blocks, which
        // keeps idle heads moving.
        if (near != null && ThreadLocalRandom.current().nextInt(100) < 50) face(bot, near);
        playerActions.tickIdle(ai, bot, near, tick);
    }

    private void retreat(AIPlayer ai, Player bot, Player target, long tick) {
        double health = bot.getHealth() / bot.getMaxHealth();
        // Entering at 0.35 and leaving at 0.62 by default gives a gap, so a bot near one threshold
        // does not flip between fighting and retreating every turn.
        if (health >= plugin.getConfig().getDouble("retreat.recover-health", 0.62)) {
            ai.setRetreating(false);
            return;
        }
        ai.setState(AIState.RETREATING);
        Location away = bot.getLocation().clone();
        // Example: bot at x=10 and target at x=0 gives direction (1,0,0), so with the default
        // distance the goal is x=22, which findSafeColumn then snaps to the surface.
        Vector direction = bot.getLocation().toVector().subtract(target.getLocation().toVector());
        // If the bot and target share a spot the direction would have length zero and normalizing
        // it would give NaN, so +X is used instead.
        if (direction.lengthSquared() < 0.01) direction = new Vector(1, 0, 0);
        direction.normalize();
        away.add(direction.multiply(plugin.getConfig().getDouble("retreat.distance", 12.0)));
        Location safe = findSafeColumn(away);
        if (safe != null) safeNavigate(ai.getNpc(), safe);
        // Runs on every retreating turn, even when no safe column was found and the bot is not
        // moving away.
        inventory.emergency(ai, bot, target, tick);
    }

    /**
     * Tries up to 12 random points in the ring from min to max around center; if none is standable
     * it returns a copy of center itself, which may not be standable.
     */
    private Location safeAround(Location center, double min, double max) {
        for (int i = 0; i < 12; i++) {
            double angle = ThreadLocalRandom.current().nextDouble(Math.TAU);
            double distance = ThreadLocalRandom.current().nextDouble(min, max);
            Location raw = center.clone().add(Math.cos(angle) * distance, 0, Math.sin(angle) * distance);
            Location safe = findSafeColumn(raw);
            if (safe != null) return safe;
        }
        return center.clone();
    }

    /**
     * Tries up to 80 random points 7 to 22 blocks out and rejects any within 3 blocks (9 squared)
     * of a spawned bot in the same world. It returns null when all fail, and spawnBatch then skips
     * that bot.
     */
    private Location findSpawn(Location center) {
        for (int i = 0; i < 80; i++) {
            double angle = ThreadLocalRandom.current().nextDouble(Math.TAU);
            double distance = ThreadLocalRandom.current().nextDouble(7.0, 22.0);
            Location raw = center.clone().add(Math.cos(angle) * distance, 0, Math.sin(angle) * distance);
            Location safe = findSafeColumn(raw);
            if (safe == null) continue;
            boolean crowded = false;
            for (AIPlayer other : roster) {
                NPC npc = other.getNpc();
                // Bots placed earlier in the same batch are already in the roster, so they count
                // toward crowding as well.
                if (npc != null && npc.isSpawned() && npc.getEntity() != null && npc.getEntity().getWorld().equals(safe.getWorld()) && npc.getEntity().getLocation().distanceSquared(safe) < 9.0) {
                    crowded = true;
                    break;
                }
            }
            if (!crowded) return safe;
        }
        return null;
    }

    /**
     * Starts one block above the highest motion-blocking block, ignoring leaves, and scans down up
     * to 8 blocks for a solid, non-liquid floor under two non-solid, non-liquid blocks. Example:
     * ground top at y=70 gives y=71; with air at 71 and 72 it returns the block centre at y=71. It
     * returns null if the 8 steps find no such spot.
     */
    private Location findSafeColumn(Location raw) {
        World world = raw.getWorld();
        if (world == null) return null;
        int x = raw.getBlockX();
        int z = raw.getBlockZ();
        int y = world.getHighestBlockYAt(x, z, HeightMap.MOTION_BLOCKING_NO_LEAVES) + 1;
        // Clamps so the floor block stays at or above the world minimum and the head block stays
        // below the world's top.
        y = Math.max(world.getMinHeight() + 1, Math.min(world.getMaxHeight() - 3, y));
        for (int dy = 0; dy < 8; dy++) {
            int checkY = y - dy;
            Block feet = world.getBlockAt(x, checkY, z);
            Block head = world.getBlockAt(x, checkY + 1, z);
            Block floor = world.getBlockAt(x, checkY - 1, z);
            if (floor.getType().isSolid() && !feet.getType().isSolid() && !head.getType().isSolid()
                    && !floor.isLiquid() && !feet.isLiquid() && !head.isLiquid()) {
                return new Location(world, x + 0.5, checkY, z + 0.5, raw.getYaw(), raw.getPitch());
            }
        }
        return null;
    }

    /**
     * Each bot's squad, tier, styles and personality are rolled, then its name is picked before
     * the NPC is created and spawned.
     */
    private void spawnBatch(int amount, Location center) {
        NPCRegistry registry = CitizensAPI.getNPCRegistry();
        for (int i = 0; i < amount; i++) {
            int number = nextNpcNumber++;
            // Bots rotate through squads by number: with 20 squads, bot 21 goes to squad 1 and bot
            // 22 to squad 2.
            int squadId = ((number - 1) % Math.max(1, squads.size())) + 1;
            Squad squad = squads.get(squadId);
            Location spawn = findSpawn(center);
            // The number above was already used, so when no spot is found that number and its
            // squad turn are skipped and the batch comes up short.
            if (spawn == null) continue;
            PlayerTier tier = randomTier();
            Playstyle primary = randomStyle();
            Playstyle secondary = randomOther(primary);
            Personality personality = randomPersonality();
            NPC npc = registry.createNPC(EntityType.PLAYER, uniqueName(number));
            npc.setProtected(false);
            npc.setUseMinecraftAI(false);
            // A failed spawn destroys the NPC so it is not left in the Citizens registry.
            try {
                npc.spawn(spawn);
            } catch (Exception e) {
                npc.destroy();
                continue;
            }
            if (!(npc.getEntity() instanceof Player bot)) {
                npc.destroy();
                continue;
            }
            // The persistent id is a new random UUID, separate from the entity's own UUID; it is
            // written into the entity's data container with the squad id so the entity itself
            // carries both.
            UUID id = UUID.randomUUID();
            bot.getPersistentDataContainer().set(npcKey, PersistentDataType.STRING, id.toString());
            bot.getPersistentDataContainer().set(squadKey, PersistentDataType.INTEGER, squadId);
            bot.setGameMode(GameMode.SURVIVAL);
            bot.setHealth(bot.getMaxHealth());
            bot.setFoodLevel(20);
            bot.setSaturation(20.0f);
            bot.setCollidable(false);
            bot.setCanPickupItems(false);
            bot.setInvulnerable(false);
            bot.setNoDamageTicks(0);
            // kit clears the whole inventory first, so it must run before applySpawnEquipment or
            // that equipment would be wiped.
            kit(bot, tier);
            settings.applySpawnEquipment(bot, tier);
            AIPlayer ai = new AIPlayer(id, npc, squadId, personality, tier, primary, secondary);
            players.put(id, ai);
            roster.add(ai);
            squad.getMembers().add(id);
            // The first bot placed in a squad gives it the anchor that idle members wander around.
            if (squad.getAnchor() == null) squad.setAnchor(spawn.clone());
        }
    }

    /**
     * The cap counts only bots already spawned. Example: amount 20, max 1000 and 990 bots gives
     * allowed 10, queued as 6 at once and 4 after 5 ticks. A negative amount becomes 0 and reports
     * the limit message.
     */
    public void summon(int amount, Player source) {
        int max = plugin.getConfig().getInt("max-players", 1000);
        int allowed = Math.min(Math.max(0, amount), max - players.size());
        if (allowed <= 0) {
            source.sendMessage("§cNPC limit reached");
            return;
        }
        int batch = 6;
        long delay = 5L;
        for (int i = 0; i < allowed; i += batch) {
            int count = Math.min(batch, allowed - i);
            // The player's location is read when each batch runs rather than when it is queued, so
            // later batches spawn around wherever the player is by then.
            Bukkit.getScheduler().runTaskLater(plugin, () -> spawnBatch(count, source.getLocation().clone()), (i / batch) * delay);
        }
        source.sendMessage("§aQueued " + allowed + " varied SMP NPCs");
    }

    private PlayerTier randomTier() { return settings.randomTier(); }
    private Playstyle randomStyle() { Playstyle[] values = Playstyle.values(); return values[ThreadLocalRandom.current().nextInt(values.length)]; }
    /**
     * Rerolls until the style differs from exclude, which needs Playstyle to have at least two
     * constants.
     */
    private Playstyle randomOther(Playstyle exclude) { Playstyle value; do value = randomStyle(); while (value == exclude); return value; }
    private Personality randomPersonality() { Personality[] values = Personality.values(); return values[ThreadLocalRandom.current().nextInt(values.length)]; }

    /**
     * In random mode a name is a prefix, a suffix and a number from 10 to 999, retried up to 80
     * times until activeNames accepts it. Any other names.mode, or 80 clashes, gives the numbered
     * form, which is not recorded in activeNames.
     */
    private String uniqueName(int number) {
        // The number is zero-padded to four digits, so bot 7 becomes SMP_0007.
        if (!"random".equalsIgnoreCase(plugin.getConfig().getString("names.mode", "random"))) return "SMP_" + String.format("%04d", number);
        String[] prefixes = {"Nova", "Raven", "Blaze", "Ghost", "Frost", "Vex", "Echo", "Storm", "Pixel", "Drift", "Axel", "Cobalt", "Onyx", "Jett", "Koda", "Milo", "Zane", "Luna", "Rex", "Kai"};
        String[] suffixes = {"Wolf", "Fox", "Knight", "Rush", "Strike", "Flame", "Void", "Byte", "Blade", "Spark", "Shadow", "Core", "Hunter", "Scout", "Miner"};
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int i = 0; i < 80; i++) {
            String name = prefixes[random.nextInt(prefixes.length)] + suffixes[random.nextInt(suffixes.length)] + random.nextInt(10, 1000);
            if (name.length() > 16) name = name.substring(0, 16);
            if (activeNames.add(name)) return name;
        }
        return "SMP_" + String.format("%04d", number);
    }

    /**
     * POOR gets iron gear, MEDIUM diamond, and every other tier netherite; slots 0 to 8 form the
     * hotbar, and from slot 9 on items sit in the main inventory.
     */
    private void kit(Player bot, PlayerTier tier) {
        bot.getInventory().clear();
        Material chestplateTier = tier == PlayerTier.POOR ? Material.IRON_CHESTPLATE : tier == PlayerTier.MEDIUM ? Material.DIAMOND_CHESTPLATE : Material.NETHERITE_CHESTPLATE;
        Material bootsTier = tier == PlayerTier.POOR ? Material.IRON_BOOTS : tier == PlayerTier.MEDIUM ? Material.DIAMOND_BOOTS : Material.NETHERITE_BOOTS;
        Material leggingsTier = tier == PlayerTier.POOR ? Material.IRON_LEGGINGS : tier == PlayerTier.MEDIUM ? Material.DIAMOND_LEGGINGS : Material.NETHERITE_LEGGINGS;
        Material helmetTier = tier == PlayerTier.POOR ? Material.IRON_HELMET : tier == PlayerTier.MEDIUM ? Material.DIAMOND_HELMET : Material.NETHERITE_HELMET;
        bot.getInventory().setBoots(new ItemStack(bootsTier));
        bot.getInventory().setLeggings(new ItemStack(leggingsTier));
        bot.getInventory().setChestplate(new ItemStack(chestplateTier));
        bot.getInventory().setHelmet(new ItemStack(helmetTier));
        bot.getInventory().setItem(0, kitBuilder.sword(tier == PlayerTier.POOR ? Material.IRON_SWORD : tier == PlayerTier.MEDIUM ? Material.DIAMOND_SWORD : Material.NETHERITE_SWORD));
        bot.getInventory().setItem(1, kitBuilder.bow());
        bot.getInventory().setItem(2, kitBuilder.pickaxe(tier == PlayerTier.POOR ? Material.IRON_PICKAXE : tier == PlayerTier.MEDIUM ? Material.DIAMOND_PICKAXE : Material.NETHERITE_PICKAXE));
        bot.getInventory().setItem(3, kitBuilder.axe(tier == PlayerTier.POOR ? Material.IRON_AXE : tier == PlayerTier.MEDIUM ? Material.DIAMOND_AXE : Material.NETHERITE_AXE));
        bot.getInventory().setItem(4, new ItemStack(Material.ENDER_PEARL, ThreadLocalRandom.current().nextInt(2, 5)));
        bot.getInventory().setItem(5, new ItemStack(Material.OBSIDIAN, ThreadLocalRandom.current().nextInt(8, 25)));
        bot.getInventory().setItem(6, new ItemStack(Material.END_CRYSTAL, ThreadLocalRandom.current().nextInt(0, 5)));
        bot.getInventory().setItem(7, new ItemStack(Material.TNT, ThreadLocalRandom.current().nextInt(0, 4)));
        bot.getInventory().setItem(8, new ItemStack(Material.MINECART, ThreadLocalRandom.current().nextInt(0, 3)));
        bot.getInventory().setItem(9, new ItemStack(Material.GOLDEN_APPLE, ThreadLocalRandom.current().nextInt(1, 5)));
        // Milk goes in 10, which consumeMilk (for reveal) reads only, and the invisibility potion
        // in 11, where makeInvisible finds it. Neither is a hotbar slot, so neither is held.
        bot.getInventory().setItem(10, new ItemStack(Material.MILK_BUCKET));
        bot.getInventory().setItem(11, invisPotion());
        bot.getInventory().setItem(12, new ItemStack(settings.randomBuildMaterial(), ThreadLocalRandom.current().nextInt(16, 49)));
        bot.getInventory().setItem(13, new ItemStack(Material.ARROW, ThreadLocalRandom.current().nextInt(16, 41)));
        // Only non-POOR tiers get the diamonds, emeralds and gold in slots 15 to 17.
        if (tier != PlayerTier.POOR) {
            bot.getInventory().setItem(15, new ItemStack(Material.DIAMOND, ThreadLocalRandom.current().nextInt(1, 9)));
            bot.getInventory().setItem(16, new ItemStack(Material.EMERALD, ThreadLocalRandom.current().nextInt(1, 6)));
            bot.getInventory().setItem(17, new ItemStack(Material.GOLD_INGOT, ThreadLocalRandom.current().nextInt(2, 13)));
        }
        bot.getInventory().setItemInOffHand(new ItemStack(Material.TOTEM_OF_UNDYING));
    }

    /**
     * Builds a single potion whose base type is invisibility, which consumePotion later looks for;
     * if the item has no meta it stays a plain potion.
     */
    private ItemStack invisPotion() {
        ItemStack item = new ItemStack(Material.POTION);
        PotionMeta meta = (PotionMeta) item.getItemMeta();
        if (meta != null) { meta.setBasePotionType(PotionType.INVISIBILITY); item.setItemMeta(meta); }
        return item;
    }

    /**
     * Returns null when no target is set or when that player is offline, since Bukkit.getPlayer
     * only finds online players.
     */
    private Player getTarget(AIPlayer ai) { return ai.getTargetId() == null ? null : Bukkit.getPlayer(ai.getTargetId()); }

    /**
     * Sets a Citizens path and, beyond 3 blocks (9 squared), also pushes the bot 0.28 blocks per
     * tick along the horizontal direction. It lifts 0.05 when on the ground and keeps the current
     * vertical speed in the air.
     */
    private void combatNavigate(NPC npc, Player bot, Player target) {
        if (npc == null || !npc.isSpawned() || target == null) return;
        try { npc.getNavigator().setTarget(target.getLocation()); } catch (Exception ignored) {}
        Vector direction = target.getLocation().toVector().subtract(bot.getLocation().toVector());
        if (direction.lengthSquared() > 9.0) {
            direction.normalize();
            bot.setVelocity(new Vector(direction.getX() * 0.28, bot.isOnGround() ? 0.05 : bot.getVelocity().getY(), direction.getZ() * 0.28));
        }
    }

    /**
     * Returns the closest live player in the same world strictly inside radius, or null; the
     * search starts at radius squared, so only closer players replace it.
     */
    private Player nearest(Location origin, double radius) {
        Player best = null;
        double score = radius * radius;
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!player.isValid() || player.isDead() || !player.getWorld().equals(origin.getWorld())) continue;
            double d = origin.distanceSquared(player.getLocation());
            if (d < score) { score = d; best = player; }
        }
        return best;
    }

    /**
     * Aims from the bot's feet to the target's eyes. yaw = atan2(-x, z) follows the game's
     * convention where 0 faces +Z, so a target due east, v=(1,0,0), gives yaw -90; pitch =
     * asin(-y) is positive when looking down.
     */
    private void face(Player bot, Player target) {
        Vector v = target.getEyeLocation().toVector().subtract(bot.getLocation().toVector());
        if (v.lengthSquared() < 0.01) return;
        v.normalize();
        bot.setRotation((float) Math.toDegrees(Math.atan2(-v.getX(), v.getZ())), (float) Math.toDegrees(Math.asin(-v.getY())));
    }

    private void safeNavigate(NPC npc, Location destination) {
        if (npc == null || !npc.isSpawned() || destination == null) return;
        // Only IllegalStateException is swallowed, so other failures from the navigator still
        // reach the caller.
        try { npc.getNavigator().setTarget(destination); } catch (IllegalStateException ignored) {}
    }

    private void syncCombatTargets() {
        // Squads without a target are skipped, so their members keep whatever target they were
        // given individually.
        for (Squad squad : squads.values()) {
            if (squad.getTargetId() == null) continue;
            for (UUID id : squad.getMembers()) {
                AIPlayer ai = players.get(id);
                if (ai != null) ai.setTargetId(squad.getTargetId());
            }
        }
    }

    /**
     * At 48 ms or more the budget drops by 6, at 40 ms or more by 2, and otherwise it rises by 1,
     * within the configured bounds. Example: from 48 under sustained lag it reaches the default
     * minimum of 12 in six ticks, then climbs back one per tick.
     */
    private void governor() {
        if (!plugin.getConfig().getBoolean("governor.enabled", true)) return;
        double mspt = Bukkit.getAverageTickTime();
        int min = plugin.getConfig().getInt("governor.minimum-budget", 12);
        int max = plugin.getConfig().getInt("governor.maximum-budget", 64);
        if (mspt >= 48.0) aiBudget = Math.max(min, aiBudget - 6);
        else if (mspt >= 40.0) aiBudget = Math.max(min, aiBudget - 2);
        else aiBudget = Math.min(max, aiBudget + 1);
    }

    /**
     * Counts bots that have a target set, whether or not combat is on or the target is online.
     */
    public int getAttackingCount() { int n = 0; for (AIPlayer ai : roster) if (ai.getTargetId() != null) n++; return n; }
    public int getIdleCount() { int n = 0; for (AIPlayer ai : roster) if (ai.getTargetId() == null && ai.getFollowId() == null) n++; return n; }
    /**
     * Distinct names of online targets in roster order, joined with commas, or none.
     */
    public String getTargetSummary() {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (AIPlayer ai : roster) if (ai.getTargetId() != null) { Player p = Bukkit.getPlayer(ai.getTargetId()); if (p != null) names.add(p.getName()); }
        return names.isEmpty() ? "none" : String.join(",", names);
    }

    public SMP2000Settings getSettings() { return settings; }
    /**
     * A copy, so callers can iterate while spawns and removals change the roster.
     */
    public Collection<AIPlayer> getRosterSnapshot() { return new ArrayList<>(roster); }
    public void setWealth(String value) { settings.setWealth(value); }
    public void setPvPSkill(String value) { settings.setPvPSkill(value); }
    public void setShields(String value) { settings.setShields(value); }
    public void setTrims(boolean value) { settings.setTrims(value); }
    public void setRetaliation(boolean value) { settings.setRetaliation(value); }
    public void setBanner(String primary, String secondary) { settings.setBanner(primary, secondary); }
    public void applyTrimToAll() { for (AIPlayer ai : roster) { NPC n = ai.getNpc(); if (n != null && n.isSpawned() && n.getEntity() instanceof Player p) settings.applyTrim(p); } }
    /**
     * Retargets only the bot that was hit, but it also switches combat on for every bot that has a
     * target; a squad target, if set, overrides this within 20 ticks.
     */
    public void retaliate(Player attacker, Player bot) { if (!settings.isRetaliation() || attacker == null || bot == null) return; AIPlayer ai = findByEntity(bot); if (ai != null) { ai.setTargetId(attacker.getUniqueId()); ai.setRetreating(false); combatEnabled = true; idleMode = false; } }

    /**
     * Null and offline players are dropped; if none remain, nothing changes. The cap is clamped to
     * 1 to 1000.
     */
    public void setAttackTargets(List<Player> targets, int requested) {
        List<Player> valid = targets.stream().filter(Objects::nonNull).filter(OfflinePlayer::isOnline).toList();
        if (valid.isEmpty()) return;
        attackLimit = Math.max(1, Math.min(1000, requested));
        combatSlots.setMaxAttackers(attackLimit);
        combatEnabled = true; idleMode = false; frozen = false;
        int index = 0;
        for (AIPlayer ai : roster) {
            // Bots are dealt targets in turn: with targets A and B, bots get A, B, A, B and so on.
            Player target = valid.get(index++ % valid.size());
            ai.setTargetId(target.getUniqueId());
            ai.setFollowId(null);
            ai.setRetreating(false);
            // Each bot's first style switch is spread 80 to 179 ticks ahead so they do not all
            // switch at once.
            ai.setNextStyleSwitchTick(Bukkit.getCurrentTick() + ThreadLocalRandom.current().nextLong(80, 180));
        }
        for (Squad squad : squads.values()) {
            // Squad id modulo target count: with A and B, squad 1 gets B and squad 2 gets A.
            // Because syncCombatTargets copies squad targets every 20 ticks, this assignment
            // replaces the per-bot one above.
            Player target = valid.get(squad.getId() % valid.size());
            squad.setTargetId(target.getUniqueId());
        }
    }

    /**
     * Unlike the list version, the target is used without a null or online check.
     */
    public void setAttackTarget(Player target, int requested) {
        attackLimit = Math.max(1, Math.min(1000, requested));
        combatSlots.setMaxAttackers(attackLimit);
        combatEnabled = true; idleMode = false; frozen = false;
        for (AIPlayer ai : roster) {
            ai.setTargetId(target.getUniqueId());
            ai.setFollowId(null);
            ai.setRetreating(false);
            ai.setNextStyleSwitchTick(Bukkit.getCurrentTick() + ThreadLocalRandom.current().nextLong(80, 180));
        }
        for (Squad squad : squads.values()) squad.setTargetId(target.getUniqueId());
    }

    /**
     * Targets are cleared, so tickPlayer takes the idle path and follows; squad targets are left
     * as they are.
     */
    public void setFollowTarget(Player target) {
        combatEnabled = false; idleMode = false; frozen = false;
        for (AIPlayer ai : roster) { ai.setTargetId(null); ai.setFollowId(target.getUniqueId()); ai.setState(AIState.FOLLOWING); }
    }

    /**
     * Squad targets are kept, so if combat is turned on again, for example by retaliation,
     * syncCombatTargets hands them back to every member.
     */
    public void idleAll() {
        combatEnabled = false; idleMode = true; combatSlots.clear();
        for (AIPlayer ai : roster) { ai.setTargetId(null); ai.setFollowId(null); ai.setRetreating(false); ai.setState(AIState.IDLE); }
    }

    /**
     * Same as idleAll but also cancels each spawned bot's current path so it stops at once.
     */
    public void stopAll() {
        combatEnabled = false; idleMode = true; combatSlots.clear();
        for (AIPlayer ai : roster) { ai.setTargetId(null); ai.setFollowId(null); ai.setRetreating(false); ai.setState(AIState.IDLE); if (ai.getNpc() != null && ai.getNpc().isSpawned()) ai.getNpc().getNavigator().cancelNavigation(); }
    }

    /**
     * Leaves idleMode untouched; unfreezeAll only clears the frozen flag, after which bots idle
     * because combat is off and targets are cleared.
     */
    public void freezeAll() { frozen = true; combatEnabled = false; combatSlots.clear(); for (AIPlayer ai : roster) { ai.setTargetId(null); ai.setFollowId(null); if (ai.getNpc() != null && ai.getNpc().isSpawned()) ai.getNpc().getNavigator().cancelNavigation(); } }
    public void unfreezeAll() { frozen = false; }
    /**
     * The flag matters only on combat turns, and a bot already at or above retreat.recover-health
     * clears it again on its next combat turn.
     */
    public void forceRetreat() { for (AIPlayer ai : roster) ai.setRetreating(true); }
    public void charge() { for (AIPlayer ai : roster) ai.setRetreating(false); }

    /**
     * Each squad's anchor moves to the current position of its first spawned member in member
     * order; squads with no spawned member keep their old anchor.
     */
    public void regroup() {
        for (Squad squad : squads.values()) {
            for (UUID id : squad.getMembers()) {
                AIPlayer ai = players.get(id);
                if (ai != null && ai.getNpc().isSpawned()) { squad.setAnchor(ai.getNpc().getEntity().getLocation().clone()); break; }
            }
        }
    }

    public boolean isFrozen() { return frozen; }
    public boolean isCombatEnabled() { return combatEnabled; }
    public boolean isIdleMode() { return idleMode; }
    public int getCount() { return players.size(); }
    public int getAttackLimit() { return attackLimit; }
    public int getDifficulty() { return difficulty; }
    public String getFormation() { return globalFormation; }
    public int getSquadCount() { return squads.size(); }
    public JavaPlugin getPlugin() { return plugin; }
    public boolean isBuildingEnabled() { return playerActions.isBuildingEnabled(); }
    public boolean isTntEnabled() { return playerActions.isTntEnabled(); }
    public void setBuildingEnabled(boolean value) { playerActions.setBuildingEnabled(value); }
    public void setTntEnabled(boolean value) { playerActions.setTntEnabled(value); }
    /**
     * Any word other than the four levels leaves the difficulty unchanged.
     */
    public void setDifficulty(String value) { difficulty = switch (value.toLowerCase()) { case "easy" -> 1; case "normal" -> 2; case "hard" -> 3; case "insane" -> 4; default -> difficulty; }; }

    /**
     * Records the formation name, then passes each squad and its resolved members to
     * FormationController around the same center, empty squads included.
     */
    public void applyFormation(String formation, Location center) {
        globalFormation = formation;
        for (Squad squad : squads.values()) {
            List<AIPlayer> members = new ArrayList<>();
            for (UUID id : squad.getMembers()) { AIPlayer ai = players.get(id); if (ai != null) members.add(ai); }
            formations.apply(squad, members, center, formation);
        }
    }

    /**
     * A linear scan that compares entities by identity; it returns null for players that are not
     * bots.
     */
    public AIPlayer findByEntity(Player player) { for (AIPlayer ai : roster) if (ai.getNpc() != null && ai.getNpc().getEntity() == player) return ai; return null; }

    /**
     * Drops the bot from every index and frees its name but leaves the NPC itself in place; it
     * also clears all combat slots, not just this bot's.
     */
    public void removeDead(AIPlayer ai) {
        if (ai == null) return;
        players.remove(ai.getPersistentId());
        roster.remove(ai);
        Squad squad = squads.get(ai.getSquadId());
        if (squad != null) squad.getMembers().remove(ai.getPersistentId());
        activeNames.remove(ai.getNpc().getName());
        combatSlots.clear();
    }

    /**
     * Loads the existing file and overwrites one entry per current bot, so entries for bots no
     * longer in the roster stay as they were; save errors are swallowed.
     */
    public void savePersistentData() {
        File file = new File(plugin.getDataFolder(), "npc-data.yml");
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        for (AIPlayer ai : roster) {
            String path = "npcs." + ai.getPersistentId();
            yaml.set(path + ".tier", ai.getTier().name());
            yaml.set(path + ".primary", ai.getPrimaryStyle().name());
            yaml.set(path + ".secondary", ai.getSecondaryStyle().name());
        }
        try { yaml.save(file); } catch (Exception ignored) {}
    }


    /**
     * Removes bots from the front of the roster, which is spawn order; an amount of zero or less
     * removes none, and the return may be smaller than amount.
     */
    public int removeAmount(int amount) {
        int removed = 0;
        for (AIPlayer ai : new ArrayList<>(roster)) { if (removed >= amount) break; removeOne(ai); removed++; }
        // Once no bots are left the mode returns to idle with combat off.
        if (roster.isEmpty()) { combatEnabled = false; idleMode = true; }
        return removed;
    }

    /**
     * Matches names ignoring case and removes only the first match.
     */
    public boolean removeByName(String name) {
        for (AIPlayer ai : new ArrayList<>(roster)) {
            NPC npc = ai.getNpc();
            if (npc != null && npc.getName() != null && npc.getName().equalsIgnoreCase(name)) { removeOne(ai); if (roster.isEmpty()) { combatEnabled = false; idleMode = true; } return true; }
        }
        return false;
    }

    private void removeOne(AIPlayer ai) {
        if (ai == null) return;
        NPC npc = ai.getNpc();
        if (npc != null) {
            // Despawn and destroy failures are swallowed so the bookkeeping below still runs.
            try { if (npc.isSpawned()) npc.despawn(); npc.destroy(); } catch (Exception ignored) {}
        }
        players.remove(ai.getPersistentId());
        roster.remove(ai);
        Squad squad = squads.get(ai.getSquadId());
        if (squad != null) squad.getMembers().remove(ai.getPersistentId());
        if (npc != null) activeNames.remove(npc.getName());
    }

    /**
     * Also resets every squad's members, target and anchor; nextNpcNumber is not reset, so later
     * bots continue the numbering.
     */
    public void removeAll() {
        for (AIPlayer ai : new ArrayList<>(roster)) {
            NPC npc = ai.getNpc();
            if (npc != null) {
                try { if (npc.isSpawned()) npc.despawn(); npc.destroy(); } catch (Exception ignored) {}
            }
        }
        players.clear();
        roster.clear();
        activeNames.clear();
        combatSlots.clear();
        for (Squad squad : squads.values()) { squad.getMembers().clear(); squad.setTargetId(null); squad.setAnchor(null); }
        combatEnabled = false;
        idleMode = true;
        frozen = false;
    }

    /**
     * Bots are staggered 2 ticks apart, counting only spawned bots. Each drinks one invisibility
     * potion, or is skipped if it has none, then gets invisibility for 12000 ticks with no
     * particles or icon. Its armor is removed from slot 3 down to 0 at 6, 11, 16 and 21 ticks
     * after drinking.
     */
    public void makeInvisible() {
        int delay = 0;
        for (AIPlayer ai : roster) {
            NPC npc = ai.getNpc();
            if (npc == null || !npc.isSpawned() || !(npc.getEntity() instanceof Player bot)) continue;
            int d = delay++ * 2;
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (bot.isDead() || !npc.isSpawned() || !consumePotion(bot)) return;
                // The armor is saved before any piece is removed so reveal can put it back.
                ai.setSavedArmor(bot.getInventory().getArmorContents().clone());
                bot.swingMainHand();
                bot.playSound(bot.getLocation(), Sound.ENTITY_GENERIC_DRINK, 1f, 1f);
                bot.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 12000, 0, false, false, false));
                ai.setInvisible(true);
                Bukkit.getScheduler().runTaskLater(plugin, () -> removeArmor(bot, 3), 6);
                Bukkit.getScheduler().runTaskLater(plugin, () -> removeArmor(bot, 2), 11);
                Bukkit.getScheduler().runTaskLater(plugin, () -> removeArmor(bot, 1), 16);
                Bukkit.getScheduler().runTaskLater(plugin, () -> removeArmor(bot, 0), 21);
            }, d);
        }
    }

    /**
     * Rewrites the whole armor array with one slot emptied; empty or out-of-range slots are
     * skipped, so no sound plays for them.
     */
    private void removeArmor(Player bot, int slot) {
        ItemStack[] armor = bot.getInventory().getArmorContents();
        if (slot >= 0 && slot < armor.length && armor[slot] != null && !armor[slot].getType().isAir()) {
            armor[slot] = null;
            bot.getInventory().setArmorContents(armor);
            bot.playSound(bot.getLocation(), Sound.ITEM_ARMOR_EQUIP_NETHERITE, 0.7f, 1f);
        }
    }

    /**
     * Each bot drinks at its staggered delay, loses invisibility, gets armor back in slots 0 to 3
     * over the next 7 to 22 ticks, and has its flags cleared at 24 ticks.
     */
    public void reveal() {
        int delay = 0;
        for (AIPlayer ai : roster) {
            NPC npc = ai.getNpc();
            if (npc == null || !npc.isSpawned() || !(npc.getEntity() instanceof Player bot)) continue;
            int d = delay++ * 2;
            // With nothing saved, the current armor is snapshotted now, so equipping it later just
            // puts the same pieces back.
            ItemStack[] saved = ai.getSavedArmor() == null ? bot.getInventory().getArmorContents().clone() : ai.getSavedArmor().clone();
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (bot.isDead()) return;
                bot.swingMainHand();
                bot.playSound(bot.getLocation(), Sound.ENTITY_GENERIC_DRINK, 1f, 0.85f);
                // The milk only swaps the bucket; the effect is removed directly on the next line.
                consumeMilk(bot);
                bot.removePotionEffect(PotionEffectType.INVISIBILITY);
            }, d);
            Bukkit.getScheduler().runTaskLater(plugin, () -> equip(bot, saved, 0), d + 7);
            Bukkit.getScheduler().runTaskLater(plugin, () -> equip(bot, saved, 1), d + 12);
            Bukkit.getScheduler().runTaskLater(plugin, () -> equip(bot, saved, 2), d + 17);
            Bukkit.getScheduler().runTaskLater(plugin, () -> equip(bot, saved, 3), d + 22);
            Bukkit.getScheduler().runTaskLater(plugin, () -> { ai.setInvisible(false); ai.setSavedArmor(null); }, d + 24);
        }
    }

    /**
     * Copies one saved slot into the current armor, including an empty one, which clears that
     * slot; slot is always 0 to 3 from reveal.
     */
    private void equip(Player bot, ItemStack[] saved, int slot) {
        if (bot.isDead()) return;
        ItemStack[] armor = bot.getInventory().getArmorContents();
        armor[slot] = saved[slot];
        bot.getInventory().setArmorContents(armor);
        bot.playSound(bot.getLocation(), Sound.ITEM_ARMOR_EQUIP_NETHERITE, 0.7f, 1f);
    }

    /**
     * Only slot 10 is checked; milk anywhere else is left alone.
     */
    private void consumeMilk(Player bot) {
        ItemStack item = bot.getInventory().getItem(10);
        if (item != null && item.getType() == Material.MILK_BUCKET) bot.getInventory().setItem(10, new ItemStack(Material.BUCKET));
    }

    /**
     * Takes one invisibility potion from the first slot that holds one, clearing the slot when it
     * was the last; it returns false when there is none, and makeInvisible then skips the bot.
     */
    private boolean consumePotion(Player bot) {
        for (int slot = 0; slot < bot.getInventory().getSize(); slot++) {
            ItemStack item = bot.getInventory().getItem(slot);
            if (item == null || item.getType() != Material.POTION || !(item.getItemMeta() instanceof PotionMeta meta) || meta.getBasePotionType() != PotionType.INVISIBILITY) continue;
            if (item.getAmount() == 1) bot.getInventory().setItem(slot, null); else item.setAmount(item.getAmount() - 1);
            return true;
        }
        return false;
    }
}
