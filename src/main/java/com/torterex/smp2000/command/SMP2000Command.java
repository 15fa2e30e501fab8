package com.torterex.smp2000.command;

import com.torterex.smp2000.SMP2000;
import com.torterex.smp2000.ai.AIPlayerManager;
import com.torterex.smp2000.ai.SMP2000IntegrationManager;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public final class SMP2000Command implements CommandExecutor, TabCompleter{
 private final SMP2000 plugin; private final AIPlayerManager manager; private final SMP2000IntegrationManager integrations;
 public SMP2000Command(SMP2000 p,AIPlayerManager m,SMP2000IntegrationManager i){plugin=p;manager=m;integrations=i;}
 /**
  * No arguments behaves like "status". "reload" only reloads the plugin config, so values already
  * copied out of it are not refreshed. "gui" re-runs playeraction as the player, and non-players
  * get no reply.
  */
 public boolean onCommand(CommandSender s,Command cmd,String label,String[] args){if(args.length==0||args[0].equalsIgnoreCase("status")){s.sendMessage("Â§bSMP2000 Â§7| Â§fBots: Â§b"+manager.getCount()+" Â§7| Attacking: Â§c"+manager.getAttackingCount()+" Â§7| Idle: Â§e"+manager.getIdleCount());return true;}switch(args[0].toLowerCase()){case "reload"->{plugin.reloadConfig();s.sendMessage("Â§aSMP2000 config reloaded. Restart is recommended after changing integration dependencies.");}case "save"->{manager.savePersistentData();s.sendMessage("Â§aSMP2000 NPC data saved.");}case "integrations"->{s.sendMessage("Â§bTAB installed: Â§f"+integrations.isTabInstalled()+" Â§7hook: Â§f"+integrations.isTabHook());s.sendMessage("Â§bMiniMOTD installed: Â§f"+integrations.isMiniMotdInstalled()+" Â§7MiniPlaceholders hook: Â§f"+integrations.isMiniPlaceholdersHook());}case "gui"->{if(s instanceof Player)plugin.getServer().dispatchCommand(s,"playeraction gui");}case "version"->s.sendMessage("Â§bSMP2000 Â§f"+plugin.getDescription().getVersion()+" Â§7Paper 1.21.x");default->s.sendMessage("Â§b/smp2000 Â§7status | reload | save | integrations | gui | version");}return true;}
 /**
  * Completes only the first argument, mirroring the switch cases.
  */
 public List<String> onTabComplete(CommandSender s,Command cmd,String label,String[] args){return args.length==1?List.of("status","reload","save","integrations","gui","version"):List.of();}
}
