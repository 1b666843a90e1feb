// Stand-in for Minecraft's Blocks: the blocks the mod and its scenes use.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.phys.AABB;

public final class Blocks {
    private static final AABB CUBE = new AABB(0, 0, 0, 1, 1, 1);
    public static final Block AIR = new Block("minecraft:air", null, false, true);
    public static final Block STONE = new Block("minecraft:stone", CUBE, true, false);
    public static final Block OBSIDIAN = new Block("minecraft:obsidian", CUBE, true, false);
    public static final Block OAK_LOG = new Block("minecraft:oak_log", CUBE, true, false);
    public static final Block COBWEB = new Block("minecraft:cobweb", CUBE, false, false);
    public static final Block WATER = new Block("minecraft:water", null, false, true);
    public static final Block LAVA = new Block("minecraft:lava", null, false, true);
    public static final Block STONE_PRESSURE_PLATE = new BasePressurePlateBlock("minecraft:stone_pressure_plate");
    public static final Block STONE_BUTTON = new ButtonBlock("minecraft:stone_button");
    public static final Block LEVER = new LeverBlock("minecraft:lever");

    static {
        // Only oak log gets the axe tag here; Minecraft loads block tags from data packs.
        BlockTags.MINEABLE_WITH_AXE.add(OAK_LOG);
    }

    private Blocks() {
    }
}
