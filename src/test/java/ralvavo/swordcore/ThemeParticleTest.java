/*
 * Checks the two mod particles and themed textures. The particle tests cover a spawned particle's
 * size and roll after 6 and 12 ticks, its height and its removal on the 13th tick, and the sprite
 * path used once a theme is set. The last test covers what the resource manager serves for themed
 * paths. spawn adds one particle at a fixed point with zero velocity and takes the last entry of
 * the level's particle list, so it must be read right after addParticle.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import org.junit.jupiter.api.Test;

/** Jobs 26 and 27: themed textures made from the originals by hue rotation, and the two particles' short life. */
class ThemeParticleTest extends GameTest {
    static SingleQuadParticle spawn(SimpleParticleType type) {
        mc.level.addParticle(type, 1.5, 65.0, 1.5, 0.0, 0.0, 0.0);
        return (SingleQuadParticle) mc.level.particles.get(mc.level.particles.size() - 1);
    }

    @Test
    void bothParticlesSpinAndShrinkToNothingOver12TicksWithoutFalling() {
        List<SingleQuadParticle> spawned = List.of(spawn(SwordcoreParticles.MOVEMENT_RESIST), spawn(SwordcoreParticles.MOVEMENT_SYNC_INNER));
        ticks(6);
        for (SingleQuadParticle particle : spawned) {
            // Halfway through its life a particle has quad size 0.04 and roll 2.1.
            assertEquals(0.04f, particle.getQuadSize(), 1e-6f);
            assertEquals(2.1f, particle.getRoll(), 1e-5f);
        }
        ticks(6);
        for (SingleQuadParticle particle : spawned) {
            assertEquals(0.0f, particle.getQuadSize(), 1e-6f);
            // At 12 ticks the size is 0 and the height is still 65, so the particle has not
            // fallen; it is still alive until the next tick.
            assertEquals(65.0, particle.getY());
            assertTrue(particle.isAlive());
        }
        ticks(1);
        assertFalse(spawned.stream().anyMatch(Particle::isAlive));
    }

    @Test
    void withAThemeSetParticlesTakeThatThemesSpriteMadeFromTheOriginal() {
        SwordcoreClient.swordConfig.theme = SwordcoreTheme.AZURE;
        for (SimpleParticleType type : new SimpleParticleType[]{SwordcoreParticles.MOVEMENT_RESIST, SwordcoreParticles.MOVEMENT_SYNC_INNER}) {
            SingleQuadParticle particle = spawn(type);
            // The themed sprite path is built from the theme name and the particle type's registry
            // path, and missing() being false shows that such a texture exists.
            assertEquals("swordcore:textures/particle/themes/azure/" + BuiltInRegistries.PARTICLE_TYPE.getKey(type).getPath() + ".png",
                    particle.getSprite().texture().toString());
            assertFalse(particle.getSprite().missing());
        }
    }

    /** tint.png (test resource): opaque red, half-transparent green, fully transparent blue. */
    @Test
    void aThemedPathNamesItsThemeMapsBackToTheOriginalAndRotatesHueKeepingAlpha() throws Exception {
        FallbackResourceManager resources = FallbackResourceManager.INSTANCE;
        BufferedImage amber = ImageIO.read(resources.getResource(Identifier.parse("swordcore:textures/test/themes/amber/tint.png")).orElseThrow().open());
        // Both colours turn by about 45 degrees of hue while keeping their alpha: opaque red
        // becomes 0xFFBF00 at alpha FF, and the green at alpha 80 becomes 0x00FFBF.
        assertEquals(0xFFFFBF00, amber.getRGB(0, 0));
        assertEquals(0x8000FFBF, amber.getRGB(1, 0));
        assertEquals(0, amber.getRGB(2, 0) >>> 24);
        // Nothing is served for a theme folder named original, for a themed path with no source
        // image, or for a themed path in the minecraft namespace.
        assertTrue(resources.getResource(Identifier.parse("swordcore:textures/test/themes/original/tint.png")).isEmpty());
        assertTrue(resources.getResource(Identifier.parse("swordcore:textures/test/themes/amber/none.png")).isEmpty());
        assertTrue(resources.getResource(Identifier.parse("minecraft:textures/test/themes/amber/tint.png")).isEmpty());
    }
}
