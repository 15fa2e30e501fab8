// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.potion;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/** Only the effect the plug-in gives. */
public interface PotionEffectType extends Keyed {
    PotionEffectType INVISIBILITY = of("invisibility");

    private static PotionEffectType of(String key) {
        NamespacedKey k = NamespacedKey.minecraft(key);
        return () -> k;
    }
}
