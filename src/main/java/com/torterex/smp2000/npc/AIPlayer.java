/*
 * Holds the record for one NPC: identity and role fields fixed by the constructor, plus mutable
 * state that callers read and write through plain getters and setters. The class only stores
 * values. It validates, computes and schedules nothing, and no field depends on another.
 */
package com.torterex.smp2000.npc;

import java.util.UUID;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.inventory.ItemStack;

public final class AIPlayer {
    /**
     * A UUID kept apart from the NPC object; nothing here ties it to the NPC's own id.
     */
    private final UUID persistentId;
    private final NPC npc;
    /**
     * Squad number as a plain int; this class does not check that a Squad with this id exists.
     */
    private final int squadId;
    private final Personality personality;
    private final PlayerTier tier;
    private final Playstyle primaryStyle;
    private final Playstyle secondaryStyle;
    /**
     * Every new instance starts IDLE, and setState accepts any value, including null.
     */
    private AIState state = AIState.IDLE;
    /**
     * Target and follow ids stay null until their setters are called, so readers must handle null.
     */
    private UUID targetId;
    private UUID followId;
    /**
     * The tick fields below default to 0 and change only through their setters; no method here
     * compares them with a clock or with each other.
     */
    private long nextDecisionTick;
    private long nextAttackTick;
    private long nextRangedTick;
    private long nextPearlTick;
    private long nextPathTick;
    private long nextBuildActionTick;
    private long nextTntTick;
    private long nextCrystalTick;
    private long nextStyleSwitchTick;
    private long stateUntilTick;
    /**
     * These flags default to false and are not kept in step with state, so for example sleeping
     * can be true while state is not SLEEPING.
     */
    private boolean sleeping;
    private boolean invisible;
    private boolean retreating;
    /**
     * Null until set. The setter stores the given array and the getter returns that same
     * reference, so changes to its elements are seen on both sides.
     */
    private ItemStack[] savedArmor;

    /**
     * Takes every immutable field without null checks, and the primary and secondary playstyles
     * may be equal.
     */
    public AIPlayer(UUID persistentId, NPC npc, int squadId, Personality personality, PlayerTier tier,
                    Playstyle primaryStyle, Playstyle secondaryStyle) {
        this.persistentId = persistentId;
        this.npc = npc;
        this.squadId = squadId;
        this.personality = personality;
        this.tier = tier;
        this.primaryStyle = primaryStyle;
        this.secondaryStyle = secondaryStyle;
    }

    public UUID getPersistentId() { return persistentId; }
    public NPC getNpc() { return npc; }
    public int getSquadId() { return squadId; }
    public Personality getPersonality() { return personality; }
    public PlayerTier getTier() { return tier; }
    public Playstyle getPrimaryStyle() { return primaryStyle; }
    public Playstyle getSecondaryStyle() { return secondaryStyle; }
    public AIState getState() { return state; }
    public void setState(AIState state) { this.state = state; }
    public UUID getTargetId() { return targetId; }
    public void setTargetId(UUID targetId) { this.targetId = targetId; }
    public UUID getFollowId() { return followId; }
    public void setFollowId(UUID followId) { this.followId = followId; }
    public long getNextDecisionTick() { return nextDecisionTick; }
    public void setNextDecisionTick(long nextDecisionTick) { this.nextDecisionTick = nextDecisionTick; }
    public long getNextAttackTick() { return nextAttackTick; }
    public void setNextAttackTick(long nextAttackTick) { this.nextAttackTick = nextAttackTick; }
    public long getNextRangedTick() { return nextRangedTick; }
    public void setNextRangedTick(long nextRangedTick) { this.nextRangedTick = nextRangedTick; }
    public long getNextPearlTick() { return nextPearlTick; }
    public void setNextPearlTick(long nextPearlTick) { this.nextPearlTick = nextPearlTick; }
    public long getNextPathTick() { return nextPathTick; }
    public void setNextPathTick(long nextPathTick) { this.nextPathTick = nextPathTick; }
    public long getNextBuildActionTick() { return nextBuildActionTick; }
    public void setNextBuildActionTick(long nextBuildActionTick) { this.nextBuildActionTick = nextBuildActionTick; }
    public long getNextTntTick() { return nextTntTick; }
    public void setNextTntTick(long nextTntTick) { this.nextTntTick = nextTntTick; }
    public long getNextCrystalTick() { return nextCrystalTick; }
    public void setNextCrystalTick(long nextCrystalTick) { this.nextCrystalTick = nextCrystalTick; }
    public long getNextStyleSwitchTick() { return nextStyleSwitchTick; }
    public void setNextStyleSwitchTick(long nextStyleSwitchTick) { this.nextStyleSwitchTick = nextStyleSwitchTick; }
    public long getStateUntilTick() { return stateUntilTick; }
    public void setStateUntilTick(long stateUntilTick) { this.stateUntilTick = stateUntilTick; }
    public boolean isSleeping() { return sleeping; }
    public void setSleeping(boolean sleeping) { this.sleeping = sleeping; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isRetreating() { return retreating; }
    public void setRetreating(boolean retreating) { this.retreating = retreating; }
    public ItemStack[] getSavedArmor() { return savedArmor; }
    public void setSavedArmor(ItemStack[] savedArmor) { this.savedArmor = savedArmor; }
}
