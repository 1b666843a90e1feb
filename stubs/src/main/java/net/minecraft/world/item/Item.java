// Stand-in for Minecraft's Item: id, attack speed and damage, use animation; toString() is the id.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;

public class Item {
    private final String id;
    final float attackDamage;
    final float attackSpeed;
    private final ItemUseAnimation useAnimation;

    public Item(String id, float attackDamage, float attackSpeed, ItemUseAnimation useAnimation) {
        this.id = id;
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
        this.useAnimation = useAnimation;
    }

    public Item(String id) {
        this(id, 1.0F, 4.0F, ItemUseAnimation.NONE);
    }

    public float attackDamage() { return attackDamage; }
    public float attackSpeed() { return attackSpeed; }
    public ItemUseAnimation getUseAnimation(ItemStack stack) { return useAnimation; }

    /** Use on a block face; PASS lets the host go on to {@link #use}. */
    public InteractionResult useOn(BlockPlaceContext context) {
        return InteractionResult.PASS;
    }

    /** Use in the air: items with a use animation start being used. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (useAnimation == ItemUseAnimation.NONE) {
            return InteractionResult.PASS;
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public String toString() {
        return id;
    }
}
