// Stand-in for Minecraft's BucketItem: an empty bucket takes a source it looks at, a full one places its fluid.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(String id, Fluid content) {
        super(id);
        this.content = content;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        BlockHitResult hit = level.clip(new ClipContext(player.getEyePosition(), player.getEyePosition().add(player.getViewVector(1.0F).scale(player.blockInteractionRange())),
                ClipContext.Block.OUTLINE, content == Fluids.EMPTY ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE, player));
        if (hit.getType() != HitResult.Type.BLOCK) {
            return InteractionResult.PASS;
        }
        BlockPos pos = hit.getBlockPos();
        if (content == Fluids.EMPTY) {
            FluidState fluid = level.getFluidState(pos);
            if (!fluid.isSource()) {
                return InteractionResult.FAIL;
            }
            level.setBlock(pos, Blocks.AIR.defaultBlockState());
            // Replaces the whole hand stack with one filled bucket; Minecraft fills one from the
            // stack and keeps the empty bucket in creative.
            player.setItemInHand(hand, new ItemStack(fluid.getType() == Fluids.LAVA ? Items.LAVA_BUCKET : Items.WATER_BUCKET));
            System.out.println("[world] took " + fluid.getType() + " at " + pos);
            return InteractionResult.SUCCESS;
        }
        BlockState there = level.getBlockState(pos);
        BlockPos target = there.canBeReplaced() ? pos : pos.relative(hit.getDirection());
        if (!level.getBlockState(target).canBeReplaced()) {
            return InteractionResult.FAIL;
        }
        level.setBlock(target, content.defaultFluidState().createLegacyBlock());
        // Gives back an empty bucket even in creative, where Minecraft keeps the full one.
        player.setItemInHand(hand, new ItemStack(Items.BUCKET));
        System.out.println("[world] placed " + content + " at " + target);
        return InteractionResult.SUCCESS;
    }
}
