/*
 * Client particle for the inner part of a movement-sync effect: a translucent quad whose sprite
 * follows the active theme, which spins and shrinks to nothing over 12 ticks without gravity. Its
 * Provider builds one particle per spawn from the sprite set it was registered with.
 */
package ralvavo.swordcore;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class MovementSyncInnerParticle extends SingleQuadParticle {
    private final float baseSize;

    private MovementSyncInnerParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites, RandomSource random) {
        // Theme ordinal selects the sprite, with 0 used while the config is still null.
        super(level, x, y, z, xd, yd, zd, sprites.get(SwordcoreClient.swordConfig == null ? 0 : SwordcoreClient.swordConfig.activeTheme().ordinal(), SwordcoreTheme.values().length - 1));
        // Velocity is restored from the arguments so the particle keeps exactly the spawn
        // velocity.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.lifetime = 12;
        this.quadSize = 0.08f;
        this.baseSize = this.quadSize;
        this.gravity = 0.0f;
        this.alpha = 1.0f;
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }

    @Override
    public void tick() {
        super.tick();

        // Size falls linearly with age: tick 3 of 12 leaves 0.06, and the last tick reaches 0.
        float life = Math.min(1.0f, (float) this.age / this.lifetime);
        this.quadSize = this.baseSize * (1.0f - life);
        // Roll advances 0.35 per tick, with the old value saved for interpolation between ticks.
        this.oRoll = this.roll;
        this.roll += 0.35f;
        this.alpha = 1.0f;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType options, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, RandomSource random) {
            return new MovementSyncInnerParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, random);
        }
    }
}
