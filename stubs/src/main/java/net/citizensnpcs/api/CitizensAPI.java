// Stand-in for the Citizens API, part of the stand-in host in stubs/: not the real API.
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;

public final class CitizensAPI {
    private static NPCRegistry registry = new NPCRegistry();

    private CitizensAPI() {}

    public static NPCRegistry getNPCRegistry() { return registry; }

    /** For the host: a new server starts with no NPCs. */
    public static void reset() { registry = new NPCRegistry(); }
}
