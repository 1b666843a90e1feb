/*
 * Client particle drawn as a small translucent quad whose sprite follows the active theme; it
 * shrinks to nothing over 12 ticks while spinning and never falls. Provider is the factory the
 * particle system calls; it holds the sprite set it is given and builds one particle per spawn.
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

public class MovementResistParticle extends SingleQuadParticle {
    private final float baseSize;

    private MovementResistParticle(
        ClientLevel level,
        double x,
        double y,
        double z,
        double xd,
        double yd,
        double zd,
        SpriteSet sprites,
        RandomSource random
    ) {
        // The sprite index is the active theme's ordinal, out of a maximum of the theme count
        // minus one; before the config exists, index 0 is used.
        super(
            level,
            x,
            y,
            z,
            xd,
            yd,
            zd,
            sprites.get(
                SwordcoreClient.swordConfig == null ? 0 : SwordcoreClient.swordConfig.activeTheme().ordinal(),
                SwordcoreTheme.values().length - 1
            )
        );
        // Velocity is set again from the arguments after the base constructor, so the particle
        // moves exactly as spawned; gravity 0 keeps it from falling.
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

        // Shrinks linearly: at age 6 of 12, life is 0.5 and the size is 0.04; min(1) keeps the
        // size from going negative.
        float life = Math.min(1.0f, (float) this.age / this.lifetime);
        this.quadSize = this.baseSize * (1.0f - life);
        // The previous roll is kept for smooth drawing between ticks, and the roll grows by 0.35
        // each tick; alpha stays fully opaque.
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
        public Particle createParticle(
            SimpleParticleType options,
            ClientLevel level,
            double x,
            double y,
            double z,
            double xSpeed,
            double ySpeed,
            double zSpeed,
            RandomSource random
        ) {
            return new MovementResistParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, random);
        }
    }
}
