/*
 * Exposes BlockItem's protected getPlacementState, so callers can work out which block state an
 * item would place for a given placement context without placing it.
 */
package ralvavo.swordcore.mixin.client;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(BlockItem.class)
public interface BlockPlacementInvoker {
	@Invoker("getPlacementState")
	BlockState swordcore$placementState(BlockPlaceContext context);
}
