// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity implements InventoryHolder {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openInventory;

    public HumanEntity(String name) { super(EntityType.PLAYER); this.name = name; }

    @Override public String getName() { return name; }
    @Override public PlayerInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }

    /** The inventory open on top, or null when none is. */
    public InventoryView getOpenInventory() { return openInventory; }
    public InventoryView openInventory(Inventory inventory) { return openInventory = new InventoryView(inventory, this); }
    public void closeInventory() { openInventory = null; }
}
