// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.inventory.meta;

import org.bukkit.DyeColor;

public class ShieldMeta extends BannerMeta {
    private DyeColor baseColor;

    public DyeColor getBaseColor() { return baseColor; }
    public void setBaseColor(DyeColor color) { baseColor = color; }
}
