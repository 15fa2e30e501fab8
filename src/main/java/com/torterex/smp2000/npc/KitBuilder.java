/*
 * Builds enchanted weapon and tool stacks, with each call returning a new ItemStack. The
 * no-argument methods pick the netherite type and delegate to the Material overloads, which add
 * fixed enchantment levels.
 */
package com.torterex.smp2000.npc;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class KitBuilder {
    private final JavaPlugin plugin;

    public KitBuilder(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public ItemStack sword() {
        return sword(Material.NETHERITE_SWORD);
    }

    /**
     * Any Material is accepted, but addEnchantment throws IllegalArgumentException when an
     * enchantment cannot go on the item or the level is too high, so the type must be a sword.
     */
    public ItemStack sword(Material type) {
        ItemStack item = new ItemStack(type);
        // iron swords get no sharpness
        if (type != Material.IRON_SWORD) {
            item.addEnchantment(Enchantment.SHARPNESS, 5);
        }
        item.addEnchantment(Enchantment.UNBREAKING, 3);
        return item;
    }

    /**
     * Power 5, Punch 2 and Unbreaking 3 are each that enchantment's maximum level.
     */
    public ItemStack bow() {
        ItemStack bow = new ItemStack(Material.BOW);
        bow.addEnchantment(Enchantment.POWER, 5);
        bow.addEnchantment(Enchantment.PUNCH, 2);
        bow.addEnchantment(Enchantment.UNBREAKING, 3);
        return bow;
    }

    public ItemStack pickaxe() {
        return pickaxe(Material.NETHERITE_PICKAXE);
    }

    public ItemStack pickaxe(Material type) {
        ItemStack item = new ItemStack(type);
        item.addEnchantment(Enchantment.EFFICIENCY, 5);
        item.addEnchantment(Enchantment.UNBREAKING, 3);
        return item;
    }

    public ItemStack axe() {
        return axe(Material.NETHERITE_AXE);
    }

    public ItemStack axe(Material type) {
        ItemStack item = new ItemStack(type);
        // The same rule as for swords applies here. NETHERITE_AXE ends with Sharpness, Efficiency
        // and Unbreaking, while IRON_AXE gets only the last two.
        if (type != Material.IRON_AXE) {
            item.addEnchantment(Enchantment.SHARPNESS, 5);
        }
        item.addEnchantment(Enchantment.EFFICIENCY, 5);
        item.addEnchantment(Enchantment.UNBREAKING, 3);
        return item;
    }
}
