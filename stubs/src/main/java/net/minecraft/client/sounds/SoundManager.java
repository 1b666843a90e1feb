// Stand-in for Minecraft's SoundManager: nothing is heard; every sound played is kept in a log and printed.
package net.minecraft.client.sounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;

public class SoundManager {
    /** Each entry: "<sound id> volume=<v> pitch=<p>". */
    public final List<String> log = new CopyOnWriteArrayList<>();

    public void play(SimpleSoundInstance sound) {
        record(sound.event(), sound.volume(), sound.pitch());
    }

    public void record(SoundEvent event, float volume, float pitch) {
        String line = event + " volume=" + volume + " pitch=" + pitch;
        log.add(line);
        System.out.println("[sound] " + line);
    }
}
