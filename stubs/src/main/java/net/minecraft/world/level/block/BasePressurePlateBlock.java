// Stand-in for Minecraft's BasePressurePlateBlock: a thin plate with no collision.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.AABB;

public class BasePressurePlateBlock extends Block {
    public BasePressurePlateBlock(String id) {
        super(id, new AABB(0.0625, 0, 0.0625, 0.9375, 0.0625, 0.9375), false, false);
    }
}
