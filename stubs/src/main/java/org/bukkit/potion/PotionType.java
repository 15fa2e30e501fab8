// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.potion;

public enum PotionType { WATER, INVISIBILITY, LONG_INVISIBILITY }
