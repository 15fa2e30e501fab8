/*
 * Registers a MiniPlaceholders expansion named smp2000 when the object is constructed. It exposes
 * the bot count, attacking count, idle count and a target summary as global tags, and each one
 * asks the manager for a fresh value every time it is resolved.
 */
package com.torterex.smp2000.ai;

import io.github.miniplaceholders.api.Expansion;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.tag.Tag;

public final class MiniPlaceholdersHook {
    public MiniPlaceholdersHook(AIPlayerManager manager, String version) {
        Expansion.builder("smp2000")
                .author("SMP2000")
                .version(version)
                .globalPlaceholder("bots", (queue, context) -> Tag.selfClosingInserting(Component.text(manager.getCount())))
                .globalPlaceholder("attacking", (queue, context) -> Tag.selfClosingInserting(Component.text(manager.getAttackingCount())))
                .globalPlaceholder("idle", (queue, context) -> Tag.selfClosingInserting(Component.text(manager.getIdleCount())))
                .globalPlaceholder("target", (queue, context) -> Tag.preProcessParsed(manager.getTargetSummary()))
                .build()
                .register();
    }
}
