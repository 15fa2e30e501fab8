/*
 * Lets an in-game player summon a given number of bots through the manager, passing the player
 * along; the console is refused.
 */
package com.torterex.smp2000.command;

import com.torterex.smp2000.ai.AIPlayerManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class PlayerSummonCommand implements CommandExecutor{
    private final JavaPlugin plugin;
    private final AIPlayerManager manager;
    public PlayerSummonCommand(JavaPlugin p, AIPlayerManager m){plugin=p;manager=m;}
    @Override public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        // A player is required because summon receives the sender as a Player.
        if(!(sender instanceof Player pl)){sender.sendMessage("Run this command in-game.");return true;}
        if(args.length!=1){pl.sendMessage("Usage: /playersummon <amount>");return true;}
        try{
            int amount=Integer.parseInt(args[0]);
            // Zero and negative counts stop here, and non-numbers are caught below; returning true
            // on every path keeps the server's usage text from showing.
            if(amount<1){pl.sendMessage("Amount must be at least 1.");return true;}
            manager.summon(amount,pl);
        }catch(NumberFormatException e){pl.sendMessage("Amount must be a number.");}
        return true;
    }
}
