/*
 * Exposes method_25295 of class_332 as a callable interface method through a Mixin invoker, and
 * loads it only in the client environment.
 */
package ralvavo.swordcore.mixin.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_332.class)
public interface DrawContextAccessor {
    /**
     * Parameters must match the target's signature in order, and the u values come before the v
     * values.
     */
    @Invoker("method_25295")
    void swordcore$drawTexturedQuad(
        RenderPipeline pipeline,
        class_2960 sprite,
        int x1,
        int y1,
        int x2,
        int y2,
        float u1,
        float u2,
        float v1,
        float v2,
        int color
    );
}
