// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;

/**
 * One flat world from height -64 to 319: bedrock at -64, dirt at -63 and -62, grass at -61 and
 * air above. Changed blocks are kept apart from that layout.
 */
public class World {
    private final String name;
    private final Map<Block, Material> changed = new LinkedHashMap<>();
    private final Set<Entity> entities = new LinkedHashSet<>();
    private int top = -61;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public int getMinHeight() { return -64; }
    public int getMaxHeight() { return 320; }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Block getBlockAt(Location location) { return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()); }

    public Material getType(int x, int y, int z) {
        Material type = changed.get(new Block(this, x, y, z));
        return type != null ? type : generated(y);
    }

    public void setType(int x, int y, int z, Material type) {
        if (y < getMinHeight() || y >= getMaxHeight()) return;
        Block block = new Block(this, x, y, z);
        if (type == generated(y)) changed.remove(block); else changed.put(block, type);
        if (!type.isAir()) top = Math.max(top, y);
    }

    private static Material generated(int y) {
        return y == -64 ? Material.BEDROCK : y == -63 || y == -62 ? Material.DIRT : y == -61 ? Material.GRASS_BLOCK : Material.AIR;
    }

    /** The blocks changed since start, with their types. */
    public Map<Block, Material> getChangedBlocks() { return new LinkedHashMap<>(changed); }

    /** The highest block that is not air; every height map is read the same way in this flat world. */
    public int getHighestBlockYAt(int x, int z, HeightMap heightMap) {
        for (int y = top; y > getMinHeight(); y--) if (!getType(x, y, z).isAir()) return y;
        return getMinHeight();
    }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }
    public boolean hasEntity(Entity entity) { return entities.contains(entity); }
    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** Puts the entity into this world at the location. */
    public <T extends Entity> T addEntity(T entity, Location location) {
        entity.teleport(location);
        entities.add(entity);
        return entity;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = switch (type) {
            case TNT -> new TNTPrimed();
            case ARROW -> new Arrow();
            case ENDER_PEARL -> new EnderPearl();
            case PLAYER -> throw new IllegalArgumentException("Cannot spawn a player");
            default -> new Entity(type);
        };
        return addEntity(entity, location);
    }

    @Override public String toString() { return name; }
}
