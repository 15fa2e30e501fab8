// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.enchantments;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

/** The enchantments the plug-in uses, each with its maximum level and the items (by name ending) it fits. */
public final class Enchantment implements Keyed {
    public static final Enchantment SHARPNESS = new Enchantment("sharpness", 5, "_SWORD", "_AXE");
    public static final Enchantment EFFICIENCY = new Enchantment("efficiency", 5, "_PICKAXE", "_AXE");
    public static final Enchantment POWER = new Enchantment("power", 5, "BOW");
    public static final Enchantment PUNCH = new Enchantment("punch", 2, "BOW");
    public static final Enchantment UNBREAKING = new Enchantment("unbreaking", 3, "_SWORD", "_AXE", "_PICKAXE", "BOW", "_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS", "SHIELD");

    private final NamespacedKey key;
    private final int maxLevel;
    private final String[] endings;

    private Enchantment(String key, int maxLevel, String... endings) { this.key = NamespacedKey.minecraft(key); this.maxLevel = maxLevel; this.endings = endings; }

    @Override public NamespacedKey getKey() { return key; }
    public int getStartLevel() { return 1; }
    public int getMaxLevel() { return maxLevel; }

    public boolean canEnchantItem(ItemStack item) {
        for (String ending : endings) if (item.getType().name().endsWith(ending)) return true;
        return false;
    }
}
