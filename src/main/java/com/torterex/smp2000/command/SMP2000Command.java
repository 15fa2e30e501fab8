/*
 * Handles /smp2000. With no argument or "status" it reports bot, attacking and idle counts. The
 * other subcommands reload the config, save NPC data, report integration hooks, open the GUI or
 * show the version, and tab completion offers those words.
 */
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
  * "reload" only rereads the config file, so values already copied into final fields, such as
  * SMP2000Settings' combat values, stay as they were. "gui" is re-run as "playeraction gui"
  * through the dispatcher, so the sender needs that command too, and the console gets no reply.
  */
 public boolean onCommand(CommandSender s,Command cmd,String label,String[] args){if(args.length==0||args[0].equalsIgnoreCase("status")){s.sendMessage("§bSMP2000 §7| §fBots: §b"+manager.getCount()+" §7| Attacking: §c"+manager.getAttackingCount()+" §7| Idle: §e"+manager.getIdleCount());return true;}switch(args[0].toLowerCase()){case "reload"->{plugin.reloadConfig();s.sendMessage("§aSMP2000 config reloaded. Restart is recommended after changing integration dependencies.");}case "save"->{manager.savePersistentData();s.sendMessage("§aSMP2000 NPC data saved.");}case "integrations"->{s.sendMessage("§bTAB installed: §f"+integrations.isTabInstalled()+" §7hook: §f"+integrations.isTabHook());s.sendMessage("§bMiniMOTD installed: §f"+integrations.isMiniMotdInstalled()+" §7MiniPlaceholders hook: §f"+integrations.isMiniPlaceholdersHook());}case "gui"->{if(s instanceof Player)plugin.getServer().dispatchCommand(s,"playeraction gui");}case "version"->s.sendMessage("§bSMP2000 §f"+plugin.getDescription().getVersion()+" §7Paper 1.21.x");default->s.sendMessage("§b/smp2000 §7status | reload | save | integrations | gui | version");}return true;}
 public List<String> onTabComplete(CommandSender s,Command cmd,String label,String[] args){return args.length==1?List.of("status","reload","save","integrations","gui","version"):List.of();}
}
