// Stand-in for Minecraft's Fluid: water or lava, source or flowing.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;

public class Fluid {
    private final String id;
    private final boolean source;
    Block block;
    Fluid sourceFluid;

    Fluid(String id, boolean source) {
        this.id = id;
        this.source = source;
    }

    public FluidState defaultFluidState() {
        return new FluidState(this);
    }

    public boolean isSource() {
        return source;
    }

    /** The source form of this fluid (itself for a source or EMPTY). */
    public Fluid getSource() {
        return sourceFluid == null ? this : sourceFluid;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public String toString() {
        return id;
    }
}
