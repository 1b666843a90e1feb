// Stand-in for Minecraft's Items: the items the mod and its scenes use (vanilla attack speeds).
package net.minecraft.world.item;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Items {
    public static final Item AIR = new Item("minecraft:air");
    public static final Item DIAMOND_SWORD = new Item("minecraft:diamond_sword", 7.0F, 1.6F, ItemUseAnimation.NONE);
    public static final Item NETHERITE_SWORD = new Item("minecraft:netherite_sword", 8.0F, 1.6F, ItemUseAnimation.NONE);
    public static final Item DIAMOND_AXE = new Item("minecraft:diamond_axe", 9.0F, 1.0F, ItemUseAnimation.NONE);
    public static final Item MACE = new Item("minecraft:mace", 6.0F, 0.6F, ItemUseAnimation.NONE);
    public static final Item TRIDENT = new Item("minecraft:trident", 9.0F, 1.1F, ItemUseAnimation.SPEAR);
    public static final Item SHIELD = new Item("minecraft:shield", 1.0F, 4.0F, ItemUseAnimation.BLOCK);
    public static final Item GOLDEN_APPLE = new Item("minecraft:golden_apple", 1.0F, 4.0F, ItemUseAnimation.EAT);
    public static final Item CROSSBOW = new CrossbowItem("minecraft:crossbow");
    public static final Item BUCKET = new BucketItem("minecraft:bucket", Fluids.EMPTY);
    public static final Item WATER_BUCKET = new BucketItem("minecraft:water_bucket", Fluids.WATER);
    public static final Item LAVA_BUCKET = new BucketItem("minecraft:lava_bucket", Fluids.LAVA);
    public static final Item COBWEB = new BlockItem(Blocks.COBWEB);
    public static final Item STONE = new BlockItem(Blocks.STONE);
    public static final Item OBSIDIAN = new BlockItem(Blocks.OBSIDIAN);
    public static final Item OAK_LOG = new BlockItem(Blocks.OAK_LOG);
    public static final Item STONE_PRESSURE_PLATE = new BlockItem(Blocks.STONE_PRESSURE_PLATE);
    public static final Item STONE_BUTTON = new BlockItem(Blocks.STONE_BUTTON);
    public static final Item LEVER = new BlockItem(Blocks.LEVER);

    static {
        // Tags are filled by hand with just these items; Minecraft loads item tags from data
        // packs, where AXES and SWORDS list every axe and sword.
        ItemTags.AXES.add(DIAMOND_AXE);
        ItemTags.SWORDS.add(DIAMOND_SWORD, NETHERITE_SWORD);
    }

    private Items() {
    }
}
