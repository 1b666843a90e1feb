/*
 * Lets ScaleOverride adjust the GUI scale the window calculates, telling it whether the Swordcore
 * config screen is open.
 */
package ralvavo.swordcore.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ralvavo.swordcore.ScaleOverride;
import ralvavo.swordcore.SwordcoreConfigScreen;

@Mixin(Window.class)
public class SwordcoreWindowScaleMixin {
	@ModifyReturnValue(method = "calculateScale", at = @At("RETURN"))
	private int swordcore$scale(int scale) {
		Minecraft client = Minecraft.getInstance();
		// The null checks cover scale calculations made before the client or its GUI exists; in
		// that case the config screen counts as not open.
		boolean configScreen = client != null && client.gui != null && client.gui.screen() instanceof SwordcoreConfigScreen;
		return ScaleOverride.applyScale(scale, configScreen);
	}
}
