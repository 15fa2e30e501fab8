// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.inventory.meta.trim;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface TrimPattern extends Keyed {
    TrimPattern BOLT = of("bolt"), COAST = of("coast"), DUNE = of("dune"), EYE = of("eye"), FLOW = of("flow"), HOST = of("host"),
            RAISER = of("raiser"), RIB = of("rib"), SENTRY = of("sentry"), SHAPER = of("shaper"), SILENCE = of("silence"), SNOUT = of("snout"),
            SPIRE = of("spire"), TIDE = of("tide"), VEX = of("vex"), WARD = of("ward"), WAYFINDER = of("wayfinder"), WILD = of("wild");

    private static TrimPattern of(String key) {
        NamespacedKey k = NamespacedKey.minecraft(key);
        return () -> k;
    }
}
