// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/** A live view of one block position. */
public record Block(World world, int x, int y, int z) {
    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Material getType() { return world.getType(x, y, z); }
    public void setType(Material type) { setType(type, true); }
    /** There is no block physics here, so applyPhysics changes nothing. */
    public void setType(Material type, boolean applyPhysics) { world.setType(x, y, z, type); }
    public boolean isLiquid() { return getType() == Material.WATER; }
    public Block getRelative(BlockFace face) { return new Block(world, x + face.getModX(), y + face.getModY(), z + face.getModZ()); }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Chunk getChunk() { return new Chunk(); }

    /** Breaks the block; nothing drops in this world. Air can't be broken. */
    public boolean breakNaturally(ItemStack tool) {
        if (getType().isAir()) return false;
        setType(Material.AIR);
        return true;
    }
}
