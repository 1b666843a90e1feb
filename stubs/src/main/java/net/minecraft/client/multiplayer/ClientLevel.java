// Stand-in for Minecraft's ClientLevel: the client's world, with its particles (built by the registered providers) and local sounds.
package net.minecraft.client.multiplayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();
    public final List<Particle> particles = new CopyOnWriteArrayList<>();
    private final RandomSource random = RandomSource.create();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    @SuppressWarnings("unchecked")
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        // Every particle is created and kept here, with no check of the particle setting or
        // distance from the camera, which the game applies before creating one.
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) PROVIDERS.computeIfAbsent(options.getType(), type ->
                ParticleProviderRegistry.getInstance().factory(type).apply(sprites(BuiltInRegistries.PARTICLE_TYPE.getKey(type))));
        Particle particle = provider.createParticle(options, this, x, y, z, xd, yd, zd, random);
        if (particle != null) {
            particles.add(particle);
        }
    }

    /** Reads assets/<ns>/particles/<name>.json and loads each texture it lists through the resource manager. */
    private static SpriteSet sprites(Identifier type) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        Resource json = FallbackResourceManager.INSTANCE.getResource(Identifier.fromNamespaceAndPath(type.getNamespace(), "particles/" + type.getPath() + ".json")).orElseThrow();
        try (InputStream in = json.open()) {
            for (JsonElement texture : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")) {
                Identifier name = Identifier.parse(texture.getAsString());
                Identifier file = Identifier.fromNamespaceAndPath(name.getNamespace(), "textures/particle/" + name.getPath() + ".png");
                byte[] png = new byte[0];
                Resource found = FallbackResourceManager.INSTANCE.getResource(file).orElse(null);
                if (found != null) {
                    try (InputStream data = found.open()) {
                        png = data.readAllBytes();
                    }
                }
                sprites.add(new TextureAtlasSprite(file, png));
            }
        } catch (IOException e) {
            throw new IllegalStateException("particle json of " + type, e);
        }
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite get(int index, int max) {
                // Dividing by Math.max(1, max) makes max 0 give the first sprite here, where the
                // game's sprite set divides by max itself.
                return sprites.get(index * (sprites.size() - 1) / Math.max(1, max));
            }

            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return sprites.get(random.nextInt(sprites.size()));
            }
        };
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // The position, source and distance delay are ignored and the sound is only logged, while
        // the game plays it at that position.
        Minecraft.getInstance().getSoundManager().record(sound, volume, pitch);
    }

    public void tickParticles() {
        for (Particle particle : particles) {
            particle.tick();
            if (!particle.isAlive()) particles.remove(particle);
        }
    }
}
