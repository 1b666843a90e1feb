// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    /**
     * Holder.direct here; Minecraft registers each effect.
     */
    public static final Holder<MobEffect> BLINDNESS = Holder.direct(new MobEffect("minecraft:blindness"));

    private MobEffects() {
    }
}
