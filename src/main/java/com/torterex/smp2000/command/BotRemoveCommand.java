/*
 * Handles /botremove. With no argument it prints usage, "all" clears every NPC, "amount <n>"
 * removes up to n bots and reports how many went, and any other first word is taken as a bot name.
 */
package com.torterex.smp2000.command;

import com.torterex.smp2000.ai.AIPlayerManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * "amount" with no number after it falls through and is looked up as a bot named "amount"; every
 * path returns true, so the server never prints its own usage text.
 */
public final class BotRemoveCommand implements CommandExecutor{private final AIPlayerManager manager;public BotRemoveCommand(AIPlayerManager m){manager=m;}public boolean onCommand(CommandSender sender,Command command,String label,String[]args){if(args.length==0){sender.sendMessage("/botremove all | /botremove amount <number> | /botremove <BotName>");return true;}if(args[0].equalsIgnoreCase("all")){manager.removeAll();sender.sendMessage("§aAll SMP2000 NPCs removed");return true;}if(args[0].equalsIgnoreCase("amount")&&args.length>1){try{int amount=Integer.parseInt(args[1]);sender.sendMessage("§aRemoved "+manager.removeAmount(amount)+" NPCs");}catch(NumberFormatException e){sender.sendMessage("§cAmount must be a number");}return true;}boolean ok=manager.removeByName(args[0]);sender.sendMessage(ok?"§aRemoved "+args[0]:"§cBot not found: "+args[0]);return true;}}
