// Stand-in for Minecraft's DamageSource: a damage type and the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public record DamageSource(ResourceKey<DamageSource> type, Entity entity) {
    public boolean is(ResourceKey<DamageSource> other) {
        return type.equals(other);
    }

    public Entity getEntity() {
        return entity;
    }
}
