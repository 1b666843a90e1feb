/*
 * Hooks the start of the client's per-tick keybind handling, so Swordcore's use and attack input
 * are processed before vanilla reads the key presses for that tick.
 */
package ralvavo.swordcore.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ralvavo.swordcore.SwapController;
import ralvavo.swordcore.SwordcoreClient;

@Mixin(value = Minecraft.class, priority = 1100)
public class AttackInputMixin {
	@Inject(method = "handleKeybinds", at = @At("HEAD"))
	private void swordcore$processAttackInput(CallbackInfo ci) {
		// Use input goes first, so SwapController has acted on this tick before SwordcoreClient
		// processes attack input.
		SwapController.onUseInput((Minecraft) (Object) this);
		SwordcoreClient.processAttackInput((Minecraft) (Object) this);
	}
}
