/*
 * Boots the game once on an emptied config directory and checks what the mod's init code leaves
 * behind. It registers the sound and particle types, sends the licence check with the user's
 * profile id, writes a default config, and registers the particle providers, the key mappings and
 * two start-tick listeners. The first tick in a world then opens the welcome screen. This class
 * does not extend GameTest, so no world is joined and welcomeShown is not preset before each test.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import com.google.gson.JsonParser;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.services.PremiumService;

/** Jobs 1, 2 and 5: the game started on an empty game dir, as a new user does. */
class LaunchTest {
    static Minecraft mc;
    /**
     * Same file that GameTest uses; here it is never pre-written, so the file seen is the one the
     * mod's own init wrote.
     */
    static Path config = FabricLoader.getInstance().getConfigDir().resolve("swordcore.json");

    @BeforeAll
    static void start() throws Exception {
        if (Files.exists(config.getParent())) {
            // Sorted in reverse so files are deleted before the directories that hold them; the
            // root directory itself is removed last.
            try (Stream<Path> files = Files.walk(config.getParent())) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // Booted only after the wipe, so client init sees no config and writes defaults.
        mc = KnotClient.boot();
    }

    @Test
    void modInitRegistersTheSoundAndParticleTypes() {
        assertNotNull(BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("swordcore:bucket_swap")));
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.getValue(Identifier.parse("swordcore:movement_resist")));
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.getValue(Identifier.parse("swordcore:movement_sync_inner")));
    }

    @Test
    void clientInitAsksTheLicenceWritesDefaultsAndRegistersKeysProvidersAndTickHandlers() throws Exception {
        // Polls for up to 100 × 50 ms = 5 s, because the licence check may land after boot has
        // returned.
        for (int i = 0; i < 100 && PremiumService.LICENCE_CHECKS.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(mc.getUser().getProfileId().toString(), PremiumService.LICENCE_CHECKS.get(0));
        assertEquals(SwordcoreConfig.Preset.ADAPTABLE.name(), JsonParser.parseString(Files.readString(config)).getAsJsonObject().get("preset").getAsString());
        assertNotNull(ParticleProviderRegistry.getInstance().factory(SwordcoreParticles.MOVEMENT_RESIST));
        assertNotNull(ParticleProviderRegistry.getInstance().factory(SwordcoreParticles.MOVEMENT_SYNC_INNER));
        // The nine mappings all start with key.swordcore., the prefix KeybindTest looks them up
        // by.
        assertEquals(9, Options.MOD_KEYS.size());
        assertTrue(Options.MOD_KEYS.stream().map(KeyMapping::getName).allMatch(name -> name.startsWith("key.swordcore.")));
        assertEquals(2, ClientTickEvents.START_CLIENT_TICK.listenerCount());
    }

    @Test
    void firstTickInAWorldOpensTheWelcomeScreenOnce() throws Exception {
        // No welcomeShown=true has been saved here, so the first tick in the world opens the
        // config screen and saves the flag as true.
        KnotClient.joinWorld(mc);
        mc.tick();
        assertInstanceOf(SwordcoreConfigScreen.class, mc.gui.screen());
        assertTrue(JsonParser.parseString(Files.readString(config)).getAsJsonObject().get("welcomeShown").getAsBoolean());
        // Key 41 sent to the screen closes it by the next tick.
        mc.gui.screen().keyPressed(41);
        mc.tick();
        assertNull(mc.gui.screen());
    }
}
