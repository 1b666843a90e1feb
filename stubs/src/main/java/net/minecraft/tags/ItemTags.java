// Stand-in for Minecraft's ItemTags (filled in Items).
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> AXES = new TagKey<>("minecraft:axes");
    public static final TagKey<Item> SWORDS = new TagKey<>("minecraft:swords");

    private ItemTags() {
    }
}
