/*
 * Adds two hooks to the in-game HUD, each run after its target method returns. The full HUD render
 * passes its graphics context to SwordcoreClient.renderVisualTint, so that drawing lands on top of
 * the finished HUD. The crosshair render redraws the crosshair sprite, centred, with a fixed
 * colour argument. That redraw depends on SwordcoreClient's flags and on the client's
 * crosshairPickEntity.
 */
package ralvavo.swordcore.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ralvavo.swordcore.SwordcoreClient;

@Environment(EnvType.CLIENT)
@Mixin(Gui.class)
public class InGameHudCrosshairTintMixin {
    /**
     * Shadowed so the redraw uses the same sprite identifier that Gui itself draws.
     */
    @Shadow
    @Final
    private static Identifier CROSSHAIR_SPRITE;

    @Inject(
        method = "render",
        at = @At("RETURN")
    )
    private void swordcore$renderVisualTint(GuiGraphicsExtractor context, DeltaTracker tickCounter, CallbackInfo info) {
        SwordcoreClient.renderVisualTint(context);
    }

    /**
     * At RETURN, the shared sprite CROSSHAIR_SPRITE is drawn again over whatever the target method
     * already drew.
     */
    @Inject(
        method = "renderCrosshair",
        at = @At("RETURN")
    )
    private void swordcore$tintCrosshairBlue(GuiGraphicsExtractor context, DeltaTracker tickCounter, CallbackInfo info) {
        Minecraft client = Minecraft.getInstance();
        // Nothing is drawn unless both flags are on and crosshairPickEntity is set.
        if (!SwordcoreClient.isEnabled() || !SwordcoreClient.visualEffectsEnabled() || client.crosshairPickEntity == null) {
            return;
        }

        // Top-left corner of the 15x15 crosshair sprite centred on screen
        int spriteX = (client.getWindow().getGuiScaledWidth() - 15) / 2;
        int spriteY = (client.getWindow().getGuiScaledHeight() - 15) / 2;
        // The 15x15 size here must match the 15 used in the centring above.
        context.blitSprite(RenderPipelines.GUI_TEXTURED, CROSSHAIR_SPRITE, spriteX, spriteY, 15, 15, 0xFFCC7F00);
    }
}
