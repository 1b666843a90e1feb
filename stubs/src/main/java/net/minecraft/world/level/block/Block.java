// Stand-in for Minecraft's Block: an id with its outline/collision shape and whether placing over it replaces it.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

public class Block {
    private final String id;
    /** Outline shape inside the unit cube, or null for none (air, liquids). */
    final AABB outline;
    final boolean collides;
    final boolean replaceable;
    private BlockState defaultState;

    public Block(String id, AABB outline, boolean collides, boolean replaceable) {
        this.id = id;
        this.outline = outline;
        this.collides = collides;
        this.replaceable = replaceable;
    }

    public BlockState defaultBlockState() {
        if (defaultState == null) {
            defaultState = new BlockState(this, (this == Blocks.WATER ? Fluids.WATER : this == Blocks.LAVA ? Fluids.LAVA : Fluids.EMPTY).defaultFluidState());
        }
        return defaultState;
    }

    public AABB outline() { return outline; }
    public boolean collides() { return collides; }
    public boolean replaceable() { return replaceable; }

    @Override
    public String toString() {
        return id;
    }
}
