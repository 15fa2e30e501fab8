// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.inventory.meta.trim;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface TrimMaterial extends Keyed {
    TrimMaterial AMETHYST = of("amethyst"), COPPER = of("copper"), DIAMOND = of("diamond"), EMERALD = of("emerald"), GOLD = of("gold"),
            IRON = of("iron"), LAPIS = of("lapis"), NETHERITE = of("netherite"), QUARTZ = of("quartz"), REDSTONE = of("redstone"), RESIN = of("resin");

    private static TrimMaterial of(String key) {
        NamespacedKey k = NamespacedKey.minecraft(key);
        return () -> k;
    }
}
