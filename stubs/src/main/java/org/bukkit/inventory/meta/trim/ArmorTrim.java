// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.inventory.meta.trim;

public class ArmorTrim {
    private final TrimMaterial material;
    private final TrimPattern pattern;

    public ArmorTrim(TrimMaterial material, TrimPattern pattern) { this.material = material; this.pattern = pattern; }

    public TrimMaterial getMaterial() { return material; }
    public TrimPattern getPattern() { return pattern; }
}
