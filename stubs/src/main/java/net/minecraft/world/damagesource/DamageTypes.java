// Stand-in for Minecraft's DamageTypes.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

/**
 * Keys are typed by DamageSource here, while Minecraft types them by DamageType.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageSource> FALL = ResourceKey.of("minecraft:fall");
    public static final ResourceKey<DamageSource> MAGIC = ResourceKey.of("minecraft:magic");
    public static final ResourceKey<DamageSource> INDIRECT_MAGIC = ResourceKey.of("minecraft:indirect_magic");
    public static final ResourceKey<DamageSource> PLAYER_ATTACK = ResourceKey.of("minecraft:player_attack");
    public static final ResourceKey<DamageSource> MOB_ATTACK = ResourceKey.of("minecraft:mob_attack");

    private DamageTypes() {
    }
}
