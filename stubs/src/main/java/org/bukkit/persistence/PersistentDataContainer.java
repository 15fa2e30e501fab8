// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { values.put(key, type.getComplexType().cast(value)); }
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) { Object v = values.get(key); return type.getComplexType().isInstance(v) ? type.getComplexType().cast(v) : null; }
    public boolean has(NamespacedKey key) { return values.containsKey(key); }
}
