/*
 * Holds combat and NPC appearance settings for the bots. The three combat values are read from the
 * plugin config once, in the constructor, and are final. Wealth, shields, PvP skill, trims,
 * retaliation, banner and trim start at fixed defaults and change only through the setters. A
 * setter keeps the old value when its string matches no known option. The random and apply methods
 * read the fields when they are called, so a change affects the next spawn or trim pass, not gear
 * already handed out.
 */
package com.torterex.smp2000.ai;

import com.torterex.smp2000.npc.PlayerTier;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.ShieldMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;
import org.bukkit.plugin.java.JavaPlugin;

public final class SMP2000Settings{
 public enum Wealth{POOR,MEDIUM,RICH,MIXED} public enum Shields{NONE,RANDOM,ALL}
 private final boolean critsEnabled; private final double critMultiplier; private final double attackReach;
 private Wealth wealth=Wealth.MIXED; private Shields shields=Shields.RANDOM; private String pvpSkill="normal"; private boolean trims=true; private boolean retaliation=false; private DyeColor bannerColor=DyeColor.RED; private PatternType bannerPattern=PatternType.CROSS; private TrimMaterial trimMaterial=TrimMaterial.DIAMOND; private TrimPattern trimPattern=TrimPattern.SENTRY;
 /**
  * Each missing key falls back to a default: crits on, multiplier 1.35, reach 4.6. These fields
  * are final, so a later config reload does not change them on this instance.
  */
 public SMP2000Settings(JavaPlugin p){FileConfiguration c=p.getConfig();critsEnabled=c.getBoolean("combat.crits.enabled",true);critMultiplier=c.getDouble("combat.crits.multiplier",1.35);attackReach=c.getDouble("combat.attack-reach",4.6);}
 public boolean isCritsEnabled(){return critsEnabled;} public double getCritMultiplier(){return critMultiplier;} public double getAttackReach(){return attackReach;}
 public Wealth getWealth(){return wealth;} public Shields getShields(){return shields;} public String getPvPSkill(){return pvpSkill;} public boolean isTrims(){return trims;} public boolean isRetaliation(){return retaliation;} public TrimMaterial getTrimMaterial(){return trimMaterial;} public TrimPattern getTrimPattern(){return trimPattern;}
 /**
  * valueOf needs the exact constant name, so the input is upper-cased first. An unknown name or a
  * null string throws, the exception is swallowed, and the previous wealth stays; setShields works
  * the same way.
  */
 public void setWealth(String s){try{wealth=Wealth.valueOf(s.toUpperCase());}catch(Exception ignored){}}
 public void setShields(String s){try{shields=Shields.valueOf(s.toUpperCase());}catch(Exception ignored){}}
 /**
  * Only the five listed names are accepted, and they are stored lower-case so the skill switches
  * below match them exactly; null or any other string leaves the skill unchanged.
  */
 public void setPvPSkill(String s){if(s!=null&&Set.of("noob","beginner","normal","pro","god").contains(s.toLowerCase()))pvpSkill=s.toLowerCase();}
 public void setTrims(boolean b){trims=b;} public void setRetaliation(boolean b){retaliation=b;}
 /**
  * Color and pattern are parsed in separate try blocks, so a bad color still lets a valid pattern
  * apply, and the other way round.
  */
 public void setBanner(String c,String p){try{bannerColor=DyeColor.valueOf(c.toUpperCase());}catch(Exception ignored){} try{bannerPattern=PatternType.valueOf(p.toUpperCase());}catch(Exception ignored){}}
 /**
  * An unlisted name reaches the default branch, which reassigns the current material and so leaves
  * it unchanged; Locale.ROOT makes the upper-casing the same whatever the server locale.
  */
 public void setTrimMaterial(String s){if(s==null)return; try{trimMaterial=switch(s.toUpperCase(Locale.ROOT)){case "DIAMOND"->TrimMaterial.DIAMOND; case "EMERALD"->TrimMaterial.EMERALD; case "GOLD"->TrimMaterial.GOLD; case "IRON"->TrimMaterial.IRON; case "NETHERITE"->TrimMaterial.NETHERITE; case "REDSTONE"->TrimMaterial.REDSTONE; case "LAPIS"->TrimMaterial.LAPIS; case "QUARTZ"->TrimMaterial.QUARTZ; case "AMETHYST"->TrimMaterial.AMETHYST; case "COPPER"->TrimMaterial.COPPER; case "RESIN"->TrimMaterial.RESIN; default->trimMaterial;};}catch(Exception ignored){}}
 public void setTrimPattern(String s){if(s==null)return; try{trimPattern=switch(s.toUpperCase(Locale.ROOT)){case "SENTRY"->TrimPattern.SENTRY; case "DUNE"->TrimPattern.DUNE; case "COAST"->TrimPattern.COAST; case "WILD"->TrimPattern.WILD; case "WARD"->TrimPattern.WARD; case "EYE"->TrimPattern.EYE; case "VEX"->TrimPattern.VEX; case "TIDE"->TrimPattern.TIDE; case "SNOUT"->TrimPattern.SNOUT; case "RIB"->TrimPattern.RIB; case "SPIRE"->TrimPattern.SPIRE; case "WAYFINDER"->TrimPattern.WAYFINDER; case "SHAPER"->TrimPattern.SHAPER; case "SILENCE"->TrimPattern.SILENCE; case "RAISER"->TrimPattern.RAISER; case "HOST"->TrimPattern.HOST; case "FLOW"->TrimPattern.FLOW; case "BOLT"->TrimPattern.BOLT; default->trimPattern;};}catch(Exception ignored){}}
 /**
  * r runs from 0 to 99. RICH gives RICH for 0-69 (70%) and ULTRA_RICH otherwise. MIXED splits into
  * POOR 0-29, MEDIUM 30-64, RICH 65-89 and ULTRA_RICH 90-99; for example, r=72 gives RICH. POOR
  * and MEDIUM ignore r.
  */
 public PlayerTier randomTier(){int r=ThreadLocalRandom.current().nextInt(100); return switch(wealth){case POOR->PlayerTier.POOR; case MEDIUM->PlayerTier.MEDIUM; case RICH->r<70?PlayerTier.RICH:PlayerTier.ULTRA_RICH; case MIXED->r<30?PlayerTier.POOR:r<65?PlayerTier.MEDIUM:r<90?PlayerTier.RICH:PlayerTier.ULTRA_RICH;};}
 /**
  * Each of the six block types has an equal chance.
  */
 public Material randomBuildMaterial(){Material[] m={Material.COBBLESTONE,Material.STONE,Material.DEEPSLATE,Material.COBBLED_DEEPSLATE,Material.TUFF,Material.OBSIDIAN};return m[ThreadLocalRandom.current().nextInt(m.length)];}
 /**
  * The off hand always gets an item: a bannered shield, or a totem of undying when no shield is
  * given, and RANDOM flips a fresh coin on each call. Trims only go on armor already worn, so
  * armor must be equipped before this call, and the POOR tier never gets trims.
  */
 public void applySpawnEquipment(Player player,PlayerTier tier){boolean give=switch(shields){case NONE->false;case RANDOM->ThreadLocalRandom.current().nextBoolean();case ALL->true;}; if(give){ItemStack s=new ItemStack(Material.SHIELD);applyBanner(s);player.getInventory().setItemInOffHand(s);}else player.getInventory().setItemInOffHand(new ItemStack(Material.TOTEM_OF_UNDYING)); if(trims&&tier!=PlayerTier.POOR)applyTrim(player);}
 /**
  * Empty slots, air, and items whose meta is not ArmorMeta are skipped. The edited meta has to be
  * written back with setItemMeta to reach the item, and every piece gets the same material and
  * pattern.
  */
 public void applyTrim(Player player){for(ItemStack item:player.getInventory().getArmorContents()){if(item==null||item.getType().isAir()||!(item.getItemMeta() instanceof ArmorMeta meta))continue; meta.setTrim(new ArmorTrim(trimMaterial,trimPattern)); item.setItemMeta(meta);}}
 /**
  * The single pattern layer is white, or black on a white base, so it stays visible against the
  * base color; items without ShieldMeta are left unchanged.
  */
 public void applyBanner(ItemStack shield){if(shield.getItemMeta() instanceof ShieldMeta meta){meta.setBaseColor(bannerColor); meta.setPatterns(List.of(new Pattern(bannerColor==DyeColor.WHITE?DyeColor.BLACK:DyeColor.WHITE,bannerPattern))); shield.setItemMeta(meta);}}
 /**
  * The four skill tables share the order noob, beginner, normal (default), pro, god. Higher skill
  * gives more damage, shorter cooldowns and faster arrows; for example, god deals 1.40× damage and
  * waits 5 where normal waits 10.
  */
 public double damageMultiplier(){return switch(pvpSkill){case "noob"->0.65;case "beginner"->0.82;case "pro"->1.18;case "god"->1.40;default->1.0;};}
 public long attackCooldown(){return switch(pvpSkill){case "noob"->18;case "beginner"->15;case "pro"->8;case "god"->5;default->10;};}
 public int rangedCooldown(){return switch(pvpSkill){case "noob"->55;case "beginner"->45;case "pro"->28;case "god"->20;default->36;};}
 public double arrowSpeed(){return switch(pvpSkill){case "noob"->2.0;case "beginner"->2.25;case "pro"->2.75;case "god"->3.0;default->2.55;};}
}
