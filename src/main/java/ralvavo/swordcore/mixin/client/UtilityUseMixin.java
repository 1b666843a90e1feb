/*
 * Gives SwapController control over item use. It can suppress a use attempt entirely, and while a
 * swap is in progress it narrows the hands that startUseItem loops over to the off hand alone.
 */
package ralvavo.swordcore.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ralvavo.swordcore.SwapController;

@Mixin(Minecraft.class)
public abstract class UtilityUseMixin {
	@Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
	private void swordcore$webswapBeforeUse(CallbackInfo ci) {
		// Cancelling at the head skips the whole use, including the hand loop below.
		if (SwapController.shouldHoldUse((Minecraft) (Object) this)) {
			ci.cancel();
		}
	}

	@WrapOperation(
		method = "startUseItem",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/world/InteractionHand;values()[Lnet/minecraft/world/InteractionHand;")
	)
	private InteractionHand[] swordcore$selectUtilityHand(Operation<InteractionHand[]> original) {
		// Replacing the values() array means the main hand is never tried during an offhand use; otherwise
		// both hands are tried in enum order.
		return SwapController.isOffhandUseInProgress() ? new InteractionHand[]{InteractionHand.OFF_HAND} : original.call();
	}
}
