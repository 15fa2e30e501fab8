/*
 * Groups NPC UUIDs under an int id, together with a shared target id, an anchor location and a
 * formation name, all of them mutable after construction.
 */
package com.torterex.smp2000.npc;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;

public final class Squad {
    private final int id;
    /**
     * getMembers returns this live list, so callers add and remove members directly, and
     * duplicates are not prevented.
     */
    private final List<UUID> members = new ArrayList<>();
    private UUID targetId;
    private Location anchor;
    /**
     * A free-form string that defaults to "swarm"; setFormation accepts any value, null included.
     */
    private String formation = "swarm";

    public Squad(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public List<UUID> getMembers() {
        return members;
    }

    public UUID getTargetId() {
        return targetId;
    }

    public void setTargetId(UUID targetId) {
        this.targetId = targetId;
    }

    public Location getAnchor() {
        return anchor;
    }

    public void setAnchor(Location anchor) {
        this.anchor = anchor;
    }

    public String getFormation() {
        return formation;
    }

    public void setFormation(String formation) {
        this.formation = formation;
    }
}
