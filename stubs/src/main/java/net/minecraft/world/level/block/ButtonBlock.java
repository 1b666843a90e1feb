// Stand-in for Minecraft's ButtonBlock (floor-mounted).
package net.minecraft.world.level.block;

import net.minecraft.world.phys.AABB;

public class ButtonBlock extends Block {
    public ButtonBlock(String id) {
        // One fixed shape; Minecraft's button shape turns with facing.
        super(id, new AABB(0.3125, 0, 0.375, 0.6875, 0.125, 0.625), false, false);
    }
}
