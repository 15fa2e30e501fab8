// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    boolean isOnline();
    String getName();
    UUID getUniqueId();
}
