// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.banner.Pattern;

public class BannerMeta extends ItemMeta {
    private List<Pattern> patterns = List.of();

    public List<Pattern> getPatterns() { return new ArrayList<>(patterns); }
    public void setPatterns(List<Pattern> patterns) { this.patterns = List.copyOf(patterns); }
}
