/*
 * Runs one Bukkit command that either hides or reveals the managed NPCs, depending on the
 * invisible flag fixed at construction, so one class can serve two commands. It accepts only the
 * single argument "all", in any case.
 */
package com.torterex.smp2000.command;

import com.torterex.smp2000.ai.AIPlayerManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public final class VisibilityCommand implements CommandExecutor {

    private final AIPlayerManager manager;
    private final boolean invisible;

    public VisibilityCommand(AIPlayerManager manager, boolean invisible) {
        this.manager = manager;
        this.invisible = invisible;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1 || !args[0].equalsIgnoreCase("all")) {
            sender.sendMessage(invisible ? "Usage: /playersinvis all" : "Usage: /playeruninvis all");
            // Returning true even on bad input stops Bukkit from also printing the registered
            // usage text, since a usage line was already sent.
            return true;
        }
        if (invisible) {
            manager.makeInvisible();
            sender.sendMessage("SMP NPCs are invisible.");
        } else {
            manager.reveal();
            sender.sendMessage("SMP NPC reveal sequence started.");
        }
        return true;
    }
}
