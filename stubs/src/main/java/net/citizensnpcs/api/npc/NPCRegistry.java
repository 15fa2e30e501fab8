// Stand-in for the Citizens API, part of the stand-in host in stubs/: not the real API.
package net.citizensnpcs.api.npc;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.EntityType;

public class NPCRegistry {
    private final List<NPC> npcs = new ArrayList<>();
    private int nextId;

    /** Only player NPCs are made here. */
    public NPC createNPC(EntityType type, String name) {
        if (type != EntityType.PLAYER) throw new IllegalArgumentException("Only PLAYER NPCs are supported here");
        NPC npc = new NPC(nextId++, name, this);
        npcs.add(npc);
        return npc;
    }

    public List<NPC> sorted() { return new ArrayList<>(npcs); }

    void deregister(NPC npc) { npcs.remove(npc); }

    /** For the host, once a server tick: every NPC walks a step along its path. */
    public void tick() { for (NPC npc : sorted()) npc.getNavigator().tick(); }
}
