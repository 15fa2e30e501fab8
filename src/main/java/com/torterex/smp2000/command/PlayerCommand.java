/*
 * Routes /playeraction subcommands to the AIPlayerManager, its settings and the GUI, and
 * tab-completes the first word. Most subcommands need one more argument and quietly do nothing
 * without it. The on/off switches treat anything other than "on" as off. The attack path first
 * turns target names and an optional bot count into an AttackSpec, then hands both to the manager.
 */
package com.torterex.smp2000.command;

import com.torterex.smp2000.SMP2000;
import com.torterex.smp2000.ai.AIPlayerManager;
import com.torterex.smp2000.ai.SMP2000GUI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public final class PlayerCommand implements CommandExecutor, TabCompleter{
 /**
  * Parsed attack request: the resolved online players, the number of bots to send, and the
  * players' names in the same order.
  */
 private record AttackSpec(List<Player> targets,int amount,List<String> names){}
 private final SMP2000 plugin; private final AIPlayerManager manager; private final SMP2000GUI gui;
 public PlayerCommand(SMP2000 p,AIPlayerManager m,SMP2000GUI g){plugin=p;manager=m;gui=g;}
 public boolean onCommand(CommandSender sender,Command command,String label,String[]args){if(args.length==0){help(sender);return true;}switch(args[0].toLowerCase()){
  // A null or empty spec means the problems were already reported to the sender, so attack mode is
  // left unchanged.
  case "attack"->{var spec=parseAttack(sender,args); if(spec==null||spec.targets().isEmpty())break; manager.setAttackTargets(spec.targets(),spec.amount()); sender.sendMessage("§aAttack mode started: §f"+spec.amount()+" §abot(s) -> §f"+String.join(", ",spec.names()));}
  // "trim" sets material and pattern, then reapplies them to existing bots; "defend" turns
  // building on and TNT off. The status line shows the first mode that holds, in the order frozen,
  // attack, idle, else follow.
  case "follow"->{var t=resolve(sender,args,1); if(t!=null)manager.setFollowTarget(t);}case "idle"->manager.idleAll();case "freeze"->manager.freezeAll();case "unfreeze"->manager.unfreezeAll();case "stop"->manager.stopAll();case "remove"->{if(args.length>1&&args[1].equalsIgnoreCase("all"))manager.removeAll();}case "formation"->{if(sender instanceof Player p&&args.length>1)manager.applyFormation(args[1],p.getLocation());}case "build"->{if(args.length>1)manager.setBuildingEnabled(args[1].equalsIgnoreCase("on"));}case "tnt"->{if(args.length>1)manager.setTntEnabled(args[1].equalsIgnoreCase("on"));}case "difficulty"->{if(args.length>1)manager.setDifficulty(args[1]);}case "wealth"->{if(args.length>1)manager.setWealth(args[1]);}case "shields"->{if(args.length>1)manager.setShields(args[1]);}case "pvp","skill"->{if(args.length>1)manager.setPvPSkill(args[1]);}case "retaliate"->{if(args.length>1)manager.setRetaliation(args[1].equalsIgnoreCase("on"));}case "trims"->{if(args.length>1)manager.setTrims(args[1].equalsIgnoreCase("on"));}case "banner"->{if(args.length>2)manager.setBanner(args[1],args[2]);}case "trim"->{if(args.length>2){manager.getSettings().setTrimMaterial(args[1]);manager.getSettings().setTrimPattern(args[2]);manager.applyTrimToAll();}}case "gui"->{if(sender instanceof Player p)gui.openMain(p);}case "retreat"->manager.forceRetreat();case "charge"->manager.charge();case "regroup"->manager.regroup();case "defend"->{manager.setBuildingEnabled(true);manager.setTntEnabled(false);}case "stats","status"->sender.sendMessage("§bNPCs: §f"+manager.getCount()+" §7Mode: §f"+(manager.isFrozen()?"FROZEN":manager.isCombatEnabled()?"ATTACK":manager.isIdleMode()?"IDLE":"FOLLOW")+" §7Wealth: §f"+manager.getSettings().getWealth()+" §7PvP: §f"+manager.getSettings().getPvPSkill());default->help(sender);}return true;}
 private AttackSpec parseAttack(CommandSender sender,String[] args){
  if(args.length<2){sender.sendMessage("§cUse /playeraction attack <player> [player...] [amount|all]");return null;}
  // The count defaults to every bot, and the last argument is used as a count only if it is "all"
  // or parses as an integer.
  int end=args.length; int amount=manager.getCount(); var last=args[args.length-1];
  // A numeric count is clamped to between 1 and the bot count: with 10 bots, "25" becomes 10 and
  // "0" becomes 1.
  if(last.equalsIgnoreCase("all")){amount=manager.getCount();end--;}else{try{amount=Math.max(1,Math.min(manager.getCount(),Integer.parseInt(last)));end--;}catch(NumberFormatException ignored){}}
  // end<=1 means only a count was given, as in "attack 5", with no player names.
  if(end<=1){sender.sendMessage("§cNo target players supplied");return null;}
  var targets=new ArrayList<Player>();var names=new ArrayList<String>();
  // Each argument may hold several comma-separated names. Names must match an online player
  // exactly, duplicates are dropped, and unknown names are reported without stopping the rest.
  for(int i=1;i<end;i++) for(String raw:args[i].split(",")){String name=raw.trim();if(name.isEmpty())continue;Player p=Bukkit.getPlayerExact(name);if(p!=null&&!targets.contains(p)){targets.add(p);names.add(p.getName());}else if(p==null)sender.sendMessage("§cPlayer not found: "+name);}
  // Math.max keeps the amount at 1 or more even when the manager holds no bots.
  return targets.isEmpty()?null:new AttackSpec(targets,Math.max(1,amount),names);
 }
 /**
  * Without an argument at index, a player sender targets themselves and the console gets an empty
  * list.
  */
 private List<Player> targets(CommandSender sender,String[] args,int index){if(args.length<=index)return sender instanceof Player p?List.of(p):List.of();var out=new ArrayList<Player>();for(String n:args[index].split(",")){Player p=Bukkit.getPlayerExact(n.trim());if(p!=null)out.add(p);else sender.sendMessage("§cPlayer not found: "+n);}return out;}
 /**
  * count maps "all" to 1000 and clamps numbers to 1-1000; for bad input it messages the sender and
  * returns -1.
  */
 private Player resolve(CommandSender sender,String[] args,int index){var t=targets(sender,args,index);return t.isEmpty()?null:t.get(0);} private int count(CommandSender sender,String s){if(s.equalsIgnoreCase("all"))return 1000;try{return Math.max(1,Math.min(1000,Integer.parseInt(s)));}catch(Exception e){sender.sendMessage("§cUse 1-1000 or all");return -1;}}
 private void help(CommandSender sender){sender.sendMessage("§b/playeraction §7attack <player> [player...] [1-1000|all] | wealth poor/medium/rich/mixed | pvp noob/beginner/normal/pro/god | shields none/random/all | banner COLOR PATTERN | trims on/off | trim MATERIAL PATTERN | retaliate on/off | gui | build on/off | tnt on/off | remove all | stats");}
 @Override public List<String> onTabComplete(CommandSender sender,Command command,String label,String[] args){if(args.length==1)return List.of("attack","follow","idle","freeze","unfreeze","stop","remove","formation","build","tnt","difficulty","wealth","pvp","shields","banner","trims","trim","retaliate","gui","retreat","regroup","defend","charge","stats");return List.of();}
}
