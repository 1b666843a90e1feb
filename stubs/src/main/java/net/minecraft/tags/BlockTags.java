// Stand-in for Minecraft's BlockTags (filled in Blocks).
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> MINEABLE_WITH_AXE = new TagKey<>("minecraft:mineable/axe");

    private BlockTags() {
    }
}
