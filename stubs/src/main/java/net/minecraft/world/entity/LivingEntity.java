// Stand-in for Minecraft's LivingEntity: health, damage taken, item use and blocking, arm swing, effects.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    private DamageSource lastDamageSource;
    private int lastDamageStamp;
    public int hurtTime;
    public int invulnerableTime;
    private ItemStack useItem = ItemStack.EMPTY;
    private boolean swinging;
    private int swingTime;
    public final Set<Holder<MobEffect>> effects = new HashSet<>();

    protected LivingEntity(Level level, float width, float height, float eyeHeight) {
        super(level, width, height, eyeHeight);
    }

    public abstract ItemStack getItemInHand(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = health; }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.contains(effect); }
    /**
     * Always false here; Minecraft checks the block at the feet for ladders and the like.
     */
    public boolean onClimbable() { return false; }

    public DamageSource getLastDamageSource() {
        return tickCount - lastDamageStamp > 40 ? null : lastDamageSource;
    }

    /** Takes damage unless still invulnerable from the last hit; dies at 0 health. */
    public boolean hurt(DamageSource source, float amount) {
        // Any hit in the first half of invulnerability is refused here; Minecraft still applies
        // the part of a bigger hit above the last one.
        if (invulnerableTime > 10 || !isAlive()) {
            return false;
        }
        // A raised shield and armour reduce nothing here, unlike in Minecraft.
        health = Math.max(0, health - amount);
        lastDamageSource = source;
        lastDamageStamp = tickCount;
        hurtTime = 10;
        invulnerableTime = 20;
        if (health <= 0) {
            removed = true;
        }
        return true;
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public boolean isBlocking() { return isUsingItem() && useItem.getUseAnimation() == ItemUseAnimation.BLOCK; }

    public void swing(InteractionHand hand) {
        swinging = true;
        swingTime = 0;
    }

    public boolean isSwinging() {
        return swinging;
    }

    /** Swing progress 0..1 over the 6 ticks of an arm swing. */
    public float getSwingAnimation(float partialTick) {
        return swinging ? Math.min(1.0F, (swingTime + partialTick) / 6.0F) : 0.0F;
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
    }
}
