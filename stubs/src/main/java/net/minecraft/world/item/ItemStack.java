// Stand-in for Minecraft's ItemStack: an item, a count and the crossbow's charged flag.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    /**
     * A plain field here; Minecraft keeps the charge as charged projectiles in a data component.
     */
    boolean charged;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public int getCount() { return count; }
    public void shrink(int n) { count -= n; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return tag.contains(getItem()); }
    public ItemUseAnimation getUseAnimation() { return getItem().getUseAnimation(this); }

    @Override
    public String toString() {
        return count + " " + getItem();
    }
}
