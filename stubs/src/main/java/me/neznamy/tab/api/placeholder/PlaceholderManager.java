// Stand-in for the TAB API, part of the stand-in host in stubs/: not the real API.
package me.neznamy.tab.api.placeholder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/** Keeps the server placeholders registered with it. */
public final class PlaceholderManager {
    private final Map<String, Supplier<?>> placeholders = new LinkedHashMap<>();

    public void registerServerPlaceholder(String identifier, int refresh, Supplier<?> supplier) {
        if (!identifier.startsWith("%") || !identifier.endsWith("%")) throw new IllegalArgumentException("Identifier must start and end with %");
        placeholders.put(identifier, supplier);
    }

    /** For the host: each identifier with its supplier. */
    public Map<String, Supplier<?>> getServerPlaceholders() { return new LinkedHashMap<>(placeholders); }
}
