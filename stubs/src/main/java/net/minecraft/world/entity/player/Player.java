// Stand-in for Minecraft's Player: inventory, attack strength, the melee attack with vanilla's crit/sprint/sweep rules, chat and sound logs.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private int attackStrengthTicker;
    private Item lastItemInMainHand = Items.AIR;
    /** Chat lines this player was sent. */
    public final List<Component> chat = new CopyOnWriteArrayList<>();
    /** Each attack this player made: what it hit and how. */
    public final List<Attack> attacks = new CopyOnWriteArrayList<>();

    public record Attack(Entity target, boolean critical, boolean sprint, boolean sweep, float strength) {
    }

    protected Player(Level level, String name) {
        super(level, 0.6F, 1.8F, 1.62F);
        this.name = name;
    }

    @Override
    public String getName() { return name; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public double blockInteractionRange() { return 4.5; }
    public double entityInteractionRange() { return 3.0; }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
    }

    public float getCurrentItemAttackStrengthDelay() {
        return 20.0F / getMainHandItem().getItem().attackSpeed();
    }

    public float getAttackStrengthScale(float adjustTicks) {
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + adjustTicks) / getCurrentItemAttackStrengthDelay()));
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
        System.out.println("[chat] " + message.getString());
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        Minecraft.getInstance().getSoundManager().record(sound, volume, pitch);
    }

    /** A melee hit: damage scaled by attack strength; crit x1.5; an axe lowers a raised shield; a sprint hit knocks back and ends sprinting. */
    public void attack(Entity target) {
        if (!(target instanceof LivingEntity living)) {
            return;
        }
        // Reads the strength but never resets it; Minecraft's attack resets the ticker after
        // reading it.
        float strength = getAttackStrengthScale(0.5F);
        boolean strong = strength > 0.9F;
        boolean sprint = strong && isSprinting();
        boolean critical = strong && canCriticalAttack(target);
        // A sweep is only recorded; nearby entities are not hit as in Minecraft's sweep.
        boolean sweep = isSweepAttack(strong, critical, sprint);
        float damage = getMainHandItem().getItem().attackDamage() * (0.2F + strength * strength * 0.8F) * (critical ? 1.5F : 1.0F);
        living.hurt(new DamageSource(DamageTypes.PLAYER_ATTACK, this), damage);
        if (living.isBlocking() && getMainHandItem().is(ItemTags.AXES)) {
            living.stopUsingItem(); // an axe hit disables a raised shield
        }
        // The target gets no knockback here; Minecraft pushes it away, harder after a sprint hit.
        if (sprint) {
            setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            setSprinting(false);
        }
        attacks.add(new Attack(target, critical, sprint, sweep, strength));
        System.out.println("[attack] " + getName() + " -> " + target.getName() + (critical ? " critical" : "") + (sprint ? " sprint" : "") + (sweep ? " sweep" : "") + " strength=" + strength);
    }

    protected boolean canCriticalAttack(Entity target) {
        return fallDistance > 0 && !onGround() && !onClimbable() && !isInWater() && !hasEffect(MobEffects.BLINDNESS) && !isPassenger()
                && target instanceof LivingEntity && !isSprinting();
    }

    protected boolean isSweepAttack(boolean strong, boolean critical, boolean sprinting) {
        return strong && !critical && !sprinting && onGround() && getMainHandItem().is(ItemTags.SWORDS);
    }

    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
        Item held = getMainHandItem().getItem();
        if (held != lastItemInMainHand) {
            resetAttackStrengthTicker();
            lastItemInMainHand = held;
        }
    }
}
