// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent WARDEN_SONIC_BOOM = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("entity.warden.sonic_boom"));

    private SoundEvents() {
    }
}
