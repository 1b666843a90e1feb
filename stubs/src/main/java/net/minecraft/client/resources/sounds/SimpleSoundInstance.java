// Stand-in for Minecraft's SimpleSoundInstance: a sound to play with volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent event, float volume, float pitch) {
    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.value(), volume, pitch);
    }
}
