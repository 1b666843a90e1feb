package ralvavo.swordcore.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ralvavo.swordcore.SwordcoreClient;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class InGameHudCrosshairTintMixin {
    @Shadow
    @Final
    private static class_2960 field_45304;

    /**
     * Runs at RETURN so the tint is drawn after everything the target method draws.
     */
    @Inject(
        method = "method_1753",
        at = @At("RETURN")
    )
    private void swordcore$renderVisualTint(class_332 context, class_9779 tickCounter, CallbackInfo info) {
        SwordcoreClient.renderVisualTint(context);
    }

    /**
     * At RETURN, the shared sprite field_45304 is drawn again over whatever the target method
     * already drew.
     */
    @Inject(
        method = "method_1736",
        at = @At("RETURN")
    )
    private void swordcore$tintCrosshairBlue(class_332 context, class_9779 tickCounter, CallbackInfo info) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn unless both flags are on and field_1692 is set.
        if (!SwordcoreClient.isEnabled() || !SwordcoreClient.visualEffectsEnabled() || client.field_1692 == null) {
            return;
        }

        // Top-left corner of the 15x15 crosshair sprite centred on screen
        int centerX = (client.method_22683().method_4486() - 15) / 2;
        // Integer division rounds down: a 427-pixel-wide window gives (427 - 15) / 2 = 206.
        int centerY = (client.method_22683().method_4502() - 15) / 2;
        context.method_52707(class_10799.field_56890, field_45304, centerX, centerY, 15, 15, 0xFFCC7F00);
    }
}
