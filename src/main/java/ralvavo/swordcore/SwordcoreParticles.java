/*
 * Creates two simple particle types when the class loads, and register() adds them to the built-in
 * particle registry under the swordcore namespace as movement_resist and movement_sync_inner.
 */
package ralvavo.swordcore;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SwordcoreParticles {
    public static final SimpleParticleType MOVEMENT_RESIST = FabricParticleTypes.simple();
    public static final SimpleParticleType MOVEMENT_SYNC_INNER = FabricParticleTypes.simple();

    private SwordcoreParticles() {
    }

    /**
     * Registers the same instances held in the static fields, so code using MOVEMENT_RESIST or
     * MOVEMENT_SYNC_INNER refers to the registered types.
     */
    public static void register() {
        Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath("swordcore", "movement_resist"), MOVEMENT_RESIST);
        Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath("swordcore", "movement_sync_inner"), MOVEMENT_SYNC_INNER);
    }
}
