// Stand-in for Minecraft's Inventory: 36 slots (hotbar 0-8), the selected slot and the offhand (slot 40).
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SLOT_OFFHAND = 40;
    private final ItemStack[] items = new ItemStack[36];
    private ItemStack offhand = ItemStack.EMPTY;
    private int selected;

    public Inventory() {
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slot " + slot);
        selected = slot;
    }

    public ItemStack getSelectedItem() { return items[selected]; }
    /**
     * Armour slots 36 to 39 read as empty and setItem throws for them, while Minecraft's inventory
     * keeps armour there.
     */
    public ItemStack getItem(int slot) { return slot == SLOT_OFFHAND ? offhand : slot >= 0 && slot < 36 ? items[slot] : ItemStack.EMPTY; }

    public void setItem(int slot, ItemStack stack) {
        if (slot == SLOT_OFFHAND) offhand = stack; else items[slot] = stack;
    }

    public int getContainerSize() { return 36; }
}
