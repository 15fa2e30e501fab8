/*
 * Builds a five-page, 54-slot chest menu for bot settings and turns clicks in it into calls on the
 * shared AIPlayerManager. open draws a page and tags the inventory with a Holder that carries the
 * page number. click reads that number back and passes the slot to the matching pageN handler,
 * which changes a setting and then redraws the same page or another one so the labels show the new
 * values. Slot numbers in open and in the handlers must be kept matching by hand, since nothing
 * links them.
 */
package com.torterex.smp2000.ai;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;

public final class SMP2000GUI implements Listener {
    /**
     * Every setting change here writes through this manager and labels read from it at draw time,
     * so a page shows a change only once it is redrawn.
     */
    private final AIPlayerManager manager;
    public SMP2000GUI(AIPlayerManager manager) {
        this.manager = manager;
    }
    private ItemStack item(Material material, String name) {
        // If the material gives no meta, the stack is left unnamed; every label gets the same
        // colour-code prefix.
        ItemStack item = new ItemStack(material); ItemMeta meta = item.getItemMeta(); if (meta != null) { meta.setDisplayName("§b" + name); item.setItemMeta(meta); }
        return item;
    }
    private void open(Player player, int page) {
        // The Holder is how click recognises this menu later. 54 slots make six rows, so slot 49
        // is the middle of the bottom row, which every page uses for Close or Back.
        Inventory inv = Bukkit.createInventory(new Holder(page), 54, "§1SMP2000 • " + pageName(page));
        if (page == 0) {
            // Labels are snapshots of the current settings, which is why page0 redraws after each
            // change.
            inv.setItem(10, item(Material.GOLD_INGOT, "Wealth: " + manager.getSettings().getWealth()));
            inv.setItem(12, item(Material.NETHERITE_SWORD, "PvP: " + manager.getSettings().getPvPSkill()));
            inv.setItem(14, item(Material.SHIELD, "Shields: " + manager.getSettings().getShields()));
            inv.setItem(16, item(Material.NETHERITE_CHESTPLATE, "Trims: " + (manager.getSettings().isTrims() ? "ON" : "OFF")));
            inv.setItem(28, item(Material.IRON_SWORD, "Combat settings"));
            inv.setItem(30, item(Material.TNT, "TNT: " + (manager.isTntEnabled() ? "ON" : "OFF")));
            inv.setItem(32, item(Material.COBBLESTONE, "Building: " + (manager.isBuildingEnabled() ? "ON" : "OFF")));
            inv.setItem(34, item(Material.REDSTONE_TORCH, "Retaliation: " + (manager.getSettings().isRetaliation() ? "ON" : "OFF")));
            inv.setItem(36, item(Material.CHEST, "Equipment settings"));
            inv.setItem(38, item(Material.NETHERITE_SCRAP, "Trim materials"));
            inv.setItem(40, item(Material.NETHERITE_INGOT, "Trim patterns"));
            inv.setItem(49, item(Material.BARRIER, "Close"));
        } else if (page == 1) {
            String[] skills = {"noob", "beginner", "normal", "pro", "god"};
            for (int i = 0; i < skills.length; i++) inv.setItem(10 + i, item(Material.IRON_SWORD, "PvP " + skills[i]));
            inv.setItem(20, item(Material.TOTEM_OF_UNDYING, "Retaliation toggle"));
            inv.setItem(22, item(Material.TNT, "TNT toggle"));
            inv.setItem(24, item(Material.COBBLESTONE, "Building toggle"));
            inv.setItem(49, item(Material.ARROW, "Back"));
        } else if (page == 2) {
            inv.setItem(10, item(Material.GOLD_INGOT, "Poor wealth"));
            inv.setItem(12, item(Material.DIAMOND, "Medium wealth"));
            inv.setItem(14, item(Material.EMERALD, "Rich wealth"));
            inv.setItem(16, item(Material.NETHER_STAR, "Mixed wealth"));
            inv.setItem(28, item(Material.BARRIER, "No shields"));
            inv.setItem(30, item(Material.SHIELD, "Random shields"));
            inv.setItem(32, item(Material.SHIELD, "All shields"));
            inv.setItem(49, item(Material.ARROW, "Back"));
        } else if (page == 3) {
            // The order must match page3's array, because page3 maps slot i to materials[i]; the
            // 11 entries fill slots 0 to 10, all with a diamond icon.
            TrimMaterial[] materials = {TrimMaterial.DIAMOND, TrimMaterial.NETHERITE, TrimMaterial.GOLD, TrimMaterial.EMERALD, TrimMaterial.AMETHYST, TrimMaterial.COPPER, TrimMaterial.QUARTZ, TrimMaterial.REDSTONE, TrimMaterial.IRON, TrimMaterial.LAPIS, TrimMaterial.RESIN};
            // getKey().getKey() gives the key without its namespace, the same string page3 stores.
            for (int i = 0; i < materials.length; i++) inv.setItem(i, item(Material.DIAMOND, "Material: " + materials[i].getKey().getKey()));
            inv.setItem(49, item(Material.ARROW, "Back"));
        } else {
            // The order must match page4's array; the 18 patterns fill slots 0 to 17.
            TrimPattern[] patterns = {TrimPattern.SENTRY, TrimPattern.DUNE, TrimPattern.COAST, TrimPattern.WILD, TrimPattern.WARD, TrimPattern.EYE, TrimPattern.VEX, TrimPattern.TIDE, TrimPattern.SNOUT, TrimPattern.RIB, TrimPattern.SPIRE, TrimPattern.FLOW, TrimPattern.HOST, TrimPattern.RAISER, TrimPattern.SHAPER, TrimPattern.SILENCE, TrimPattern.WAYFINDER, TrimPattern.BOLT};
            for (int i = 0; i < patterns.length; i++) inv.setItem(i, item(Material.NETHERITE_SCRAP, "Pattern: " + patterns[i].getKey().getKey()));
            inv.setItem(49, item(Material.ARROW, "Back"));
        }
        player.openInventory(inv);
    }
    public void openMain(Player player){open(player,0);}
    /**
     * Any page above 3 gets the pattern title, matching the final else branch in open.
     */
    private String pageName(int page){return switch(page){case 0->"Control";case 1->"Combat";case 2->"Equipment";case 3->"Trim Materials";default->"Trim Patterns";};}
    @EventHandler public void click(InventoryClickEvent event){
        if(!(event.getWhoClicked() instanceof Player player))return;
        // Only inventories built by open carry a Holder, so clicks in any other inventory are
        // ignored.
        if(!(event.getInventory().getHolder() instanceof Holder holder))return;
        // Cancelling stops items being taken or placed. Raw slots 54 and above lie in the player's
        // own inventory, so they are ignored, but only after being cancelled too.
        event.setCancelled(true); int slot=event.getRawSlot(); if(slot<0||slot>=54)return;
        // Any page number other than 0 to 4 just closes the menu.
        switch(holder.page){case 0->page0(player,slot);case 1->page1(player,slot);case 2->page2(player,slot);case 3->page3(player,slot);case 4->page4(player,slot);default->player.closeInventory();}
    }
    private void page0(Player p,int s){
        // Each button cycles its value: the current value's index advances by one modulo the list
        // length. For example, RICH at index 2 gives wealths[3], "mixed", and MIXED wraps back to
        // "poor". A value not found gives index -1 and so the first entry. Skills at slot 12 and
        // shields at slot 14 cycle the same way. The trim toggle at slot 16 also reapplies trims
        // to all bots at once.
        if(s==10){String[] wealths={"poor","medium","rich","mixed"};int i=Arrays.asList("POOR","MEDIUM","RICH","MIXED").indexOf(manager.getSettings().getWealth().name());manager.setWealth(wealths[(i+1)%wealths.length]);open(p,0);}
        else if(s==12){String[] skills={"noob","beginner","normal","pro","god"};int i=Arrays.asList(skills).indexOf(manager.getSettings().getPvPSkill());manager.setPvPSkill(skills[(i+1)%skills.length]);open(p,0);}
        else if(s==14){String[] shields={"none","random","all"};int i=Arrays.asList(shields).indexOf(manager.getSettings().getShields().name().toLowerCase());manager.setShields(shields[(i+1)%shields.length]);open(p,0);}
        else if(s==16){manager.setTrims(!manager.getSettings().isTrims());manager.applyTrimToAll();open(p,0);}
        else if(s==28)open(p,1); else if(s==30){manager.setTntEnabled(!manager.isTntEnabled());open(p,0);} else if(s==32){manager.setBuildingEnabled(!manager.isBuildingEnabled());open(p,0);} else if(s==34){manager.setRetaliation(!manager.getSettings().isRetaliation());open(p,0);} else if(s==36)open(p,2); else if(s==38)open(p,3); else if(s==40)open(p,4); else if(s==49)p.closeInventory();
    }
    /**
     * Slots 10 to 14 map straight to skills, e.g. slot 12 gives skills[2], "normal".
     */
    private void page1(Player p,int s){String[] skills={"noob","beginner","normal","pro","god"};if(s>=10&&s<10+skills.length){manager.setPvPSkill(skills[s-10]);open(p,1);}else if(s==20){manager.setRetaliation(!manager.getSettings().isRetaliation());open(p,1);}else if(s==22){manager.setTntEnabled(!manager.isTntEnabled());open(p,1);}else if(s==24){manager.setBuildingEnabled(!manager.isBuildingEnabled());open(p,1);}else if(s==49)open(p,0);}
    /**
     * Each button sets a fixed value instead of cycling. Any slot except 49 redraws this page,
     * even an empty one, so the new values show at once.
     */
    private void page2(Player p,int s){if(s==10)manager.setWealth("poor");else if(s==12)manager.setWealth("medium");else if(s==14)manager.setWealth("rich");else if(s==16)manager.setWealth("mixed");else if(s==28)manager.setShields("none");else if(s==30)manager.setShields("random");else if(s==32)manager.setShields("all");if(s==49)open(p,0);else open(p,2);}
    /**
     * s is never negative here because click rejects it, so s < 11 picks a material. Choosing one
     * stores it and moves on to the pattern page without reapplying trims; page4 does that once a
     * pattern is picked.
     */
    private void page3(Player p,int s){TrimMaterial[] materials={TrimMaterial.DIAMOND,TrimMaterial.NETHERITE,TrimMaterial.GOLD,TrimMaterial.EMERALD,TrimMaterial.AMETHYST,TrimMaterial.COPPER,TrimMaterial.QUARTZ,TrimMaterial.REDSTONE,TrimMaterial.IRON,TrimMaterial.LAPIS,TrimMaterial.RESIN};if(s<materials.length){manager.getSettings().setTrimMaterial(materials[s].getKey().getKey());open(p,4);}else if(s==49)open(p,0);}
    /**
     * After storing the pattern, applyTrimToAll pushes both the stored material and the pattern to
     * the bots, and the page redraws in place.
     */
    private void page4(Player p,int s){TrimPattern[] patterns={TrimPattern.SENTRY,TrimPattern.DUNE,TrimPattern.COAST,TrimPattern.WILD,TrimPattern.WARD,TrimPattern.EYE,TrimPattern.VEX,TrimPattern.TIDE,TrimPattern.SNOUT,TrimPattern.RIB,TrimPattern.SPIRE,TrimPattern.FLOW,TrimPattern.HOST,TrimPattern.RAISER,TrimPattern.SHAPER,TrimPattern.SILENCE,TrimPattern.WAYFINDER,TrimPattern.BOLT};if(s<patterns.length){manager.getSettings().setTrimPattern(patterns[s].getKey().getKey());manager.applyTrimToAll();open(p,4);}else if(s==49)open(p,0);}
    /**
     * Only marks an inventory as this menu and records which page it shows; getInventory returns
     * null rather than the menu.
     */
    private static final class Holder implements InventoryHolder{private final int page;Holder(int p){page=p;}public Inventory getInventory(){return null;}}
}
