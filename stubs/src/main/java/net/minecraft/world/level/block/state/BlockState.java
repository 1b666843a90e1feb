// Stand-in for Minecraft's BlockState: a block and the fluid it holds.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

/**
 * Holds just block and fluid; Minecraft states also carry properties like facing.
 */
public record BlockState(Block block, FluidState fluid) {
    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return tag.contains(block); }
    public boolean isAir() { return block.outline() == null && fluid.isEmpty(); }
    public boolean canBeReplaced() { return block.replaceable(); }
    public FluidState getFluidState() { return fluid; }

    @Override
    public String toString() {
        return block + (fluid.isEmpty() || fluid.isSource() ? "" : "[flowing]");
    }
}
