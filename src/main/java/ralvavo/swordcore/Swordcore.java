/*
 * Mod entry point: the bucket swap sound is registered when the class is initialized, before
 * onInitialize runs, and onInitialize then registers the particle types.
 */
package ralvavo.swordcore;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class Swordcore implements ModInitializer {
    public static final String MOD_ID = "swordcore";
    /**
     * The same id names both the registry entry and the sound event's own location.
     */
    public static final SoundEvent BUCKET_SWAP_SOUND = Registry.register(
        BuiltInRegistries.SOUND_EVENT,
        Identifier.parse("swordcore:bucket_swap"),
        SoundEvent.createVariableRangeEvent(Identifier.parse("swordcore:bucket_swap"))
    );

    @Override
    public void onInitialize() {
        SwordcoreParticles.register();
    }
}
