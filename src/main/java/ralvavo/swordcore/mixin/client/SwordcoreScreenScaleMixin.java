/*
 * Forces a GUI rescale whenever the shown screen switches into or out of the Swordcore config
 * screen, so the window's scale calculation can treat that screen differently.
 */
package ralvavo.swordcore.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ralvavo.swordcore.SwordcoreConfigScreen;

@Mixin(Minecraft.class)
public class SwordcoreScreenScaleMixin {
	/**
	 * Records whether the config screen was showing at the last rescale; the new screen is
	 * compared against it to detect a switch.
	 */
	@Unique
	private boolean swordcore$scaledScreen;

	@Unique
	private boolean swordcore$resizing;

	@Inject(method = "setScreenAndShow", at = @At("TAIL"))
	private void swordcore$refreshScale(Screen screen, CallbackInfo ci) {
		// Ignores calls made while this hook's own resizeGui is still running.
		if (this.swordcore$resizing) {
			return;
		}

		Minecraft client = (Minecraft) (Object) this;
		boolean scaled = client.gui.screen() instanceof SwordcoreConfigScreen;
		if (scaled == this.swordcore$scaledScreen) {
			return;
		}

		this.swordcore$scaledScreen = scaled;
		// The flag is set for the duration of the resize and always cleared in finally, even if
		// resizeGui throws.
		this.swordcore$resizing = true;
		try {
			client.resizeGui();
		} finally {
			this.swordcore$resizing = false;
		}
	}
}
