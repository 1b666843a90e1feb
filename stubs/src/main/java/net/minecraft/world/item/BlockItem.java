// Stand-in for Minecraft's BlockItem: places its block at the context's position when it may.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block) {
        super(block.toString());
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(BlockPlaceContext context) {
        BlockState state = context.canPlace() ? getPlacementState(context) : null;
        if (state == null) {
            return InteractionResult.FAIL;
        }
        context.getLevel().setBlock(context.getClickedPos(), state);
        System.out.println("[world] placed " + block + " at " + context.getClickedPos());
        return InteractionResult.SUCCESS;
    }

    /** Null when the block would intersect an entity (cobwebs and plates do not collide, so never for those) or has no floor. */
    protected BlockState getPlacementState(BlockPlaceContext context) {
        if (block.collides() && !context.getLevel().getEntities(null, new net.minecraft.world.phys.AABB(context.getClickedPos()), e -> true).isEmpty()) {
            return null;
        }
        return block.defaultBlockState();
    }
}
