// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.inventory;

import java.util.HashMap;

/** Slots hold the stacks themselves, so a stack read from a slot and changed changes the slot. Empty slots read null. */
public class Inventory {
    protected final ItemStack[] items;
    private final InventoryHolder holder;
    final String title;

    public Inventory(InventoryHolder holder, int size, String title) { this.holder = holder; this.items = new ItemStack[size]; this.title = title; }

    public int getSize() { return items.length; }
    public InventoryHolder getHolder() { return holder; }
    public ItemStack getItem(int index) { return items[index]; }
    public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item; }
    public ItemStack[] getContents() { return items.clone(); }
    public void clear() { java.util.Arrays.fill(items, null); }

    /** The slots that addItem fills. */
    protected int storageSize() { return items.length; }

    /** Tops up similar stacks, then fills empty slots; what doesn't fit is returned by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack stack = stacks[i];
            int remaining = stack.getAmount();
            for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
                ItemStack there = items[slot];
                if (there != null && there.isSimilar(stack)) {
                    int moved = Math.min(remaining, stack.getMaxStackSize() - there.getAmount());
                    if (moved > 0) { there.setAmount(there.getAmount() + moved); remaining -= moved; }
                }
            }
            for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
                if (items[slot] != null) continue;
                int moved = Math.min(remaining, stack.getMaxStackSize());
                ItemStack put = stack.clone();
                put.setAmount(moved);
                items[slot] = put;
                remaining -= moved;
            }
            if (remaining > 0) { ItemStack rest = stack.clone(); rest.setAmount(remaining); left.put(i, rest); }
        }
        return left;
    }
}
