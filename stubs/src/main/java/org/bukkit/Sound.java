// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit;

/** Only the sounds the plug-in plays. */
public enum Sound { ENTITY_GENERIC_DRINK, ITEM_ARMOR_EQUIP_NETHERITE }
