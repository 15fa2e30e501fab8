/*
 * Arranges a squad around an anchor point. Each spawned, valid NPC member gets its navigator
 * target set to the anchor plus an offset that depends on its list index and on the named
 * formation. The normalized formation name is also stored on the squad.
 */
package com.torterex.smp2000.ai;

import com.torterex.smp2000.npc.AIPlayer;
import com.torterex.smp2000.npc.Squad;

import java.util.List;

import org.bukkit.Location;

public final class FormationController {

    public void apply(Squad squad, List<AIPlayer> members, Location anchor, String formation) {
        if (squad == null || members == null || members.isEmpty() || anchor == null) {
            return;
        }

        // A null name means swarm. Names are lowercased, and any unknown name uses the default
        // grid, the same one swarm uses.
        String mode = formation == null ? "swarm" : formation.toLowerCase();
        squad.setFormation(mode);

        // The total counts every member, including those skipped below, so the skipped members
        // leave gaps in the shape.
        int total = members.size();

        for (int index = 0; index < total; index++) {
            AIPlayer ai = members.get(index);
            if (ai == null || ai.getNpc() == null || !ai.getNpc().isSpawned() || ai.getNpc().getEntity() == null || !ai.getNpc().getEntity().isValid()) {
                continue;
            }

            double offsetX;
            double offsetZ;

            switch (mode) {
                // Places members at evenly spaced angles on a radius of 18. With four members they
                // land at (18,0), (0,18), (-18,0) and (0,-18).
                case "circle" -> {
                    double angle = (Math.PI * 2.0 * index) / total;
                    double radius = 18.0;
                    offsetX = Math.cos(angle) * radius;
                    offsetZ = Math.sin(angle) * radius;
                }
                case "wall" -> {
                    // The grid has ceil(sqrt(total)) columns centred on X, with rows 2.5 apart
                    // along +Z. With five members there are 3 columns, so index 4 falls in row 1,
                    // column 1, at offset (0, 2.5).
                    int columns = Math.max(1, (int) Math.ceil(Math.sqrt(total)));
                    int row = index / columns;
                    int column = index % columns;
                    offsetX = (column - ((columns - 1) / 2.0)) * 2.5;
                    offsetZ = row * 2.5;
                }
                case "spear" -> {
                    // Members pair up by rank, and both members of rank 0 stand on the anchor.
                    // Index 2 goes to (-1.4, 2.2) and index 3 to (1.4, 2.2), which widens the
                    // shape as it goes back.
                    int rank = index / 2;
                    int side = index % 2 == 0 ? -1 : 1;
                    offsetX = side * rank * 1.4;
                    offsetZ = rank * 2.2;
                }
                // Works the same way as circle, but on a tighter radius of 12.
                case "surround" -> {
                    double angle = (Math.PI * 2.0 * index) / total;
                    double radius = 12.0;
                    offsetX = Math.cos(angle) * radius;
                    offsetZ = Math.sin(angle) * radius;
                }
                // Uses the same grid as wall with a closer spacing of 1.8.
                default -> {
                    int columns = Math.max(1, (int) Math.ceil(Math.sqrt(total)));
                    int row = index / columns;
                    int column = index % columns;
                    offsetX = (column - ((columns - 1) / 2.0)) * 1.8;
                    offsetZ = row * 1.8;
                }
            }

            try {
                // The anchor is cloned so it is not changed between members, and Y is never
                // offset. An IllegalStateException from one navigator is swallowed so the
                // remaining members still get their targets.
                ai.getNpc().getNavigator().setTarget(anchor.clone().add(offsetX, 0.0, offsetZ));
            } catch (IllegalStateException ignored) {
            }
        }
    }
}
