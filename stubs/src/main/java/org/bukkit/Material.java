// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit;

/** The blocks of the flat world and the items the plug-in hands out. */
public enum Material {
    /**
     * Holds far fewer constants than Paper's enum, so valueOf throws for names like CAVE_AIR that
     * Paper accepts, and only AIR counts as air.
     */
    AIR, WATER, REDSTONE_TORCH,
    BEDROCK(true), DIRT(true), GRASS_BLOCK(true), STONE(true), COBBLESTONE(true), DEEPSLATE(true), COBBLED_DEEPSLATE(true),
    TUFF(true), OBSIDIAN(true), TNT(true), BARRIER(true), CHEST(true),
    IRON_SWORD, DIAMOND_SWORD, NETHERITE_SWORD, IRON_AXE, DIAMOND_AXE, NETHERITE_AXE,
    IRON_PICKAXE, DIAMOND_PICKAXE, NETHERITE_PICKAXE, BOW, ARROW,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS,
    SHIELD, TOTEM_OF_UNDYING, ENDER_PEARL, END_CRYSTAL, MINECART, GOLDEN_APPLE, MILK_BUCKET, BUCKET, POTION,
    DIAMOND, EMERALD, GOLD_INGOT, NETHERITE_INGOT, NETHERITE_SCRAP, NETHER_STAR;

    private final boolean solid;

    Material() { this(false); }
    Material(boolean solid) { this.solid = solid; }

    public boolean isAir() { return this == AIR; }
    public boolean isSolid() { return solid; }

    public int getMaxStackSize() {
        String n = name();
        if (this == ENDER_PEARL || this == BUCKET) return 16;
        if (n.endsWith("_SWORD") || n.endsWith("_AXE") || n.endsWith("_PICKAXE") || n.endsWith("_HELMET") || n.endsWith("_CHESTPLATE")
                || n.endsWith("_LEGGINGS") || n.endsWith("_BOOTS") || this == BOW || this == SHIELD || this == TOTEM_OF_UNDYING
                || this == MINECART || this == MILK_BUCKET || this == POTION) return 1;
        return 64;
    }
}
