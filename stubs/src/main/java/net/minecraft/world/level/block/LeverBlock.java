// Stand-in for Minecraft's LeverBlock (floor-mounted).
package net.minecraft.world.level.block;

import net.minecraft.world.phys.AABB;

public class LeverBlock extends Block {
    public LeverBlock(String id) {
        // One fixed shape; Minecraft's lever shape turns with facing.
        super(id, new AABB(0.25, 0, 0.3125, 0.75, 0.375, 0.6875), false, false);
    }
}
