/*
 * Intercepts the client's two attack paths. It refuses to start an attack into empty air when free
 * hitting is off, and it stops held-attack mining whenever SwordcoreClient flags the weapon case.
 */
package ralvavo.swordcore.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ralvavo.swordcore.SpearcoreCompatBridge;
import ralvavo.swordcore.SwordcoreClient;

@Mixin(Minecraft.class)
public class FreeHittingMixin {
	@Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
	private void swordcore$cancelAirAttack(CallbackInfoReturnable<Boolean> cir) {
		Minecraft client = Minecraft.getInstance();
		// All four conditions must hold, so an active Spearcore override lets the swing through.
		// Returning false reports that no attack started, and the vanilla body is skipped.
		if (SwordcoreClient.isEnabled() && !SwordcoreClient.swordConfig.freeHitting && SwordcoreClient.isAirAttack(client) && !SpearcoreCompatBridge.isLungeSwapClickActive()) {
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true)
	private void swordcore$preventWeaponMining(boolean leftClick, CallbackInfo ci) {
		Minecraft client = Minecraft.getInstance();
		if (SwordcoreClient.shouldPreventSmartSwordBlockAttack(client)) {
			// Any block break in progress is aborted before the cancel, so a block is not left
			// partly destroyed.
			if (client.gameMode != null) {
				client.gameMode.stopDestroyBlock();
			}
			ci.cancel();
		}
	}
}
