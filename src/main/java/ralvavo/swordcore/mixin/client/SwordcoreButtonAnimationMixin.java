/*
 * Adds a spring-driven scale animation to vanilla buttons while the Swordcore config screen is
 * open. Each render wraps the button's normal drawing. It works out the hover and press state,
 * advances that button's own SpringMotion, and draws the original button under a scale centred on
 * its middle. If any condition fails, the spring is reset and the button draws unchanged.
 */
package ralvavo.swordcore.mixin.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.FloatBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Button;

import org.joml.Matrix3x2fStack;
import org.lwjgl.sdl.SDLMouse;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import ralvavo.swordcore.SpringMotion;
import ralvavo.swordcore.SwordcoreClient;
import ralvavo.swordcore.SwordcoreConfigScreen;

@Mixin(AbstractButton.class)
public abstract class SwordcoreButtonAnimationMixin {
	/**
	 * Created on the first animated frame and kept per button instance, so each button springs on
	 * its own.
	 */
	@Unique
	private SpringMotion swordcore$motion;

	@WrapMethod(method = "extractWidgetRenderState")
	private void swordcore$animate(GuiGraphicsExtractor graphics, Operation<Void> original) {
		Minecraft client = Minecraft.getInstance();
		// Falls back for widgets that are not Buttons, for other screens, for missing config, for
		// disabled animations or effects, and for inactive buttons. The reset makes the next
		// animated frame start from rest.
		if (!((Object) this instanceof Button button) || !(client.gui.screen() instanceof SwordcoreConfigScreen) || SwordcoreClient.swordConfig == null || !SwordcoreClient.swordConfig.buttonAnimations || !SwordcoreClient.visualEffectsEnabled() || !button.active) {
			if (this.swordcore$motion != null) {
				this.swordcore$motion.reset();
			}
			original.call(graphics);
			return;
		}

		// A button counts as pressed when the left mouse button is held over it, or when it has
		// focus and Return or Space is held.
		boolean hovered = button.isMouseOver(graphics.mouseX(), graphics.mouseY());
		// 40 and 44 are the Return and Space scancodes
		boolean pressed = hovered && (SDLMouse.SDL_GetMouseState((FloatBuffer) null, (FloatBuffer) null) & SDLMouse.SDL_BUTTON_LMASK) != 0
			|| button.isFocused() && (InputConstants.isKeyDown(40) || InputConstants.isKeyDown(44));
		if (this.swordcore$motion == null) {
			this.swordcore$motion = new SpringMotion();
		}

		// Focus counts as hover for keyboard navigation. The label text sets the spring weight,
		// and the current nanosecond time is passed to each step.
		SpringMotion.Scale scale = this.swordcore$motion.step(System.nanoTime(), hovered || button.isFocused(), pressed, SpringMotion.weightOf(button.getMessage().getString()));
		float centerX = button.getX() + button.getWidth() / 2.0F;
		float centerY = button.getY() + button.getHeight() / 2.0F;
		Matrix3x2fStack pose = graphics.pose();

		// The pose is translated to the centre, scaled, then translated back, so the button scales
		// about its middle. For example, a 200x20 button at (100,50) scales about (200,60). The
		// pop in finally keeps the pose stack balanced even if drawing throws.
		pose.pushMatrix();
		try {
			pose.translate(centerX, centerY);
			pose.scale(scale.scaleX(), scale.scaleY());
			pose.translate(-centerX, -centerY);
			original.call(graphics);
		} finally {
			pose.popMatrix();
		}
	}
}
