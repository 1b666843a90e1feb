// Stand-in for Minecraft's MultiPlayerGameMode: attacks, block breaking and item use done locally (no server).
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final ClientLevel level;
    private BlockPos destroyBlockPos;
    private float destroyProgress;

    public MultiPlayerGameMode(ClientLevel level) {
        this.level = level;
    }

    public void attack(Player player, Entity target) {
        player.attack(target);
        player.resetAttackStrengthTicker();
    }

    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        destroyBlockPos = pos;
        destroyProgress = 0;
        return true;
    }

    /** Ten ticks of holding break a block. */
    public boolean continueDestroyBlock(BlockPos pos, Direction face) {
        if (!pos.equals(destroyBlockPos)) {
            return startDestroyBlock(pos, face);
        }
        // Here a fixed 0.1 per call breaks any block after ten calls, while in the game progress
        // depends on the block's hardness and the held tool.
        destroyProgress += 0.1F;
        if (destroyProgress >= 0.999F) {
            BlockState broken = level.getBlockState(pos);
            level.setBlock(pos, Blocks.AIR.defaultBlockState());
            System.out.println("[world] broke " + broken.getBlock() + " at " + pos);
            destroyBlockPos = null;
        }
        return true;
    }

    public void stopDestroyBlock() {
        destroyBlockPos = null;
        destroyProgress = 0;
    }

    public boolean isDestroying() {
        return destroyBlockPos != null;
    }

    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the item's useOn runs here; the game first gives the clicked block its own use.
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new BlockPlaceContext(player, hand, stack, hit));
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(level, player, hand);
    }
}
