// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No fluid level is kept; Minecraft fluid states carry an amount.
 */
public record FluidState(Fluid fluid) {
    public Fluid getType() { return fluid; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean isSource() { return fluid.isSource() && !isEmpty(); }
    public boolean is(TagKey<Fluid> tag) { return tag.contains(fluid); }
    public boolean is(Fluid other) { return fluid == other; }

    /** The liquid block state that holds this fluid. */
    public BlockState createLegacyBlock() {
        return new BlockState(fluid.getBlock(), this);
    }
}
