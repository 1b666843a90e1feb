// Stand-in for Minecraft's CrossbowItem: a charged crossbow fires on use (recorded as an arrow shot).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class CrossbowItem extends Item {
    public CrossbowItem(String id) {
        super(id, 1.0F, 4.0F, ItemUseAnimation.CROSSBOW);
    }

    public static boolean isCharged(ItemStack stack) {
        return stack.charged;
    }

    public static void setCharged(ItemStack stack, boolean charged) {
        stack.charged = charged;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!isCharged(stack)) {
            // Starts charging even with no ammunition, which Minecraft's crossbow needs first.
            return super.use(level, player, hand);
        }
        setCharged(stack, false);
        level.shots.add(player.getViewVector(1.0F));
        System.out.println("[world] crossbow fired by " + player.getName());
        return InteractionResult.CONSUME;
    }
}
