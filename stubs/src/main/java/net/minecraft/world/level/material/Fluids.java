// Stand-in for Minecraft's Fluids.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid("minecraft:empty", false);
    public static final Fluid WATER = new Fluid("minecraft:water", true);
    public static final Fluid FLOWING_WATER = new Fluid("minecraft:flowing_water", false);
    public static final Fluid LAVA = new Fluid("minecraft:lava", true);
    public static final Fluid FLOWING_LAVA = new Fluid("minecraft:flowing_lava", false);

    static {
        // Tags are filled by hand here; Minecraft loads fluid tags from data packs.
        FluidTags.WATER.add(WATER, FLOWING_WATER);
        FluidTags.LAVA.add(LAVA, FLOWING_LAVA);
        FLOWING_WATER.sourceFluid = WATER;
        FLOWING_LAVA.sourceFluid = LAVA;
        WATER.block = FLOWING_WATER.block = Blocks.WATER;
        LAVA.block = FLOWING_LAVA.block = Blocks.LAVA;
    }

    private Fluids() {
    }
}
